package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Checks both press and release because the popup trigger comes on a different event depending on
 * the platform.
 */
class PopupMouseAdapter2 extends MouseAdapter {
    final TableView2 owner;

    PopupMouseAdapter2(TableView2 owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        TableView2.accessShowPopupMenu(this.owner, evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        TableView2.accessShowPopupMenu(this.owner, evt);
    }
}
