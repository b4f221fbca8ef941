/*
 * Action listener that opens the URL shown in the owning about dialog's homepage link in a
 * browser, and prints the stack trace of any failure.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class UrlOpenListener implements ActionListener
{
    final AboutDialog owner;
    UrlOpenListener(AboutDialog aboutDialog)
    {
        this.owner = aboutDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            BrowserLauncher.openURL(owner.homepageLink.getText());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
