package com.grid;

/**
 * Disposes the frame window of the dock manager and clears the reference to it.
 */
class DisposeFrameTask implements Runnable {
    final DockTitleBar titleBar;

    DisposeFrameTask(DockTitleBar dm) {
	titleBar = dm;
    }

    public void run() {
	// Running twice is harmless: the second run finds the reference cleared and does nothing.
	if (titleBar._frameWindow == null)
	    return;
	titleBar._frameWindow.dispose();
	titleBar._frameWindow = null;
    }
}
