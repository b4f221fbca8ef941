/*
 * Wraps another table header renderer. When the wrapped renderer returns a JLabel, it sets a
 * column icon chosen by TrapTableModel, sized from the label's font. Any other component type is
 * returned unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class SortIconCellRenderer implements TableCellRenderer
{
    private TableCellRenderer tableCellRenderer;
    final TrapTableModel model;

    public SortIconCellRenderer(TrapTableModel model, TableCellRenderer tableCellRenderer)
    {
        this.model = model;
        this.tableCellRenderer = tableCellRenderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        int flag = AppFlags.flag;
        Component c = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (flag == 0){
            if (c instanceof JLabel && flag == 0) {
                JLabel label = (JLabel) c;
                // Placing the text on the LEFT puts the icon to the right of the header text.
                label.setHorizontalTextPosition(JLabel.LEFT);
                // The icon belongs to the model column, so the view index is converted first; if
                // the user has moved model column 3 to view position 0, the header at position 0
                // still gets column 3's icon.
                int modelColumn = table.convertColumnIndexToModel(column);
                label.setIcon(TrapTableModel.getHeaderIcon(model, modelColumn, label.getFont().getSize()));
            }
        }else{
            return c;
        }
        return c;
    }
}
