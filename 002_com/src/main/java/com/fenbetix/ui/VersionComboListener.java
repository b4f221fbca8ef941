package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action of the version combo box to the settings panel's handler.
 */
class VersionComboListener implements ActionListener {
	final SimulatorSettingsPanel owner;

	VersionComboListener(SimulatorSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		SimulatorSettingsPanel.handleAction(owner);
	}
}
