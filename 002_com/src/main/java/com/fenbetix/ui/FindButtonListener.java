/*
 * Starts a search in its owning DeviceSearchDialog on each action event through
 * DeviceSearchDialog.runSearch.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindButtonListener implements ActionListener {
	final DeviceSearchDialog owner;

	FindButtonListener(DeviceSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		DeviceSearchDialog.runSearch(owner);
	}
}
