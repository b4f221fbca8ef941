/*
 * A frame-owned floating window that attaches a close adapter when built and, after normal
 * painting, draws its inherited border across the full window if one is set.
 */
package com.grid;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

class FloatingFrame extends FloatingWindow {
	public FloatingFrame(Frame frame) {
		super(frame);
		addWindowListener(new DialogCloseAdapter(this));
	}
	public void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
	}
	public void paint(Graphics g) {
		super.paint(g);
		if (_border == null) return;
		Dimension size = getSize();
		_border.paintBorder(this, g, 0, 0, size.width, size.height);
	}
}
