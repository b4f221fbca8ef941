package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

/**
 * Removes the graph pane's data when it is closed.
 */
class RemoveDataCloseListener implements CloseOperationListener {
    final GraphPane graphPane;

    RemoveDataCloseListener(GraphPane graphPane) {
        this.graphPane = graphPane;
    }

    @Override
    public void closeOperation(MouseEvent e) {
        // The mouse event is ignored; every close clears the pane's data.
        graphPane.removeData();
    }
}
