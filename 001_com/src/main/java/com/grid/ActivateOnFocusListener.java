package com.grid;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

/**
 * Sends a window activated event to the floating window when it gains focus.
 * @see FloatingWindow
 */
class ActivateOnFocusListener extends FocusAdapter
{
	final FloatingWindow floatingWindow;
	ActivateOnFocusListener(FloatingWindow fw){
		super();
		floatingWindow = fw;
	}
	/**
	 * This fires on every focus gain, even when the window is already active.
	 */
	public void focusGained(FocusEvent e){
		// When the window gains focus, it reports itself activated, so its window listeners react
		// as if the window were activated.
		floatingWindow.dispatchEvent(new WindowEvent(floatingWindow, WindowEvent.WINDOW_ACTIVATED));
	}
}
