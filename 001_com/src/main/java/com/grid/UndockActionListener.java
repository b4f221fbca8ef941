/*
 * Reverses DockActionListener for the float button. It puts the dock button back in the same slot,
 * NORTH on a vertical title bar and WEST otherwise. It then sets dock state 0, which
 * FocusCloseListener needs, and calls setDockable(false).
 */
package com.grid;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class UndockActionListener implements ActionListener {
	final DockableFrame frame;

	UndockActionListener(DockableFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		JPanel panel = frame._titleBar.getButtonPanel();
		panel.remove(DockableFrame.getFloatBtn(frame));

		if (frame._isVertical) {
			panel.add(DockableFrame.getDockBtn(frame), BorderLayout.NORTH);
		} else {
			panel.add(DockableFrame.getDockBtn(frame), BorderLayout.WEST);
		}

		DockableFrame.getDockBtn(frame).setFlat();
		DockableFrame.getDockBtn(frame).revalidate();
		panel.revalidate();
		DockableFrame.setDockState(frame, 0);
		frame.setDockable(false);
	}
}
