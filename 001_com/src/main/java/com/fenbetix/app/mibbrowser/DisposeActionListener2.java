package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener2
  implements ActionListener
{
  final BookmarksDialog dialog;
  
  DisposeActionListener2(BookmarksDialog paramBookmarksDialog) {
    this.dialog = paramBookmarksDialog;
  }
  
  /**
   * Closes the bookmarks dialog without any further action.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.dialog.dispose();
  }
}
