package com.grid;

import java.awt.Point;
import java.awt.event.MouseEvent;

import com.valnedor.splitbar.SplitBarBase;
import com.quasania.SplitBar;
import com.quasania.SplitBarListener;

/**
 * Sets the row height of the table when a split bar of the row header is released.
 *
 */
class RowHeightDragListener implements SplitBarListener
{
	final RowHeader rowHeader;
	/***
	 * constructor
	 * @param rh
	 */
	RowHeightDragListener(RowHeader rh){
		rowHeader = rh;
	}
	/***
	 * mouse dragged
	 * @param e
	 * @param bar
	 */
	public void mouseDragged(MouseEvent e, Object bar)
	{
	}
	/***
	 *  mouse released
	 * @param e
	 * @param bar
	 */
	public void mouseReleased(MouseEvent e, Object bar)
	{
		SplitBar splitBar = (SplitBar)bar;
		SplitBarBase prev = splitBar.getPreviousBar();
		Point p;
		// The first bar has no previous bar, so its height is measured from the top of the row
		// header.
		if(prev!=null)
			p = prev.getLocation();
		else
			p = rowHeader.getLocation();

		// abs keeps the height positive whichever side the bar ends on. For example, a release at
		// y=40 with the previous bar at y=25 gives 15.
		int newHeight = Math.abs(splitBar.getSplitterBarPositionWhenMouseRelease().y - p.y);

		// JTable rejects row heights below 1, so a zero-length drag becomes 1.
		if(newHeight==0)
			newHeight = 1;

		int row = splitBar.getIndex();
		// If all rows share one height, every row is resized. Otherwise only the dragged row is.
		if(rowHeader.sameHeight || RowHeader.olderThanJdk13)
			rowHeader.table.setRowHeight(newHeight);
		else
			rowHeader.table.setRowHeight(row,newHeight);
		// The cached total height is refreshed before revalidate, so the layout sees the new size.
		rowHeader.totalHeight = rowHeader.getTotalHeight();
		rowHeader.revalidate();
	}
}
