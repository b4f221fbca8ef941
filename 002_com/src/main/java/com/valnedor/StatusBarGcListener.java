/*
 * A click asks the JVM to collect garbage, then refreshes the status bar's memory display so it
 * shows the result.
 */
package com.valnedor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StatusBarGcListener extends MouseAdapter
{
   StatusBarGcListener(StatusBar statusBar)
   {
      this.statusBar = statusBar;
   }

   public void mouseClicked(MouseEvent evt)
   {
      System.gc();
      StatusBar.refreshMemoryDisplay(statusBar);
   }

   final StatusBar statusBar;

}
