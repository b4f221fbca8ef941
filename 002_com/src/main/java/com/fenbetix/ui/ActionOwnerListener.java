package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the settings panel's handler.
 */
class ActionOwnerListener implements ActionListener {
	final SimulatorSettingsPanel owner;

	ActionOwnerListener(SimulatorSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		SimulatorSettingsPanel.handleAction(owner);
	}
}
