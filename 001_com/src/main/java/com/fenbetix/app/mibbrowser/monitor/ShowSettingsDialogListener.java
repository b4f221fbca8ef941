/*
 * Each action builds a new default settings dialog, sizes it to its preferred size, centres it on
 * the main frame and shows it.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSettingsDialogListener implements ActionListener {
  final WatchPanel outer;

  ShowSettingsDialogListener(WatchPanel watchpanel) {
    outer = watchpanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    DefaultSettingsDialog defaultsettingsdialog = new DefaultSettingsDialog(
        MainFrame.getFrame(), true);
    defaultsettingsdialog.pack();
    Flags.centerOnFrame(MainFrame.getFrame(), defaultsettingsdialog);
    defaultsettingsdialog.setVisible(true);
  }
}
