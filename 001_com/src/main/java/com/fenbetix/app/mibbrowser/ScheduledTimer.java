package com.fenbetix.app.mibbrowser;

import javax.swing.Timer;

//timer that runs the given command of the menu builder
class ScheduledTimer extends Timer {
    final MenuBuilder menuBuilder;
    /**
     * The timeout is both the delay and the repeat interval in milliseconds; each tick runs the
     * command with this ID through the menu builder.
     */
    public ScheduledTimer(MenuBuilder menuBuilder, int commandID, int timeout)
    {
        super(timeout, new CommandTimerListener(menuBuilder, commandID));
        this.menuBuilder = menuBuilder;
    }
}
