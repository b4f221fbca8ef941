/*
 * Asks the user for SNMPv3 credentials in a modal dialog and, once confirmed, registers them with
 * the trap receiver and appends them as a row of the settings table. The dialog fills in the
 * credentials object it was given, so that object is read only after setVisible returns and isOk
 * reports confirmation.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Action listener that adds an SNMPv3 user to the table and to the trap receiver.
 */
class AddV3UserAction implements ActionListener {

    private SortableTable _table;

    final SnmpSettingPanel panel;

    public AddV3UserAction(SnmpSettingPanel panel, SortableTable table) {
        this.panel = panel;
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        SnmpV3Credentials credentials = new SnmpV3Credentials("");
        SnmpV3Dialog dialog = new SnmpV3Dialog(SnmpSettingPanel.getOwnerDialog(panel),
                true, credentials);

        Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
        if (dialog.isOk()) {
            DefaultTableModel model = (DefaultTableModel) _table.getModel();
            // The cell order must match the table's columns: user, auth protocol, auth password,
            // privacy label, privacy password, security level.
            Vector vRow = new Vector();
            vRow.add(credentials.getUsername());
            vRow.add(credentials.getAuth());
            vRow.add(credentials.getAuthPasswd());
            // The privacy choice is shown here as a label from PRIVITEMS, while the trap receiver
            // below gets the raw index.
            vRow.add(SnmpSettingPanel.PRIVITEMS[credentials.getPriv()]);
            vRow.add(credentials.getPrivPasswd());
            vRow.add(credentials.getSecurityLevel());

            String authProtocol = credentials.getAuth();
            if ("MD5".equals(authProtocol)) {
                authProtocol = "HMAC-MD5";
            } else if ("SHA256".equals(authProtocol)) {
                authProtocol = "SHA-256";
            } else if ("SHA224".equals(authProtocol)) {
                authProtocol = "SHA-224";
            } else if ("SHA384".equals(authProtocol)) {
                authProtocol = "SHA-384";
            } else if ("SHA512".equals(authProtocol)) {
                authProtocol = "SHA-512";
            } else {
                authProtocol = "HMAC-SHA-1";
            }
            TrapReceiverPanel.getTrapdGUI().addV3Params(credentials.getUsername(),
                    authProtocol, credentials.getAuthPasswd(),
                    credentials.getPriv(), credentials.getPrivPasswd(), null);

            // The row is appended only after registration, so an exception from addV3Params leaves
            // the table unchanged.
            model.addRow(vRow);
        }
    }
}
