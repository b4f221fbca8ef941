/*
 * Deletes every selected row of the TrapSender table when its action fires, then tells the table
 * model that its data changed.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderDeleteRowsListener implements ActionListener
{
    final TrapSender trapSender;

    TrapSenderDeleteRowsListener(TrapSender sender)
    {
        trapSender = sender;
    }

    public void actionPerformed(ActionEvent evt)
    {
        int[] rows = TrapSender.getTable(trapSender).getSelectedRows();
        for (int i = 0, len = rows.length; i < len; i++)
        {
            // Each removal shifts the later rows up by one, and getSelectedRows lists them in
            // ascending order. So the i-th removal uses rows[i] - i; for example, the selection
            // {1,3,4} removes rows 1, 2 and 2.
            TrapSender.getTableModel(trapSender).removeRow(rows[i] - i);

            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
            {
                return;
            }
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
            {
                break;
            }
        }
        TrapSender.getTableModel(trapSender).fireTableDataChanged();
    }
}
