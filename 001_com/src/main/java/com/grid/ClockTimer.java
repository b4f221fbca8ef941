package com.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JLabel;

/**
 * Runs on each timer tick; count is the number of ticks so far.
 */
class ClockTimer implements ActionListener {
    long count;
    final StatusBar statusBar;

    ClockTimer(StatusBar statusBar) {
        this.statusBar = statusBar;
        count = 0;
    }

    public void actionPerformed(ActionEvent evt) {
        count++;

        if (StatusBar.getTimeLabelOf(statusBar) != null) {
            StatusBar.getTimeLabelOf(statusBar).setText(StatusBar.getTimeFormatterOf(statusBar).format(new Date()));
        }
        if (StatusBar.getDateLabelOf(statusBar) != null) {
            StatusBar.getDateLabelOf(statusBar).setText(StatusBar.getDateFormatterOf(statusBar).format(new Date()));
        }

        if (StatusBar.getMemoryBarOf(statusBar) == null) {
            return;
        }
        // The memory refresh runs on ticks 1, 11, 21 and so on, one tick in ten, and only while a
        // memory pane is shown.
        if (count % 10 != 1) {
            return;
        }
        StatusBar.updateJVMInfoOf(statusBar);

    }
}
