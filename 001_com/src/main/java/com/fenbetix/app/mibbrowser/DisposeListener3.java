package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the graph pane chooser dialog.
 */
class DisposeListener3 implements ActionListener {
    final GraphPaneChooserDialog owner;

    DisposeListener3(GraphPaneChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.dispose();
    }
}
