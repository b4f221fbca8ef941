package com.grid;

import java.awt.Cursor;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A column of TabItems of which one, the activated item, shows its content; pressing an item's
 * title activates it.
 */
public class TabStrip extends JPanel {
    TabItem _activatedItem;
    Cursor _cursor;
    final Cursor _handCursor = new Cursor(Cursor.HAND_CURSOR);

    public TabStrip() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /**
     * Adds the item; the first item added is activated.
     */
    public void addItem(TabItem item) {
        add(item);
        // Only the first item added is activated and expanded. Later items are added without being
        // expanded.
        if (_activatedItem == null) {
            _activatedItem = item;
            item.expand();
        }
    }
}
