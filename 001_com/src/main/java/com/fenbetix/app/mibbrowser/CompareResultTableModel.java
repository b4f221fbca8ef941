/*
 * Holds comparison rows of three values each and refreshes the view later on the Swing event
 * thread. addRow and clear both change the backing data, then hand a CompareResultRefreshTask to
 * SwingUtilities.invokeLater. Headers for columns 1 and 2 read the array given to setColumnNames,
 * so it must be set before headers are requested.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A three-column table model: name/OID plus two configurable columns.
 */

class CompareResultTableModel extends com.grid.BaseTableModel
{
	private String[] _columnNames;

	public synchronized void addRow(Vector oids, Vector instances, Vector values)
	{
		// The oids vector fixes the row count; instances and values are read at the same index, so
		// they must be at least as long.
		int count = oids.size();
		for (int i = 0; i < count; i++)
		{
			super.addRow(new Object[]
			{ oids.get(i), instances.get(i), values.get(i) });
		}
		delayedFireTableDataChanged();
	}

	public void delayedFireTableDataChanged()
	{
		SwingUtilities.invokeLater(new CompareResultRefreshTask(this));
	}

	public void clear()
	{
		super.getDataVector().clear();
		delayedFireTableDataChanged();
	}

	public int getColumnCount()
	{
		return 3;
	}

	public String getColumnName(int i)
	{
		switch (i)
		{
		case 0:
			return com.fenbetix.util.MibBrowserUtil.getString("Name/OID");
		case 1:
			return com.fenbetix.util.MibBrowserUtil.getString(_columnNames[0]);

		case 2:
			return com.fenbetix.util.MibBrowserUtil.getString(_columnNames[1]);
		default:
			return "";
		}
	}

	public void setColumnNames(String[] columnNames)
	{
		this._columnNames = columnNames;
	}

}
