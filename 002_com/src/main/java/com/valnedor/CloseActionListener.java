/*
 * On an action event, detaches the given panel from its container first and only then calls the
 * panel's onClose hook.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
   final RemovablePanel panel;
   
   CloseActionListener(RemovablePanel removablePanel)
   {
      super();
      panel=removablePanel;
   }
   
   public void actionPerformed(ActionEvent evt)
   {
      panel.removeFromParentPanel();
      panel.onClose();
   }
}
