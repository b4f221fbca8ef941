/*
 * Enables the settings dialog's Modify button only when at most one row of the custom table is
 * selected; the check runs on each mouse press. For example, two selected rows disable it, and
 * zero or one enable it.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomTableMouseListener extends MouseAdapter {
    final CiscoSettingsDialog dialog;

    CustomTableMouseListener(CiscoSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (CiscoSettingsDialog.getCustomTable(this.dialog).getSelectedRowCount() > 1) {
            CiscoSettingsDialog.getModifyButton(this.dialog).setEnabled(false);
        } else {
            CiscoSettingsDialog.getModifyButton(this.dialog).setEnabled(true);
        }
    }
}
