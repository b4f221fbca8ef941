/*
 * Runnable that builds a find dialog over the root node of the main tree's model, centres it on
 * the main frame and shows it, logging any failure.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;

import javax.swing.tree.DefaultMutableTreeNode;

class ShowFindDialogTask
  implements Runnable
{
  public void run()
  {
    try
    {
      FindDialog fd = new FindDialog(MainFrame.getFrame(), MainFrame.isDialog(), (DefaultMutableTreeNode)MainController.getTree().getModel().getRoot());
      Flags.centerOnFrame(MainFrame.getFrame(), fd);
      fd.setVisible(true);
    }
    catch(Exception ex)
    {
      AppLogger2.error(ex);
    }
  }

  ShowFindDialogTask()
  {
  }
}
