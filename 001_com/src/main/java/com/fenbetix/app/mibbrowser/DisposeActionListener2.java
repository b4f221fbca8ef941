package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener2
  implements ActionListener
{
  final BookmarksDialog this$0;
  
  DisposeActionListener2(BookmarksDialog paramBookmarksDialog) {
    this.this$0 = paramBookmarksDialog;
  }
  
  /**
   * Closes the bookmarks dialog without any further action.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.this$0.dispose();
  }
}
