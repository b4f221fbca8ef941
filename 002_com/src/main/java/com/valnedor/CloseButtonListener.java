package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//
//   class CloseButtonListener
//
//     closes the dockable pane when the action fires
//

class CloseButtonListener implements ActionListener
{
   CloseButtonListener(DockablePane dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent evt)
   {
      dialog.close();
   }

   final DockablePane dialog;

}
