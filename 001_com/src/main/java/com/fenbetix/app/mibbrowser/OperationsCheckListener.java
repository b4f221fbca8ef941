package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the operation choice of the bookmark dialog while "bookmark the operation" is checked.
 */
final class OperationsCheckListener implements ActionListener {
    private final BookmarkDialog dialog;

    OperationsCheckListener(BookmarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Fires on every click, whether checking or unchecking. The event itself is not passed on.
        BookmarkDialog.invokeSetOperationsCheck(dialog);
    }
}
