package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh handler that delegates to MibNodePopupMenu.callDoNothing for its owner.
 */
class RefreshActionListener implements ActionListener {
  final MibNodePopupMenu owner;
  RefreshActionListener(MibNodePopupMenu mnpm) {
    owner = mnpm;
  }
  public void actionPerformed(ActionEvent e) {
    MibNodePopupMenu.invokeDoNothing(owner);
  }
}
