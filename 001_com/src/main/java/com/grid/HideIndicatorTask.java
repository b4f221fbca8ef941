package com.grid;

/**
 * Hides the indicator window of the dock manager.
 */
class HideIndicatorTask implements Runnable {
    final DockTitleBar titleBar;

    HideIndicatorTask(DockTitleBar dm) {
	titleBar = dm;
    }

    public void run() {
	// The indicator window is shared through a static field, so hiding it affects every dock
	// manager.
	if (DockTitleBar._indicatorWindow == null)
	    return;
	DockTitleBar._indicatorWindow.setVisible(false);
    }
}
