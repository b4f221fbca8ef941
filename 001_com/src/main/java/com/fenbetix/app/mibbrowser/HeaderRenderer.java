package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the column headers of the graph's variable table as centred header cells.
 */
class HeaderRenderer extends DefaultTableCellRenderer
{
    HeaderRenderer()
    {
        setHorizontalAlignment(CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        // False is passed for selected and focus, so a header cell never takes the table's
        // selection or focus colours.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        // Without a table or header, the renderer keeps the default cell font and colours.
        if (table != null && table.getTableHeader() != null) {
            setFont(table.getTableHeader().getFont());
            setForeground(table.getTableHeader().getForeground());
            setBackground(table.getTableHeader().getBackground());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
