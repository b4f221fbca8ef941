package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset button handler that delegates to DataFilesPanel with false as the second argument.
 */
class ResetActionListener2 implements ActionListener {
  final DataFilesPanel owner;
  ResetActionListener2(DataFilesPanel dfp) {
    owner = dfp;
  }
  public void actionPerformed(ActionEvent e) {
    DataFilesPanel.callChooseFiles(owner, false);
  }
}
