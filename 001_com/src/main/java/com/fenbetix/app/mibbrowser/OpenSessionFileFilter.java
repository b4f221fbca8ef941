/*
 * Lets a file chooser show directories and files whose names end in lower-case .xml.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class OpenSessionFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		return (f.isDirectory() || f.getName().endsWith(".xml"));
	}

	public String getDescription()
	{
		return "XML File";
	}
}
