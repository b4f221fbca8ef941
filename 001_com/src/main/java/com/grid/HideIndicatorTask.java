package com.grid;

/**
 * Hides the docking indicator window that the title bars share.
 */
class HideIndicatorTask implements Runnable {
    final DockTitleBar titleBar;

    HideIndicatorTask(DockTitleBar aTitleBar) {
	titleBar = aTitleBar;
    }

    public void run() {
	// The indicator window is shared through a static field, so hiding it affects every title
	// bar.
	if (DockTitleBar._indicatorWindow == null)
	    return;
	DockTitleBar._indicatorWindow.setVisible(false);
    }
}
