package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the search dialog between searching by IP address and by device name, enabling the
 * field that the chosen search uses.
 */
class SearchTypeListener implements ItemListener {
	final DeviceSearchDialog owner;

	SearchTypeListener(DeviceSearchDialog owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		// A change fires DESELECTED for the old item and SELECTED for the new one; only the latter
		// is handled.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		// The combo index is used as the mode, so the item order must match IP_SEARCH and
		// DEVICE_NAME_SEARCH.
		int mode = DeviceSearchDialog.getSearchTypeCombo(owner).getSelectedIndex();
		DeviceSearchDialog.setSearchMode(owner, mode);
		DeviceSearchDialog.getIpField(owner).setEnabled(mode == DeviceSearchDialog.IP_SEARCH);
		DeviceSearchDialog.getDeviceNameField(owner).setEnabled(mode == DeviceSearchDialog.DEVICE_NAME_SEARCH);
	}
}
