package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tools > Generate Data From MIBs: runs the MIB data generator.
 */
final class GenerateDataListener implements ActionListener {
	/**
	 * Stateless; the generator is reached only through a static call.
	 */
	public void actionPerformed(ActionEvent e) {
		MibDataGenerator.generate();
	}
}
