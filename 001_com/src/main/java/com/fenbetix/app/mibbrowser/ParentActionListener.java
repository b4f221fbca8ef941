package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentActionListener implements ActionListener
{
    final BookmarksDialog bookmarksDialog;

    /**
     * Forwards the action to the parent handler of the dialog it was given.
     */
    ParentActionListener(BookmarksDialog bookmarksdialog)
    {
        super();
        bookmarksDialog = bookmarksdialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        BookmarksDialog.goBookmark(bookmarksDialog);
    }
}
