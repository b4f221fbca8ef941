package com.valnedor;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import javax.swing.event.MouseInputAdapter;

/**
 * Moves a floating window while its surface is dragged with the mouse.
 */
class MouseDragHandler extends MouseInputAdapter
{
	final FloatingWindow owner;
	final Window window;
	Point pressPoint;

	MouseDragHandler(FloatingWindow owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	public void mousePressed(MouseEvent e) {
		pressPoint = e.getPoint();
	}

	public void mouseDragged(MouseEvent e) {
		if (pressPoint == null)
			return;
		Point location = window.getLocation();
		window.setLocation(location.x + e.getX() - pressPoint.x, location.y + e.getY() - pressPoint.y);
	}

	public void mouseReleased(MouseEvent e) {
		pressPoint = null;
	}
}
