/*
 * Decorates another table cell renderer, which builds the component. When the result is a JLabel,
 * it places the text left of the icon and sets the icon from owner.getHeaderRendererIcon for the
 * column and the label's font size.
 */
package com.fenbetix.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class ne implements TableCellRenderer
{
    private TableCellRenderer tableCellRenderer;
    final eh owner;
    public ne(eh outer, TableCellRenderer otherRenderer)
    {
        owner = outer;
        tableCellRenderer = otherRenderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row, int col)
            
    {
        Component comp = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        // Components other than JLabel are returned as the wrapped renderer made them.
        if (comp instanceof JLabel)
        {
            JLabel label = (JLabel)comp;
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            // Converted from view to model index, so the icon follows the column after the user
            // reorders columns.
            int modelIndex = table.convertColumnIndexToModel(col);
            Icon icon = owner.getHeaderRendererIcon(modelIndex, label.getFont().getSize());
            label.setIcon(icon);
        }
        return comp;
    }
}
