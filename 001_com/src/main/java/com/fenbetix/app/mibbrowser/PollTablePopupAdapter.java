/*
 * Sends both mouse press and mouse release to the view's popup-menu handler, because Swing reports
 * the popup trigger on press on some platforms and on release on others.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PollTablePopupAdapter extends MouseAdapter {
    final PollTableView owner;

    PollTablePopupAdapter(PollTableView owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        PollTableView.accessShowPopupMenu(this.owner, evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        PollTableView.accessShowPopupMenu(this.owner, evt);
    }
}
