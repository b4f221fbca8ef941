package com.fenbetix.protocol.snmp.codegen;

/**
 * Button listener for ConfigDialog; every press runs ConfigDialog.confirm on the dialog given at
 * construction.
 */
class ConfirmListener implements java.awt.event.ActionListener {
    /**
     * The dialog whose button this listener serves
     */
    final ConfigDialog dialog;

    /**
     * Creates the listener for the given dialog
     */
    ConfirmListener(ConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Hands the event to the dialog's static handler; the event itself is not used.
        ConfigDialog.confirm(dialog);
    }
}
