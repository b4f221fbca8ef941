/*
 * Keeps each ScrollLayout of a ColumnGrid in step with the grid's vertical scrollbar, then
 * revalidates every initial column body. The change since the last event is measured against
 * _preScrollValue, which is updated at the end. Each layout is then either moved by percent or
 * told to scroll one row in the direction of the change.
 */
package com.grid;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollSyncListener implements AdjustmentListener {

   final ColumnGrid columnGrid;

   ScrollSyncListener(ColumnGrid parent) {
      columnGrid = parent;
   }

   // Moves of a full row or more, or of nothing, sync each layout by percent;
   // smaller moves made without dragging scroll the layout by one row.
   @Override
   public void adjustmentValueChanged(AdjustmentEvent e) {
      int flag = Flags.flag;
      int value = e.getValue();
      int verticalScrollAmount = value - columnGrid._preScrollValue;
      int adjusting = columnGrid._vscroll.getModel().getValueIsAdjusting() ? 1 : 0;
      // The position as a fraction of the maximum; for example, 140 out of 1000 gives 0.14.
      float scrollPct = (float)((double)value * 1.0D / (double)columnGrid._vscroll.getMaximum());
      int counter = 0;
      int i;

      while(true) {
         if(counter < columnGrid._layouts.size()) {
            ScrollLayout panelgroup = (ScrollLayout)columnGrid._layouts.get(counter);
            int rowHeight = panelgroup._rowHeight;
            int distance = verticalScrollAmount;
            i = distance;
            if(flag != 0) {
               break;
            }

            if(flag == 0) {
               if(i < 0) {
                  // Only the size of the move decides between percent and one row; its sign picks
                  // the direction later.
                  distance = -distance;
               }
               i = distance;
            }

            checks: {
               if(flag == 0) {
                  if(i >= rowHeight) {
                     panelgroup.setScrollPercent(scrollPct);
                     break checks;
                  }
                  i = distance;
               }

               if(flag == 0) {
                  if(i <= 0) {
                     panelgroup.setScrollPercent(scrollPct);
                     break checks;
                  }
                  i = adjusting;
               }

               // A small move made while the thumb is being dragged leaves the layout unchanged.
               if(flag == 0) {
                  if(i != 0) {
                     break checks;
                  }
                  i = verticalScrollAmount;
               }

               // Example with rowHeight 20: going from 100 to 105 passes true, and going from 105
               // back to 100 passes false.
               if(i > 0) {
                  panelgroup.setScrollOneRow(true);
                  if(flag == 0) {
                     break checks;
                  }
               }

               panelgroup.setScrollOneRow(false);
               if(flag != 0) {
                  panelgroup.setScrollPercent(scrollPct);
               }
            }

            ++counter;
            if(flag == 0) {
               continue;
            }
         }

         // Restarts the index for the revalidation loop.
         i = 0;
         break;
      }

      int j = i;
      while(j < columnGrid._initialColumnPanels.size()) {
         ((Column)columnGrid._initialColumnPanels.get(j)).getBody().revalidate();
         ++j;
         if(flag != 0) {
            return;
         }
         if(flag != 0) {
            break;
         }
      }

      // Stored so that the next event measures its move from this value.
      columnGrid._preScrollValue = value;
   }
}
