package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 * Action that scrolls the tabs of a tabbed pane backward.
 */
class ScrollTabsBackwardAction extends AbstractAction {
    /**
     * Private, so instances come only through the one-argument constructor.
     */
    private ScrollTabsBackwardAction()   {
    }
	public void actionPerformed(ActionEvent e) {
		JTabbedPane pane = null;
		Object source = e.getSource();

		// The event source is either the pane or a ScrollArrowButton whose parent is the pane. Any
		// other source is ignored.
		if (source instanceof JTabbedPane) {
			pane = (JTabbedPane)source;
		} else if (source instanceof ScrollArrowButton) {
			// The button's parent is taken as the pane; installComponents adds the buttons
			// directly to it.
			pane = (JTabbedPane) ((ScrollArrowButton)source).getParent();
		} else {
			return;
		}

		// This cast assumes the pane's UI is a ClosableTabbedPaneUI. Any other UI throws
		// ClassCastException.
		ClosableTabbedPaneUI ui = (ClosableTabbedPaneUI)pane.getUI();
		// The placement does not change the direction; scrollBackward always scrolls WEST.
		ui.tabScroller.scrollBackward(pane.getTabPlacement());
	}

    /**
     * The outer argument is not used.
     */
    ScrollTabsBackwardAction(Object outer) {
        this();
    }
}
