package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class ScrollForwardAction extends AbstractAction {
	private ScrollForwardAction() {
	}

	public void actionPerformed(ActionEvent e) {
		JTabbedPane tabPane = (JTabbedPane) e.getSource();
		zg ui = (zg) tabPane.getUI();
		int tabPlacement = tabPane.getTabPlacement();
		// Horizontal tabs scroll with 3 and vertical tabs with 5, each passed to its own zg
		// method.
		if ((tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM)) {
			zg.i(ui, 3);
		} else { // LEFT || RIGHT
			zg.j(ui, 5);
		}
	}

	// synthetic accessor constructor
	ScrollForwardAction(Object accessor) {
		this();
	}
}
