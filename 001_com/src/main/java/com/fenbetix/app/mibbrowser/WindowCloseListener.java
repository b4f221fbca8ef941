package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window exits the browser through MainFrame.exit().
 */
class WindowCloseListener extends WindowAdapter
{
    public void windowClosing(WindowEvent e) {
        // All shutdown work is left to MainFrame.exit; the window is not disposed here.
        MainFrame.exit();
    }
}
