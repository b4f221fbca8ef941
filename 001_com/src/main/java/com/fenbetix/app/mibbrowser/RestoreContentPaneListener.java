package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener used for Find Dialog to restore
 * its main content pane.
 * 
 *
 */
class RestoreContentPaneListener implements ActionListener
{
	RestoreContentPaneListener(FindDialog findDialog) {
		this.findDialog = findDialog;
	}

    /**
     * restore main content pane back to this Dialog
     */
    public void actionPerformed(ActionEvent e)
    {
        // Puts the main pane back, resets the size to DEFAULT_SIZE and makes the Find button the
        // Enter-key default. validate and repaint are needed after swapping the content pane.
        findDialog.setContentPane(findDialog._mainContentPane);
        findDialog.setSize(FindDialog.DEFAULT_SIZE);
        findDialog.getRootPane().setDefaultButton(findDialog._findButton);
        findDialog.validate();
        findDialog.repaint();
    }
    
    final FindDialog findDialog;
}
