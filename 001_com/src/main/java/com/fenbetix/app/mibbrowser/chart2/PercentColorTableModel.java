/*
 * Adapts the dialog's list of PercentColor rows to a two-column table, percent then color, and
 * reads the list through the dialog on every call so the table shows the list's current contents.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

public class PercentColorTableModel extends AbstractTableModel
{
	private final String PERCENT_COLUMN = MibBrowserUtil.getString("Percent", "If value >");
	private final String COLOR_COLUMN = MibBrowserUtil.getString("Color");
	private final String[] COLUMNS =
	{
		PERCENT_COLUMN,
		COLOR_COLUMN
	};
	public static final int PERCENT_COLUMN_INDEX = 0;
	public static final int COLOR_COLUMN_INDEX = 1;
	
	final ChartSettingsDialog dialog;

	public PercentColorTableModel(ChartSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public int getRowCount()
	{
		return ChartSettingsDialog.getColorObjectList(dialog).size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		PercentColor pe = (PercentColor)ChartSettingsDialog.getColorObjectList(dialog).get(rowIndex);
		
		switch(columnIndex)
		{
			case COLOR_COLUMN_INDEX:
				return pe.getColor();
			case PERCENT_COLUMN_INDEX:
				return pe.getPercent();
		}
		// Any other column index yields null.
		return null;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
         boolean flag = AbstractPortPanel.guardFlag;
		 PercentColor pe = (PercentColor)ChartSettingsDialog.getColorObjectList(dialog).get(rowIndex);
		 if (!flag) {
			 // A Color value sets the row's color; any other value is cast to String and stored as
			 // the percent.
			 if(aValue instanceof Color) {
			   pe.setColor((Color)aValue);
			   if (!flag) {
			     return;
			   }
			 }
			 if (!flag) {
			   pe.setPercent((String)aValue);
			 }
		 }
		 if (flag) {
		   pe.setPercent((String)aValue);
		 }
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		// The class comes from row 0, so the list needs at least one row whenever the table asks.
		return getValueAt(0, columnIndex).getClass();
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
        boolean flag = AbstractPortPanel.guardFlag;
		// the first row cannot be edited
		if(! flag) {
		  if (rowIndex == 0) {
		    return false;
		  }
		  // Setting the index to 1 makes the parity test below return true, so every row after the
		  // first is editable; with guardFlag set, only odd rows are.
		  rowIndex = 1;
		}
		return (rowIndex & 0x1) ==0 ? false:true;
	}

}
