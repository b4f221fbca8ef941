/*
 * Button handler that removes the selected entry from the settings dialog's routers combo. When
 * nothing is selected the index is -1 and the list is unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedItemListener implements ActionListener {
	final SettingsDialog dialog;

	RemoveSelectedItemListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedIndex = SettingsDialog.getRouters(this.dialog).getSelectedIndex();
		if (selectedIndex >= 0) {
			SettingsDialog.getRouters(this.dialog).removeItemAt(selectedIndex);
		}
	}
}
