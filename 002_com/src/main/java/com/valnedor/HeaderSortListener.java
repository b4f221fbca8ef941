/*
 * Sorts a SortableTable when a mouse button is released over one of its columns, provided sorting
 * is enabled and the model is a SortableTableModel. Clicking the already sorted column reverses
 * the direction; another column keeps the current direction.
 */
package com.valnedor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class HeaderSortListener extends MouseAdapter
{
	HeaderSortListener( SortableTable t )
	{ table = t; }
	
   public void mouseReleased( MouseEvent e )
   {
      boolean debugging = TexturedPanel.debugging;
		
      if ( !debugging && !table.sortingEnabled )
         return;
			
      if( !( table.getModel() instanceof SortableTableModel ))
         return;
		
      TableColumnModel cm = table.getColumnModel();
      // Converts the x position to a view column and then to the model index the model sorts by;
      // negative means no column there.
      int col = cm.getColumnIndexAtX( e.getX() );
      if ( col < 0 )
         return;
      int modelIndex = cm.getColumn( col ).getModelIndex();
      
      SortableTableModel stm = ( SortableTableModel )table.getModel();
      boolean sortable = stm.isSortable( modelIndex );
		
      if ( !debugging && !sortable )
         return;
      else if ( !debugging && table.sortedColumn == col )
         table.sortAscending = !table.sortAscending;
      
      // sortedColumn stores the view index, so toggling compares view positions.
      table.sortedColumn = col;
      stm.setSortByColumn( modelIndex, table.sortAscending );		
   }
	
   final SortableTable table;
}
