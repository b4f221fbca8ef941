package com.fenbetix.ui;

import com.fenbetix.util.Logger2;
import com.valnedor.SwingUtils;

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
            // The dialog is created, packed and centered only the first time. Later clicks reshow
            // the same instance, which keeps its earlier state.
            if (SimMainFrame.unusedHolder == null)
            {
                SimMainFrame.unusedHolder = new RecordDialog(SimMainFrame.getMainFrame(), "Record SNMP Agent Data", true);
                SimMainFrame.unusedHolder.pack();
                SwingUtils.centerOnScreen(SimMainFrame.unusedHolder);
                SimMainFrame.unusedHolder.setVisible(true);
            } else
            {
                SimMainFrame.unusedHolder.setVisible(true);
            }
        } catch (Exception ex)
        {
            // Any failure is logged and not rethrown, so the UI keeps running.
            Logger2.error("Error occurred.", ex);
        }
    }
}
