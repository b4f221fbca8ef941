/*
 * Closes the DockContainer passed in at construction whenever an action it is registered for
 * fires.
 */
package com.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    final DockContainer dockingComponent;
    CloseButtonListener(DockContainer dockingComponent) {
        this.dockingComponent = dockingComponent;
    }

    public void actionPerformed(ActionEvent ev) {
        dockingComponent.close();
    }
}
