package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The <code>XmlFileFilter</code> filters *.xml file.
 */
final class XmlFileFilter extends FileFilter
{
	/**
     * Returns true if <CODE>file</CODE> is a directory or has extension ".xml", false otherwise.
     */
    @Override
    public boolean accept(File file) {

        // Directories are always accepted so the chooser can still navigate into folders.
        if (file.isDirectory()) {
            return true;
        }
        else {
            // The match is case-sensitive, so a name like "A.XML" is rejected.
            return file.getName().endsWith(".xml");
        }
    }

    /**
     * Returns a string describing what this FileFilter accepts.
     */
    @Override
    public String getDescription() {
        return "XML File";
    }
}
