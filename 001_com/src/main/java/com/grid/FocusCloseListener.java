/*
 * Closes a frame in dock state 0 when a DockContainer loses focus. It saves the frame's size and
 * screen location, hides the frame and marks it closed. A floating frame has its title bar
 * refreshed, and a docked one is removed from its split pane. It then sends a COMPONENT_HIDDEN
 * event that carries the bounds taken before hiding.
 */
package com.grid;

import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusCloseListener implements FocusListener {
	final DockableFrame frame;

	FocusCloseListener(DockableFrame frame) {
		this.frame = frame;
	}

	public void focusGained(FocusEvent fe) {
		if (DockableFrame.getDockState(frame) == 0) {
		}
	}

	public void focusLost(FocusEvent fe) {
		if (!(fe.getSource() instanceof DockContainer)) {
			return;
		}

		if (DockableFrame.getDockState(frame) != 0) {
			return;
		}

		DockingEvent ce = new DockingEvent(frame,
				ComponentEvent.COMPONENT_HIDDEN, frame.getBounds());
		boolean shown = frame.isShowing();

		// getLocationOnScreen needs a showing component, so the location is only read while the
		// frame is still visible.
		if (shown) {						
			if (frame.isFloating()) {			
				frame._prevSize = frame.getFloatingFrameSize();
				frame._prevLocation = frame._titleBar._floatingWindow
						.getLocationOnScreen();
			} else {
				frame._prevSize = frame.getSize();
				frame._prevLocation = frame.getLocationOnScreen();
			}
		}

		frame.setVisible(false);
		frame._wasFloating = true;
		// From here on, shown holds whether the frame floats, not whether it is visible.
		shown = frame.isFloating();

		if (shown) {
			frame._titleBar.refreshFloatingState();
			frame._isClosed = true;
		} else {
			if (frame._titleBar._splitPaneWhenDocked != null) {
				frame._titleBar._splitPaneWhenDocked.removePane(frame);
			}

			frame._isClosed = true;
		}

		frame.processEvent(ce);
	}
}
