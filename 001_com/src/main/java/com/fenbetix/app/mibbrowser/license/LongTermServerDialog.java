/*
 * Modal dialog for the long-term license request, adding a numeric valid-days field to the base IP
 * and port fields. On Ok it checks that IP, port and days are non-empty and that days parses to a
 * nonzero int. It then stores all three values in FloatingLicenseManager, requests the stored mode
 * if it is positive, saves the settings through saveFloatingLicenseServerSetting and closes. Exit
 * closes at once without storing anything.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.monitor.IntegerDocument;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LongTermServerDialog extends BaseServerDialog implements ActionListener {

    /**
     * Backed by an IntegerDocument, set in getCenterPanel.
     */
    protected JTextField _dateField = new JTextField();

    public LongTermServerDialog(Frame frame, int mode) {
        // Always modal; the mode is set before the content is built, and only actionPerformed
        // reads it.
        super(frame, true);
        setTitle("Floating License Server Setting ");
        // The fixed height is 40 pixels more than ServerDialog to fit the days row. Panels keep
        // JPanel's default FlowLayout, so rows wrap by width.
        setSize(280, 160);
        setLayout(new BorderLayout());
        setResizable(false);

        _requestMode = mode;
        createDialogContent();
    }

    protected void createDialogContent() {
        // Dispatches to this class's override, which calls the base version first and then appends
        // the days row.
        JPanel centerPanel = getCenterPanel();
        JPanel bottomPanel = getBottomPanel();
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    protected JPanel getBottomPanel() {
        JPanel bottomPanel = new JPanel();
        JButton okBtn = new JButton("Ok");
        // Makes Enter press Ok.
        getRootPane().setDefaultButton(okBtn);
        JButton exitBtn = new JButton("Exit");
        bottomPanel.add(okBtn);
        bottomPanel.add(exitBtn);
        okBtn.addActionListener(this);
        exitBtn.addActionListener(this);
        return bottomPanel;
    }

    @Override
    protected JPanel getCenterPanel() {
        JPanel centerPanel = super.getCenterPanel();
        JLabel dateLabel = new JLabel("Valid  Days  :");
        _dateField.setDocument(new IntegerDocument());
        _dateField.setPreferredSize(new Dimension(160, 22));
        _dateField.setText(FloatingLicenseManager.getLongValidDays());

        // The IP and port are set again, though the base panel already filled them from the same
        // getters.
        _serverIP.setText(FloatingLicenseManager.getServerIP());
        _serverPort.setText(FloatingLicenseManager.getServerPort());

        centerPanel.add(dateLabel);
        centerPanel.add(_dateField);

        return centerPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean flag = FloatingLicenseManager.controlFlag;

        // Button action commands default to their labels, so only the Exit button matches here.
        // Ok, or Enter through the default button, goes on to validation.
        boolean exitDialog = "Exit".equalsIgnoreCase(e.getActionCommand());
        if (!flag) {
            if (exitDialog) {
                LongTermServerDialog.this.dispose();
                if (!flag) {
                    return;
                }
            }

            if (!flag) {
                // Checks stop at the first empty or invalid field, show one warning and leave the
                // dialog open for correction.
                if (_serverIP.getText().trim().length() == 0) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                            "Server IP can not be empty",
                            "Floating License Info",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

                if (!flag) {
                    if (_serverPort.getText().trim().length() == 0) {
                        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                "Server port can not be empty",
                                "Floating License Info",
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (!flag) {
                        if (_dateField.getText().trim().length() == 0) {
                            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                    "Long-term license validate date can not be empty",
                                    "Floating License Info",
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                        try {
                            // "30" passes and "0" is rejected. A value too large for int, such as
                            // "99999999999", throws NumberFormatException and is reported as a
                            // format error.
                            int dateTime = Integer.parseInt(_dateField.getText().trim());
                            if (dateTime == 0) {
                                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                        "Long-term license validate date can not be zero",
                                        "Floating License Info",
                                        JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                    "Long-term license validate date format wrong",
                                    "Floating License Info",
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }
                }
            }
        }

        Properties properties = new Properties();
        properties.setProperty("serverIP", _serverIP.getText().trim());
        properties.setProperty("serverPort", _serverPort.getText().trim());
        // The key here is longValidTime, whereas ClientInfo sends the same days to the server as
        // longValidDays.
        properties.setProperty("longValidTime", _dateField.getText().trim());

        // The manager is updated even when the mode is not positive and no request is sent.
        FloatingLicenseManager.setServerIP(_serverIP.getText().trim());
        FloatingLicenseManager.setServerPort(_serverPort.getText().trim());
        FloatingLicenseManager.setLongValidDays(_dateField.getText().trim());

        if (!flag) {
            // Only positive modes send a request; 0 and the initial -1 only store and save the
            // values.
            if (_requestMode > 0) {
                FloatingLicenseManager.requestLicense(_requestMode);
            }
            try {
                FloatingLicenseManager.saveFloatingLicenseServerSetting(properties);
            } catch (IOException e1) {
                // A save failure is printed to standard error, and the dialog still closes below.
                e1.printStackTrace();
            }
        }
        dispose();
    }
}
