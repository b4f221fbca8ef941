/*
 * Runs the owning dialog's OK action on a double click in the component it listens to.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OthersListMouseListener extends MouseAdapter {
  final ExpressionSelectionDialog dialog;

  OthersListMouseListener(ExpressionSelectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Only a count of exactly 2 triggers it, so triple clicks do not confirm again.
    if (e.getClickCount() == 2)
      ExpressionSelectionDialog.doOkAction(dialog);
  }
}
