package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add button of the data files: delegates to DataFilesPanel with false as the second argument,
 * so every selected file is added as a data file.
 */
class AddDataFilesListener implements ActionListener {
  final DataFilesPanel owner;
  AddDataFilesListener(DataFilesPanel dfp) {
    owner = dfp;
  }
  /**
   * The event itself is not read.
   */
  public void actionPerformed(ActionEvent e) {
    DataFilesPanel.callChooseFiles(owner, false);
  }
}
