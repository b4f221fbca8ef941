/*
 * Refreshes the status bar's date and time labels on each timer action, each only when it exists,
 * and refreshes the memory display on some ticks; it keeps only a tick counter and reaches all
 * status bar state through static StatusBar accessors.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class ClockTickListener implements ActionListener
{
   ClockTickListener(StatusBar statusBar)
   {
      this.statusBar = statusBar;
      tickCount = 0;
   }

   public void actionPerformed(ActionEvent evt)
   {
      tickCount++;
      if (StatusBar.getDateLabel(statusBar) != null)
      {
         StatusBar.getDateLabel(statusBar).setText(StatusBar.getDateFormat(statusBar).format(new Date()));
      }

      if (StatusBar.getTimeLabel(statusBar) != null)
      {
         StatusBar.getTimeLabel(statusBar).setText(StatusBar.getTimeFormat(statusBar).format(new Date()));
      }

      if (StatusBar.getMemoryLabel(statusBar) == null) return;

      // Passes on ticks 1, 11, 21 and so on, so the first tick already fills the memory display.
      if (tickCount % 10 != 1) return;

      //get memory info every 10 ticks
      StatusBar.refreshMemoryDisplay(statusBar);
   }

   final StatusBar statusBar;
   long tickCount;

}
