/*
 * Supplies a CsvExportBase with the discovery pane's table. The column names become the comment
 * line, and each model row is then turned into an array of strings.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;

import javax.swing.table.DefaultTableModel;

class CsvExportSource
extends CsvExportBase
{
    final DiscoveryPane discoveryPane;


    CsvExportSource( DiscoveryPane discoveryPane )
    {
        this.discoveryPane = discoveryPane;
    }


    protected String[] getCommentLine()
    {
        // Header names come from the table's model, in model column order.
        SortableTable table = DiscoveryPane.getTable( this.discoveryPane );
        // The model must be a DefaultTableModel, or this cast and the ones in the other methods
        // fail.
        int colCount = ((DefaultTableModel)table.getModel()).getColumnCount();
        String[] line = new String[colCount];
        for ( int i = 0; i < line.length; i++ )
        {
            line[i] = table.getModel().getColumnName( i );
        }
        return line;
    }


    protected int getRowCount()
    {
        return ((DefaultTableModel)DiscoveryPane.getTable( this.discoveryPane ).getModel()).getRowCount();
    }


    protected String[] getRow( int row )
    {
        // Rows are read from the model on every call, and row is a model index.
        DefaultTableModel tableModel = (DefaultTableModel)DiscoveryPane.getTable( this.discoveryPane ).getModel();
        int colCount = tableModel.getColumnCount();
        String[] rowContents = new String[colCount];
        for ( int col = 0; col < colCount; col++ )
        {
            Object value = tableModel.getValueAt( row, col );
            // Null cells become empty strings, so toString is never called on null and every row
            // keeps the full column count.
            rowContents[col] = value == null ? "" : value.toString();
        }
        return rowContents;
    }
}
