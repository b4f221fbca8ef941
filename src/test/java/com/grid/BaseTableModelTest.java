package com.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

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
        model.setSortByColumn(0, true);
        // A row keeps its cells together, and an empty cell sorts first.
        assertNull(model.getValueAt(0, 0));
        assertEquals(Integer.valueOf(5), model.getValueAt(0, 1));
        assertEquals("ifInOctets", model.getValueAt(2, 0));
        model.setSortByColumn(1, false);
        assertEquals(Integer.valueOf(300), model.getValueAt(0, 1));
        assertEquals(Integer.valueOf(5), model.getValueAt(2, 1));
        assertEquals(1, model.getSortedColumnIndex());
        assertFalse(model.isAscending());
    }
}
