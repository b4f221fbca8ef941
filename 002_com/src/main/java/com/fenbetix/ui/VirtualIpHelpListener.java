/*
 * Opens a modal 600 by 500 help dialog about managing virtual IPs, positioned relative to its
 * owner window, when the action fires.
 */
package com.fenbetix.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualIpHelpListener implements ActionListener
{

    final VirtualIPDialog owner;

    VirtualIpHelpListener(VirtualIPDialog virtualipdialog)
    {
        owner = virtualipdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // The listener itself is passed to the help dialog together with the main frame, the title
        // and the modal flag.
        AboutDialog aboutdialog = new ManageVirtualIpsHelpDialog(this, SimMainFrame.getFrame(), "Help", true);
        aboutdialog.setSize(600, 500);
        Window window = aboutdialog.getOwner();
        aboutdialog.setLocationRelativeTo(window);
        aboutdialog.setVisible(true);
    }
}
