package com.grid;

import java.awt.Color;

/**
 * <code>CellLabel</code> is an interface for stating the 
 * placement of a label - horizontally or vertically and to 
 * describe the background and foreground colors.
 */
interface CellLabel extends Comparable
{	
	/**
	 * Placement values for a label: 0 horizontal, 1 vertical.
	 */
	static final int HORIZONTAL = 0;
	static final int VERTICAL	 = 1;
	
	void setBackground(Color background);
	
	Color getBackground();	
	
	void setForeground(Color foregroundColor);
	
	Color getForeground();
}
