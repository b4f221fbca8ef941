/*
 * Table panel tied to a DeviceComparison action; each getCloseListener call returns a new
 * StopActionOnCloseListener for this panel.
 */
package com.fenbetix.app.mibbrowser;

class DeviceComparisonPanel extends BaseTablePanel {
    DeviceComparison _action;

    public DeviceComparisonPanel(DeviceComparison action) {
        _action = action;
    }

    public com.fenbetix.util.CloseOperationListener getCloseListener() {
        return new StopActionOnCloseListener(this);
    }
}
