package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the given dialog window on any action.
 */
class DialogCloseAction implements ActionListener {
    final DialogWindow dialog;

    DialogCloseAction(DialogWindow dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
