/*
 * Disposes the license request dialog when the user closes its window, through a window adapter
 * that keeps a reference to it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LicenseRequestCloseAdapter extends WindowAdapter {
    final LicenseRequestDialog dialog;
    LicenseRequestCloseAdapter(LicenseRequestDialog licenseRequestDialog)
    {
        super();
        this.dialog = licenseRequestDialog;
    }
    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
