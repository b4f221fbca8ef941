/*
 * Disposes the RowCreateDialog given at construction when the action fires, and does nothing else.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateRowCancelListener implements ActionListener {
  final RowCreateDialog owner;

  CreateRowCancelListener(RowCreateDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.dispose();
  }
}
