/*
 * Button listener that removes the selected entry from the panel's data file combo box and does
 * nothing when no entry is selected.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveDataFileListener implements ActionListener
{
    final DataFilesPanel panel;

    RemoveDataFileListener (DataFilesPanel panel)
    {
        this.panel = panel;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        int index = DataFilesPanel.dataFileBoxOf(panel).getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, which is why the index is checked
        // before removal.
        if (index >= 0)
        {
            DataFilesPanel.dataFileBoxOf(panel).removeItemAt(index);
        }
    }
}
