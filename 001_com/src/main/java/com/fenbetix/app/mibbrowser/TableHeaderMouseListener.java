package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * A click on a column header of the trap table sorts the traps by that column (TrapTableModel.sort
 * cycles descending, ascending, unsorted).
 */
class TableHeaderMouseListener extends MouseAdapter
{
    private final TrapTableModel _model;

    /**
     * The second argument is not stored.
     */
    TableHeaderMouseListener(TrapTableModel model, Object unused)
    {
        _model = model;
    }

    public void mouseClicked(MouseEvent e)
    {
        JTableHeader header = (JTableHeader) e.getSource();
        int column = header.columnAtPoint(e.getPoint());
        // columnAtPoint gives -1 off any column. The view index is mapped to the model, so a moved
        // column still sorts by its own data.
        if (column >= 0)
            _model.sort(header.getTable().convertColumnIndexToModel(column));
    }
}
