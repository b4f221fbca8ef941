/*
 * Global AWT event listener that, only while ContainerBase.enableFlag is false, forwards mouse
 * presses, with a flag true only for double clicks, and key presses to AwtEventHandler's static
 * handlers together with its owner.
 */
package com.valnedor;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

class MenuEventListener implements AWTEventListener {
	final AwtEventHandler owner;

	MenuEventListener(AwtEventHandler owned) {
		this.owner = owned;
	}

	@Override
	public void eventDispatched(AWTEvent e) {
		int id = e.getID();
		boolean flag = e instanceof MouseEvent;
		if (!ContainerBase.enableFlag) {
            if (flag) {
				if (((MouseEvent) e).getClickCount() == 2)
					flag = true;
				else
					flag = false;
				if (id == MouseEvent.MOUSE_PRESSED) {
					AwtEventHandler.handleMousePressed(this.owner, e, flag);
				}
				return;
			}
			if (id == KeyEvent.KEY_PRESSED) {
	            AwtEventHandler.handleKeyPressed(this.owner, e);
			}
		}
	}
}
