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
		// Swaps the dock button for the undock button, placing it at the top for a vertical title
		// bar and at the left otherwise.
		panel.remove(DockableFrame.getDockButton(frame));

		if (frame._isVertical) {
			panel.add(DockableFrame.getUndockButton(frame), BorderLayout.NORTH);
		} else {
			panel.add(DockableFrame.getUndockButton(frame), BorderLayout.WEST);
		}

		DockableFrame.getUndockButton(frame).setFlat();
		DockableFrame.getUndockButton(frame).revalidate();
		panel.revalidate();

		frame._titleBar._splitPaneWhenDocked = DockableFrame.getDockContainer(frame);
		frame._isClosed = true;
		frame._wasFloating = false;

		// If the frame sits outside its dock container, it records its neighbour pane (the first
		// pane when it was docked on the right, otherwise the last) and the split weight, and
		// restores itself into the container.
		if (frame.getParent() != DockableFrame.getDockContainer(frame)) {
			if (DockableFrame.wasDockedRight(frame)) {
				frame._prevRight = DockableFrame.getDockContainer(frame).getPanes()[0];
				frame._prevWeight = DockableFrame.getPrevWeight(frame);
				frame.restore();
			} else {
				Component[] panes = DockableFrame.getDockContainer(frame).getPanes();
				frame._prevLeft = panes[panes.length - 1];
				frame._prevWeight = DockableFrame.getPrevWeight(frame);
				frame.restore();
			}
		}

		// Mode 1 marks the frame as docked, which stops FocusCloseListener from closing it on
		// focus loss.
		DockableFrame.setDockMode(frame, 1);
		frame.setDockable(true);
	}
}
