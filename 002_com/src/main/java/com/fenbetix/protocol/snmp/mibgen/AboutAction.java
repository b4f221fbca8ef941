package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.BlankIcon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Action that invokes dialog "About" from menu bar */
class AboutAction extends AbstractAction
{
    private AboutDialog aboutDialog = null;

    public AboutAction(JFrame frame)
    {
      super("About");
      putValue(MNEMONIC_KEY, new Integer('A'));
      putValue(SMALL_ICON,new BlankIcon(16,16));
      // One dialog is built here and reused for every invocation, so it keeps its state between
      // showings.
      aboutDialog = new AboutDialog(frame);
    }

    /* Shows the about dialog relative to its owner */
    @Override
    public void actionPerformed(ActionEvent event)
    {
      // The dialog is re-centered on its owner each time before it is shown.
      aboutDialog.setLocationRelativeTo(aboutDialog.getOwner());
      aboutDialog.setVisible(true);
    }
}
