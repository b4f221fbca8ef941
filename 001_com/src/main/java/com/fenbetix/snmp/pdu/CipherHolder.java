/*
 * Gives each thread its own AES/CFB/NoPadding Cipher on first use, logging once through the shared
 * CipherHelper._first flag; if the cipher cannot be created, that thread gets null.
 */
package com.fenbetix.snmp.pdu;

import javax.crypto.Cipher;

import com.fenbetix.util.AppLogger2;

final class CipherHolder extends ThreadLocal{
	@Override
	protected synchronized Object initialValue()
	{
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("AES/CFB/NoPadding");
			if (CipherHelper._first)
			{
				CipherHelper._first = false;
				AppLogger2.info("Cipher initialized");
			}
		}
		catch (Exception ex)
		{
			cipher = null;
		}
		return cipher;
	}
}
