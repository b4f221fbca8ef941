package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Lets a long menu scroll: while it is shown, only scrollCount of its items are visible between an
 * up and a down arrow item, which scroll it one item every interval milliseconds while the mouse
 * rests on them.
 */
class MenuScroller
{
    private final JPopupMenu _popup;
    private final int _scrollCount;
    private final int _interval;
    private final RepeatMenuItem _upItem;
    private final RepeatMenuItem _downItem;
    private Component[] _menuItems;
    private int _firstIndex;

    MenuScroller(JMenu menu, int scrollCount, int interval)
    {
        _popup = menu.getPopupMenu();
        _scrollCount = scrollCount;
        _interval = interval;
        _upItem = new RepeatMenuItem(this, ScrollArrowIcon.UP, -1);
        _downItem = new RepeatMenuItem(this, ScrollArrowIcon.DOWN, 1);
        _popup.addPopupMenuListener(new MenuPopupListener(this, null));
    }

    static void applyIncrement(MenuScroller scroller, int increment)
    {
        // The index is not clamped here. refreshMenus clamps it before it is used.
        scroller._firstIndex += increment;
    }

    static int getInterval(MenuScroller scroller)
    {
        return scroller._interval;
    }

    /**
     * Shows the window of items that starts at the first index, clamped to the list.
     */
    static void refreshMenus(MenuScroller scroller)
    {
        Component[] items = scroller._menuItems;
        if (items == null)
            return;
        // This is the highest first index that still fills the window. For example, 30 items with
        // scrollCount 10 give 20.
        int last = Math.max(0, items.length - scroller._scrollCount);
        scroller._firstIndex = Math.max(0, Math.min(scroller._firstIndex, last));
        scroller._upItem.setEnabled(scroller._firstIndex > 0);
        scroller._downItem.setEnabled(scroller._firstIndex < last);
        // The popup is rebuilt on every scroll: the up arrow, the visible slice, then the down
        // arrow.
        scroller._popup.removeAll();
        scroller._popup.add(scroller._upItem);
        for (int i = scroller._firstIndex; i < items.length && i < scroller._firstIndex + scroller._scrollCount; i++)
            scroller._popup.add(items[i]);
        scroller._popup.add(scroller._downItem);
        scroller._popup.revalidate();
        scroller._popup.pack();
    }

    static void menuShown(MenuScroller scroller)
    {
        // The menu's own items are captured once per showing. menuHidden clears them, so items
        // changed while hidden are picked up next time.
        if (scroller._menuItems == null)
            scroller._menuItems = scroller._popup.getComponents();
        // A menu that fits is left untouched and gets no arrows.
        if (scroller._menuItems.length <= scroller._scrollCount)
            return;
        scroller._firstIndex = 0;
        refreshMenus(scroller);
    }

    /**
     * Puts back all the menu's own items.
     */
    static void menuHidden(MenuScroller scroller)
    {
        Component[] items = scroller._menuItems;
        // Cleared before the size check, so the next showing always recaptures the items.
        scroller._menuItems = null;
        // Only menus that were scrolled had their items replaced, so only those are rebuilt.
        if (items == null || items.length <= scroller._scrollCount)
            return;
        scroller._popup.removeAll();
        for (int i = 0; i < items.length; i++)
            scroller._popup.add(items[i]);
    }
}
