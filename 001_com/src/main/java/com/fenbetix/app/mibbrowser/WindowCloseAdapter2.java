package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window with the frame's close control disposes the license request dialog instead of
 * only hiding it.
 */
class WindowCloseAdapter2 extends WindowAdapter {
    final LicenseRequestDialog dialog;
    WindowCloseAdapter2(LicenseRequestDialog licenseRequestDialog)
    {
        super();
        this.dialog = licenseRequestDialog;
    }
    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
