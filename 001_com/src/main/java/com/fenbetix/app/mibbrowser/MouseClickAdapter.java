/*
 * On every mouse click, has the address groups dialog refresh its selected group through its
 * static helper.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {

	final AddressGroupsDialog owner;

	MouseClickAdapter(final AddressGroupsDialog owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {

		AddressGroupsDialog.refreshSelectedGroup(owner);
	}

}
