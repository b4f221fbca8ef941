package com.grid;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Lays the columns of the grid out again when its horizontal scrollbar moves.
 */
class HScrollListener implements AdjustmentListener {
   final ColumnGrid columnGrid;

   HScrollListener(ColumnGrid parent) {
      columnGrid = parent;
   }

   /**
    * The horizontal layout is told about the scroll before the revalidate and repaint calls that
    * follow.
    */
   public void adjustmentValueChanged(AdjustmentEvent e) {
      columnGrid._horizontalLayout.scrolled();
      columnGrid.revalidate();
      columnGrid.repaint();
   }
}
