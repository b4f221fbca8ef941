package com.fenbetix.app.mibbrowser;

import javax.swing.Timer;

//timer that runs the given command of the menu scroller
class ScheduledTimer extends Timer {
    final MenuScroller menuScroller;
    /**
     * The timeout is both the delay and the repeat interval in milliseconds; each tick runs the
     * command with this ID through the menu scroller.
     */
    public ScheduledTimer(MenuScroller menuScroller, int commandID, int timeout)
    {
        super(timeout, new CommandTimerListener(menuScroller, commandID));
        this.menuScroller = menuScroller;
    }
}
