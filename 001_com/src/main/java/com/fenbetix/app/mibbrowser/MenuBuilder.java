package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Lets a long menu scroll: while it is shown, only scrollCount of its items are visible between an
 * up and a down arrow item, which scroll it one item every interval milliseconds while the mouse
 * rests on them.
 */
class MenuBuilder
{
    private final JPopupMenu _popup;
    private final int _scrollCount;
    private final int _interval;
    private final RepeatMenuItem _upItem;
    private final RepeatMenuItem _downItem;
    private Component[] _menuItems;
    private int _firstIndex;

    MenuBuilder(JMenu menu, int scrollCount, int interval)
    {
        _popup = menu.getPopupMenu();
        _scrollCount = scrollCount;
        _interval = interval;
        _upItem = new RepeatMenuItem(this, ScrollArrowIcon.UP, -1);
        _downItem = new RepeatMenuItem(this, ScrollArrowIcon.DOWN, 1);
        _popup.addPopupMenuListener(new MenuPopupListener(this, null));
    }

    static void applyIncrement(MenuBuilder builder, int increment)
    {
        builder._firstIndex += increment;
    }

    static int getListener(MenuBuilder builder)
    {
        return builder._interval;
    }

    /**
     * Shows the window of items that starts at the first index, clamped to the list.
     */
    static void refreshMenus(MenuBuilder builder)
    {
        Component[] items = builder._menuItems;
        if (items == null)
            return;
        int last = Math.max(0, items.length - builder._scrollCount);
        builder._firstIndex = Math.max(0, Math.min(builder._firstIndex, last));
        builder._upItem.setEnabled(builder._firstIndex > 0);
        builder._downItem.setEnabled(builder._firstIndex < last);
        builder._popup.removeAll();
        builder._popup.add(builder._upItem);
        for (int i = builder._firstIndex; i < items.length && i < builder._firstIndex + builder._scrollCount; i++)
            builder._popup.add(items[i]);
        builder._popup.add(builder._downItem);
        builder._popup.revalidate();
        builder._popup.pack();
    }

    static void menuShown(MenuBuilder builder)
    {
        if (builder._menuItems == null)
            builder._menuItems = builder._popup.getComponents();
        if (builder._menuItems.length <= builder._scrollCount)
            return;
        builder._firstIndex = 0;
        refreshMenus(builder);
    }

    /**
     * Puts back all the menu's own items.
     */
    static void menuHidden(MenuBuilder builder)
    {
        Component[] items = builder._menuItems;
        builder._menuItems = null;
        if (items == null || items.length <= builder._scrollCount)
            return;
        builder._popup.removeAll();
        for (int i = 0; i < items.length; i++)
            builder._popup.add(items[i]);
    }
}
