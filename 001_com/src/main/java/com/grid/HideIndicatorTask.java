package com.grid;

/**
 * Hides the indicator window of the dock manager.
 */
class HideIndicatorTask implements Runnable {
    final DockManager dockManager;

    HideIndicatorTask(DockManager dm) {
	dockManager = dm;
    }

    public void run() {
	// The indicator window is shared through a static field, so hiding it affects every dock
	// manager.
	if (DockManager._indicatorWindow == null)
	    return;
	DockManager._indicatorWindow.setVisible(false);
    }
}
