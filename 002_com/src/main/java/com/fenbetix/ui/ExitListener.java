/*
 * Menu listener that closes the current project through SimMainFrame and then ends the JVM with
 * status 0.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener
{
    ExitListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The project is closed before System.exit, which stops every thread.
        SimMainFrame.closeProject();

        System.exit(0);
    }
}
