/*
 * Popup menu action that shows the agent's error text in an error dialog; the popup must be an
 * AgentPopupMenu, because it is cast without a check.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class ShowErrorInfoAction extends PopupMenuAction {
	public ShowErrorInfoAction() {
		super("Show Error Info");
	}


	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		String s = ((AgentPopupMenu) _popupMenu).getAgent().getError();
		JOptionPane.showMessageDialog(null, s, "Error Message", JOptionPane.ERROR_MESSAGE);
	}
}
