/*
 * Action listener that opens the manage bookmarks dialog through BrowserMenus on every action
 * event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManageBookmarksListener implements ActionListener {

    ManageBookmarksListener() {
    }

    public void actionPerformed(ActionEvent actionevent) {
        BrowserMenus.openManageBookmarksDialog();
    }
}
