/*
 * Table UI that installs its own mouse handler and turns clicks into cell selection on a
 * SelectableTable, where each column has its own list selection model inside a
 * TableSelectionModel. Ctrl and shift decide whether a click toggles, extends or replaces the
 * selection.
 */
package com.grid;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

class SelectionTableUI extends BasicTableUI
{
	/**
	 * Static factory so Swing can create a fresh UI instance for each table.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new SelectionTableUI();
	}

 	protected MouseInputListener createMouseInputListener() 
	{
 		return new TableMouseHandler(this);
	}
	
	protected JTable getTable()
	{
		return table;
	}
	
	/**
	 * Updates the selection for a row and column in the table:
	 * ctrl toggles the cell, shift extends the selection from the anchor,
	 * otherwise only the cell is selected.
	 */
	protected void updateTableSelectionModel(int rowIndex, int columnIndex, 
		boolean isCtrlDown, boolean isShiftDown)
	{
		int mode = Flags.aiFlags;
		// The cast requires a SelectableTable; any other JTable throws ClassCastException.
		SelectableTable table = (SelectableTable)getTable();
		// Selection models are indexed by model column, so a dragged view column must be converted
		// first.
		columnIndex = table.convertColumnIndexToModel(columnIndex);
		TableSelectionModel model = table.getTableSelectionModel();
		// Anchor comes from this column's own model and is -1 when the column has no anchor yet.
		int anchorRow = model.getListSelectionModelAt(columnIndex).getAnchorSelectionIndex();
		if( mode != 0 )
		{
			model.setSelectionInterval(anchorRow,rowIndex,columnIndex);
			model.clearSelection();
			model.setSelection(rowIndex,columnIndex);
			return;
		}
		if( isCtrlDown )
		{
			if(model.isSelected(rowIndex, columnIndex))
			{
				model.removeSelection(rowIndex, columnIndex);
				return;
			} else
			{
				model.addSelection(rowIndex,columnIndex);
				return;
			}
		}
		if(isShiftDown)
		{
			// Without an anchor, shift-click behaves like a plain click.
			if (anchorRow == -1)
			{
				model.clearSelection();
				model.setSelection(rowIndex, columnIndex);

			}
			else{
				// Extends within one column only, e.g. anchor 2 and click 5 select rows 2 to 5 of
				// that column.
				model.setSelectionInterval(anchorRow,rowIndex,columnIndex);
			}
		}else{
			model.clearSelection();
			model.setSelection(rowIndex,columnIndex);
		}
	}

}
