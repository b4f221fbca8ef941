/*
 * Disposes the owning gc dialog when the action fires, unless gc.b returns false for that dialog,
 * in which case the dialog stays open.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
  final gc owner;


  DisposeListener(gc owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    gc dialog = this.owner;
    if(y.z == 0) {
      if(!gc.b(dialog)) {
        return;
      }

      dialog = this.owner;
    }

    dialog.dispose();
  }
}
