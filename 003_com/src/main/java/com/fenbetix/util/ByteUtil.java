package com.fenbetix.util;

public class ByteUtil
{
	/**
	 * Whether the indicated byte content in byte array can be converted to the specifed string value.
	 *
	 * @param content a byte array, which element is of byte type
	 * @param offset the starting offset of indicated bytes
	 * @param howmuch the number of bytes
	 * @param value the string value
	 * @return boolean 
	 */
	public static boolean startsWith(byte[] content, int offset, int howmuch, String value)
	{
		int length = value.length();
		if (howmuch < length)
		{
			return false;
		}
		// Starts comparing at offset, and each character is cut to its low byte before comparison.
		for (int i = offset; i < offset + length; i++)
		{
			byte b = (byte) value.charAt(i - offset);
			if (b != content[i])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the index location where the specified string first ocurred.
	 *
	 * @param content a byte array, which element is of byte type
	 * @param offset not used; the search always starts at the beginning of the array
	 * @param howmuch the number of bytes
	 * @param value the string value
	 * @return int 
	 */
	public static int indexOf(byte[] content, int offset, int howmuch, String value)
	{
		// Decodes with the platform default charset starting at index 0.
		String source = new String(content, 0, howmuch);
		return source.indexOf(value);
	}

	/**
	 * Whether the specified char is displayable.
	 *
	 * @param b 
	 * @return boolean 
	 */
	public static boolean isDisplayable(byte b)
	{
		char bit = (char) (b & 0xff);
		int type = Character.getType(bit);
		// Covers the contiguous block of Character type constants from DASH_PUNCTUATION to
		// MODIFIER_SYMBOL.
		if (((type >= Character.DASH_PUNCTUATION) && (type <= Character.MODIFIER_SYMBOL))
				|| (b == '\t') || (b == '\r'))
		{
			return true;
		}

		if ((b == '\n') || ((bit >= 0xa0) && (bit <= 0xff)))
		{
			return true;
		}
		switch (type)
		{
		case Character.UPPERCASE_LETTER:
		case Character.LOWERCASE_LETTER:
		case Character.TITLECASE_LETTER:
		case Character.MODIFIER_LETTER:
		case Character.NON_SPACING_MARK:
		case Character.ENCLOSING_MARK:
		case Character.COMBINING_SPACING_MARK:
		case Character.DECIMAL_DIGIT_NUMBER:
		case Character.LETTER_NUMBER:
		case Character.SPACE_SEPARATOR:
		case Character.LINE_SEPARATOR:
		case Character.PARAGRAPH_SEPARATOR:
		case Character.FORMAT:
		case Character.SURROGATE:
		case Character.END_PUNCTUATION:
		case Character.CONNECTOR_PUNCTUATION:
		case Character.CURRENCY_SYMBOL:
		case Character.MODIFIER_SYMBOL:
			return true;
		}
		return false;
	}

	/**
	 * Updates a byte array so that it only contains displayable chars. Here we replace non-displayable with white
	 * space.
	 *
	 * @param content 
	 * @param modify 
	 * @return byte[] 
	 */
	public static byte[] updateNonDisplayable(byte[] content, boolean modify)
	{
		byte[] result = content;

		// When modify is false a copy is changed, and the input array is left untouched.
		if (!modify)
		{
			result = new byte[content.length];
			System.arraycopy(content, 0, result, 0, content.length);
		}

		for (int i = 0; i < content.length; i++)
		{
			if (!isDisplayable(result[i]))
			{
				// 32 is the space character.
				result[i] = 32;
			}
		}
		return result;
	}

	/**
	 * Test.
	 *
	 * @param args 
	 */
	public static void main(String[] args)
	{
		byte[] bts = ("1abc123`~!@#$%^&*()_+|?\":;'<>/\\=-\t \r\n").getBytes();

		for (int i = 0; i < bts.length; i++)
		{
			if (!isDisplayable(bts[i]))
			{
				System.out.println("Wrong:" + (char) bts[i]);
			}
		}
		// Prints the result for byte values 0 to 254.
		for (int i = 0; i < 255; i++)
		{
			System.out.println("********** i=" + i + "; isDisplayable:" + isDisplayable((byte) i));
		}

	}
}
