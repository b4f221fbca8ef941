/*
 * Disposes the watch item dialog it was built with whenever its action fires, closing that dialog.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final WatchItemDialog dialog;
	
	CancelListener(WatchItemDialog  d) {
		dialog = d;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
