/*
 * Keeps the trap dialog's SNMPv3 fields enabled exactly when its SNMPv3 check box is selected,
 * reading the box again on every change event.
 */
package com.fenbetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxChangeListener implements ChangeListener {
    final TrapSettingsDialog dialog;

    CheckBoxChangeListener(TrapSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e) {
        boolean selected = TrapSettingsDialog.getSnmpV3CheckBox(dialog).isSelected();
        TrapSettingsDialog.setSnmpV3Enabled(dialog, selected);
    }
}
