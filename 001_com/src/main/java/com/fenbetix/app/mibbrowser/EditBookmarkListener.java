/*
 * Forwards each action to the static BookmarksDialog.editBookmark for the dialog it was built
 * with, without examining the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditBookmarkListener implements ActionListener
{
   final BookmarksDialog dialog;

   EditBookmarkListener(BookmarksDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      BookmarksDialog.editBookmark(dialog);
   }
}
