package com.fenbetix.util;

/**
 * Byte array helpers.
 */
public class ByteUtils
{
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Two lower-case hex digits per byte, with no separator: {0x80, 0x0a} gives "800a".
	 */
	public static String bytesToHexString(byte[] bytes)
	{
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking after the shift drops the sign bits that a negative byte brings in.
			sb.append(HEX[(bytes[i] >> 4) & 0x0f]).append(HEX[bytes[i] & 0x0f]);
		}
		return sb.toString();
	}
}
