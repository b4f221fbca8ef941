/*
 * Disposes the owning expression selection dialog whenever its action fires, closing the window
 * and releasing its native resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpressionSelectionCloseListener implements ActionListener {
    final ExpressionSelectionDialog owner;

    ExpressionSelectionCloseListener(ExpressionSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.dispose();
    }
}
