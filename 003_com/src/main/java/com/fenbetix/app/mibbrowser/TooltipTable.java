/*
 * A table that, while preparing each cell renderer, sets the renderer's tooltip to the string form
 * of that cell's value, so a long value can be read by hovering. It also keeps the owner passed in
 * at construction.
 */
package com.fenbetix.app.mibbrowser;

import com.a.oe;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class TooltipTable extends oe {
    final ns owner;

    TooltipTable(ns owner, TableModel model) {
        super(model);
        this.owner = owner;
    }

    public Component prepareRenderer(TableCellRenderer renderer,
                                     int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            int rowCount = getRowCount();
            int columnCount = getColumnCount();
            // The value is read only for indexes within the current row and column counts. A null
            // value skips setToolTipText, leaving the component's existing tooltip as it was.
            if (row < rowCount && column < columnCount) {
                Object value = getValueAt(row, column);
                if (value != null) {
                    jc.setToolTipText(value.toString());
                }
            }
        }
        return c;
    }
}
