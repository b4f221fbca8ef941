package com.fenbetix.util;

import javax.swing.JDialog;

/**
 * Starts the database server while the modal wait dialog shows; the start closes the dialog.
 */
class DatabaseStartThread extends Thread {
    private final JDialog dialog;

    DatabaseStartThread(JDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        // Runs on this thread, so the caller can block in the modal dialog meanwhile.
        DatabaseUtil.ensureDatabaseStarted(dialog);
    }
}
