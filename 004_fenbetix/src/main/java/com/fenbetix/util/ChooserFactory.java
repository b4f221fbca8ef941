/*
 * Hands out Swing file choosers and keeps static settings shared by all callers. The no-argument
 * factory passes the stored directory to the chooser once one is set, and the nativeDialog flag is
 * only stored and read.
 */
package com.fenbetix.util;

import javax.swing.JFileChooser;

public class ChooserFactory {
	public static final MenuIcon EMPTY_MENU_ICON = new MenuIcon(23, 22);
	private static boolean nativeDialog = false;
	private static String directory;

	public static JFileChooser createJFileChooser() {
		return directory == null ? new DefaultFileChooser() : new DefaultFileChooser(directory);
	}

	/**
	 * Ignores the stored directory and builds a DirectoryFileChooser on the given path.
	 */
	public static JFileChooser createJFileChooser(String path) {
		return new DirectoryFileChooser(path);
	}

	/**
	 * Returns the value just stored; both setters follow this pattern.
	 */
	static String setDirectory(String newDirectory) {
		directory = newDirectory;
		return newDirectory;
	}

	static boolean isNativeDialog() {
		return nativeDialog;
	}

	static boolean setNativeDialog(boolean newNativeDialog) {
		nativeDialog = newNativeDialog;
		return newNativeDialog;
	}
}
