package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands every bookmark button action to the dialog's shared handler.
 */
class BookmarksActionListener implements ActionListener {
  final BookmarksDialog owner;

  BookmarksActionListener(BookmarksDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    BookmarksDialog.deleteBookmark(this.owner);
  }
}
