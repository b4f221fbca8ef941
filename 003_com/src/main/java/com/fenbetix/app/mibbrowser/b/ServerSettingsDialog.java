/*
 * Abstract base for dialogs that edit a server address. The constructor creates the IP and port
 * fields, and getCenterPanel lays them out with labels, prefilled from e.getServerIP() and
 * e.getServerPort(). _requestMode starts at -1 for subclasses to set.
 */
package com.fenbetix.app.mibbrowser.b;

import com.fenbetix.util.xc;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class ServerSettingsDialog extends JDialog {
    protected JTextField _serverIP;
    protected JTextField _serverPort;
    protected int _requestMode = -1;

    public ServerSettingsDialog(Frame owner, boolean modal) {
        super(owner, modal);
        this._serverIP = new JTextField();
        this._serverPort = new JTextField();
    }

    protected JPanel getCenterPanel() {
        boolean isEmpty = e.z;
        JPanel centerPanel = new JPanel();
        JLabel exp = new JLabel("Server IP     :");
        JLabel exp2 = new JLabel("Server Port :");
        this._serverIP.setPreferredSize(new Dimension(160, 22));
        this._serverPort.setPreferredSize(new Dimension(160, 22));
        this._serverIP.setText(e.getServerIP());
        this._serverPort.setText(e.getServerPort());
        centerPanel.add(exp);
        centerPanel.add(this._serverIP);
        centerPanel.add(exp2);
        centerPanel.add(this._serverPort);
        // Once xc.z is non-zero (LicenseInfoDialog increments it while e.z is true), each call
        // stores the negation of the e.z read at entry, so repeated calls flip e.z.
        if (xc.z != 0) {
            e.z = !isEmpty;
        }
        return centerPanel;
    }
}
