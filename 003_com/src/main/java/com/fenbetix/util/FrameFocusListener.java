/*
 * Raises a frame again if it loses focus within 100 ms of gaining it, then removes itself after
 * the first loss.
 */
package com.fenbetix.util;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

class FrameFocusListener implements WindowFocusListener
{
	long start;
	long end;
	final JFrame frame;
	final ClosableTabbedPane outer;

	FrameFocusListener(ClosableTabbedPane outer,JFrame frame)
	{
		this.outer = outer;
		this.frame = frame;
	}
	
	public void windowGainedFocus(WindowEvent e)
	{
		start = System.currentTimeMillis();
	}
	
	public void windowLostFocus(WindowEvent e)
	{			
		end = System.currentTimeMillis();
		// Example: gained at 1000, lost at 1060 gives 60, so the frame is raised.
		if(end-start<100)
			frame.toFront();
		frame.removeWindowFocusListener(this);
	}
}
