/*
 * Opens a modal Connect dialog, centred on the main frame, with a server IP field and Connect and
 * Cancel buttons. Both button listeners receive the dialog, and the Connect listener also receives
 * the field.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class ConnectAction implements ActionListener {

    ConnectAction() {
    }

    public void actionPerformed(ActionEvent actionevent) {
        JDialog connectDialog = new JDialog(MainFrame.getFrame(), true);
        connectDialog.setTitle("Connect");
        JPanel panel = new JPanel();
        JLabel lbServerIp = new JLabel("Server IP: ");
        // The configured IP is followed by trailing spaces that widen the field's preferred size.
        // The spaces are part of the field's text, so whatever reads the field gets them too.
        JTextField tfServerIp = new JTextField(MainFrame.getConfig().getServerIP() + "                   ");
        panel.add(lbServerIp);
        panel.add(tfServerIp);
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        panel2.add(panel, BorderLayout.CENTER);
        JButton connect = new JButton("Connect");
        connect.addActionListener(new ConnectServerListener(this, tfServerIp, connectDialog));
        JButton cancel2 = new JButton("Cancel");
        cancel2.addActionListener(new CancelButtonListener(this, connectDialog));
        JPanel buttons = new JPanel();
        buttons.add(connect);
        buttons.add(cancel2);
        panel2.add(buttons, BorderLayout.SOUTH);
        connectDialog.setContentPane(panel2);
        connectDialog.setSize(400, 125);
        // Centred after setSize, so the final 400 by 125 size is used.
        Flags.centerOnFrame(MainFrame.getFrame(), connectDialog);
        // The dialog is modal, so this call blocks until it is closed.
        connectDialog.setVisible(true);
    }
}
