/*
 * Closes the actions dialog on Cancel without calling its ok method, so the Actions object keeps
 * its previous values.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
  final ActionsDialog outer;

  CancelButtonListener(ActionsDialog actionsdialog) {
    outer = actionsdialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.dispose();
  }
}
