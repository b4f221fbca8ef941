/*
 * On an action event, hides the given DockPane's dialog and then records through DockPane that the
 * dialog is no longer open.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener
{
   final DockPane combo;
   
   HideDialogListener(DockPane combo)
   {
      this.combo=combo;
   }
   
   public void actionPerformed(ActionEvent evt)
   {
      DockPane.getDialog(combo).setVisible(false);
      DockPane.setDialogOpen(combo,false);
   }
}
