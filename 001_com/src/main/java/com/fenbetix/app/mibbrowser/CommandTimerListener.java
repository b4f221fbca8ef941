package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each tick of a scroll arrow's timer moves the scrolling menu by the arrow's increment.
 */
final class CommandTimerListener implements ActionListener
{
    private final MenuScroller menuScroller;
    private final int increment;

    CommandTimerListener(MenuScroller menuScroller, int increment)
    {
        this.menuScroller = menuScroller;
        this.increment = increment;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The increment is applied before the refresh, so the menus are redrawn at the new offset
        // on each tick.
        MenuScroller.applyIncrement(menuScroller, increment);
        MenuScroller.refreshMenus(menuScroller);
    }
}
