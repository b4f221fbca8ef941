/*
 * Passes every action event to BrowserMenus.doSnapshot and ignores the event's details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SnapshotAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserMenus.doSnapshot();
    }
}
