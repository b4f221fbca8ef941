/*
 * File chooser filter that shows directories, so the user can browse into them, and files whose
 * names end in .xml. The match is case-sensitive, so data.XML is hidden.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SaveDataFileFilter extends FileFilter {
    final ResultTableSaver saver;

    SaveDataFileFilter(ResultTableSaver saver) {
        this.saver = saver;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        if (f.getName().endsWith(".xml")) {
            return true;
        }

        return false;
    }

    public String getDescription() {
        return "XML File";
    }
}
