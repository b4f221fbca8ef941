/*
 * Close handler for the trap sender dialog: it disposes the shared dialog instance without saving
 * anything, so the rule dialog's trap data stays as it was.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderCloseListener implements ActionListener {
  final ButtonTrapSender buttonTrapSender;

  TrapSenderCloseListener(ButtonTrapSender buttonTrapSender) {
    this.buttonTrapSender = buttonTrapSender;
  }

  public void actionPerformed(ActionEvent e) {
    ButtonTrapSender.getTrapSenderDialogInstance().dispose();
  }

}
