package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The sort mark of a column header: a triangle pointing up (direction 0, ascending) or down
 * (direction 1), or nothing for an unsorted column.
 */
class SortArrow implements Icon {
    private static final int NONE = -1;
    private int _direction;
    private int _size;
    private boolean _filled;

    SortArrow() {
        this(NONE, false, false);
    }

    /**
     * @param small a 6 pixel arrow instead of a 9 pixel one
     * @param filled a filled triangle instead of its outline
     */
    SortArrow(int direction, boolean small, boolean filled) {
        _direction = direction;
        _size = small ? 6 : 9;
        _filled = filled;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Unsorted still reports a size of _size, so every header reserves the same room.
        if (_direction == NONE) return;
        int[] xs = {x, x + _size, x + _size / 2};
        // The triangle is _size / 2 high and is centred in the _size-high icon. For example, size
        // 9 gives height 4 and top y + 2.
        int top = y + (getIconHeight() - _size / 2) / 2;
        int[] ys = _direction == 0
                ? new int[] {top + _size / 2, top + _size / 2, top}
                : new int[] {top, top, top + _size / 2};
        Color old = g.getColor();
        // With no component the arrow is drawn in gray.
        g.setColor(c == null ? Color.gray : c.getForeground());
        if (_filled) g.fillPolygon(xs, ys, 3);
        else g.drawPolygon(xs, ys, 3);
        g.setColor(old);
    }

    public int getIconWidth() {
        return _size;
    }

    public int getIconHeight() {
        return _size;
    }
}
