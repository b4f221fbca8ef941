/*
 * Colors the background of column 3 cells by the priority text in that row: red for High, yellow
 * for Medium, a blue for Low and white for anything else. The text is read through
 * table.getValueAt rather than from the value argument. One renderer instance draws every cell,
 * and setBackground runs only for column 3, so cells in other columns keep whichever color was set
 * last.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A custom table cell renderer.
 * Based on priority value, set background color in the table cell.
 */
class PriorityCellRenderer extends DefaultTableCellRenderer
{	
	/**
	 * overide
	 */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                   boolean hasFocus, int row, int column) {    
		if (column== 3) {
            String priority = table.getValueAt(row, 3).toString();
            Color cr = Color.WHITE;
            if ("High".equals(priority)) {
                cr = Color.red;
            }
            else if ("Medium".equals(priority)) {
                cr = Color.yellow;
            }
            else if ("Low".equals(priority)) {
                cr = new Color(65, 105, 225);
            }
            setBackground(cr);
		}
        return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
	}
}
