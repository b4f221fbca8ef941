/*
 * Disposes the owning graph pane chooser dialog whenever its action fires, discarding the choice
 * without applying anything.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphPaneChooserCancelListener implements ActionListener {
    final GraphPaneChooserDialog owner;

    GraphPaneChooserCancelListener(GraphPaneChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.dispose();
    }
}
