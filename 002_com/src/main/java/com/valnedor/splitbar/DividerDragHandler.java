/*
 * Forwards each mouse drag event unchanged to SplitBarBase.dragTo; plain mouse moves fall to
 * MouseMotionAdapter's empty default.
 */
package com.valnedor.splitbar;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DividerDragHandler extends MouseMotionAdapter
{
	private SplitBarBase divider;
	
	
	public DividerDragHandler(SplitBarBase divider)
	{
		this.divider = divider;
	}
	
	public void mouseDragged(MouseEvent e)
	{
		divider.dragTo(e);
	}
}
