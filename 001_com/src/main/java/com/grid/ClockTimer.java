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
    final ClockPanel clockPanel;

    ClockTimer(ClockPanel clockPanel) {
        this.clockPanel = clockPanel;
        count = 0;
    }

    public void actionPerformed(ActionEvent evt) {
        count++;

        if (ClockPanel.getTimeLabelOf(clockPanel) != null) {
            ClockPanel.getTimeLabelOf(clockPanel).setText(ClockPanel.getTimeFormatterOf(clockPanel).format(new Date()));
        }
        if (ClockPanel.getDateLabelOf(clockPanel) != null) {
            ClockPanel.getDateLabelOf(clockPanel).setText(ClockPanel.getDateFormatterOf(clockPanel).format(new Date()));
        }

        if (ClockPanel.getMemoryBarOf(clockPanel) == null) {
            return;
        }
        // The memory refresh runs on ticks 1, 11, 21 and so on, one tick in ten, and only while a
        // memory pane is shown.
        if (count % 10 != 1) {
            return;
        }
        ClockPanel.updateJVMInfoOf(clockPanel);

    }
}
