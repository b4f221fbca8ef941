package com.valnedor;

import com.grid.ClockPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click forces garbage collection and then updates the memory display to show the result.
 */
class StatusBarGcListener extends MouseAdapter
{
   StatusBarGcListener(ClockPanel statusBar)
   {
      this.statusBar = statusBar;
   }

   public void mouseClicked(MouseEvent evt)
   {
      System.gc();
      ClockPanel.updateJVMInfoOf(statusBar);
   }

   final ClockPanel statusBar;

}
