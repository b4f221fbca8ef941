/*
 * Disposes the owner's ghost window, if any, and clears the reference.
 */
package com.valnedor;

class FrameDisposeTask implements Runnable {
	final DefaultTitleBar owner;
	FrameDisposeTask(DefaultTitleBar owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.ghostWindow == null)
			return;
		owner.ghostWindow.dispose();
		owner.ghostWindow = null;
	}
}
