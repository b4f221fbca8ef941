package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds a router to the switch port mapper settings once its ARP table can be read
 * (ArpQueryListener).
 */
class AddRouterDialog extends JDialog
{
    JTextField _addressField = new JTextField(15);
    /**
     * Prefilled with "public"; the user may overwrite it before pressing Ok.
     */
    JTextField _commField = new JTextField("public", 15);
    JComboBox _routers;

    AddRouterDialog(SettingsDialog owner, JComboBox routers)
    {
        // Modal to the settings dialog, which cannot be used while this dialog is open.
        super(owner, MibBrowserUtil.getString("Add Router"), true);
        // Kept on the dialog so that the Ok handler, which is given only this dialog, can reach
        // the settings' router combo.
        _routers = routers;
        JPanel form = new JPanel(new GridLayout(2, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel(MibBrowserUtil.getString("Router IP") + ":"));
        form.add(_addressField);
        form.add(new JLabel(MibBrowserUtil.getString("Community") + ":"));
        form.add(_commField);
        JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
        // Ok does not close the dialog by itself; ArpQueryListener adds the router only when its
        // ARP table can be read.
        ok.addActionListener(new ArpQueryListener(this));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new DialogCloseAction(this));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
