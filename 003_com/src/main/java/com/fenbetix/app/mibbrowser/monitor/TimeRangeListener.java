/*
 * Opens a history view for the selected watch table row. It asks for a time range through a k
 * dialog and, on OK, adds an mc panel for that row and range as a new tab in the main tabbed pane
 * and selects it. With no row selected it shows an error message instead, and with no watch table
 * it does nothing.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.wd;
import com.fenbetix.app.mibbrowser.ws;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class TimeRangeListener implements ActionListener {
  final oc owner;


  TimeRangeListener(oc owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    int flag = y.z;
    if(oc._watchTable == null) {
      return;
    }

    ws tabbedPane = wd.getMainTabbedPane();
    int selectedRow = oc._watchTable.getSelectedRow();
    // getSelectedRow returns -1 when nothing is selected, which skips to the message at the end.
    if(selectedRow >= 0) {
      yb rowObject = oc.c().getRowObject(selectedRow);
      com.fenbetix.app.mibbrowser.a.k rangeDialog = new com.fenbetix.app.mibbrowser.a.k(MainFrame.getFrame(), true, "Select Time Range");
      com.a.jc.centerOnFrame(MainFrame.getFrame(), rangeDialog);
      rangeDialog.setVisible(true);
      com.fenbetix.app.mibbrowser.a.k selectedDialog = rangeDialog;
      showHistory: {
        if(flag == 0) {
          // When isOk is false, no tab is added, and the method returns without showing the
          // message.
          if(!selectedDialog.isOk()) {
            break showHistory;
          }

          selectedDialog = rangeDialog;
        }

        com.fenbetix.app.mibbrowser.a.m timeRange = selectedDialog.getTimeRange();
        long from = timeRange.getFrom();
        long to = timeRange.getTo();
        mc historyPanel = new mc(rowObject, from, to);
        tabbedPane.addTab(historyPanel.getTitle(), historyPanel);
        tabbedPane.setSelectedComponent(historyPanel);
      }

      if(flag == 0) {
        return;
      }
    }

    // The last argument, 0, is JOptionPane.ERROR_MESSAGE.
    JOptionPane.showMessageDialog(oc._watchTable, MibBrowserUtil.getString("Please select one row first."), MibBrowserUtil.getString("No Row Selected"), 0);
  }
}
