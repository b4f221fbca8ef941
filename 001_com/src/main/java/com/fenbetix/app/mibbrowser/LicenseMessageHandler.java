/*
 * Reacts to server messages by type: 24 and 25 show the tag text in an error or information
 * dialog, and 26 and 27 also update license flags in MainFrame and SnmpRequestThread. Every call
 * returns 0, and for these types the tag must be a String or the cast throws.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.ServerListener;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

/**
 * Displays license messages in JOptionPane dialogs and updates the license state.
 */
final class LicenseMessageHandler implements ServerListener {

    public int handleMsg(byte type, int subType, Object tag) {
        if (type == 24) {
            JOptionPane.showMessageDialog(null, (String) tag, MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        if (type == 25) {
            JOptionPane.showMessageDialog(null, (String) tag, MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
        }
        if (type == 26) {
            MainFrame.IS_ENTERPRISE_LICENSE_INVALID = true;
            AppLogger2.info("Set licensed false");
            SnmpRequestThread._isLicensed = false;
            // Only a type 26 message that arrives while _invalidLicenseMsgShown is false shows a
            // dialog. Later ones update the flags and log without showing anything.
            if (!MainFrame._invalidLicenseMsgShown) {
                JOptionPane.showMessageDialog(null, (String) tag, MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                MainFrame._invalidLicenseMsgShown = true;
            }
        }
        if (type == 27) {
            MainFrame.IS_ENTERPRISE_LICENSE_INVALID = false;
            SnmpRequestThread._isLicensed = false;
            AppLogger2.info("License file applied. Set licensed true");
            JOptionPane.showMessageDialog(null, (String) tag, MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
        }
        return 0;
    }

    /**
     * Exceptions reported to this listener are ignored.
     */
    public void handleException(Exception e) {
    }

}
