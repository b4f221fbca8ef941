/*
 * Selects all text in the page navigation panel's input field when it gains focus, so typing
 * replaces the old entry; losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class PageInputFocusSelector implements FocusListener {
	final PageNavigationPanel owner;

	PageInputFocusSelector(PageNavigationPanel owner) {
		this.owner = owner;
	}


	public void focusLost(FocusEvent evt) {
	}


	public void focusGained(FocusEvent evt) {
		PageNavigationPanel.getInputFieldOf(owner).selectAll();
	}
}
