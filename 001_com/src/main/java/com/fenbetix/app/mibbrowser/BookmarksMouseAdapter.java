/*
 * On each mouse press in the bookmarks table, disables the dialog's Edit and Go buttons when more
 * than one row is selected and enables them otherwise, including when no row is selected; both
 * branches also need AppFlags.flag to be 0.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookmarksMouseAdapter extends MouseAdapter {
  final BookmarksDialog owner;

  BookmarksMouseAdapter(BookmarksDialog dialog) {
    super();
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    int i = AppFlags.flag;
    if (this.owner._bookmarksTable.getSelectedRowCount() > 1 && i == 0) {
      this.owner._editBtn.setEnabled(false);
      this.owner._goBtn.setEnabled(false);
    } else if (i == 0) {
      this.owner._editBtn.setEnabled(true);
      this.owner._goBtn.setEnabled(true);
    }
  }
}
