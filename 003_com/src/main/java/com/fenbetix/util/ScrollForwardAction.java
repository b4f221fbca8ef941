package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class ScrollForwardAction extends AbstractAction {
	private ScrollForwardAction() {
	}

	public void actionPerformed(ActionEvent e) {
		JTabbedPane tabPane = (JTabbedPane) e.getSource();
		ClosableTabbedPaneUI ui = (ClosableTabbedPaneUI) tabPane.getUI();
		int tabPlacement = tabPane.getTabPlacement();
		// Horizontal tabs scroll to the east and vertical tabs to the south.
		if ((tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM)) {
			ClosableTabbedPaneUI.scrollTabs(ui, JTabbedPane.EAST);
		} else { // LEFT || RIGHT
			ClosableTabbedPaneUI.scrollTabs(ui, JTabbedPane.SOUTH);
		}
	}

	// synthetic accessor constructor
	ScrollForwardAction(Object accessor) {
		this();
	}
}
