package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the OID field runs the selected operation, as the Go button does.
 */
final class EnterKeyOperationListener extends KeyAdapter
{
    @Override
    public void keyPressed(KeyEvent e)
    {
        // Each Enter builds a new OperationSelectAction, passing the command "go" and the key
        // event's source. Other keys are ignored.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            new OperationSelectAction().actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "go"));
    }
}
