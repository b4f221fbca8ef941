package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the target's data first, then refreshes it so the display shows the reloaded values.
 */
class RefreshActionListener implements ActionListener{
   final ApplyTarget target;
   RefreshActionListener(ApplyTarget target){
      this.target = target;
   }
   public void actionPerformed(ActionEvent e){
      ApplyTarget.updateComponentStatus(target);
      ApplyTarget.updateApplyStatus(target);
	  
   }

}
