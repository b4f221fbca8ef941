package com.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class BaseTableModelTest
{
    @Test
    void sortingMovesWholeRowsAndRemembersTheSortedColumn()
    {
        BaseTableModel model = new BaseTableModel(new Object[][] {
            {"ifInOctets", Integer.valueOf(300)},
            {null, Integer.valueOf(5)},
            {"ifDescr", Integer.valueOf(40)}}, new Object[] {"Name", "Value"});
        // Ascending by name gives null, ifDescr, ifInOctets, and the numbers 5, 40 and 300 travel
        // with their rows.
        model.setSortByColumn(0, true);
        // A row keeps its cells together, and an empty cell sorts first.
        assertNull(model.getValueAt(0, 0));
        assertEquals(Integer.valueOf(5), model.getValueAt(0, 1));
        assertEquals("ifInOctets", model.getValueAt(2, 0));
        // Descending on the Integer column orders 300, 40, 5 by value; compared as text, 5 would
        // come first.
        model.setSortByColumn(1, false);
        assertEquals(Integer.valueOf(300), model.getValueAt(0, 1));
        assertEquals(Integer.valueOf(5), model.getValueAt(2, 1));
        assertEquals(1, model.getSortedColumnIndex());
        assertFalse(model.isAscending());
    }

    @Test
    void aClickOnAHeaderSortsTheColumnAndItsArrowShowsTheDirection()
    {
        SortableTable table = new SortableTable(new Object[][] {
            {"ifInOctets"}, {"ifDescr"}}, new Object[] {"Name"});
        JTableHeader header = table.getTableHeader();
        // x=10 falls in the only column, and only the SortClickListener gets the release.
        MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0L, 0, 10, 5, 1, false);
        for (MouseListener l : header.getMouseListeners())
            if (l instanceof SortClickListener)
                l.mouseReleased(click);
        assertEquals("ifDescr", table.getValueAt(0, 0));
        // Row -1 asks the renderer for the header cell, whose icon shows the current direction.
        JLabel up = (JLabel) header.getColumnModel().getColumn(0).getHeaderRenderer()
            .getTableCellRendererComponent(table, "Name", false, false, -1, 0);
        assertSame(SortHeaderRenderer.ASCENDING, up.getIcon());
        // A second click on the same column reverses both the order and the arrow.
        for (MouseListener l : header.getMouseListeners())
            if (l instanceof SortClickListener)
                l.mouseReleased(click);
        assertEquals("ifInOctets", table.getValueAt(0, 0));
        JLabel down = (JLabel) header.getColumnModel().getColumn(0).getHeaderRenderer()
            .getTableCellRendererComponent(table, "Name", false, false, -1, 0);
        assertSame(SortHeaderRenderer.DECENDING, down.getIcon());
    }
}
