/*
 * Ticks the Boolean in column 1 of every row of the virtual IP dialog's table model, then tells
 * the JTable to refresh.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

/**
 * Marks every row of the table as selected.
 */
class SelectAllRowsListener implements ActionListener {
   final VirtualIPDialog tableEditor;

   SelectAllRowsListener(VirtualIPDialog tableEditor) {
      this.tableEditor = tableEditor;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      boolean stubbed = SimMainFrame.stubbed;
      int rowCount = VirtualIPDialog.getModel(this.tableEditor).getRowCount();

      for(int row = 0; row < rowCount; ++row) {
         VirtualIPDialog.getModel(this.tableEditor).setValueAt(new Boolean(true), row, 1);
         if (stubbed) {
            return;
         }
      }

      // A TableModelEvent built from the model alone marks all rows as changed, so one event
      // repaints the whole table instead of one event per row.
      this.tableEditor.table.tableChanged(new TableModelEvent(VirtualIPDialog.getModel(this.tableEditor)));
   }
}
