package com.fenbetix.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.LicenseCheck;

/** Presents a file dialog, with a SNMP Simulator project file filter attached. */
public class ProjectChooser extends JFileChooser {
    /**
     * Stays null until a constructor runs; the dialogs then pass it as their owner.
     */
    private Component parent = null;
    /**
     * Starts as a value that is not APPROVE_OPTION, so ok() is false before the first open().
     */
    private int dialogResult = 128;
    /**
     * Cleared at the start of each open() and set only on approval, so it never holds an earlier
     * pick.
     */
    private File selectedFile = null;

    /**
     * The view and filter are attached before the trial check, and the check may end the process
     * before the constructor returns.
     */
    public ProjectChooser(JFrame parent) {
        super(defaultDirectory());

        attachTo(parent);

        LicenseCheck.go();
        // Exits when the trial period has run out or the clock is set before its start.
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // 10368000000 ms is 120 days (120 * 86400000). A negative elapsed time means the clock is
        // earlier than the start mark, and that also exits.
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Does the same as the JFrame constructor, but the dialogs are owned by a JDialog.
     */
    public ProjectChooser(JDialog parent) {
        super(defaultDirectory());

        attachTo(parent);

        LicenseCheck.go();
        // Exits when the trial period has run out or the clock is set before its start.
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // The limit and the negative-elapsed rule match the JFrame constructor.
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }


    /** Attaches a file view and a file filter for SNMP Simulator project files. */
    private void attachTo(Component parent) {
       ProjectFileView fileView = new ProjectFileView(this);
       setFileView(fileView);

      ProjectFileFilter fileFilter = new ProjectFileFilter(this);
      setFileFilter(fileFilter);

      this.parent = parent;
    }


    /**
     * The chooser opens in the "examples" directory from ClassPaths.
     */
    private static String defaultDirectory() {
        return ClassPaths.getSpecificDirectory("examples");
    }


    // 1 shows a save dialog, any other type an open dialog.
    public void open(int type) {
        // Reset first, so a cancelled dialog leaves getFile() returning null and not the previous
        // file.
        selectedFile = null;

        switch (type) {
            case 0 :
                dialogResult = showOpenDialog(parent);
                break;
            case 1 :
                dialogResult = showSaveDialog(parent);
                break;
            // Any unknown type falls back to an open dialog, the same as 0.
            default :
                dialogResult = showOpenDialog(parent);
                break;
        }

        if (dialogResult == JFileChooser.APPROVE_OPTION) {
            selectedFile = getSelectedFile();
        }

    }

    /**
     * True only when the last dialog was approved. Before any open() it is false.
     */
    public boolean ok() {
        return (dialogResult == JFileChooser.APPROVE_OPTION);
    }


    public File getFile() {
        return selectedFile;
    }
}
