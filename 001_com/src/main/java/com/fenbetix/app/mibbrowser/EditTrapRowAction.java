/*
 * Opens a VarBindRowDialog to edit the selected row of the trap sender's variable-binding table,
 * seeding it with that row's first three columns and its index so that it can write back to the
 * model.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditTrapRowAction implements ActionListener {
   final TrapSender sender;

   EditTrapRowAction(TrapSender sender) {
      this.sender = sender;
   }

   public void actionPerformed(ActionEvent event) {
      int row = TrapSender.getVarBindTable(this.sender).getSelectedRowCount();
      if (AppFlags.flag == 0) {
         // With no selected row there is nothing to edit. Otherwise getSelectedRow gives the
         // lowest selected index; for example, with rows 2 to 4 selected it yields 2.
         if (row <= 0) {
            return;
         }

         row = TrapSender.getVarBindTable(this.sender).getSelectedRow();
      }

      Object first = TrapSender.getVarBindTableModel(this.sender).getValueAt(row, 0);
      Object second = TrapSender.getVarBindTableModel(this.sender).getValueAt(row, 1);
      Object third = TrapSender.getVarBindTableModel(this.sender).getValueAt(row, 2);
      Object[] values = new Object[]{first, second, third};
      VarBindRowDialog dialog = new VarBindRowDialog(
         MainFrame.getFrame(), true, TrapSender.getVarBindTableModel(this.sender), values, row
      );
      Flags.centerOnFrame(MainFrame.getFrame(), dialog);
      dialog.setVisible(true);
   }
}
