/*
 * Recomputes the trap sender's field states on each action. It stores the type combo index as the
 * current trap type, and enables the generic and specific fields only for type 6 under "SNMPv1
 * Trap". For every other type generic is reset to "0" and disabled. Enterprise always stays
 * editable under SNMPv1; for other versions it opens only for type 6 and is cleared and locked
 * otherwise.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapVersionListener implements ActionListener {
	final TrapSender sender;

	TrapVersionListener(TrapSender sender) {
		this.sender = sender;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean matches = TrapSender.getSelectedVersion().equals("SNMPv1 Trap");
		TrapSender.setTrapType(TrapSender.getTypeCombo(this.sender).getSelectedIndex());
		if (TrapSender.getTrapType() == 6) {
			if (matches) {
				TrapSender.getGenericField(this.sender).setEnabled(true);
				TrapSender.getSpecificField(this.sender).setEnabled(true);
			} else {
				TrapSender.getEnterpriseField(this.sender).setEditable(true);
			}
		} else {
			if (!matches) {
				TrapSender.getEnterpriseField(this.sender).setText("");
				TrapSender.getEnterpriseField(this.sender).setEditable(false);
			}
			TrapSender.getGenericField(this.sender).setText("0");
			TrapSender.getGenericField(this.sender).setEnabled(false);
			TrapSender.getSpecificField(this.sender).setEnabled(false);
		}
		if (matches) {
			TrapSender.getEnterpriseField(this.sender).setEditable(true);
		}
	}
}
