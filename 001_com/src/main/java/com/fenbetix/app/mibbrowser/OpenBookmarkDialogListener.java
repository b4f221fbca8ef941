package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the dialog that bookmarks the current OID.
 */
final class OpenBookmarkDialogListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Runs directly on the event thread. The event is not used.
        BrowserMenus.openBookmarksDialog();
    }
}
