package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the node, then flags the parent as having unsaved changes.
 */
class DirtyMarkingListener implements ActionListener {
	final DeviceNode2 owner;

	DirtyMarkingListener(DeviceNode2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceNode2.refreshFrom(owner);
		owner.parent.setDirty(true);
	}
}
