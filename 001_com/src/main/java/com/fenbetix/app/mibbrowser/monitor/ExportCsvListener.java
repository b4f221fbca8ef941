/*
 * When the action fires, exports watch results to CSV. The exporter gets this listener and the
 * panel from WatchPanel.getWatchPanel, not the stored outer reference.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportCsvListener implements ActionListener {
  final WatchPanel outer;

  ExportCsvListener(WatchPanel watchpanel) {
    outer = watchpanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    WatchResultCsvExporter watchitemexporter = new WatchResultCsvExporter(this,
        WatchPanel.getWatchPanel());
    watchitemexporter.exportToCSV();
  }
}
