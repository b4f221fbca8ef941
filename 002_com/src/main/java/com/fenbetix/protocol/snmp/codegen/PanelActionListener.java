package com.fenbetix.protocol.snmp.codegen;

class PanelActionListener implements java.awt.event.ActionListener {
    /**
     * An outer class to this action listener
     */
    final ConfigDialog dialog;

    /**
     * The inner constructor
     */
    PanelActionListener(ConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Hands the event to the dialog's static handler; the event itself is not used.
        ConfigDialog.confirm(dialog);
    }
}
