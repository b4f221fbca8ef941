package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh handler that delegates to MibObjectNode.invokeDoNothing for its owner.
 */
class RefreshActionListener implements ActionListener {
  final MibObjectNode owner;
  RefreshActionListener(MibObjectNode node) {
    owner = node;
  }
  public void actionPerformed(ActionEvent e) {
    MibObjectNode.invokeDoNothing(owner);
  }
}
