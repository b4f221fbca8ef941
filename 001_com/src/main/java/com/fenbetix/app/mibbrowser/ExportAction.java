package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAction implements ActionListener
{
    final PollTableLoadThread owner;

    ExportAction(PollTableLoadThread owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Reaches the table through the load thread's view, which must already have one.
        TableExporter.showExportDialog(owner.view._table);
    }
}
