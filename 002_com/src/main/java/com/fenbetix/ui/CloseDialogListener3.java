package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener3 implements ActionListener {
  final DeviceSearchDialog dialog;

  CloseDialogListener3(DeviceSearchDialog dialog) {
    super();
    this.dialog = dialog;
}
  /**
   * Closes the device search dialog without any other action.
   */
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
