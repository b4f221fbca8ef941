package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The bookmarks dialog's Delete button: deletes the selected bookmarks.
 */
class DeleteBookmarkListener implements ActionListener {
  final BookmarksDialog owner;

  DeleteBookmarkListener(BookmarksDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    // The dialog's static deleteBookmark works out which bookmarks are selected; nothing is passed
    // here.
    BookmarksDialog.deleteBookmark(this.owner);
  }
}
