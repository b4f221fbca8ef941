/*
 * Lets the user pick a license file, copies it to license.dat in the home directory given by
 * MibGenDialog, and then asks MibGenDialog to verify the copy. A missing source and an IOException
 * both show the same "File not found" error. A passing check shows a confirmation; when the check
 * returns false, no message appears here.
 */
package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class LicenseAction extends AbstractAction {
    final MibGenPanel owner;
    MibGenPanel builder = null;

    protected LicenseAction(MibGenPanel mibGenBuilder, MibGenPanel demoBuilder) {
        super("LicenseAction");
        owner = mibGenBuilder;
        this.builder = demoBuilder;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            File file = MibGenDialog.openFileChooser();
            // the null check only applies while the shared guard is unset
            if (MibGenPanel.guard == 0) {
                if (null == file) {
                    return;
                }
            }
            // Checked before copying, so a chosen path that no longer exists gets an error dialog
            // instead of a copy attempt.
            if (!file.exists()) {
                JOptionPane.showMessageDialog(null,
                        "File not found",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            String licenseFile = MibGenDialog.getHomeDirectory() + File.separator + "license.dat";

            MibBrowserUtil.copyFile(file.getAbsolutePath(), licenseFile);

            // Verification reads the copied file, not the source, so the copy stays in the home
            // directory even when the check fails.
            if (MibGenDialog.verifyLicenseFile(licenseFile)) {
                JOptionPane.showMessageDialog(null,
                        "License file has been successfully applied!",
                        "Info",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (IOException ex) {
            // Any IOException, including one raised by the copy itself, is reported with the same
            // "File not found" text.
            JOptionPane.showMessageDialog(null,
                    "File not found",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
