/*
 * Button listener that opens the MIB data generator dialog owned by the panel's enclosing window.
 * If the user confirms and the generated file exists, it appends the file's absolute path to the
 * panel's data file list.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class GenerateFromMibsListener implements ActionListener
{
    final DataFilesPanel panel;
    GenerateFromMibsListener(DataFilesPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The result is read through the reference that getDialog returns after createAndShowUI;
        // the owner window is null when the panel sits in no dialog or frame.
        MibDataGeneratorDialog.createAndShowUI(DataFilesPanel.ownerWindowOf(panel));
        MibDataGeneratorDialog dialog = MibDataGeneratorDialog.getDialog();
        if (dialog == null) return;

        if (dialog.isOk())
        {
            File data = new File(dialog.getDataFile());
            if (data.exists())
            {
                DataFilesPanel.dataFileBoxOf(panel).addItem(data.getAbsolutePath());
            }
        }
    }
}
