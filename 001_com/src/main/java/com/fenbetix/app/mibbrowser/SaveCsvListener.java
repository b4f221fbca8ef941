/*
 * Forwards the button press to DeviceComparison.saveCsv, passing the comparison given at
 * construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the device comparison to CSV.
 */
class SaveCsvListener implements ActionListener {
    final DeviceComparison comparison;
    SaveCsvListener(DeviceComparison dc) {
        this.comparison = dc;
    }

    public void actionPerformed(ActionEvent ev) {
        DeviceComparison.saveCsv(comparison);
    }

}
