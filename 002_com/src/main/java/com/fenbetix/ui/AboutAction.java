/*
 * Builds the About menu action. The constructor prepares a non-modal About dialog and then runs
 * the evaluation check, which may end the process. Each action event centers that dialog on its
 * owner and shows it.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

class AboutAction extends AbstractAction {

	private AboutDialog aboutDialog = null;

	public AboutAction(JFrame parent) {
		super("About");
		boolean stubbed = SimMainFrame.stubbed;
		this.putValue(MNEMONIC_KEY, new Integer('A'));
		aboutDialog = new AboutDialog(parent, "About", false);
		LicenseCheck.go();
		// Evaluation period: quit when more than 120 days have passed since the reference time,
		// or when the clock is set before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		int status = Long.compare(elapsed, 10368000000L);
		if (!stubbed) {
			// The check passes only when elapsed is between 0 and 10368000000 inclusive; returning
			// keeps the action.
			if (status <= 0 && elapsed >= 0L) {
				return;
			}
			// Outside the period, the error dialog is shown first and the process then exits with
			// status 1.
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		aboutDialog.setLocationRelativeTo(aboutDialog.getOwner());
		aboutDialog.setVisible(true);
	}
}
