/*
 * Removes tabs from a MainTabbedPane on an action; the shared static Protocol.flag, read once per
 * event, decides which.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOtherTabsListener implements ActionListener
{
    final MainTabbedPane tabbedPane;

    CloseOtherTabsListener(MainTabbedPane tabbedPane)
    {
        this.tabbedPane = tabbedPane;
    }

    public void actionPerformed(ActionEvent e)
    {
        int flag = Protocol.flag;
        int index = this.tabbedPane.getSelectedIndex();
        // With flag zero the loop scans from the last tab down to 1: five tabs with tab 2 selected
        // removes 4, 3 and 1, keeping 0 and 2.
        if (flag == 0)
        {
            if (index < 0)
                index = this.tabbedPane.getSelectedIndex();
            this.tabbedPane.setSelectedIndex(index);
            index = this.tabbedPane.getTabCount() - 1;
        }
        // Walk from the last tab down to index 1, removing all but the selected tab
        for (int k = index; k > 0; k--)
        {
            if (flag == 0)
            {
                if (this.tabbedPane.getSelectedIndex() != k)
                    this.tabbedPane.removeTabAt(k);
            }
            else
                this.tabbedPane.removeTabAt(k);
            // A nonzero flag removes only the selected tab, when its index is above zero.
            if (flag != 0)
                break;
        }
    }
}
