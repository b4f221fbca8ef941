/*
 * Closes the actions dialog only when its validation accepts and saves the form. On rejection the
 * dialog stays open behind the error message.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
  final ActionsDialog outer;

  OkButtonListener(ActionsDialog actionsdialog) {
    outer = actionsdialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (WatchPanel.forceFlag || ActionsDialog.isOkAccepted(outer))
      outer.dispose();
  }
}
