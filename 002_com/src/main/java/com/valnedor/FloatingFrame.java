package com.valnedor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

/**
 * A floating window that paints its border over its content.
 * This frame does not have a title bar.
 */
class FloatingFrame extends FloatingWindow {
	
	/**
	 * Creates an instance.
	 */
	public FloatingFrame(Frame owner) {
		super(owner);
		this.addWindowListener(new WindowCloseListener(this));
	}

	@Override
	public void processFocusEvent(FocusEvent e){
		super.processFocusEvent(e);
	}

	@Override
	public void paint(Graphics g){
		super.paint(g);
		// If enableFlag is true, a null _border is not caught and the next lines throw.
		if( !ContainerBase.enableFlag && this._border == null)
			return;

		Dimension size = this.getSize();
		_border.paintBorder(this, g, 0, 0, size.width, size.height);
	}
	
}
