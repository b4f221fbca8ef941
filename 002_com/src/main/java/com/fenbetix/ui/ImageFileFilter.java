/*
 * File chooser filter for image files that accepts directories and names ending in any of the
 * first four given suffixes, ignoring letter case in the name.
 */
package com.fenbetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ImageFileFilter extends FileFilter {
	final String[] suffixes;
	final DeviceDialog owner;

	ImageFileFilter(DeviceDialog owner, String[] suffixes) {
		this.owner = owner;
		this.suffixes = suffixes;
	}


	/**
	 * Needs at least four suffixes or indexing throws; only the file name is lowered, so a suffix
	 * holding upper-case letters never matches.
	 */
	public boolean accept(File f) {
		return f.getName().toLowerCase().endsWith(suffixes[0])
				|| f.getName().toLowerCase().endsWith(suffixes[1])
				|| f.getName().toLowerCase().endsWith(suffixes[2])
				|| f.getName().toLowerCase().endsWith(suffixes[3])
				|| f.isDirectory();
	}


	public String getDescription() {
		return "Image Files";
	}
}
