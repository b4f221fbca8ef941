package com.grid;

/**
 * Hides, reports and disposes the dock manager's floating window, then drops the reference.
 */
class FloatingDisposer implements Runnable
{
    final DockManager dockManager;

    FloatingDisposer(final DockManager dockManager)
    {
        this.dockManager = dockManager;
    }

    public void run()
    {
        // The floating flag is cleared even when no window exists.
        dockManager._isFloating = false;
        if (dockManager._floatingWindow == null)
            return;
        dockManager._floatingWindow.setVisible(false);
        // Called while the window is hidden but not yet disposed or cleared.
        DockManager.floatingWindowHidden(dockManager);
        dockManager._floatingWindow.dispose();
        dockManager._floatingWindow = null;
    }
}
