package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class SessionCloseListener3 implements CloseOperationListener
{
    final TableView2 view;

    SessionCloseListener3(TableView2 view)
    {
        this.view = view;
    }

    public void closeOperation(MouseEvent me)
    {
        // Any close operation, whatever the mouse event, ends all the view's sessions.
        view.endAllSessions();
    }
}
