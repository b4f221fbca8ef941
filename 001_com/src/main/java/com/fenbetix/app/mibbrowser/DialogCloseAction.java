package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the Add Router dialog on any action.
 */
class DialogCloseAction implements ActionListener {
    final AddRouterDialog dialog;

    DialogCloseAction(AddRouterDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
