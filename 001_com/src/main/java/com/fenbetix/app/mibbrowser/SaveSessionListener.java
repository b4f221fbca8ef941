/*
 * Hands the action straight to SessionManager.saveSession, which decides what gets stored.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the current session.
 */
final class SaveSessionListener implements ActionListener {
    public void actionPerformed(ActionEvent evt)
    {
        SessionManager.saveSession();
    }
}
