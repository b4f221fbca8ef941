/*
 * Opens the modal "Delete Historical Traps" dialog centred on the main frame; setVisible blocks
 * until that modal dialog is closed.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteTrapsAction implements ActionListener
{
    DeleteTrapsAction() {}

    public void actionPerformed(ActionEvent e)
    {
        com.fenbetix.app.mibbrowser.database.DeleteTrapsDialog dialog
            = new com.fenbetix.app.mibbrowser.database.DeleteTrapsDialog(MainFrame.getFrame(), true, "Delete Historical Traps");
        Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
