package com.fenbetix.util;

/**
 * Called before the library's expiry checks; the checks themselves stand at the callers.
 * The static flags are read by the callers as conditions.
 */
public class LicenseCheck {
	public static boolean flag;
	public static boolean checked;
	public static boolean flowFlag;
	public static boolean toggled;
	public static boolean stateFlag;
	public static boolean state;

	/**
	 * Has an empty body; callers read the static flags, which start false.
	 */
	public static void go() {
	}
}
