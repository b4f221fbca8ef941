package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.AppLogger2;

/**
 * Opens the trap receiver options dialog.
 *
 */
final class OpenDialogAction implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent ae)
    {
      try
      {
         // Creating the dialog is enough to show it; any error is only logged.
         new TrapReceiverOptionsDialog(MainFrame.getFrame());
      }
      catch (Exception e)
      {
        AppLogger2.error(e);
	  }
    }
}
