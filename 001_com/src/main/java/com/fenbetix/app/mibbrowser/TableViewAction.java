/*
 * A stateless listener that passes every action event to MainController.goAction with the "Table
 * View" command.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableViewAction implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        MainController.goAction("Table View");
    }
}
