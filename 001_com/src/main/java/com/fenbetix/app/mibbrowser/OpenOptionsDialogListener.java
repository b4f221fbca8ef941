/*
 * Opens the options dialog through BrowserMenus when its action fires, logging any exception
 * instead of letting it reach the event handler.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOptionsDialogListener
  implements ActionListener
{
  public void actionPerformed(ActionEvent aae)
  {
    try
    {
      BrowserMenus.openOptionsDialog();
    }
    catch(Exception ex)
    {
      AppLogger2.error(ex);
    }
  }

  OpenOptionsDialogListener()
  {
  }
}
