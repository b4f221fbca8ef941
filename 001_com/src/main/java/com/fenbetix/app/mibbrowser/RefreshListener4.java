package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener4 implements ActionListener
{
   final BookmarksDialog dialog;

   RefreshListener4(BookmarksDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // This listener edits the bookmark; it does not reload the list.
      BookmarksDialog.editBookmark(dialog);
   }
}
