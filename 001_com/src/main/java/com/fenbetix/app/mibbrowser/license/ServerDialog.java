/*
 * Modal dialog that edits only the floating license server IP and port. On Ok it checks both are
 * non-empty and stores them in FloatingLicenseManager. It sends a request of the stored mode when
 * that is positive, saves the pair through saveFloatingLicenseServerSetting and closes. Exit
 * closes without storing anything.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ServerDialog extends BaseServerDialog implements ActionListener {

    public ServerDialog(Frame frame, int mode) {
        super(frame, true);
        setTitle("Floating License Server Settings");
        // The fixed size holds the two base rows and the button row; it is 40 pixels shorter than
        // LongTermServerDialog, which has a third row.
        setSize(280, 120);
        setLayout(new BorderLayout());
        setResizable(false);
        _requestMode = mode;
        createDialogContent();
    }

    protected void createDialogContent() {
        // Uses the base panel as is, with no extra fields.
        JPanel centerPanel = super.getCenterPanel();
        JPanel bottomPanel = getBottomPanel();
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    protected JPanel getBottomPanel() {
        JPanel bottomPanel = new JPanel();
        JButton okBtn = new JButton("Ok");
        getRootPane().setDefaultButton(okBtn);
        JButton exitBtn = new JButton("Exit");
        bottomPanel.add(okBtn);
        bottomPanel.add(exitBtn);
        okBtn.addActionListener(this);
        exitBtn.addActionListener(this);
        return bottomPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean flag = FloatingLicenseManager.controlFlag;

        // Action commands default to button labels, so only Exit matches. Ok and Enter, through
        // the default button, lead to the checks.
        boolean exitDialog = "Exit".equalsIgnoreCase(e.getActionCommand());
        if (!flag) {
            if (exitDialog) {
                ServerDialog.this.dispose();
                if (!flag) {
                    return;
                }
            }

            if (!flag) {
                if (_serverIP.getText().trim().length() == 0) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                            "Server IP can not be empty",
                            "Floating License Info",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (!flag) {
                    if (_serverPort.getText().length() == 0) {
                        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                "Server port can not be empty",
                                "Floating License Info",
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
        }

        // Only the IP and port are put in these properties; the long valid days are not part of
        // this save.
        Properties properties = new Properties();
        properties.setProperty("serverIP", _serverIP.getText().trim());
        properties.setProperty("serverPort", _serverPort.getText().trim());

        FloatingLicenseManager.setServerIP(_serverIP.getText().trim());
        FloatingLicenseManager.setServerPort(_serverPort.getText().trim());

        if (!flag) {
            // Modes 0 and below store and save the settings without contacting the server.
            if (_requestMode > 0) {
                FloatingLicenseManager.requestLicense(_requestMode);
            }
            try {
                FloatingLicenseManager.saveFloatingLicenseServerSetting(properties);
            } catch (IOException e1) {
                // A save failure is printed to standard error, and the dialog is disposed anyway.
                e1.printStackTrace();
            }
        }
        dispose();
    }
}
