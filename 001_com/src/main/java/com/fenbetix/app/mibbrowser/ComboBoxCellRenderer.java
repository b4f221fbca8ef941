/*
 * Renders table cells as a combo box that shows the cell's value among fixed items. One instance
 * is reused for every cell.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ComboBoxCellRenderer
        extends JComboBox
        implements TableCellRenderer {
    public ComboBoxCellRenderer(String[] items)
    {
        super(items);
        setSelectedIndex(0);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // If the value is not one of the items, a non-editable JComboBox keeps its previous
        // selection, so the cell shows whatever the last rendered cell selected.
        setSelectedItem(value);
        return this;
    }
}
