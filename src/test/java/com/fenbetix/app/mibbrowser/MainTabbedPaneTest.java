package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Closing a result tab runs that tab's close listener only, and each later tab keeps its own.
 */
class MainTabbedPaneTest {

    @Test
    void closingATabRunsOnlyItsOwnListener() {
        List closed = new ArrayList();
        MainTabbedPane pane = new MainTabbedPane();
        for (int i = 0; i < 4; i++) {
            String name = "tab " + i;
            pane.addTab(name, new JLabel(name), e -> closed.add(name));
        }

        // The event argument is null; only the index picks the tab.
        pane.fireCloseTabEvent(null, 1);
        assertEquals(List.of("tab 1"), closed);

        pane.removeTabAt(1);
        // After the removal, firing index 1 runs the listeners of tab 2 and tab 3, and only tab 0
        // is left.
        pane.fireCloseTabEvent(null, 1);
        assertEquals(List.of("tab 1", "tab 2", "tab 3"), closed);
        assertEquals(1, pane.getTabCount());
    }
}
