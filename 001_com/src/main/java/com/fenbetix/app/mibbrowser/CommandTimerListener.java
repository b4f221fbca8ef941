package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each tick of a scroll arrow's timer moves the scrolling menu by the arrow's increment.
 */
final class CommandTimerListener implements ActionListener
{
    private final MenuBuilder menuBuilder;
    private final int increment;

    CommandTimerListener(MenuBuilder menuBuilder, int increment)
    {
        this.menuBuilder = menuBuilder;
        this.increment = increment;
    }

    public void actionPerformed(ActionEvent e)
    {
        MenuBuilder.applyIncrement(menuBuilder, increment);
        MenuBuilder.refreshMenus(menuBuilder);
    }
}
