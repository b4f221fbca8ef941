/*
 * Deletes a row of the owning table view by delegating to TableView.invokeDeleteRow.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowListener implements ActionListener {


    final TableView owner;

    DeleteRowListener(TableView tableView) {
        owner = tableView;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TableView.invokeDeleteRow(owner);
    }
}
