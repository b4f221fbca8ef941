/*
 * When the action fires, imports watch items from a file. The handler gets this listener and the
 * panel from WatchPanel.getWatchPanel, not the stored outer reference.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportFileListener implements ActionListener {
  final WatchPanel outer;

  ImportFileListener(WatchPanel watchpanel) {
    outer = watchpanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    WatchImportHandler watchitemimporter = new WatchImportHandler(this,
        WatchPanel.getWatchPanel());
    watchitemimporter.importFromFile();
  }
}
