/*
 * Stacks the container's children top to bottom at the owner's width, making hidden ones visible
 * first; each SplitBar gets zero height at the current y, and every other child takes its row's
 * height from the owner's table and moves y down by it.
 */
package com.grid;

import java.awt.Component;
import java.awt.Container;

import com.quasania.SplitLayout;
import com.quasania.SplitBar;

/**
  * custom Layout used by RowHeader; accesses package protected members
  * of RowHeader.
  */
class RowLayout extends SplitLayout {
  final RowHeader owner;
  /**
   * Passes 0 to SplitLayout; components are placed directly in layoutContainer.
   */
  public RowLayout(RowHeader header) {
    super(0);
    owner = header;
  }

  @Override
  public void layoutContainer(Container parent) {
      int width = owner.width;
      int y = 0;
      Component[] components = parent.getComponents();
      for(int index = 0; index < components.length; index++) {
        boolean vis = components[index].isVisible();
        if (vis == false) {
          components[index].setVisible(true);
        }
        components[index].setLocation(0, y);
        int h = -1;
        boolean isSplit = components[index] instanceof SplitBar;
        if (isSplit == true) {
          // A zero height keeps y unchanged, so the next row starts where this bar sits.
          components[index].setBounds(0, y, width, 0);
        }
        else {
          if (RowHeader.olderThanJdk13) {
            // Every row gets the same height here, e.g. 16 plus a margin of 1 gives 17.
            h = owner.table.getRowHeight() + owner.table.getRowMargin();
          }
          else {
            // Child 4 reads row 2's height.
            h = owner.table.getRowHeight(index/2);
          }
          components[index].setBounds(0, y, width, h);
          y += h;
        }
      }
  }
}
