/*
 * Shows a warning box over the main frame that names a MIB file which failed to load and gives the
 * error text. Because it is a Runnable, it can be posted to run on the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

class MibLoadWarningRunnable implements Runnable
{
   final String fileName;
   final String err;
   final MibTreeLoader loader;

   MibLoadWarningRunnable(MibTreeLoader loader, String fileName, String err) {
      this.loader = loader;
      this.fileName = fileName;
      this.err = err;
   }

   @Override
   public void run() {
      String title = MibBrowserUtil.getString("Warning");
      String msg = "MIB (" + fileName + ")" + " was not loaded successfully. Error:\n" + err;
      // The message box is modal, so run does not return until the user dismisses it.
      JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, title, JOptionPane.INFORMATION_MESSAGE);
   }
}
