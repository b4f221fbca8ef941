/*
 * Closes the find dialog given at construction by disposing it when the cancel action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindCancelListener implements ActionListener {
  FindCancelListener(FindDialog dialog) { this.dialog = dialog; }

  public void actionPerformed(ActionEvent e)
  {
    this.dialog.dispose();
  }

  final FindDialog dialog;
}
