package com.fenbetix.ui;

import com.valnedor.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener {
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built on every click and centered before it is shown.
		VirtualIPDialog dlg = new VirtualIPDialog();     
		dlg.pack();
		SwingUtils.centerOnScreen(dlg);
		dlg.setVisible(true);
	}
}
