/*
 * Asks for a time range, then opens a chart of the selected watch row limited to that range in a
 * new tab of the main tabbed pane. With no row selected it shows an error instead.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.app.mibbrowser.database.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.database.TimeRangePanel;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ShowTimeRangeListener implements ActionListener {
  final WatchPanel outer;

  ShowTimeRangeListener(WatchPanel watchpanel) {
    outer = watchpanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean flag = WatchPanel.forceFlag;
    // Before the watch table exists there are no rows to chart, so the action returns without any
    // message.
    if (WatchPanel._watchTable == null)
      return;
    MainTabbedPane maintabbedpane = MainController.getMainTabbedPane();
    int i = WatchPanel._watchTable.getSelectedRow();
    if (i >= 0) {
      WatchTableRow watchtablerow = WatchPanel.getWatchTableModel().getRowObject(i);
      TimeRangeDialog timerangedialog = new TimeRangeDialog(MainFrame
          .getFrame(), true, "Select Time Range");
      Flags.centerOnFrame(MainFrame.getFrame(), timerangedialog);
      // The result is read only after setVisible returns. When isOk is false, no chart is opened.
      timerangedialog.setVisible(true);
      if (flag
          || timerangedialog.isOk()) {
        TimeRangePanel timerangepanel = timerangedialog.getTimeRange();
        // The from and to bounds are taken from the dialog's range panel and passed unchanged to
        // the chart panel.
        long from = timerangepanel.getFrom();
        long to = timerangepanel.getTo();
        MonitorChartPanel resultchartpanel = new MonitorChartPanel(watchtablerow,
            from, to);
        maintabbedpane.addTab(resultchartpanel.getTitle(), resultchartpanel);
        maintabbedpane.setSelectedComponent(resultchartpanel);
      }
      // A selected row returns here whether or not a chart was opened, so the error below appears
      // only when no row is selected.
      if (!flag)
        return;
    }
    JOptionPane.showMessageDialog(WatchPanel._watchTable, MibBrowserUtil
        .getString("Please select one row first."), MibBrowserUtil
        .getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);
  }
}
