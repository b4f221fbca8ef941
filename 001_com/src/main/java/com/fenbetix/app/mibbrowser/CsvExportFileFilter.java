package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for CSV export. Any exception while checking a file is shown in a message
 * box, and the file is hidden.
 */
class CsvExportFileFilter extends FileFilter {
    final CsvExportBase owner;

    CsvExportFileFilter(CsvExportBase owner) {
        this.owner = owner;
    }

    public boolean accept(File f) {
        boolean isCSVFile = false;
        try {
            // The match is case-insensitive: names ending in ".CSV" or ".csv" are accepted, so
            // "data.csv" is too. A folder is always accepted so that it can be browsed.
            isCSVFile = f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
        } catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc);
        }
        return isCSVFile;
    }

    public String getDescription() {
        return "CSV File";
    }
}
