package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// A simple listener that loads a mib
class LoadMibListener implements ActionListener {
    /**
     * Each action event starts a MIB load through the tree root.
     */
    final MibTreeRoot root;
    LoadMibListener(MibTreeRoot root)
    {
        this.root = root;
    }
    public void actionPerformed(ActionEvent e) {
        root.loadMib();
    }
}
