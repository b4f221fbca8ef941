/*
 * Forwards each action event to TableView.invokeSnmpSet with the table view given at construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnmpSetListener implements ActionListener {

    SnmpSetListener(final TableView tableview) {
        tableView = tableview;
    }

    public void actionPerformed(ActionEvent e) {
        TableView.invokeSnmpSet(tableView);
    }

    final TableView tableView;
}
