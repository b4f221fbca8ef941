package com.fenbetix.protocol.snmp.codegen;

class DisposeActionListener implements java.awt.event.ActionListener {
    /**
     * The dialog whose button this listener serves
     */
    final ConfigDialog dialog;

    /**
     * Creates the listener for the given dialog
     */
    DisposeActionListener(ConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Closes and releases the dialog whatever the event is.
        dialog.dispose();
    }
}
