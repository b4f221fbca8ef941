/*
 * Handles an action by firing a close-tab event for index 1 on the owner UI's pane once for each
 * tab beyond the first, counting the tabs once before the loop.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTabsListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent actionevent)
    {
        int guard = Logger2.checkMode;
        int i = ClosableTabbedPaneUI.tabPane(owner).getTabCount();
        // closes every tab after the first one
        for(int j = 1; j < i; j++)
        {
            ((ClosableTabbedPane) (ClosableTabbedPaneUI.tabPane(owner))).fireCloseTabEvent(null, 1);
            // A nonzero Logger2.checkMode ends the loop after one event.
            if(guard != 0)
                break;
        }

    }

    final ClosableTabbedPaneUI owner;

    CloseTabsListener(ClosableTabbedPaneUI owner)
    {
        this.owner = owner;
    }
}
