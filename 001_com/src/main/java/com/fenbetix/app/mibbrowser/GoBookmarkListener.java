package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action handler bound to one bookmarks dialog for its whole life.
 */
class GoBookmarkListener implements ActionListener
{
    final BookmarksDialog bookmarksDialog;

    /**
     * Runs the bookmark selected in the dialog it was given.
     */
    GoBookmarkListener(BookmarksDialog bookmarksdialog)
    {
        super();
        bookmarksDialog = bookmarksdialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog is passed to the static goBookmark, and the event itself is never read.
        BookmarksDialog.goBookmark(bookmarksDialog);
    }
}
