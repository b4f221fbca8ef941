package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ClosableTabbedPaneTest
{
    /**
     * Builds a pane with the given number of tabs and width. Policy 1 is
     * JTabbedPane.SCROLL_TAB_LAYOUT. setSize plus doLayout give tab rectangles without a visible
     * window.
     */
    private static ClosableTabbedPane pane(int tabs, int width)
    {
        ClosableTabbedPane pane = new ClosableTabbedPane(0);
        pane.setTabLayoutPolicy(1);
        for (int i = 0; i < tabs; i++)
        {
            pane.addTab("Result tab " + i, new JLabel("content " + i));
        }
        pane.setSize(width, 200);
        pane.doLayout();
        return pane;
    }

    private static ClosableTabbedPaneUI ui(ClosableTabbedPane pane)
    {
        return (ClosableTabbedPaneUI) pane.getUI();
    }

    /**
     * Calls the listeners directly instead of going through the event queue, so no window or event
     * thread is needed. A press is sent with the button mask and a release without it.
     */
    private static void click(Component panel, int id, int x, int y, int modifiers)
    {
        MouseEvent event = new MouseEvent(panel, id, 0L, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
        for (java.awt.event.MouseListener l : panel.getMouseListeners())
        {
            if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(event);
            else l.mouseReleased(event);
        }
    }

    private static void moveTo(Component panel, int x, int y)
    {
        // Each click is preceded by a move, so the UI sees the pointer over that spot before the
        // press, as it would with a real mouse.
        MouseEvent event = new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false);
        for (java.awt.event.MouseMotionListener l : panel.getMouseMotionListeners())
        {
            l.mouseMoved(event);
        }
    }

    @Test
    void clickOnCloseButtonClosesThatTab()
    {
        // Records the title of every tab passed to fireCloseTabEvent, so the test can check which
        // tab was asked to close.
        List closed = new ArrayList();
        ClosableTabbedPane pane = new ClosableTabbedPane(0)
        {
            public void fireCloseTabEvent(MouseEvent event, int index)
            {
                closed.add(getTitleAt(index));
                super.fireCloseTabEvent(event, index);
            }
        };
        pane.setTabLayoutPolicy(1);
        pane.addTab("MIB", new JPanel());
        pane.addTab("Walk", new JPanel());
        pane.setSize(600, 200);
        pane.doLayout();
        JPanel tabPanel = ui(pane).tabScroller.tabPanel;
        // Tab 1 is used because the first tab has no close button.
        Rectangle close = ui(pane).closeRect(1);

        moveTo(tabPanel, close.x + 2, close.y + 2);
        // Press and release both land inside tab 1's close box, which closes only that tab.
        click(tabPanel, MouseEvent.MOUSE_PRESSED, close.x + 2, close.y + 2, MouseEvent.BUTTON1_DOWN_MASK);
        click(tabPanel, MouseEvent.MOUSE_RELEASED, close.x + 2, close.y + 2, 0);

        assertEquals(List.of("Walk"), closed);
        assertEquals(1, pane.getTabCount());
    }

    @Test
    void fixedTabHasNoCloseButtonAndReleaseOffTheButtonKeepsTheTab()
    {
        ClosableTabbedPane pane = pane(2, 600);
        JPanel tabPanel = ui(pane).tabScroller.tabPanel;
        Rectangle fixed = ClosableTabbedPaneUI.rects(ui(pane))[0];
        Rectangle close = ui(pane).closeRect(1);

        // x is near the right edge of the fixed first tab, where its close button would be.
        // Clicking there must close nothing.
        int x = fixed.x + fixed.width - 6;
        moveTo(tabPanel, x, close.y + 2);
        click(tabPanel, MouseEvent.MOUSE_PRESSED, x, close.y + 2, MouseEvent.BUTTON1_DOWN_MASK);
        click(tabPanel, MouseEvent.MOUSE_RELEASED, x, close.y + 2, 0);
        assertEquals(2, pane.getTabCount());

        moveTo(tabPanel, close.x + 2, close.y + 2);
        click(tabPanel, MouseEvent.MOUSE_PRESSED, close.x + 2, close.y + 2, MouseEvent.BUTTON1_DOWN_MASK);
        // The press is on the button but the release is 20 px to the left of it, which cancels the
        // close.
        click(tabPanel, MouseEvent.MOUSE_RELEASED, close.x - 20, close.y + 2, 0);
        assertEquals(2, pane.getTabCount());
    }

    @Test
    void popupActionsCloseAllOrOtherTabsButKeepTheFirst()
    {
        ClosableTabbedPane pane = pane(5, 2000);
        // Close-all keeps the first tab. The listener does not read its event, so null is passed.
        new CloseTabsListener(ui(pane)).actionPerformed(null);
        assertEquals(1, pane.getTabCount());

        pane = pane(5, 2000);
        pane.setSelectedIndex(3);
        // Close-others with tab 3 selected keeps tab 0 and the selected tab, which moves to index
        // 1 and stays selected.
        new TabCloseListener(ui(pane)).actionPerformed(null);
        assertEquals(2, pane.getTabCount());
        assertEquals("Result tab 3", pane.getTitleAt(1));
        assertEquals(1, pane.getSelectedIndex());

        pane = pane(5, 2000);
        // With the first tab selected, closing the others leaves that tab alone.
        pane.setSelectedIndex(0);
        new TabCloseListener(ui(pane)).actionPerformed(null);
        assertEquals(1, pane.getTabCount());
    }

    @Test
    void scrollButtonsShowOnlyWhenTheTabsDoNotFitAndScrollOneTab()
    {
        ClosableTabbedPane wide = pane(3, 2000);
        assertFalse(ui(wide).scrollForward.isVisible());

        // Twelve tabs cannot fit in 300 px, so both scroll buttons appear and the scroller gets
        // what is left after two button widths.
        ClosableTabbedPane narrow = pane(12, 300);
        ClosableTabbedPaneUI ui = ui(narrow);
        assertTrue(ui.scrollForward.isVisible() && ui.scrollBackward.isVisible());
        assertTrue(ui.tabScroller.getWidth() <= 300 - 2 * ui.scrollForward.getPreferredSize().width);

        // Forward scrolls exactly one tab, to the start of tab 1. Backward returns to 0.
        ui.scrollForward.doClick();
        assertEquals(ClosableTabbedPaneUI.rects(ui)[1].x, ui.tabScroller.getViewPosition().x);
        ui.scrollBackward.doClick();
        assertEquals(0, ui.tabScroller.getViewPosition().x);
    }
}
