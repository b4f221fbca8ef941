/*
 * Closes the given suffix dialog when its button is pressed, by disposing it and doing nothing
 * else.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
  final SuffixDialog dialog;

  DialogCloseListener(SuffixDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent ev) {
    dialog.dispose();
  }
}
