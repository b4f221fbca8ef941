package com.fenbetix.ui;

import javax.swing.JPopupMenu;

/**
 * Popup of the empty area of the agents panel.
 */
class NetworkPanelPopupMenu extends JPopupMenu {

	/**
	 * Holds one item only, RemoveAllAgentsAction.
	 */
	public NetworkPanelPopupMenu() {
		add(new RemoveAllAgentsAction());
	}
}
