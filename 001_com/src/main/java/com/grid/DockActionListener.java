/*
 * Handles the dock button on a dockable frame's title bar. It swaps that button for the float
 * button and records the frame's split pane. If the frame is not inside that pane, it stores the
 * neighbouring pane and the weight, then calls restore(). It ends with dock state 1 and
 * setDockable(true).
 */
package com.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class DockActionListener implements ActionListener {
	final DockableFrame frame;

	DockActionListener(DockableFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		JPanel panel = frame._titleBar.getButtonPanel();
		// The float button takes the dock button's slot: NORTH on a vertical title bar, WEST
		// otherwise.
		panel.remove(DockableFrame.getDockBtn(frame));

		if (frame._isVertical) {
			panel.add(DockableFrame.getFloatBtn(frame), BorderLayout.NORTH);
		} else {
			panel.add(DockableFrame.getFloatBtn(frame), BorderLayout.WEST);
		}

		DockableFrame.getFloatBtn(frame).setFlat();
		DockableFrame.getFloatBtn(frame).revalidate();
		panel.revalidate();

		// This pane is the one FocusCloseListener later removes the frame from.
		frame._titleBar._splitPaneWhenDocked = DockableFrame.getAssociatedSplitpane(frame);
		frame._isClosed = true;
		frame._wasFloating = false;

		// These fields are set before restore() runs: a first frame keeps pane 0 as its right
		// neighbour, any other frame keeps the last pane as its left.
		if (frame.getParent() != DockableFrame.getAssociatedSplitpane(frame)) {
			if (DockableFrame.isFirst(frame)) {
				frame._prevRight = DockableFrame.getAssociatedSplitpane(frame).getPanes()[0];
				frame._prevWeight = DockableFrame.getWeight(frame);
				frame.restore();
			} else {
				Component[] panes = DockableFrame.getAssociatedSplitpane(frame).getPanes();
				frame._prevLeft = panes[panes.length - 1];
				frame._prevWeight = DockableFrame.getWeight(frame);
				frame.restore();
			}
		}

		DockableFrame.setDockState(frame, 1);
		frame.setDockable(true);
	}
}
