/*
 * Runs on its own thread and fills the given menu with one item per poll from
 * ExpressionPollRegistry, labelled with the poll's localized name. When done, it stores the same
 * list in BrowserMenus._currentPolls.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

final class PollMenuPopulator extends Thread
{
    final JMenu menu;

    PollMenuPopulator(JMenu menu)
    {
        this.menu = menu;
    }

    public void run()
    {

        List polls = ExpressionPollRegistry.getPolls();
        int n = polls.size();

        for (int i = 0; i < n; i++)
        {
            PollJob p = (PollJob)polls.get(i);
            String name = MibBrowserUtil.getString(p.getName());
            /* Each menu item gets its PollJob, which is started
             * when the item is clicked.
             */
            JMenuItem item = BrowserMenus.createMenuItem(menu, name, null);
            item.addActionListener(new PollStartAction(p));
        }
        // The list is published only after every item has been added.
        BrowserMenus._currentPolls = polls;
    }
}
