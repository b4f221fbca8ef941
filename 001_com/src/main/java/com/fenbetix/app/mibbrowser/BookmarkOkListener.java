package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The bookmark dialog's OK button: saves the bookmark and, once it is saved, closes the dialog.
 * 
 *
 */
class BookmarkOkListener implements ActionListener
{

    /**
     * Constructor
     */
    BookmarkOkListener(BookmarkDialog dialog) {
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
    /**
     * Set once by the constructor; the same dialog is saved through invokeDoBookmark and then
     * disposed.
     */
    private BookmarkDialog _dialog;
}
