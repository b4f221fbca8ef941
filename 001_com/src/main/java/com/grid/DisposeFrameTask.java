package com.grid;

/**
 * Disposes the frame window of the dock manager and clears the reference to it.
 */
class DisposeFrameTask implements Runnable {
    final DockManager dockManager;

    DisposeFrameTask(DockManager dm) {
	dockManager = dm;
    }

    public void run() {
	// Running twice is harmless: the second run finds the reference cleared and does nothing.
	if (dockManager._frameWindow == null)
	    return;
	dockManager._frameWindow.dispose();
	dockManager._frameWindow = null;
    }
}
