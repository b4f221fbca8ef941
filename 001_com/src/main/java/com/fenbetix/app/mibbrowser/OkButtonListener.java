/*
 * Ok handler for a SnmpRequestBaseDialog: invalid input keeps the dialog open, and valid input
 * sets _isOk before disposing, so callers see the acceptance after the dialog closes.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
	public void actionPerformed(ActionEvent event)
	{
		if (!this.dialog.isInputValid())
		{
			return;
		}
		this.dialog._isOk = true;
		this.dialog.dispose();
	}

	final SnmpRequestBaseDialog dialog;

	OkButtonListener(SnmpRequestBaseDialog dialog)
	{
		this.dialog = dialog;
	}
}
