package com.quasania;

import java.awt.event.MouseEvent;

/**
 * Told when a split bar is dragged and when it is released; the object is the bar that moves.
 */
public interface SplitBarListener {
	/**
	 * Called for each drag step. mouseReleased follows once the bar is let go.
	 */
	public void mouseDragged(MouseEvent evt, Object bar);

	public void mouseReleased(MouseEvent evt, Object bar);
}
