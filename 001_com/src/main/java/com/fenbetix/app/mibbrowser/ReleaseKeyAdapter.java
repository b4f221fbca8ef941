/*
 * Recomputes the SNMPv3 dialog's security level each time a key is released in a field this
 * adapter is attached to.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseKeyAdapter extends KeyAdapter {
  final SnmpV3Dialog dialog;

  ReleaseKeyAdapter(SnmpV3Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void keyReleased(KeyEvent ke) {
    SnmpV3Dialog.refreshSecurityLevel(dialog);
  }
}
