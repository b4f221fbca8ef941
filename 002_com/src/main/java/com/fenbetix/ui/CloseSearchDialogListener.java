/*
 * Disposes the DeviceSearchDialog it was built with whenever its action fires, for example from a
 * close button.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseSearchDialogListener implements ActionListener {
  final DeviceSearchDialog dialog;

  CloseSearchDialogListener(DeviceSearchDialog dialog) {
    super();
    this.dialog = dialog;
}
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
