package com.fenbetix.app.mibbrowser.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SortedTableModelTest
{
    private static DefaultTableModel processes()
    {
        return new DefaultTableModel(new Object[][] {
            {Integer.valueOf(10), "sshd"},
            {Integer.valueOf(2), "init"},
            {Integer.valueOf(100), "java"}}, new Object[] {"Index", "Name"});
    }

    @Test
    void sortsByTheClickedColumnAndReversesOnTheSecondClick()
    {
        SortedTableModel table = new SortedTableModel(processes());
        assertEquals("sshd", table.getValueAt(0, 1));
        // The first sort of a column is ascending, and sorting the same column again reverses it.
        table.sortByColumn(0);
        // Numbers sort as numbers, not as text ("10" would come before "2").
        assertEquals(Integer.valueOf(2), table.getValueAt(0, 0));
        // Whole rows move together, so each name stays with its index.
        assertEquals("java", table.getValueAt(2, 1));
        table.sortByColumn(0);
        assertEquals(Integer.valueOf(100), table.getValueAt(0, 0));
        // Switching to another column sorts it ascending, whatever direction the previous column
        // had.
        table.sortByColumn(1);
        assertEquals("init", table.getValueAt(0, 1));
    }

    @Test
    void followsRowsAddedToTheWrappedModel()
    {
        DefaultTableModel model = processes();
        SortedTableModel table = new SortedTableModel(model);
        table.sortByColumn(1);
        model.addRow(new Object[] {Integer.valueOf(1), "bash"});
        assertEquals(4, table.getRowCount());
        assertEquals("bash", table.getValueAt(0, 1));
        // A row added to the wrapped model is sorted in at once, and modelRow maps it back to its
        // position there, the fourth row (3).
        assertEquals(3, table.modelRow(0));
    }
}
