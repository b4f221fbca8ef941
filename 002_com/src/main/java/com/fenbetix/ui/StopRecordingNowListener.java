/*
 * Handles the button that stops a recording at once: when the owning window has an SNMP manager,
 * it is stopped immediately and the recording dialog is closed; otherwise nothing happens.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.protocol.snmp.SnmpAgent;

class StopRecordingNowListener implements ActionListener {
	final RecordingDialog parentDialog;

	StopRecordingNowListener(RecordingDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	public void actionPerformed(ActionEvent e) {
		SnmpAgent agent = RecordDialog.getSnmpManager(parentDialog.owner);
		if (agent == null) {
			return;
		}
		RecordDialog.getSnmpManager(parentDialog.owner).stopNow();
		RecordingDialog.accessCloseDialog(parentDialog);
	}
}
