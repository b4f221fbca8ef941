package com.fenbetix.util;

/**
 * Static helpers on strings and byte arrays.
 */
public class StringUtil {

	/** Compares two values, either of which may be null; arrays are compared element by element. */
	public static boolean equals(Object a, Object b) {
		return java.util.Objects.deepEquals(a, b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Two nulls are equal; null and a string never are.
		if (a == null || b == null)
			return a == b;
		return a.equalsIgnoreCase(b);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Returns "" for null. */
	public static String convertNull(String s) {
		return s == null ? "" : s;
	}

	public static String cloneString(String s) {
		// A distinct String object is returned, so an identity comparison with the argument is
		// false.
		return s == null ? null : new String(s);
	}

	/** Compares two arrays element by element, ignoring case; either may be null. */
	public static boolean equalsIgnoreCase(String[] a, String[] b) {
		// Two null arrays are equal; a null and a non-null array are not.
		if (a == null || b == null)
			return a == b;
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++) {
			if (!equalsIgnoreCase(a[i], b[i]))
				return false;
		}
		return true;
	}

	/** True for "true" and "yes", in any case. */
	public static boolean getBool(String s) {
		// Surrounding spaces are ignored, so " yes " gives true; anything else, including "1",
		// gives false.
		return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equalsIgnoreCase("yes"));
	}

	/** True when s is not empty and holds only the digits 0-9. */
	public static boolean isDigit(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}

	/** True when s is a number, with an optional sign and decimal point. */
	public static boolean isNumeric(String s) {
		if (s == null)
			return false;
		try {
			// BigDecimal also accepts exponents, so "1E3" and "-2.5e-1" count as numeric.
			new java.math.BigDecimal(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** True when s is not empty and holds only hexadecimal digits. */
	public static boolean isHex(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			// Character.digit also accepts non-ASCII digit characters, unlike the range check in
			// isDigit.
			if (Character.digit(s.charAt(i), 16) < 0)
				return false;
		}
		return true;
	}

	public static boolean isSpace(byte b) {
		return b == ' ' || b == '\t' || b == '\r' || b == '\n' || b == '\f';
	}

	public static String capitalizeFirstChar(String s) {
		if (s == null || s.length() == 0)
			return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	public static String lowerFirstChar(String s) {
		if (s == null || s.length() == 0)
			return s;
		return Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	/** Replaces every occurrence of from in s by to. */
	public static String replaceString(String s, String from, String to) {
		// An empty from would match at every position without advancing, so s is returned as it
		// stands.
		if (s == null || from == null || from.length() == 0)
			return s;
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int index;
		while ((index = s.indexOf(from, start)) >= 0) {
			sb.append(s, start, index).append(to);
			// Searching resumes after the match, so replacements are never matched again: "aaa"
			// with "aa" to "b" gives "ba".
			start = index + from.length();
		}
		return sb.append(s.substring(start)).toString();
	}

	/** Removes every occurrence of c from s. */
	public static String remove(String s, char c) {
		return replaceString(s, String.valueOf(c), "");
	}

	/** Removes every occurrence of part from s. */
	public static String remove(String s, String part) {
		return replaceString(s, part, "");
	}

	/** Drops the control characters that XML text cannot hold (tab, CR and LF stay). */
	public static String removeNonPrintable(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars from space upwards are kept, so non-ASCII text passes unchanged.
			if (c >= ' ' || c == '\t' || c == '\r' || c == '\n')
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Matches text against a pattern where '*' stands for any run of characters
	 * and '?' for any one character.
	 */
	public static boolean wildcardMatch(String text, String pattern) {
		if (text == null || pattern == null)
			return false;
		int t = 0, p = 0, star = -1, mark = 0;
		while (t < text.length()) {
			// The loop is driven by the text; p may run past the pattern end and is then only
			// moved back by a star.
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				t++;
				p++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				// Remembers the star and the text position it started matching at, so a later
				// mismatch can retry.
				star = p++;
				mark = t;
			} else if (star >= 0) {
				// On a mismatch after a star, the star takes one more text char and matching
				// restarts just after it. Example: "abcb" against "*b" first tries "b" at index 1,
				// then ends on the last "b".
				p = star + 1;
				t = ++mark;
			} else {
				return false;
			}
		}
		// Trailing stars match the empty rest, so "ab" matches "ab**".
		while (p < pattern.length() && pattern.charAt(p) == '*')
			p++;
		return p == pattern.length();
	}

	/**
	 * The number in a value such as "up(1)" or "42 octets": the text in parentheses when there
	 * is one, else the leading integer; s itself when it holds neither.
	 */
	public static String extractNumber(String s) {
		// s must not be null. "up(1)" gives "1"; "ifIndex(  12 )" gives "12", trimmed.
		int open = s.indexOf('(');
		int close = s.indexOf(')', open + 1);
		if (open >= 0 && close > open)
			return s.substring(open + 1, close).trim();
		int end = 0;
		// One leading minus is allowed, so "-5 dB" gives "-5".
		if (end < s.length() && s.charAt(end) == '-')
			end++;
		while (end < s.length() && Character.isDigit(s.charAt(end)))
			end++;
		// A lone "-" or text that starts with no digit comes back whole: "-" gives "-", "abc"
		// gives "abc".
		return end > 0 && Character.isDigit(s.charAt(end - 1)) ? s.substring(0, end) : s;
	}

	public static byte[] toBytes(String s) {
		// Uses the platform default charset, so the bytes for non-ASCII text depend on the
		// machine.
		return s == null ? null : s.getBytes();
	}

	public static String newString(byte[] b) {
		return b == null ? null : new String(b);
	}

	public static String byteToString(byte[] b) {
		return newString(b);
	}

	/** The text of b up to its first zero byte. */
	public static String removeTrailingNull(byte[] b) {
		int len = 0;
		// Stops at the first zero byte; without one the whole array is used. {65,66,0,67} gives
		// "AB".
		while (len < b.length && b[len] != 0)
			len++;
		return new String(b, 0, len);
	}

	/** The text of b without its zero bytes. */
	public static String removeNull(byte[] b) {
		StringBuffer sb = new StringBuffer();
		// The bytes are decoded with the default charset first, then zero chars are dropped
		// wherever they are.
		String s = new String(b);
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != 0)
				sb.append(s.charAt(i));
		}
		return sb.toString();
	}
}
