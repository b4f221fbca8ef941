package com.fenbetix.util;

/**
 * The Rijndael (AES) cipher keyed from a passphrase, as the browser keys its stored passwords.
 */
public class AesCipher extends RijndaelCipher
{
	public AesCipher(String passphrase)
	{
		// All keying from the passphrase is done by RijndaelCipher.
		super(passphrase);
	}
}
