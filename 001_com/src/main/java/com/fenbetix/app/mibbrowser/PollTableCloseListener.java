/*
 * Adapts a PollTableView to CloseOperationListener: a close operation ends all of the view's
 * sessions, and the mouse event is ignored.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class PollTableCloseListener implements CloseOperationListener
{
    final PollTableView view;

    PollTableCloseListener(PollTableView view)
    {
        this.view = view;
    }

    public void closeOperation(MouseEvent me)
    {
        view.endAllSessions();
    }
}
