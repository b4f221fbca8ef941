package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener that closes the about dialog.
class DialogActionListener implements ActionListener
{
   final AboutDialog owner;

	 DialogActionListener(AboutDialog owner)
	 {
	   this.owner = owner;
	 }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Closes the About dialog that owns this listener when its button is pressed.
    AboutDialog.closeDialog(owner);
  } // end actionPerformed
} // end class DialogActionListener
