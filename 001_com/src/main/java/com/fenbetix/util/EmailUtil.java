package com.fenbetix.util;

/**
 * E-mail address helpers.
 */
public class EmailUtil
{
	/**
	 * Whether the text has the user@host form: something before and after one '@'.
	 */
	public static boolean isEmail(String s)
	{
		if (s == null)
			return false;
		int at = s.indexOf('@');
		// at > 0 requires a user part, and the last test rejects a second '@'.
		return at > 0 && at < s.length() - 1 && s.indexOf('@', at + 1) < 0;
	}
}
