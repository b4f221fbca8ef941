package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManagePollsAction implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        // The boolean arguments choose the dialog's mode; their meaning is set by
        // PollSelectionDialog.
        new PollSelectionDialog(MainFrame.getFrame(), "Manage Polls", false, true, true, true, false); //$NON-NLS-1$
    }
}
