/*
 * Runnable that starts an SNMP trap recorder from the trap dialog's settings: port, output file
 * and, when the SNMPv3 box is checked, user, engine ID, auth algorithm and passwords. The recorder
 * is stored on the dialog before it is started. On any failure the error is shown and logged, the
 * OK button is shown again, and Cancel gets back its label and size.
 */
package com.fenbetix.ui;

import java.awt.Dimension;

import javax.swing.JOptionPane;

class TrapRecordTask implements Runnable {
    private final TrapSettingsDialog dialog;

    TrapRecordTask(TrapSettingsDialog jd) {
        dialog = jd;
    }

    public void run() {
        recordTrap();
    } // end of run()

    private void recordTrap() {
        // All field values are read up front on the running thread, before the recorder is built.
        int port = TrapSettingsDialog.getPortField(dialog).getValue();
        String fileName = TrapSettingsDialog.getTrapFileField(dialog).getText().trim();
        boolean enableV3 = TrapSettingsDialog.getSnmpV3CheckBox(dialog).isSelected();

        com.fenbetix.protocol.snmp.TrapRecorder snmpSession = null;
        try {
            snmpSession = new com.fenbetix.protocol.snmp.TrapRecorder(port, fileName);
            SimMainFrame.setStatusMessage("Recording trap at port:" + port);
            TrapSettingsDialog.setSnmpSession(dialog, snmpSession);
            // With stubbed set, the recorder is built and stored but never started, and it gets no
            // v3 parameters.
            if (SimMainFrame.stubbed) return;

            if (enableV3) {
                String userName = TrapSettingsDialog.getUsmUserField(dialog).getText();
                String engineId = TrapSettingsDialog.getEngineIdField(dialog).getText();
                snmpSession.addV3Params(userName,
                        String.valueOf(TrapSettingsDialog.getAuthAlgorithmCombo(dialog).getSelectedItem()),
                        String.valueOf(TrapSettingsDialog.getAuthPasswordField(dialog).getPassword()),
                        String.valueOf(TrapSettingsDialog.getPrivPasswordField(dialog).getPassword()),
                        com.fenbetix.protocol.snmp.SnmpOctetString.getBytes(engineId));
            }
            snmpSession.start();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            com.fenbetix.util.Logger2.error("Record Snmp Trap Error Occurred,", e);
            dialog._okButton.setVisible(true);
            dialog._cancelButton.setText("Cancel");
            dialog._cancelButton.setPreferredSize(new Dimension(100, 30));
        }
    } // end of recordTrap()
}
