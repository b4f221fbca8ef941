/*
 * Action listener that hands every action event to MainController.findResultTable, ignoring the
 * event's contents.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindResultAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        MainController.findResultTable();
    }
}
