package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for closing a dialog.
 * 
 *
 */
class CloseDialogActionListener implements ActionListener
{

    /**
     * Constructor
     */
    CloseDialogActionListener(BookmarkDialog dialog) {
    	this._dialog = dialog;
    }

    /**
     * @overide
     */
    public void actionPerformed(ActionEvent e)
    {
        // The dialog stays open when invokeDoBookmark returns false and closes only when it
        // returns true.
        if(!BookmarkDialog.invokeDoBookmark(_dialog))
        {
            return;
        }

        _dialog.dispose();
    }
    private BookmarkDialog _dialog;
}
