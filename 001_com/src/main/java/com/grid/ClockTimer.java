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

        if (ClockPanel.getTimeLabel(clockPanel) != null) {
            ClockPanel.getTimeLabel(clockPanel).setText(ClockPanel.getTimeFormat(clockPanel).format(new Date()));
        }
        if (ClockPanel.getDateLabel(clockPanel) != null) {
            ClockPanel.getDateLabel(clockPanel).setText(ClockPanel.getDateFormat(clockPanel).format(new Date()));
        }

        if (ClockPanel.getTimer(clockPanel) == null) {
            return;
        }
        // The date refresh runs on ticks 1, 11, 21 and so on, one tick in ten, and only while a
        // timer is set.
        if (count % 10 != 1) {
            return;
        }
        ClockPanel.updateDate(clockPanel);

    }
}
