/*
 * Unchecks column 1 in every row of the virtual IP dialog's table model, then fires a whole-table
 * change event so the table redraws.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class ClearSelectionsAction implements ActionListener {

    final VirtualIPDialog dialog;
    ClearSelectionsAction(VirtualIPDialog vipDialog) {
        this.dialog = vipDialog;
    }
    public void actionPerformed(ActionEvent e) {
        boolean stubbed = SimMainFrame.stubbed;
        int rowCount = VirtualIPDialog.getModel(this.dialog).getRowCount();
        int row = 0;
        while (row < rowCount) {
            VirtualIPDialog.getModel(this.dialog).setValueAt(new Boolean(false), row, 1);
            row++;
            // With stubbed set, the loop returns after clearing row 0, so the table gets no change
            // event.
            if (stubbed)
                return;
            if (stubbed)
                break;
        }
        dialog.table.tableChanged(
                new TableModelEvent(
                        VirtualIPDialog.getModel(this.dialog)
                )
        );
    }
}
