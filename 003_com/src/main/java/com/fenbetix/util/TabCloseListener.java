package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class TabCloseListener implements ActionListener {
    final zg this$0;

    TabCloseListener(zg outer) {
        this.this$0 = outer;
    }

    public void actionPerformed(ActionEvent e) {
        int min = zg.c(this.this$0).getSelectedIndex();

        int tabCount;
        // With the first tab selected, only the first tab survives.
        if (min == 0) {
            // first tab selected: close everything after it
            for(tabCount = 1; tabCount < zg.d(this.this$0); ++tabCount) {
                ((ClosableTabbedPane) zg.e(this.this$0)).fireCloseTabEvent((MouseEvent)null, 1);
            }
            return;
        }

        // close the tabs between the first tab and the selected one
        for(tabCount = 1; tabCount < min; ++tabCount) {
            ((ClosableTabbedPane) zg.f(this.this$0)).fireCloseTabEvent((MouseEvent)null, 1);
        }

        // This reselects the kept tab at its new position before the tabs after it are closed.
        zg.g(this.this$0).setSelectedIndex(1);

        // then close the tabs after the selected one
        tabCount = zg.h(this.this$0).getTabCount();
        // Index 2 is closed repeatedly, leaving only tabs 0 and 1.
        for(int i = 2; i < tabCount; ++i) {
            ((ClosableTabbedPane) zg.i(this.this$0)).fireCloseTabEvent((MouseEvent)null, 2);
        }

    }
}
