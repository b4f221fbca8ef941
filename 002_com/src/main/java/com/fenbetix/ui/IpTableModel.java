package com.fenbetix.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The virtual IP table: the address, and a check box marking it for removal.
 */
class IpTableModel extends AbstractTableModel
{
	final VirtualIPDialog owner;
	/**
	 * The list is stored, not copied, so check box edits change the caller's entries.
	 */
	private final ArrayList entries;

	IpTableModel(VirtualIPDialog owner, ArrayList entries)
	{
		this.owner = owner;
		this.entries = entries;
	}

	public int getRowCount()
	{
		return entries.size();
	}

	public int getColumnCount()
	{
		return VirtualIPDialog.COLUMNS.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return VirtualIPDialog.COLUMNS[column];
	}

	@Override
	public Class getColumnClass(int column)
	{
		// Column 1 is the removal check box and the only editable column; column 0 is the address.
		return column == 1 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public Object getValueAt(int row, int column)
	{
		IpEntry entry = (IpEntry) entries.get(row);
		return column == 1 ? Boolean.valueOf(entry.isRemove()) : entry.getIP();
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		// Writes to column 0 are dropped, since only the check box is editable.
		if (column == 1)
			((IpEntry) entries.get(row)).setRemove(((Boolean) value).booleanValue());
	}

	/**
	 * The addresses marked for removal.
	 */
	public ArrayList getSelectedIPs()
	{
		ArrayList ips = new ArrayList();
		for (Object entry : entries)
			if (((IpEntry) entry).isRemove())
				ips.add(((IpEntry) entry).getIP());
		return ips;
	}
}
