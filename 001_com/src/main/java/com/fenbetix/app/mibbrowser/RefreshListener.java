package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this handler exports the device comparison to CSV.
 */
class RefreshListener implements ActionListener {
    final DeviceComparison comparison;
    RefreshListener(DeviceComparison dc) {
        this.comparison = dc;
    }

    public void actionPerformed(ActionEvent ev) {
        DeviceComparison.saveCsv(comparison);
    }

}
