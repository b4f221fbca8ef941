/*
 * Refreshes the owning FileNode through FileNode.refreshFrom on each action and then marks that
 * node's parent dirty.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirtyMarkingListener implements ActionListener {
	final FileNode owner;

	DirtyMarkingListener(FileNode owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileNode.refreshFrom(owner);
		owner.parent.setDirty(true);
	}
}
