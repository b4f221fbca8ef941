/*
 * Opens a chart of the selected watch row in a new tab of the main tabbed pane and brings that tab
 * to the front. With no row selected it shows an error message instead.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenChartListener implements ActionListener {
  final WatchPanel outer;

  OpenChartListener(WatchPanel watchpanel) {
    outer = watchpanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MainTabbedPane maintabbedpane = MainController.getMainTabbedPane();
    int i = WatchPanel._watchTable.getSelectedRow();
    // getSelectedRow returns -1 when nothing is selected, which falls through to the error message
    // below.
    if (i >= 0) {
      WatchTableRow watchtablerow = WatchPanel.getWatchTableModel().getRowObject(i);
      MonitorChartPanel resultchartpanel = new MonitorChartPanel(watchtablerow);
      maintabbedpane.addTab(resultchartpanel.getTitle(), resultchartpanel);
      // The tab title comes from the new chart panel itself.
      maintabbedpane.setSelectedComponent(resultchartpanel);
      if (!WatchPanel.forceFlag)
        return;
    }
    JOptionPane.showMessageDialog(WatchPanel._watchTable, MibBrowserUtil
        .getString("Please select one row first."), MibBrowserUtil
        .getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);
  }
}
