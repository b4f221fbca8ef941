/*
 * A TimerTask that, when its timer fires, passes the stored poll listener and toggle button to
 * PollToggleListener.resetPollActionFor on the timer's own thread.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.ToggleButton;

import java.util.TimerTask;

class ToggleTimerTask extends TimerTask {
    final ToggleButton toggle;
    final PollToggleListener pollAction;

    ToggleTimerTask(PollToggleListener pollAction, ToggleButton toggle) {
        this.pollAction = pollAction;
        this.toggle = toggle;
    }

    @Override
    public void run() {
        PollToggleListener.resetPollActionFor(this.pollAction, this.toggle);
    }
}
