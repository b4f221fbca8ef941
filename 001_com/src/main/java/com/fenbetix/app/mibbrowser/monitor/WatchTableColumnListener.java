/*
 * Listens for preferredWidth changes on the watch table's columns. Each change copies every
 * column's current preferred width into one array and passes it to WatchPanel.setColumnWidthArray.
 * The array is sized from the column count at construction, so the table must already have its
 * columns when this listener is created.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumnModel;

class WatchTableColumnListener implements PropertyChangeListener
{
    private int columnCount;
    private int[] columnWidths;
    final WatchPanel watchPanel;

    WatchTableColumnListener(WatchPanel watchpanel)
    {
        watchPanel = watchpanel;

        columnCount = WatchPanel._watchTable.getColumnCount();
        columnWidths = new int[columnCount];
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        boolean paraTrue = WatchPanel.forceFlag;
        if( evt.getPropertyName().equals("preferredWidth") )
        {
            TableColumnModel tableColumnModel = WatchPanel._watchTable.getColumnModel();
            int columnCount = tableColumnModel.getColumnCount();
            // Reads widths in column-model order starting at index 0, refilling the same array on
            // every event.
            for( int i = 0; ; )
            {
                if( i < columnCount )
                {
                    columnWidths[i] = tableColumnModel.getColumn(i).getPreferredWidth();
                    i ++;
                }
                else{
                    break;
                }
                if( paraTrue )
                    return;
            }
            // Passes the same array instance each time, so its contents change with later resizes.
            WatchPanel.setColumnWidthArray(watchPanel, columnWidths);
            return;
        }
    }
}
