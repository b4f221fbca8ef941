/*
 * A record dialog in which Cancel ends the whole process with status 0, and OK runs the normal
 * record action, then revalidates the application frame.
 */
package com.fenbetix.ui;

import javax.swing.JFrame;

import com.grid.StatusFrame;

final class ExitOnCancelDialog extends RecordDialog {
    final StatusFrame appFrame;

    ExitOnCancelDialog(JFrame frame, String title, boolean modal, StatusFrame appFrame) {
        super(frame, title, modal);
        this.appFrame = appFrame;
    }

    protected void doCancel() {
        System.exit(0);
    }

    protected void doOK() {
        super.doOK();
        appFrame.validate();
    }

}
