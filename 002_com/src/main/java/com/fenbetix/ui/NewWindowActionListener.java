package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a new agent editor window owned by the main frame.
 */
final class NewWindowActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		MibDataGenerator.doIt();
	}
}
