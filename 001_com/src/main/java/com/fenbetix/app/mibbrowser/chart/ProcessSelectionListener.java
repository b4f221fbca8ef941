package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Enables the modify button only while at most one row of the custom table is selected, since
 * modify acts on a single row.
 */
class ProcessSelectionListener extends MouseAdapter {
    final CiscoSettingsDialog this$0;

    ProcessSelectionListener(CiscoSettingsDialog this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Checked on mouse press, so the count reflects the selection as it stands when the press
        // is handled.
        if (CiscoSettingsDialog.getCustomTable(this.this$0).getSelectedRowCount() > 1) {
            CiscoSettingsDialog.getModifyButton(this.this$0).setEnabled(false);
        } else {
            CiscoSettingsDialog.getModifyButton(this.this$0).setEnabled(true);
        }
    }
}
