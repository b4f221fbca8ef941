/*
 * Swing action that asks a YES/NO confirmation and, only on YES, tells the simulator container
 * panel to remove its current page.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class RemoveAllAgentsAction
extends AbstractAction {
    public RemoveAllAgentsAction() {
        super("Remove All Agents On Current Page");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Anything but YES, including closing the dialog, cancels.
        if (JOptionPane.showConfirmDialog(null, "Do you really want to remove all the agents on current page?", "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
        SimMainFrame.getSimulatorContainerPanel().removeCurrentPage();
    }
}
