/*
 * Passes the newly chosen condition to WatchItemDialog.applyCondition, then moves focus to the
 * threshold field so the user can type the value next.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionComboListener implements ActionListener {
    final WatchItemDialog watchItemDialog;
    
    ConditionComboListener(WatchItemDialog dialog) {
        this.watchItemDialog = dialog;
    }
    
    public void actionPerformed(ActionEvent e) {
        WatchItemDialog.applyCondition(watchItemDialog, this.watchItemDialog._conditions.getSelectedItem().toString());
        this.watchItemDialog._threshold.requestFocus();
    }
}
