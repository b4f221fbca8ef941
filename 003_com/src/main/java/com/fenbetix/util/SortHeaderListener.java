/*
 * Reacts to clicks on a table header by finding the clicked column's model index and asking the
 * owner to move that column to its next sorting status. Clicks that land outside every column are
 * ignored.
 */
package com.fenbetix.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class SortHeaderListener extends MouseAdapter {
   final eh owner;

   private SortHeaderListener(eh owner) {
      this.owner = owner;
   }

   public void mouseClicked(MouseEvent event) {
      int flag = MibBrowserUtil.z;
      JTableHeader header = (JTableHeader)event.getSource();
      TableColumnModel columnModel = header.getColumnModel();
      int column = columnModel.getColumnIndexAtX(event.getX());
      int modelIndex = column == -1 ? -1 : columnModel.getColumn(column).getModelIndex();
      int status = modelIndex;
      if (flag == 0) {
         if (modelIndex == -1) {
            return;
         }

         status = this.owner.getSortingStatus(modelIndex);
      }

      int control = event.isControlDown() ? 1 : 0;
      if (flag == 0) {
         if (control == 0) {
            // Without Control held, eh.c is called on the owner before the new status is set.
            eh.c(this.owner);
         }

         control = status;
      }

      int shift = event.isShiftDown() ? 1 : 0;
      if (flag == 0) {
         // Shift gives a step of -1 and a plain click gives +1.
         shift = shift != 0 ? -1 : 1;
      }

      // cycles the status through -1, 0, 1; shift reverses the direction
      int next = (control + shift + 4) % 3 - 1;
      // For example, status 1 with a plain click gives (1+1+4)%3-1 = -1, and status -1 with Shift
      // gives (-1-1+4)%3-1 = 1; the +4 keeps the remainder operand positive.
      this.owner.setSortingStatus(modelIndex, next);
   }

   SortHeaderListener(eh owner, ie unused) {
      this(owner);
   }
}
