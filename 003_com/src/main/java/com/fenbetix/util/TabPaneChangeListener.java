package com.fenbetix.util;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Listen to any tab selection changed and layout the tabs only
 * after the tab selection get changed.
 */
public class TabPaneChangeListener implements javax.swing.event.ChangeListener {
	final zg tuig;

	public TabPaneChangeListener(zg paramTabbedPaneAutoScrollUI) {
		tuig = paramTabbedPaneAutoScrollUI;
	}

	public void stateChanged(ChangeEvent e) {
		JTabbedPane _tabPane = (JTabbedPane) e.getSource();
		// Revalidating on every change makes the tabs lay out again after the selection moves.
		_tabPane.revalidate();
		_tabPane.repaint();
		// Only layout policy 1 scrolls, so other policies stop after the repaint.
		if (_tabPane.getTabLayoutPolicy() != 1) {
			return;
		}
		int selectedIndex = _tabPane.getSelectedIndex();
		// The index must be within the tab rect array before it is used.
		if (selectedIndex >= zg.S(tuig).length) {
			return;
		}
		// -1 means no tab is selected, so there is nothing to scroll to.
		if (selectedIndex != -1) {
			tuig.tabScroller.tabPanel.scrollRectToVisible(zg.T(tuig)[selectedIndex]);
		}
	}
}
