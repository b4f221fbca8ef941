/*
 * OK handler of the trap sender dialog: it copies the entered trap data into the originating rule
 * dialog only when the data is valid. It then closes the sender dialog in both cases, so invalid
 * data is dropped without a message.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.TrapData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class TrapDataOkListener implements ActionListener {
  final ButtonTrapSender buttonTrapSender;

  TrapDataOkListener(ButtonTrapSender buttonTrapSender) {
    this.buttonTrapSender = buttonTrapSender;
  }

  public void actionPerformed(ActionEvent e) {
    TrapData trapData = buttonTrapSender.getTrapData();
    if (!debugFlag) {
      if (trapData.isValid()) {
        buttonTrapSender.listener.ruleDialog._trapData = trapData;
      }
      ButtonTrapSender.getTrapSenderDialog().dispose();
    }
  }

}
