/*
 * Renders list and table cells whose values are Color objects as a colored icon with no text, and
 * any other non-null value as plain text. Each request first lets the matching default Swing
 * renderer set itself up for the value, selection and focus, then changes that same label's icon
 * and text. One label per kind is reused for every cell.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer is for rendering cell that holds colors.
 */
public class ColorCellRenderer implements ListCellRenderer, TableCellRenderer
{
	DefaultListCellRenderer listCellRenderer = new DefaultListCellRenderer();
	DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
	
	/**
	 * Width and height, fixed at construction, passed to every color icon this renderer builds.
	 */
	int _width;
	int _height;
	
	public ColorCellRenderer(int width, int height)
	{
		_width = width;
		_height = height;		
	}
	
	/**
	 * A null value returns early, keeping the icon and text the default renderer has already set
	 * for the cell.
	 */
	private void initRenderer(JLabel renderer, Object color)
	{
		if(color != null && color instanceof Color)
		{
			Color c = (Color)color;
			renderer.setIcon(new CheckBoxIcon(this, c, _width, _height, true));
			renderer.setText("");					
			return;
		}
		
		if(color == null) return;
		
		renderer.setIcon(null);
		renderer.setText(String.valueOf(color));
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		listCellRenderer = (DefaultListCellRenderer)listCellRenderer
				.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		initRenderer(listCellRenderer, value);
		
		return listCellRenderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		tableCellRenderer = (DefaultTableCellRenderer)tableCellRenderer
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	
		initRenderer(tableCellRenderer, value);
		
		return tableCellRenderer;
	}
}
