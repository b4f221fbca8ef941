package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by the OK and Cancel buttons of an OkCancelDialog: OK runs doOK, any other button
 * doCancel.
 */
class DialogButtonListener implements ActionListener {
	final OkCancelDialog dialog;

	DialogButtonListener(OkCancelDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// The source is compared by identity, so any source other than the OK button cancels, not
		// only Cancel.
		if (e.getSource() == dialog._okButton)
			dialog.doOK();
		else
			dialog.doCancel();
	}
}
