/*
 * Listener that stops the SNMP manager of the recording dialog's owner and then closes the
 * recording dialog. With no manager, the click does nothing and the dialog stays open.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopRecordingGracefullyListener
implements ActionListener {
    final RecordingDialog owner;

    StopRecordingGracefullyListener(RecordingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (RecordDialog.getSnmpManager(this.owner.owner) == null) {
            return;
        }
        RecordDialog.getSnmpManager(this.owner.owner).stop();
        RecordingDialog.accessCloseDialog(this.owner);
    }
}
