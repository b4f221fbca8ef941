package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAction implements ActionListener
{
    final TableMenuHandler owner;

    ExportAction(TableMenuHandler config)
    {
        this.owner = config;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Reaches the table through the handler's owner, so both must already be set.
        TableExporter.showExportDialog(owner.owner._table);
    }
}
