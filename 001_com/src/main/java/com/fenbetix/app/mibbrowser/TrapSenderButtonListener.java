/*
 * Forwards every button click to TrapSender.handleButtonAction with the sender captured at
 * construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderButtonListener implements ActionListener {
	final TrapSender sender;
	TrapSenderButtonListener(TrapSender sender) {
		this.sender = sender;
	}
	public void actionPerformed(ActionEvent ae) {
		TrapSender.handleButtonAction(sender);
	}
}
