package com.fenbetix.ui;

import javax.swing.JPopupMenu;

/**
 * Popup of the empty area of the agents panel.
 */
class AgentPopupMenu2 extends JPopupMenu {

	public AgentPopupMenu2() {
		add(new RemoveAllAgentsAction());
	}
}
