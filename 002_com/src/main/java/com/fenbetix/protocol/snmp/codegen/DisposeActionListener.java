package com.fenbetix.protocol.snmp.codegen;

class DisposeActionListener implements java.awt.event.ActionListener {
    /**
     * An outer class to this action listener class
     */
    final ConfigDialog dialog;

    /**
     * The inner constructor
     */
    DisposeActionListener(ConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Closes and releases the dialog whatever the event is.
        dialog.dispose();
    }
}
