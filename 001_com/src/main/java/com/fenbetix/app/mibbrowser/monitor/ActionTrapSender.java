/*
 * Replaces the TrapSender's bottom button panel with Ok and Cancel buttons, each wired to a
 * listener that holds this sender. Ok passes the edited trap to the ActionsDialog reached through
 * showAction, and both buttons close the dialog returned by the static accessors below.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.TrapSender;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class ActionTrapSender extends TrapSender {
    final TrapSenderShowAction showAction;

    ActionTrapSender(TrapSenderShowAction showAction) {
        this.showAction = showAction;
    }

    protected JPanel createSouthPanel() {
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        JButton okButton = new JButton("Ok");
        okButton.setPreferredSize(new Dimension(100, 30));
        okButton.addActionListener(new TrapSenderOkAction(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new TrapSenderCancelAction(this));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        buttonPanel.add(cancelButton);
        southPanel.add(buttonPanel, "Center");
        return southPanel;
    }

    /**
     * Both accessors return the same inherited static dialog field, so only one trap sender dialog
     * is reachable at a time.
     */
    static JDialog getTrapSenderDialog() {
        return _trapSenderDlg;
    }

    static JDialog getTrapSenderDialogRef() {
        return _trapSenderDlg;
    }
}
