package com.fenbetix.util;

/**
 * Byte array to Text utility
 */
public class ByteTextUtil {
	
	/**
	 * Compares each prefix char cast to a byte, so only chars below 0x80 match as themselves.
	 * Returns false when the first len bytes hold fewer than prefix.length() bytes from start.
	 */
	public static boolean startsWith(byte[] text, int start, int len, String prefix) {
		if(len - start < prefix.length()) return false;
		for (int i=start; i<start+prefix.length(); i++) {
			char ch = prefix.charAt(i - start);
			byte b = (byte)ch;
			if (b != text[i]) return false;
		}
		return true;
	}
	
	public static int indexOf(byte[] text, int start, int len, String target) {
		// Decodes bytes 0..len with the platform charset, so the result is an index into the
		// decoded string, not always a byte offset.
		String str = new String(text, 0, len);
		return str.indexOf(target);
	}
	
	public static boolean isDisplayable(byte b) {
		// The byte is sign-extended: bytes 0x80..0xFF become chars 0xFF80..0xFFFF, not 0x80..0xFF.
		char ch = (char)b;
		int type = Character.getType(ch);
		
		// Punctuation, math, currency and modifier symbol types (20 - 27) are
		// regarded as displayable.
		if (type >= Character.DASH_PUNCTUATION && type <= Character.MODIFIER_SYMBOL) {
			return true;
		}
		
		if (b == 0x9) // tab char.
		{
			return true;
		}

		if (b == 0xD) // return char.
		{
			return true;
		}

		if (b == 0xA) // new line
		{
			return true;
		}

		// Covers the Latin-1 range 0xA0..0xFF whatever its character type.
		if (ch >= 0xA0 && ch <= 0xFF) {
			return true;
		}
		
		switch(type) {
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
			default:
				return false;
		}
		
	}
	
	/**
	 * With inPlace false the input is left untouched and a new array is returned; otherwise the
	 * input itself is changed and returned.
	 */
	public static byte[] updateNonDisplayable(byte[] text, boolean inPlace) {
		byte[] copy = text;
		if (!inPlace) {
			copy = new byte[text.length];
			System.arraycopy(text, 0, copy, 0, text.length);
		}
		
		for (int i=0; i<text.length; i++) {
			if (!isDisplayable(copy[i])) {
				// Each non-displayable byte becomes a space, so the length and offsets stay the
				// same.
				copy[i] = '\u0020';
			}
		}
		return copy;
	}
	
	public static void main(String[] args) {
        byte[] bytes = "1abc123`~!@#$%^&*()_+|?\":;'<>/\\=-\t \r\n".getBytes();
        int i = 0;
		for (; i < bytes.length; i++) {
            if (!ByteTextUtil.isDisplayable(bytes[i])) {
                System.out.println("Wrong:" + (char)bytes[i]);
            }
        }
		
		i = 0;
		for (; i < 255; i++) {
            System.out.println("********** i=" + i + 
                               "; isDisplayable:" + ByteTextUtil.isDisplayable((byte) i));
        }

    }

}
