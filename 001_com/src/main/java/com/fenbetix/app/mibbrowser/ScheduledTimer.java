package com.fenbetix.app.mibbrowser;

import javax.swing.Timer;

//timer that scrolls the menu scroller by the given increment
class ScheduledTimer extends Timer {
    final MenuScroller menuScroller;
    /**
     * The timeout is both the delay and the repeat interval in milliseconds; each tick moves the
     * menu scroller's first shown item by the scroll arrow's increment (-1 or 1).
     */
    public ScheduledTimer(MenuScroller menuScroller, int increment, int timeout)
    {
        super(timeout, new CommandTimerListener(menuScroller, increment));
        this.menuScroller = menuScroller;
    }
}
