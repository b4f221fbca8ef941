/*
 * Relays mouse events to a SplitBarBase: entering calls beginDrag, exiting calls endDrag,
 * releasing calls finishDrag; presses and clicks keep MouseAdapter's empty defaults.
 */
package com.valnedor.splitbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DividerMouseHandler extends MouseAdapter
{
	private SplitBarBase divider; 
	
	
	public DividerMouseHandler(SplitBarBase divider)
	{
		this.divider = divider;
	}
	
	public void mouseEntered(MouseEvent e)
	{
		divider.beginDrag(e);
	}

	public void mouseExited(MouseEvent e)
	{
		divider.endDrag(e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		divider.finishDrag(e);
	}
}
