/*
 * Shows an About dialog that is built once, in the constructor, for the owner window, then shown
 * again, centered on that owner, each time the action fires.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.BlankIcon;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Action of pop up About Dialog
 */
class AboutAction extends AbstractAction {
    private AboutDialog dialog = null;

    public AboutAction(Window win) {
        super("About");
        this.putValue(Action.SMALL_ICON, new BlankIcon(16, 16));
        // A null owner or any owner that is not a JFrame goes to the JDialog cast, and a Window of
        // another type fails there with a ClassCastException.
        if (win instanceof JFrame) {
            dialog = new AboutDialog((JFrame) win);
            return;
        }
        dialog = new AboutDialog((JDialog) win);
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
