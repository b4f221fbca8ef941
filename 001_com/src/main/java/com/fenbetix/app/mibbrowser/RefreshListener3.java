package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that invokes the table view's row delete for its owner.
 */
class RefreshListener3 implements ActionListener {


    final TableView owner;

    RefreshListener3(TableView scrollPane) {
        owner = scrollPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TableView.invokeDeleteRow(owner);
    }
}
