/*
 * Handles an action event by passing the fixed command "getbulk" to MainController.goAction,
 * without reading the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Perform Get Bulk operation.
 */
final class GetBulkActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        MainController.goAction("getbulk");
    }
}
