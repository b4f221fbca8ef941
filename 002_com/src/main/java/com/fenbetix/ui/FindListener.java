/*
 * Action listener that starts a find in the network panel when a project file is set and the
 * simulator container reports a loaded project. Otherwise it shows a "No network loaded." message
 * and returns.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FindListener implements ActionListener
{
    FindListener()
    {               
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The null test comes first, so the container is not asked about a loaded project when no
        // project file is set.
        if (SimMainFrame.getCurrentProjectFile() == null || !SimMainFrame.getRightPanelRef().getSimulatorContainer().projectLoaded())
        {
            JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "No network loaded.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        NetworkPanel container = SimMainFrame.getRightPanelRef().getSimulatorContainer();

        container.doFind();
    }
}
