/*
 * Loads MIB files through MainFrame.loadMib and repaints the MIB tree with them, logging any
 * exception.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadMibsListener
  implements ActionListener
{
  public void actionPerformed(ActionEvent aae)
  {
    try
    {
      String advtFiles[] = MainFrame.loadMib();
      // A null result skips the repaint only while AppFlags.flag is 0; otherwise repaintAll
      // receives null.
      if(AppFlags.flag == 0 && advtFiles == null)
        return;
      MibTreeLoader.repaintAll(advtFiles);
    }
    catch(Exception e)
    {
      AppLogger2.error(e);
    }
  }

  LoadMibsListener()
  {
  }
}
