/*
 * Handles Ok. Unless WatchPanel.forceFlag is set, it validates the export path first and then the
 * duration. The first failure shows an error and returns without disposing, so the user can
 * correct the input.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * OK handler: validates the export directory and the duration, stores the interval and remembers
 * all inputs as defaults for the next dialog.
 */
class PollSettingsOkListener implements ActionListener
{
    final PollSettingsDialog dialog;

    PollSettingsOkListener(PollSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	// With the flag set, nothing is checked or stored and the dialog is disposed as is,
    	// leaving _pollInterval unchanged.
    	boolean force = WatchPanel.forceFlag;
        boolean exportCheck=PollSettingsDialog.getSaveResult(dialog).isSelected();
        if(!force)
        {
            if(exportCheck)
            {
                String path=dialog.getResultSaveDirectoryPath();
                // Trimming makes a path of only spaces count as empty.
                if(path.trim().length()==0)
                {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        "A directory must be specified.","Error",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            if(PollSettingsDialog.getDurationChx(dialog).isSelected())
            {
                try
                {
                    // Only checks that the text parses as an int and discards the result, so empty
                    // text fails while "0" passes.
                    Integer.parseInt(PollSettingsDialog.getDurationField(dialog).getText());
                }
                catch(NumberFormatException ex)
                {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        "A duration must be specified.","Error",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
			// The interval is stored as raw field text without any check, so it may be empty.
			PollSettingsDialog.setPollInterval(dialog,PollSettingsDialog.getPollIntervalField(dialog).getText());
			
			// Remembers all five inputs in the static fields so the next dialog opens with them.
			PollSettingsDialog.setPrevInterval(PollSettingsDialog.getPollInterval(dialog));
			PollSettingsDialog.setPrevDuration(PollSettingsDialog.getDurationField(dialog).getText());
			PollSettingsDialog.setPrevPath(PollSettingsDialog.getSaveResultDirectoryPathField(dialog).getText());
			PollSettingsDialog.setPrevDurationEnabled(PollSettingsDialog.getDurationChx(dialog).isSelected());
			PollSettingsDialog.setPrevExport(PollSettingsDialog.getSaveResult(dialog).isSelected());
        }
		// Reached on success or on the forced path; both error returns skip it.
		dialog.dispose();
    }
}
