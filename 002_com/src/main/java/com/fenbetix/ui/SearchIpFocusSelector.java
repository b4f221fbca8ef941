/*
 * Selects all text in the device search dialog's IP field when it gains focus, so new typing
 * replaces it; losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SearchIpFocusSelector implements FocusListener {
	final DeviceSearchDialog owner;

	SearchIpFocusSelector(DeviceSearchDialog owner) {
		this.owner = owner;
	}


	public void focusLost(FocusEvent evt) {
	}


	public void focusGained(FocusEvent evt) {
		DeviceSearchDialog.getIpField(owner).selectAll();
	}
}
