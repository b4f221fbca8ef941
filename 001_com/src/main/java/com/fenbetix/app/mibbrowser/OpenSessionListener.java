/*
 * Action that opens a session through the static SessionManager.openSession each time it fires,
 * ignoring the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSessionListener implements ActionListener {
    OpenSessionListener() {
    }

    public void actionPerformed(ActionEvent e) {
        SessionManager.openSession();
    }
}
