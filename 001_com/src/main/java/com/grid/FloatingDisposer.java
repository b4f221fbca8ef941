package com.grid;

/**
 * Hides, reports and disposes the title bar's floating window, then drops the reference.
 */
class FloatingDisposer implements Runnable
{
    final DockTitleBar titleBar;

    FloatingDisposer(final DockTitleBar titleBar)
    {
        this.titleBar = titleBar;
    }

    public void run()
    {
        // The floating flag is cleared even when no window exists.
        titleBar._isFloating = false;
        if (titleBar._floatingWindow == null)
            return;
        titleBar._floatingWindow.setVisible(false);
        // Called while the window is hidden but not yet disposed or cleared.
        DockTitleBar.floatingWindowHidden(titleBar);
        titleBar._floatingWindow.dispose();
        titleBar._floatingWindow = null;
    }
}
