/*
 * Close-operation callback for the trap receiver panel. Its closeOperation ignores the event, so
 * closing through this listener has no effect.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class NoOpCloseListener implements CloseOperationListener {
  final TrapReceiverPanel panel;

  NoOpCloseListener(TrapReceiverPanel panel) {
    this.panel = panel;
  }

  public void closeOperation(MouseEvent e) {
  }

}
