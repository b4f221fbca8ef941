package com.valnedor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

/**
 * A floating window that gains focus reports itself activated, so its window listeners react as
 * for a frame.
 */
class OwnerFocusListener extends FocusAdapter
{
	final FloatingWindow window;

	OwnerFocusListener(FloatingWindow window) {
		this.window = window;
	}

	public void focusGained(FocusEvent e) {
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED));
	}
}
