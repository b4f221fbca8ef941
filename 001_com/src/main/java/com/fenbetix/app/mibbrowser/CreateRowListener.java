package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the table view to create a row when the action fires.
 *
 *
 */
class CreateRowListener
    implements ActionListener
{
    final TableView table;

    CreateRowListener(TableView table)
    {
      this.table  = table;
    }

    /**
     * Each event asks the table view to create a row.
     */
    public void actionPerformed(ActionEvent e)
    {
      // TableView builds the row; this listener only carries the view set at construction.
      TableView.invokeCreateRow(table);
    }
}
