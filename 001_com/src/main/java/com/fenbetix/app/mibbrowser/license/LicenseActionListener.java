/*
 * Action that starts a license request of a fixed mode. For mode 4 it first asks the user to
 * confirm revoking. It then opens a modal server dialog, LongTermServerDialog for mode 2 and
 * ServerDialog for every other mode, and that dialog sends the request when the user presses Ok.
 */
package com.fenbetix.app.mibbrowser.license;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class LicenseActionListener implements ActionListener {

    /**
     * Chosen at construction and handed to the dialog, which forwards it to
     * FloatingLicenseManager.requestLicense.
     */
    private int _requestMode = -1;

    public LicenseActionListener(int mode) {
        _requestMode = mode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean flag = FloatingLicenseManager.controlFlag;
        // ask whether the revoke-license request should be sent
        if (!flag && _requestMode == 4) {
            int rst = JOptionPane.showConfirmDialog(MainFrame.getFrame(),
                    MibBrowserUtil.getString("revokeLicenseConfirm", "Do you really want to revoke the license?"),
                    "Confirm",
                    JOptionPane.YES_NO_OPTION);
            if (!flag) {
                // Only an explicit No cancels; closing the confirm box with the window button
                // returns CLOSED_OPTION and still opens the dialog.
                if (rst == JOptionPane.NO_OPTION) {
                    return;
                }
            }
        }

        BaseServerDialog serverDialog;

        if (!flag && _requestMode == 2) {
            serverDialog = new LongTermServerDialog(MainFrame.getFrame(), _requestMode);
        } else {
            serverDialog = new ServerDialog(MainFrame.getFrame(), _requestMode);
        }
        Flags.centerOnFrame(MainFrame.getFrame(), serverDialog);
        // The dialogs are modal, so this call blocks until the dialog is disposed.
        serverDialog.setVisible(true);
    }


}
