/*
 * Sortable table in which one chosen column and one chosen row can be made read-only while every
 * other cell stays editable. Both start at -1, which matches no index, so at first all cells are
 * editable.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;

final class PropertyTable extends SortableTable
{
	private int _column = -1;
	private int _row = -1;

	public PropertyTable(final NodeDetailPanel nodeDetailPanel, Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}

	public void setColumnDisable(int i)
	{
		_column = i;
	}

	public void setRowDisable(int i)
	{
		_row = i;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex == _column)
		{
			return false;
		}
		if (rowIndex == _row)
		{
			return false;
		}
		return true;
	}

}
