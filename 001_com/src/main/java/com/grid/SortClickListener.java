/*
 * Turns a mouse release on a sortable table into a sort request. The handler returns early when
 * sorting is off, when the model is not a SortableTableModel, when the point lies outside every
 * column, or when the model reports the column as not sortable. The table records the view column
 * index, while the model is asked to sort by the model index.
 */
package com.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class SortClickListener extends MouseAdapter{
    
    final SortableTable table;

    SortClickListener( SortableTable table ) {
        super();
        this.table=table;
    }

    @Override
    public void mouseReleased( MouseEvent e ) {
        
        if ( !table._sortEnabled ) {
            return;
        }
        
        if ( table.getModel() instanceof SortableTableModel == false ) {
            return;
        }
        TableColumnModel tcm=table.getColumnModel();
        int col=tcm.getColumnIndexAtX(e.getX());
        // click outside of any column
        if ( col < 0 ) {
            return;
        }
        int idx=tcm.getColumn(col).getModelIndex();
        
        SortableTableModel stm = (SortableTableModel)table.getModel();
        boolean isSorted=stm.isSortable(idx);
        if ( !isSorted ) {
            return;
        }

        // clicking the sorted column again reverses the order
        if ( table._sortedColumnIndex == col ) {
            table._sortedColumnAscending = !table._sortedColumnAscending;
        }
        // A newly clicked column keeps whatever direction the flag last held, so a table sorted
        // ascending stays ascending on the new column.
        table._sortedColumnIndex=col;
        stm.setSortByColumn( idx, table._sortedColumnAscending );
    }
}
