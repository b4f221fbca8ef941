/*
 * Closing the compare dialog first clears the global comparing state through
 * DeviceComparison.setComparing(false), and then disposes of the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceCompareCloseListener implements ActionListener {
    private DeviceCompareDialog _deviceCompare;

    public DeviceCompareCloseListener(DeviceCompareDialog deviceCompareDialog) {
        _deviceCompare = deviceCompareDialog;
    }

    public void actionPerformed(ActionEvent e) {
        DeviceComparison.setComparing(false);
        _deviceCompare.getDeviceCompareDialog().dispose();
    }
}
