/*
 * Forwards an action event to the owning device dialog's chooseImageFrom, so the dialog itself
 * handles picking an image.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageChooserListener implements ActionListener {
	final DeviceDialog owner;

	ImageChooserListener(DeviceDialog owner) {
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent ae) {
		DeviceDialog.chooseImageFrom(owner);
	}
}
