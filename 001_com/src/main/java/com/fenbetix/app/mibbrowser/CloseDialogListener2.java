package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the row-creation dialog.
 */
class CloseDialogListener2 implements ActionListener {
  final RowCreateDialog owner;

  CloseDialogListener2(RowCreateDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.dispose();
  }
}
