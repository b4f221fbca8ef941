package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementActionListener implements ActionListener
{
    int increment;
    final MenuBuilder menuBuilder;

    IncrementActionListener(MenuBuilder menuBuilder, int increment)
    {
        this.menuBuilder = menuBuilder;
        this.increment = increment;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The increment is applied before the menus are refreshed, so the refresh sees the new
        // value.
        MenuBuilder.applyIncrement(this.menuBuilder, this.increment);
        MenuBuilder.refreshMenus(this.menuBuilder);
    }
}
