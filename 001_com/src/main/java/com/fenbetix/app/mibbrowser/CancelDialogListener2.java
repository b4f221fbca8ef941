package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes only the find dialog given at construction.
 */
class CancelDialogListener2 implements ActionListener {
  CancelDialogListener2(FindDialog dialog) { this.dialog = dialog; }

  public void actionPerformed(ActionEvent e)
  {
    this.dialog.dispose();
  }

  final FindDialog dialog;
}
