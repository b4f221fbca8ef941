package com.valnedor;

import com.grid.ClockPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class ClockTickListener implements ActionListener
{
   ClockTickListener(ClockPanel statusBar)
   {
      this.statusBar = statusBar;
      tickCount = 0;
   }

   /**
    * Date and time labels change on every tick, while memory is read only on ticks 1, 11, 21 and
    * so on, which includes the first tick.
    */
   public void actionPerformed(ActionEvent evt)
   {
      tickCount++;
      if (ClockPanel.getDateLabelOf(statusBar) != null)
      {
         ClockPanel.getDateLabelOf(statusBar).setText(ClockPanel.getDateFormatterOf(statusBar).format(new Date()));
      }

      if (ClockPanel.getTimeLabelOf(statusBar) != null)
      {
         ClockPanel.getTimeLabelOf(statusBar).setText(ClockPanel.getTimeFormatterOf(statusBar).format(new Date()));
      }

      // Without a memory label the memory refresh is skipped entirely.
      if (ClockPanel.getMemoryBarOf(statusBar) == null) return;

      if (tickCount % 10 != 1) return;

      //get memory info every 10 ticks
      ClockPanel.updateJVMInfoOf(statusBar);
   }

   final ClockPanel statusBar;
   long tickCount;

}
