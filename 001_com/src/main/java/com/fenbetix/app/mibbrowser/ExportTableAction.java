/*
 * A listener that opens the export dialog for the table held by the load thread's table view. That
 * table must use an SnmpTableModel, because TableExporter casts its model to that type.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportTableAction implements ActionListener
{
    final TableLoadThread loadThread;

    ExportTableAction(TableLoadThread tableLoadthread)
    {
        loadThread = tableLoadthread;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Exports the table of the load thread's table view.
        TableExporter.showExportDialog(loadThread.table._table);
    }
}
