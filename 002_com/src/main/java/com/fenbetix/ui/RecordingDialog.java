/*
 * Modal dialog shown while recording, offering stop buttons whose listeners each receive this
 * dialog. The owning RecordDialog is kept in a field, and accessCloseDialog lets package classes
 * dispose the dialog.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

class RecordingDialog extends JDialog {
    final RecordDialog owner;

    public RecordingDialog(RecordDialog owner, JFrame frame) {
        // Modal, so the calling code blocks until the dialog is disposed.
        super(frame, "Recoding...", true);
        this.owner = owner;
        initComponents();
    }

    private void initComponents() {
        // Buttons are centred with 5-pixel horizontal and 15-pixel vertical gaps.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 15));
        JButton stopNowButton = new JButton("Stop now");
        JButton stopGracefullyButton = new JButton("Stop gracefully");

        stopNowButton.setPreferredSize(new Dimension(200, 30));
        stopGracefullyButton.setPreferredSize(new Dimension(200, 30));
        buttonPanel.add(stopNowButton);

        getContentPane().add(buttonPanel, BorderLayout.CENTER);

        stopNowButton.addActionListener(new StopRecordingNowListener(this));
        stopGracefullyButton.addActionListener(new StopRecordingGracefullyListener(this));
    }

    private void closeDialog() {
        dispose();
    }

    // Accessor for the dialog's listener classes.
    static void accessCloseDialog(RecordingDialog dialog) {
        dialog.closeDialog();
    }
}
