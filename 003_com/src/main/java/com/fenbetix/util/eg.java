package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 * Action that scrolls the tabs of a tabbed pane backward.
 */
class eg extends AbstractAction {
    private eg()   {
    }
	public void actionPerformed(ActionEvent e) {
		JTabbedPane pane = null;
		Object source = e.getSource();

		// The event source is either the pane or an xg whose parent is the pane. Any other source
		// is ignored.
		if (source instanceof JTabbedPane) {
			pane = (JTabbedPane)source;
		} else if (source instanceof ScrollArrowButton) {
			pane = (JTabbedPane) ((ScrollArrowButton)source).getParent();
		} else {
			return;
		}

		// This cast assumes the pane's UI is a zg. Any other UI throws ClassCastException.
		zg basicUI = (zg)pane.getUI();
		zg cppUI = basicUI;
		cppUI.tabScroller.scrollBackward(pane.getTabPlacement());
	}

    /**
     * The outer argument is not used.
     */
    eg(Object outer) {
        this();
    }
}
