package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Follows the template check box: enables the template editor with it, then updates the Apply
 * button.
 */
class EnableTemplateListener implements ActionListener{
   final EmailTemplatePanel target;
   EnableTemplateListener(EmailTemplatePanel target){
      this.target = target;
   }
   public void actionPerformed(ActionEvent e){
      EmailTemplatePanel.updateComponentStatus(target);
      // Apply status reads the check box, so switching the template on with a blank body disables
      // Apply.
      EmailTemplatePanel.updateApplyStatus(target);
	  
   }

}
