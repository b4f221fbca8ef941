/*
 * Opens the manage-bookmarks dialog through BrowserMenus when the attached control fires any
 * action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowserMenusActionListener
  implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    BrowserMenus.openManageBookmarksDialog();
  }
}
