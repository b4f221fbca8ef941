/*
 * Bare AWT component with fixed sizes: 1 by 10 minimum, 3 by 10 preferred, width by height.
 */
package com.valnedor.splitbar;

import java.awt.Component;
import java.awt.Dimension;

public class Divider extends Component
{
	public synchronized Dimension getMinimumSize()
	{
		return(new Dimension(1, 10));
	}
	
	public synchronized Dimension getPreferredSize()
	{
		return(new Dimension(3, 10));
	}
}
