/*
 * A stateless listener that hands every action event to MainFrame.exit.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exits the MIB Browser application.
 *
 */
final class ExitAction implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        MainFrame.exit();
    }
}
