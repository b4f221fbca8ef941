/*
 * Button listener that makes the given panel open its file chooser in trap mode, so the first file
 * picked becomes the trap file.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTrapFileListener implements ActionListener
{
    final DataFilesPanel panel;

    AddTrapFileListener(DataFilesPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DataFilesPanel.callChooseFiles(panel, true);
    }
}
