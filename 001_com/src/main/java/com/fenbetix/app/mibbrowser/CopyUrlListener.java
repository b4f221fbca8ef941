/*
 * Copies a fixed help page address to the system clipboard as plain text when fired. The
 * HelpAction passed in is kept in a field.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyUrlListener implements ActionListener
{
   final HelpAction action;

   CopyUrlListener(HelpAction action) {
      this.action = action;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      String hint = "http://snmp-tools.example/browser/help.shtml";
      StringSelection ss = new StringSelection(hint);
      // A null owner means no ClipboardOwner is notified when the clipboard contents are later
      // replaced.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
   }
}
