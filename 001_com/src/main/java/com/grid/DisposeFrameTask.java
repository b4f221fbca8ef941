package com.grid;

/**
 * Disposes the frame window of the title bar and clears the reference to it.
 */
class DisposeFrameTask implements Runnable {
    final DockTitleBar titleBar;

    DisposeFrameTask(DockTitleBar aTitleBar) {
	titleBar = aTitleBar;
    }

    public void run() {
	// Running twice is harmless: the second run finds the reference cleared and does nothing.
	if (titleBar._frameWindow == null)
	    return;
	titleBar._frameWindow.dispose();
	titleBar._frameWindow = null;
    }
}
