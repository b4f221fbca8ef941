/*
 * Opens a dialog titled Configure SMTP Server whose content is a ts settings panel. A Close button
 * is added to that panel's own button panel, and the dialog is centred on the main frame before it
 * is shown.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.ts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class ConfigureSmtpListener implements ActionListener {
  final gc owner;


  ConfigureSmtpListener(gc owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    JDialog dialog = new hc(this, this.owner);
    ts settingsPanel = new ts(false);
    JPanel buttonPanel = settingsPanel.getButtonPanel();
    JButton closeButton = new JButton("Close");
    buttonPanel.add(closeButton);
    // The Close button's listener receives both this listener and the dialog it belongs to.
    closeButton.addActionListener(new f(this, dialog));
    dialog.setContentPane(settingsPanel);
    dialog.setTitle("Configure SMTP Server");
    // pack sizes the dialog to its content before it is centred, so the centring uses the final
    // size.
    dialog.pack();
    com.a.jc.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }
}
