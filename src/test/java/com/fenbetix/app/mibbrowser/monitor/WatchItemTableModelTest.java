package com.fenbetix.app.mibbrowser.monitor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WatchItemTableModelTest
{
    private static WatchTableRow row(int id, byte status)
    {
        WatchTableRow row = new WatchTableRow();
        row.setID(id);
        row.setOID(".1.3.6.1.2.1.1.3.0");
        row.setOperation("Get");
        row.setValueStatusCode(status);
        return row;
    }

    /**
     * Of the two watches only the second is in alarm, and the view is filtered to warnings, so
     * exactly one row shows.
     */
    private static WatchItemTableModel warningsOnly()
    {
        WatchItemTableModel model = new WatchItemTableModel();
        model.addItem(row(1, MonitorConstants.NORMAL_VALUES));
        model.addItem(row(2, MonitorConstants.ALARM_VALUES));
        model.setShowValuesCode(MonitorConstants.SHOW_WARNING_VALUES);
        model.generatePartialWatchItemList();
        return model;
    }

    @Test
    void removingTheShownWarningRowRemovesThatWatch()
    {
        WatchItemTableModel model = warningsOnly();

        // the only row shown is the warning of watch 2
        assertArrayEquals(new int[] {2}, model.removeMultiRow(new int[] {0}));
        // View row 0 was turned into watch ID 2, and only watch 1 is left in the full list.
        assertEquals(1, model.getWatchItemList().size());
        assertEquals(1, ((WatchTableRow) model.getWatchItemList().get(0)).getID());
    }

    @Test
    void aPolledAgainWarningIsShownOnce()
    {
        WatchItemTableModel model = warningsOnly();

        // Polling watch 2 again adds another warning with the same ID, but the filtered view must
        // still show one row.
        model.addItem(row(2, MonitorConstants.ALARM_VALUES));

        assertEquals(1, model.getRowCount());
    }
}
