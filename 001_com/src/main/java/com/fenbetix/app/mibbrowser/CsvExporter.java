/*
 * Exports rows to a CSV file. Subclasses supply the rows through getCSVData; exportToCSV asks the
 * user for a file path and makes sure it ends in .csv. The rows are then written through CsvUtil.
 * On Mac an AWT FileDialog is used, and elsewhere a Swing save chooser with a CSV filter.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;
import java.awt.FileDialog;
import java.util.List;

import javax.swing.JFileChooser;

import com.fenbetix.util.ChooserState;

/**
 * Exports MibBrowser data to CSV file
 *
 */
public abstract class CsvExporter {
    private Component _parent;

    public CsvExporter(Component parent) {
        this._parent = parent;
    }

    /**
     * Return the csv data to be exported
     */
    abstract public List getCSVData();

    /**
     * The check ignores case and surrounding spaces, so "CSV" and " csv " both pass.
     */
    public boolean isSuffixAccessable(String suffix) {
        return (suffix.trim().toLowerCase().equals("csv"));
    }

    /**
     * Returns true when the text after the last dot is missing or not csv. For example, "report"
     * becomes "report.csv" and "data.txt" becomes "data.txt.csv". "dir.x/report" also gets .csv,
     * because the dot found is in the directory name.
     */
    public boolean needAddSuffix(String pathName) {
        if (!pathName.contains(".")) {
            return true;
        }

        int indexOfDot = pathName.lastIndexOf(".");
        if (indexOfDot == pathName.length() - 1) {
            return true;
        }

        String suffix = pathName.substring(pathName.lastIndexOf(".") + 1);

        if (!isSuffixAccessable(suffix)) {
            return true;
        }
        return false;
    }

    public void exportToCSV() {
        // When there are no rows, the method returns before any dialog is shown.
        List data = this.getCSVData();
        if (data == null) {
            return;
        }

        if (data.size() == 0) {
            return;
        }

        String pathName = null;
        if (MainFrame.IS_MAC) {

            java.awt.FileDialog fileDialog = ChooserState.createFileChooser(MainFrame.
                getFrame(),
                true);

            fileDialog.setVisible(true);
            String filename = fileDialog.getFile();
            // A null file name means the user cancelled, so nothing is written.
            if (filename == null) {
                return;
            }
            pathName = fileDialog.getDirectory() + filename;
        } else { //non-mac

            JFileChooser fileChooser = ChooserState.createJFileChooser();
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogTitle("Export to CSV File");
            fileChooser.setSize(400, 300);

            fileChooser.setFileFilter(new CsvFileFilter(this));
            // When the chooser is not approved, pathName stays null and the write below is
            // skipped.
            if (fileChooser.showSaveDialog(_parent) == JFileChooser.APPROVE_OPTION) {
                pathName = fileChooser.getSelectedFile().getAbsolutePath();
            }
        }

        if (pathName != null) {
            if (this.needAddSuffix(pathName)) {
                pathName += ".csv";
            }

            CsvUtil.writeCSV(pathName, data);
        }
    }

}
