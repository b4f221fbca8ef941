/*
 * When run, selects the first cell of the last row in a DeviceComparison's result table.
 */
package com.fenbetix.app.mibbrowser;

class LastRowSelector implements Runnable {
    final com.fenbetix.app.mibbrowser.DeviceComparison comparison;

    LastRowSelector(com.fenbetix.app.mibbrowser.DeviceComparison comparison) {
        this.comparison = comparison;
    }

    @Override
    public void run() {
        int rowCount = DeviceComparison.getResultTable(comparison).getRowCount();
        // With an empty table the row index passed is -1.
        DeviceComparison.getResultTable(comparison).changeSelection(rowCount - 1, 0, false, false);
    }

}
