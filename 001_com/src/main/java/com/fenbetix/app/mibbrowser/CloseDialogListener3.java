package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the expression selection dialog.
 */
class CloseDialogListener3 implements ActionListener {
    final ExpressionSelectionDialog owner;

    CloseDialogListener3(ExpressionSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.dispose();
    }
}
