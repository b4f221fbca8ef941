/*
 * Acts as a timer callback that rewrites the status bar with a growing and shrinking dot pattern
 * and a counter that rises once every five calls.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that animates the 'Comparing Devices ( please wait, ... )' status message.
 *
 */
class ProgressAnimationListener implements ActionListener {
    private String _operation;
    private int tick = 0, second = 0;

    public ProgressAnimationListener(String operation) {
        _operation = operation;
    }

    public void actionPerformed(ActionEvent e) {
        String dots;

        tick++;
        // tick runs through 1, 2, 3, 4, 0. For example, the seventh call gives tick 2 and second
        // 1, and shows 1 followed by six dots.
        if (tick == 5) {
            tick = 0;
            second++;
        }

        if (tick == 0) {
            dots = ".     ";
        } else if (tick == 1) {
            dots = "...   ";
        } else if (tick == 2) {
            dots = "......";
        } else if (tick == 3) {
            dots = "...   ";
        } else {
            dots = ".     ";
        }

        // The whole composed text, counter included, is passed to getString as its key.
        MainFrame.setStatusMessage(MibBrowserUtil.getString(
                "Comparing Devices ( please wait, " + _operation + " " + second + dots + " )"));

    }
}
