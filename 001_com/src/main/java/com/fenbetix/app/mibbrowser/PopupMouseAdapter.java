/*
 * Forwards every mouse press and release on the table to TableView.invokeShowPopupMenu, which
 * decides whether to show the popup menu.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter {
    PopupMouseAdapter(TableView tableView) {
        this.tableView = tableView;
    }

    public void mousePressed(MouseEvent me) {
        TableView.invokeShowPopupMenu(tableView, me);
    }

    public void mouseReleased(MouseEvent me) {
        TableView.invokeShowPopupMenu(tableView, me);
    }

    final TableView tableView;
}
