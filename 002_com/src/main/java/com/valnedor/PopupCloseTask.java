/*
 * Clears the floating flag, then hides the float window, releases drag state, disposes it and
 * forgets it, if one exists.
 */
package com.valnedor;

class PopupCloseTask implements Runnable {
	final DefaultTitleBar owner;
	PopupCloseTask(DefaultTitleBar owner) {
		this.owner = owner;
	}

	public void run() {
		owner.floating = false;
		if (owner.floatWindow == null)
			return;
		owner.floatWindow.setVisible(false);
		DefaultTitleBar.releaseDragState(owner);
		owner.floatWindow.dispose();
		owner.floatWindow = null;
	}
}
