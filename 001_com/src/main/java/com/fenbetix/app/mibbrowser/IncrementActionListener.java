/*
 * Each action event moves the menu scroller by a fixed increment and then refreshes its menus. The
 * refresh runs second, so the redrawn menus reflect the new position.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementActionListener implements ActionListener
{
    int increment;
    final MenuScroller menuScroller;

    IncrementActionListener(MenuScroller menuScroller, int increment)
    {
        this.menuScroller = menuScroller;
        this.increment = increment;
    }

    public void actionPerformed(ActionEvent e)
    {
        MenuScroller.applyIncrement(this.menuScroller, this.increment);
        MenuScroller.refreshMenus(this.menuScroller);
    }
}
