/*
 * Shows the tab item's popup on a press whose modifiers are exactly the right button, with no keys
 * held.
 */
package com.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {
    final TabItem tabItem;
    PopupMouseListener(TabItem tabItem) {
        this.tabItem = tabItem;
    }

    public void mousePressed(MouseEvent e) {
        if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
            TabItem.triggerPopup(tabItem, e);
    }
}
