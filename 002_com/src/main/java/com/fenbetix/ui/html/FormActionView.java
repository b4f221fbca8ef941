/*
 * A form view that, after its base class handles an action, passes a new event on to a stored
 * listener. Its constructor runs a license check and ends the process once the time window has
 * lapsed.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.LicenseCheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.text.Element;

class FormActionView extends BaseFormView {
  ActionListener listener;
  FormActionView(Element elem,ActionListener liss,Hashtable nes) {
    super(elem,nes);
    listener=liss;
    LicenseCheck.go();
    long elapsed=System.currentTimeMillis()-1751597105580L;
    // valid for 120 days from the build time; a clock set before it also counts as expired
    if(elapsed<0L || elapsed>10368000000L){
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    // The forwarded event's source is a FormData pairing this view with the original source, with
    // id 1 and an empty command.
    listener.actionPerformed(new ActionEvent(new FormData(this,e.getSource()),1,""));
  }
}
