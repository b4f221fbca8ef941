/*
 * Listens to the wrapped table model and re-fires each change on the sorting model held in outer.
 * Depending on the event, it forwards the event unchanged, translates a single-row update through
 * a row mapping, or widens it to a full data-changed event.
 */
package com.fenbetix.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * <p/>
 * Relays table model changes to the sorting table model eh.
 */
class SortedTableListener implements TableModelListener
{
    final eh outer;

    SortedTableListener(eh outer)
    {
        this.outer = outer;
    }

    public void tableChanged(TableModelEvent event)
    {
        if (!outer.isSorting())
        {
            eh.b(outer);
            outer.fireTableChanged(event);
            return;
        }
        int row = event.getFirstRow();
        // Row -1 is Swing's header-row marker for a structure change; such events are forwarded
        // unchanged.
        if (row == -1)
        {
            eh.c(outer);
            outer.fireTableChanged(event);
            return;
        }
        int col = event.getColumn();
        if (event.getFirstRow() == event.getLastRow())
        {
            // An all-columns event (-1), or an edit to a sorted column, may change row order, so
            // the whole table is refreshed.
            if (col == -1 || outer.getSortingStatus(col) != 0)
            {
                eh.b(outer);
                outer.fireTableDataChanged();
                return;
            }
            if (eh.d(outer) == null)
            {
                eh.b(outer);
                outer.fireTableDataChanged();
                return;
            }
            // Only a single-row edit to an unsorted column is translated. The row index is mapped
            // through the array from eh.e, and the event is re-created with outer as its source.
            int realRow = eh.e(outer)[ event.getFirstRow() ];
            outer.fireTableChanged(new TableModelEvent(outer,
                realRow, realRow, col,
                event.getType()));
            return;
        }
        else
        {
            // Any multi-row change becomes a full data refresh.
            eh.b(outer);
            outer.fireTableDataChanged();
        }
    }

}
