/*
 * Routes an action event to the owning project file node's handleOpen method.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
	final ProjectFileNode owner;

	OpenActionListener(ProjectFileNode owner) {
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent ae) {
		owner.handleOpen();
	}
}
