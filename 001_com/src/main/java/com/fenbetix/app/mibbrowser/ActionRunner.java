/*
 * Asks the user to confirm revoking the license, then fills the revoke page template with the
 * license id through LicenseUtil.processFile.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Properties;

import javax.swing.JOptionPane;

class ActionRunner {
    public static void doIt() {
        int ri = JOptionPane.showConfirmDialog(MainFrame.getFrame(), "Are you sure to revoke this license?",
                MibBrowserUtil.getString("Confirmation"), JOptionPane.YES_NO_OPTION);
        if (ri != JOptionPane.YES_OPTION) {
            return;
        }

        Properties p = LicenseAction.getLicenseData();
        Properties userProps = LicenseAction.getUserFileData();

        String id = p.getProperty("id");
        String tempUrl = id;
        // With flag 0 the id is stored in the user file data and saved, and revokeTemp.html
        // becomes the first processFile argument; a null id is not stored, but the data is still
        // saved. Otherwise the id itself is passed as that first argument.
        if (AppFlags.flag == 0) {
            if (id != null) {
                userProps.setProperty("id", id);
            }
            LicenseAction.saveUserFileData(userProps);
            tempUrl = "revokeTemp.html";
        }
        LicenseUtil.processFile(tempUrl, "revoke.html", "#ID#", id);
    }
}
