package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the settings panel's fields for the version chosen in its version combo box.
 */
class VersionComboListener implements ActionListener {
	final SimulatorSettingsPanel owner;

	VersionComboListener(SimulatorSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Fires on every selection, even of the same version, and reapplies the enabled states.
		SimulatorSettingsPanel.updateVersionFields(owner);
	}
}
