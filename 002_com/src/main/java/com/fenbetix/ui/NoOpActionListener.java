package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete item of a simulator node, which does nothing.
 */
class NoOpActionListener implements ActionListener {
	final SimulatorTreeNode owner;

	NoOpActionListener(SimulatorTreeNode owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
	}
}
