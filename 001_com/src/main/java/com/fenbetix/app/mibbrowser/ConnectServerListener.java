/*
 * Connects to a new SNMP server from a dialog's IP field. The entered address is saved to the main
 * configuration, the current connection is dropped, the dialog is closed, and a new connection is
 * attempted. The outcome is reported in a message box over the main frame.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class ConnectServerListener implements ActionListener {
    final ConnectAction action;
    final JTextField ipField;
    final JDialog dialog;
    ConnectServerListener(ConnectAction connectAction, JTextField ipField, JDialog dialog)
    {
        this.action = connectAction;
        this.ipField = ipField;
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        String ipStr = ipField.getText().trim();
        // Blank or whitespace-only input is ignored, and the dialog stays open.
        if (ipStr.length() == 0) {
            return;
        }
        // The address is stored before disconnect and connect are called.
        MainFrame.getConfig().setServerIP(ipStr);
        ConnectionManager conn = ConnectionManager.getInstance();
        conn.disconnect();
        // The dialog is gone before the connect attempt, so both result messages appear over the
        // main frame.
        dialog.dispose();
        if (conn.connect()) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Connected to server.", "Info",
                JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.
                showMessageDialog(MainFrame.getFrame(),
                    "Cannot connect to server, which may not be running.", "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
