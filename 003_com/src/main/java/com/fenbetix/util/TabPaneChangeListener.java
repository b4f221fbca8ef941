package com.fenbetix.util;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Listen to any tab selection changed and layout the tabs only
 * after the tab selection get changed.
 */
public class TabPaneChangeListener implements javax.swing.event.ChangeListener {
	final ClosableTabbedPaneUI ui;

	public TabPaneChangeListener(ClosableTabbedPaneUI ui) {
		this.ui = ui;
	}

	public void stateChanged(ChangeEvent e) {
		JTabbedPane _tabPane = (JTabbedPane) e.getSource();
		// Revalidating on every change makes the tabs lay out again after the selection moves.
		_tabPane.revalidate();
		_tabPane.repaint();
		// Only the scroll layout policy scrolls, so other policies stop after the repaint.
		if (_tabPane.getTabLayoutPolicy() != JTabbedPane.SCROLL_TAB_LAYOUT) {
			return;
		}
		int selectedIndex = _tabPane.getSelectedIndex();
		// The index must be within the tab rect array before it is used.
		if (selectedIndex >= ClosableTabbedPaneUI.rects(ui).length) {
			return;
		}
		// -1 means no tab is selected, so there is nothing to scroll to.
		if (selectedIndex != -1) {
			ui.tabScroller.tabPanel.scrollRectToVisible(ClosableTabbedPaneUI.rects(ui)[selectedIndex]);
		}
	}
}
