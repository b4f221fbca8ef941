package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOtherTabsListener implements ActionListener
{
    final MainTabbedPane tabbedPane;

    CloseOtherTabsListener(MainTabbedPane paramMainTabbedPane)
    {
        this.tabbedPane = paramMainTabbedPane;
    }

    public void actionPerformed(ActionEvent paramActionEvent)
    {
        int i = Protocol.flag;
        int j = this.tabbedPane.getSelectedIndex();
        if (i == 0)
        {
            if (j < 0)
                j = this.tabbedPane.getSelectedIndex();
            this.tabbedPane.setSelectedIndex(j);
            // Removing from the highest index down leaves lower indices, including the selected
            // one, unchanged; tab 0 is never visited.
            j = this.tabbedPane.getTabCount() - 1;
        }
        // Walk from the last tab down to index 1, removing all but the selected tab
        for (int k = j; k > 0; k--)
        {
            if (i == 0)
            {
                if (this.tabbedPane.getSelectedIndex() != k)
                    this.tabbedPane.removeTabAt(k);
            }
            else
                this.tabbedPane.removeTabAt(k);
            // With a nonzero flag, only the tab at the selected index is removed.
            if (i != 0)
                break;
        }
    }
}
