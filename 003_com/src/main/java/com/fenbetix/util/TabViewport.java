package com.fenbetix.util;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Viewport of the tab row of a ClosableTabbedPane; its view, tabPanel, paints the tabs.
 */
class TabViewport extends JViewport implements UIResource {
    final JPanel tabPanel;
    final ClosableTabbedPaneUI ui;

    TabViewport(ClosableTabbedPaneUI ui) {
        this.ui = ui;
        tabPanel = new TabPanel(ui);
        setView(tabPanel);
        // Simple scroll mode repaints the whole view on each move instead of copying pixels.
        setScrollMode(SIMPLE_SCROLL_MODE);
    }

    void scrollBackward(int tabPlacement) {
        // The placement is not used; scrollTabs treats WEST as backward for every placement.
        ui.scrollTabs(SwingConstants.WEST);
    }

    static class TabPanel extends JPanel implements UIResource {
        final ClosableTabbedPaneUI ui;

        TabPanel(ClosableTabbedPaneUI ui) {
            // super(null) gives the panel no layout manager.
            super(null);
            this.ui = ui;
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            ui.paintTabs(g);
        }
    }
}
