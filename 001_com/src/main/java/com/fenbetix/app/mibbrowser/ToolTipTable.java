/*
 * Makes a rendered cell's tooltip show its value's text, set each time a renderer is prepared for
 * that cell.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ToolTipTable extends SortableTable {
    final PollTableView tableView;

    ToolTipTable(PollTableView tableView, TableModel model) {
        super(model);
        this.tableView = tableView;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer,int Index_row,int Index_col) {
        Component comp = super.prepareRenderer(renderer, Index_row, Index_col);
        if (comp instanceof JComponent) {

            //JComponent of the TableCellRenderer
            JComponent jcomp = (JComponent) comp;

            //current row and column counts of the table
            int maxrow = this.getRowCount();
            int maxcol = this.getColumnCount();

            // Keeps getValueAt within the table's current row and column counts.
            if ((Index_row < maxrow) && (Index_col < maxcol)) {

            //the cell value becomes the tooltip text
            Object temp = this.getValueAt(Index_row, Index_col);


            // A null value leaves the renderer's tooltip as it was.
            if (temp != null) {
                jcomp.setToolTipText(temp.toString());
            }
            }
        }
        return comp;
    }
}
