package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

/**
 * The scroll arrows of a scrolling menu scroll while the cursor rests on them and never fire as
 * menu items when clicked.
 */
class RepeatMenuItemTest {

    @Test
    void aClickDoesNotFireTheArrowItem() {
        RepeatMenuItem item = new RepeatMenuItem(new MenuScroller(new JMenu("m"), 5, 100),
                ScrollArrowIcon.DOWN, 1);
        item.setSize(20, 20);
        int[] fired = new int[1];
        item.addActionListener(e -> fired[0]++);

        long now = System.currentTimeMillis();
        item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, now,
                MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, now,
                0, 5, 5, 1, false, MouseEvent.BUTTON1));

        assertEquals(0, fired[0]);
    }
}
