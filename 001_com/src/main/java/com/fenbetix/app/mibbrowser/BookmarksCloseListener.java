/*
 * Closes the bookmarks dialog passed to the constructor by disposing it when the attached control
 * fires any action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarksCloseListener
  implements ActionListener
{
  final BookmarksDialog dialog;
  
  BookmarksCloseListener(BookmarksDialog dialog) {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.dialog.dispose();
  }
}
