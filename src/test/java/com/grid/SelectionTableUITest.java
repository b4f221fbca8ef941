package com.grid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SelectionTableUITest
{
    @Test
    void clickSelectsOneCellCtrlTogglesAndShiftExtendsInTheColumn()
    {
        SelectableTable table = new SelectableTable(new DefaultTableModel(5, 3));
        SelectionTableUI ui = (SelectionTableUI) table.getUI();
        // Arguments: row, column, ctrl held, shift held.
        ui.updateTableSelectionModel(1, 0, false, false);
        ui.updateTableSelectionModel(2, 2, true, false);
        assertTrue(table.isCellSelected(1, 0));
        assertTrue(table.isCellSelected(2, 2));
        ui.updateTableSelectionModel(2, 2, true, false);
        assertFalse(table.isCellSelected(2, 2));
        // Shift extends down the clicked column from row 2, the last click, to row 3.
        ui.updateTableSelectionModel(3, 0, false, true);
        assertTrue(table.isCellSelected(2, 0));
        assertTrue(table.isCellSelected(3, 0));
        // A plain click drops all earlier selection.
        ui.updateTableSelectionModel(4, 1, false, false);
        assertFalse(table.isCellSelected(1, 0));
        assertTrue(table.isCellSelected(4, 1));
    }
}
