/*
 * Opens a modal help dialog for each action event, sized 650 by 550 and centred on its owner
 * window.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.LinkButton;

class HelpDialogListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        AboutDialog aboutdialog = new EmbeddedPanelDialog(this, SimMainFrame.getFrame(), "Help - Record SNMP Agent Data to File", true);
        LinkButton linkbutton = new LinkButton(" SNMP Recorder V5.1");
        linkbutton.addActionListener(new BrowseListener(this));
        // The link button, whose clicks go to a BrowseListener, is added to the dialog's south
        // panel only when ObjectDefinition.IS_FREE is set.
        if(com.fenbetix.protocol.snmp.ObjectDefinition.IS_FREE)
            aboutdialog.getSouthPanel().add(linkbutton, "West");
        aboutdialog.setSize(650, 550);
        aboutdialog.setLocationRelativeTo(aboutdialog.getOwner());
        aboutdialog.setVisible(true);
    }

    HelpDialogListener(RecordDialog recorddialog)
    {
        owner = recorddialog;
    }

    final RecordDialog owner;
}
