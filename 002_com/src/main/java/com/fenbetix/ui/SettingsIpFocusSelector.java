/*
 * Selects all text in the agent settings dialog's IP field when it gains focus, so new typing
 * replaces it; losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SettingsIpFocusSelector implements FocusListener {
	final AgentSettingsDialog owner;

	SettingsIpFocusSelector(AgentSettingsDialog owner) {
		this.owner = owner;
	}


	public void focusLost(FocusEvent evt) {
	}


	public void focusGained(FocusEvent evt) {
		AgentSettingsDialog.getIpField(owner).selectAll();
	}
}
