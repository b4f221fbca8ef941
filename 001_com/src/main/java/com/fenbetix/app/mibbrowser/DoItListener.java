package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs LicenseUtil.doIt() when the action fires.
 *
 */
final class DoItListener implements ActionListener {
    /**
     * Each action event calls LicenseUtil.doIt() with no arguments.
     */
    public void actionPerformed(ActionEvent e) {
        LicenseUtil.doIt();
    }
}
