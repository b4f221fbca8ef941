/*
 * Unchecks every check box in the dialog when the action fires, by setting the _box of each
 * CheckBoxItem in the dialog's _checkBoxes list to unselected.
 */
package com.fenbetix.mibgen.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllListener implements ActionListener {
  final TableSelectionDialog dialog;

  ClearAllListener(TableSelectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    for (int i = 0; i < dialog._checkBoxes.size(); i++) {
      CheckBoxItem cbox = (CheckBoxItem) dialog._checkBoxes.get(i);
      cbox._box.setSelected(false);
    }
  }
}
