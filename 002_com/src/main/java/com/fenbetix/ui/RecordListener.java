/*
 * Menu listener that shows the shared record dialog, kept in a static field of SimMainFrame,
 * building it on first use and reusing the same instance afterwards.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Logger2;
import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecordListener implements ActionListener
{
    RecordListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The first click creates, packs and centres the modal dialog; later clicks only show
            // the same instance again, so its position and contents carry over.
            if (SimMainFrame.recordDialog == null)
            {
                SimMainFrame.recordDialog = new RecordDialog(SimMainFrame.getMainFrame(), "Record SNMP Agent Data", true);
                SimMainFrame.recordDialog.pack();
                Flags.centerOnScreen(SimMainFrame.recordDialog);
                SimMainFrame.recordDialog.setVisible(true);
            } else
            {
                SimMainFrame.recordDialog.setVisible(true);
            }
        } catch (Exception ex)
        {
            Logger2.error("Error occurred.", ex);
        }
    }
}
