/*
 * Opens the text currently shown in the about dialog's reference field in the system browser when
 * the action fires; any failure is only printed as a stack trace.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class ReferenceLinkOpener implements ActionListener{
   final AboutDialog dialog;
   ReferenceLinkOpener(AboutDialog dialog){
      this.dialog = dialog;
   }
   public void actionPerformed(ActionEvent e){  
      try{
          BrowserLauncher.openURL(dialog.referenceField.getText());
      }catch(Exception e2){
    	  e2.printStackTrace();
      }
   }   
}
