package com.fenbetix.util;

import javax.swing.JDialog;

/**
 * Starts the database server while the modal wait dialog shows; the start closes the dialog.
 */
class DialogThread extends Thread {
    private final JDialog dialog;

    DialogThread(JDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        DatabaseUtil.ensureDatabaseStarted(dialog);
    }
}
