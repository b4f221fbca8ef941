/*
 * Treats a double click on the watched component as pressing OK in the given expression selection
 * dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener
  extends MouseAdapter
{
  final ExpressionSelectionDialog dialog;
  
  DoubleClickListener(ExpressionSelectionDialog dialog) {
    this.dialog = dialog;
  }
  
  public void mouseClicked(MouseEvent e)
  {
    // Only a count of exactly two acts, so single and triple clicks do nothing.
    if (e.getClickCount() == 2) {
      ExpressionSelectionDialog.doOkAction(this.dialog);
    }
  }
}
