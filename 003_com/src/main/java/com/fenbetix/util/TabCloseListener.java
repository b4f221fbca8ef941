/*
 * Closes every tab except the first and the selected one by calling fireCloseTabEvent on the
 * owner's ClosableTabbedPane. Each loop aims at a fixed index, so it relies on each close removing
 * that tab and moving the next one down.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class TabCloseListener implements ActionListener {
    final ClosableTabbedPaneUI owner;

    TabCloseListener(ClosableTabbedPaneUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int selectedIndex = ClosableTabbedPaneUI.tabPane(this.owner).getSelectedIndex();

        int tabCount;
        // With the first tab selected, index 1 is closed repeatedly.
        if (selectedIndex == 0) {
            // first tab selected: close everything after it
            for(tabCount = 1; tabCount < ClosableTabbedPaneUI.rectCount(this.owner); ++tabCount) {
                ((ClosableTabbedPane) ClosableTabbedPaneUI.tabPane(this.owner)).fireCloseTabEvent((MouseEvent)null, 1);
            }
            return;
        }

        // close the tabs between the first tab and the selected one
        for(tabCount = 1; tabCount < selectedIndex; ++tabCount) {
            ((ClosableTabbedPane) ClosableTabbedPaneUI.tabPane(this.owner)).fireCloseTabEvent((MouseEvent)null, 1);
        }

        // Example: five tabs, selected 3; index 1 is closed twice, so the old tab 3 is now at 1
        // and gets selected.
        ClosableTabbedPaneUI.tabPane(this.owner).setSelectedIndex(1);

        // then close the tabs after the selected one
        tabCount = ClosableTabbedPaneUI.tabPane(this.owner).getTabCount();
        // The count is read once, so index 2 is closed count minus two times; with three tabs
        // left, once.
        for(int i = 2; i < tabCount; ++i) {
            ((ClosableTabbedPane) ClosableTabbedPaneUI.tabPane(this.owner)).fireCloseTabEvent((MouseEvent)null, 2);
        }

    }
}
