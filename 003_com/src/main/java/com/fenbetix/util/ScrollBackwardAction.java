package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class ScrollBackwardAction extends AbstractAction {
	private ScrollBackwardAction() {
	}

	public void actionPerformed(ActionEvent e) {
		JTabbedPane tabPane = (JTabbedPane) e.getSource();
		zg ui = (zg) tabPane.getUI();
		int tabPlacement = tabPane.getTabPlacement();
		// Horizontal tabs scroll back with 7 and vertical tabs with 1, each passed to its own zg
		// method.
		if ((tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM)) {
			zg.g(ui, 7);
		} else { // LEFT || RIGHT
			zg.h(ui, 1);
		}
	}

	// synthetic accessor constructor
	ScrollBackwardAction(Object accessor) {
		this();
	}
}
