package com.grid;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Moves a floating window while its surface is dragged with the mouse.
 */
class BorderMouseListener extends MouseInputAdapter {
    final FloatingWindow owner;
    final Window window;
    Point _pressPoint;

    BorderMouseListener(FloatingWindow owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    public void mousePressed(MouseEvent e) {
        _pressPoint = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {
        // A drag with no press recorded by this listener is ignored.
        if (_pressPoint == null) return;
        Point location = window.getLocation();
        // The press point is in window coordinates and the window moves along with the mouse, so
        // the offset from that point is the step of each drag event.
        window.setLocation(location.x + e.getX() - _pressPoint.x, location.y + e.getY() - _pressPoint.y);
    }

    public void mouseReleased(MouseEvent e) {
        _pressPoint = null;
    }
}
