/*
 * On each action, opens an UnloadMibsDialog owned by the main frame; any exception while creating
 * or showing it is logged through AppLogger2 instead of propagating.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * show unload MIBs dialog
 */
final class ShowUnloadMibsDialogListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
    {
        try
        {
            UnloadMibsDialog dlg = new UnloadMibsDialog(MainFrame.getFrame());
            dlg.setVisible(true);
        }
        catch (Exception ex)
        {
            AppLogger2.error(ex);
        }
    }
}
