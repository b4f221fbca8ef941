package com.fenbetix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES key made from a passphrase (the first 16 bytes of its SHA-256 digest).
 */
public class AesCipher
{
	private final SecretKeySpec _key;

	public AesCipher(String passphrase)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(StringUtil.toBytes(passphrase));
			_key = new SecretKeySpec(digest, 0, 16, "AES");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
