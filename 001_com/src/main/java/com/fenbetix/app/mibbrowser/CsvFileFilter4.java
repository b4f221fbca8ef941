package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

class CsvFileFilter4 extends FileFilter {
    final CsvExportBase this$0;

    CsvFileFilter4(CsvExportBase this$0) {
        this.this$0 = this$0;
    }

    public boolean accept(File f) {
        boolean isCSVFile = false;
        try {
            // The match is case-sensitive: only names ending in upper-case ".CSV" are accepted, so
            // "data.csv" is not. A folder is accepted only if its name ends that way.
            isCSVFile = f.getName().endsWith(".CSV");
        } catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc);
        }
        return isCSVFile;
    }

    public String getDescription() {
        return "CSV File";
    }
}
