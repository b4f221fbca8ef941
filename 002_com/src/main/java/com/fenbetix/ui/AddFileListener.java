/*
 * Handles an action by asking the owning folder node to add a file, then marking that folder as
 * dirty.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFileListener implements ActionListener {
    final FileFolderNode owner;

    AddFileListener(FileFolderNode owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addFile();
        owner.dirty = true;
    }
}
