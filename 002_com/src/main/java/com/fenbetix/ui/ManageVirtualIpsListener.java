/*
 * Opens the virtual IP dialog: it builds a fresh VirtualIPDialog on each action, then packs it,
 * centres it on screen and shows it.
 */
package com.fenbetix.ui;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManageVirtualIpsListener implements ActionListener {
	
	@Override
	public void actionPerformed(ActionEvent e) {
		VirtualIPDialog dlg = new VirtualIPDialog();     
		dlg.pack();
		Flags.centerOnScreen(dlg);
		dlg.setVisible(true);
	}
}
