/*
 * File-chooser filter that keeps directories visible for navigation and accepts files whose name
 * ends in ".csv" in any letter case, described as "CSV File".
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {
    final CsvExporter owner;

    CsvFileFilter(CsvExporter owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File f) {
        int flag = ControlFlags.flag;
        boolean directory = f.isDirectory();
        if (flag == 0) {
            return directory || f.getName().toLowerCase().endsWith(".csv");
        }
        return directory;
    }

    @Override
    public String getDescription() {
        return "CSV File";
    }
}
