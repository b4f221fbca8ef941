/*
 * Forwards any action event to the FileNode's handleDoubleClick, passing null instead of an event.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleClickListener implements ActionListener {
    final FileNode handler;

    DoubleClickListener(FileNode newhandler) {
        handler = newhandler;
    }

    public void actionPerformed(ActionEvent evt) {
        handler.handleDoubleClick(null);
    }
}
