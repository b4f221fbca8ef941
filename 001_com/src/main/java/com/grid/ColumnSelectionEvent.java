package com.grid;

import javax.swing.event.ListSelectionEvent;

class ColumnSelectionEvent extends ListSelectionEvent
{
	/**
	 * Model column whose row selection changed; the inherited indices are rows.
	 */
	protected int columnIndex;	

	/**
	 * Constructor for ColumnSelectionEvent.
	 * @param source
	 * @param firstIndex
	 * @param lastIndex
	 * @param inColumnIndex
	 * @param isAdjusting
	 */
	public ColumnSelectionEvent(
		Object source,
		int firstIndex,
		int lastIndex,
		int inColumnIndex,
		boolean isAdjusting)
	{
		super(source, firstIndex, lastIndex, isAdjusting);	
		// The column is not checked and may be any int.
		columnIndex = inColumnIndex;
	}
	/**
	 * Returns the columnIndex.
	 * @return int
	 */
	public int getColumnIndex()
	{
		return columnIndex;
	}
}
