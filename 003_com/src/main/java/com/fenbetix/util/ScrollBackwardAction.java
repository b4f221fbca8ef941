package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class ScrollBackwardAction extends AbstractAction {
	private ScrollBackwardAction() {
	}

	public void actionPerformed(ActionEvent e) {
		JTabbedPane tabPane = (JTabbedPane) e.getSource();
		ClosableTabbedPaneUI ui = (ClosableTabbedPaneUI) tabPane.getUI();
		int tabPlacement = tabPane.getTabPlacement();
		// Horizontal tabs scroll back to the west and vertical tabs to the north.
		if ((tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM)) {
			ClosableTabbedPaneUI.scrollTabs(ui, JTabbedPane.WEST);
		} else { // LEFT || RIGHT
			ClosableTabbedPaneUI.scrollTabs(ui, JTabbedPane.NORTH);
		}
	}

	// synthetic accessor constructor
	ScrollBackwardAction(Object accessor) {
		this();
	}
}
