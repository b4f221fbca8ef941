/*
 * Base for the modal floating-license server dialogs. It holds the server IP and port text fields
 * and the request mode that subclasses fill in. getCenterPanel builds the panel showing both
 * fields, prefilled from FloatingLicenseManager. Subclasses add their own buttons and read the
 * fields back when the user confirms.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.util.AppLogger2;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class BaseServerDialog extends JDialog {

    /**
     * Request mode that subclasses later pass to FloatingLicenseManager.requestLicense; it stays
     * -1 until a subclass constructor sets it.
     */
    protected int _requestMode = -1;

    protected JTextField _serverIP = new JTextField();
    protected JTextField _serverPort = new JTextField();

    public BaseServerDialog(Frame frame, boolean b) {
        super(frame, b);
    }

    /**
     * Each call adds the shared fields to a new panel, so call it once per dialog. When
     * AppLogger2.licensed is true it also inverts FloatingLicenseManager.controlFlag, the static
     * flag that the other classes here read.
     */
    protected JPanel getCenterPanel() {
        boolean flag = FloatingLicenseManager.controlFlag;

        JPanel centerPanel = new JPanel();
        JLabel ipLabel = new JLabel("Server IP     :");
        JLabel portLabel = new JLabel("Server Port :");

        _serverIP.setPreferredSize(new Dimension(160, 22));
        _serverPort.setPreferredSize(new Dimension(160, 22));

        _serverIP.setText(FloatingLicenseManager.getServerIP());
        _serverPort.setText(FloatingLicenseManager.getServerPort());

        centerPanel.add(ipLabel);
        centerPanel.add(_serverIP);
        centerPanel.add(portLabel);
        centerPanel.add(_serverPort);

        // flips the shared control flag when AppLogger2.licensed is set
        if (AppLogger2.licensed) {
            FloatingLicenseManager.controlFlag = !flag;
        }
        return centerPanel;
    }
}
