package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Follows the template check box: enables the template editor with it, then updates the Apply
 * button.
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
