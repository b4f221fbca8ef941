/*
 * Action listener that delegates each fired action to find() on the tree item passed to its
 * constructor.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindInSubtreeAction implements ActionListener {
    final MibTreeItem item;

    FindInSubtreeAction(MibTreeItem item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.item.find();
    }
}
