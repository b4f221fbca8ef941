package com.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

import com.valnedor.splitbar.SplitBarBase;
import com.quasania.SplitLayout;

/*
 * Lays out the Columns and split bars of a list report control.
 * The horizontal JScrollBar is added to its parent when the Columns exceed
 * the client width of the control and removed again when they fit.
 */
class ColumnLayout extends SplitLayout
{
	ColumnGrid _listReportCtrl;
	JScrollBar _scroll;
	Container _scrollParent;
	
	public ColumnLayout(ColumnGrid listReportCtrl, JScrollBar fakeScroll)
	{
		super(1);
		_listReportCtrl = listReportCtrl;
		_scroll = fakeScroll;

		// The parent is captured here because the scroll bar is later removed from and re-added to
		// this same container.
		_scrollParent = fakeScroll.getParent();
	}
	
	public boolean isFit()
	{
		// true if the Columns fit without the horizontal scroll bar
		return _isFit;
	}
	
	public void scrolled() 
	{
		// Makes the next layout use the stored Column widths rather than the positions of the
		// split bars.
		newComponentAdded = true;
	}
	
	private static boolean isAllZeros(int[] widths)
	{
		boolean b = true;
		for (int i = 0; i < widths.length; i++)
		{
			if (widths[i] > 0)
			{
				b = false;
				break;
			}
		}
		return b;
	}
	
	@Override
	public void layoutContainer(Container parent) 
	{	
		// A hidden control is not laid out, and its fit state is left unchanged.
		if (!parent.isVisible())
			return;
		
		Insets insets = _listReportCtrl.getInsets();
		
		int totalAvailableClientWidth = _listReportCtrl.getSize().width - insets.left - insets.right;
		int minWidth = 40;
		
		// Nothing is laid out until the control has a positive client width.
		if (totalAvailableClientWidth <= 0)
			return;
		
		int[] widths = getColumnWidths();
		int iLen = widths.length;
		
		// client width less one pixel for each gap between the Columns
		int manditoryWidth = totalAvailableClientWidth - iLen + 1;

		// average width for the Columns with width zero;
		int avgInitColWidth = 0;
		
		// if ALL widths are zeros, set all the widths averagely
		if (isAllZeros(widths))
		{
			// Rounded to the nearest pixel: 298 / 3 = 99.33 gives 99.
			avgInitColWidth = (int)(1.0 * manditoryWidth / widths.length + 0.5);

			for (int i = 0; i < widths.length - 1; i++)
			{
				if (widths[i] == 0)
					widths[i] = avgInitColWidth;
			}
			if (widths[widths.length - 1] == 0)
				widths[widths.length - 1] = manditoryWidth - (iLen - 1) * avgInitColWidth;
		}
		
		// sum of the Columns' widths
		int manditoryWidthA = 0;
				
		// for Columns with 0 width, set a width to them
		for (int i = 0; i < widths.length; i++)
		{
			// Any Column still at zero width gets the 40 pixel minimum.
			if (widths[i] == 0)
				widths[i] = minWidth;
			manditoryWidthA += widths[i];
		}
		
		boolean isHorizontalScrollBarEnabled = _listReportCtrl.hasFillColumn()? true : false;
		if (totalAvailableClientWidth > manditoryWidthA && _listReportCtrl.isHorizontalScrollBarEnabled())
		{
			// the spare width goes to a fill Column, or else to the last Column
			int spareWidth = totalAvailableClientWidth - manditoryWidthA;
			if (!_listReportCtrl.addFillColumn(spareWidth))
				widths[iLen - 1] = spareWidth;
			else
			{
				iLen++;
				widths = getColumnWidths();
			}
		}
		
		boolean[] flags = getFixedColumns();
		Component[] components = parent.getComponents();
		if (manditoryWidth != manditoryWidthA && !_listReportCtrl.isHorizontalScrollBarEnabled())
		{
			// scale the non-fixed Columns to the available width
			int fixedWidth = 0;
			int totalVariableWidths = 0;
			for (int i = 0; i < flags.length; i++)
			{
				if (flags[i])
					fixedWidth += widths[i];
				else
					totalVariableWidths += widths[i];
			}
			// Only the non-fixed Columns absorb the difference. Example: 298 available, 100 fixed
			// and 250 variable give a scale of 0.792.
			float scale = 1f * (manditoryWidth - fixedWidth) / totalVariableWidths;
			int totalWidth2Start = 0;
			for (int i = 0; i < iLen; i++)
			{
				if (!flags[i])
				{
					widths[i] = (int)(widths[i] * scale + 0.5);
				}
				totalWidth2Start += widths[i];
			}
		}
		
		// disable the split bars of the fixed Columns
		for (int i = 0; i < flags.length; i++)
		{
			// Components alternate Column, split bar, Column. The bar after Column i is at 2i+1;
			// the last Column has no bar after it, so the bar before it (2i-1) is used.
			int j = 2 * i + 1;
			if (j >= components.length)
				j = 2 * i - 1;
			if (j >= components.length)
				continue;
			if (flags[i])
			{
				((SplitBarBase)components[j]).setEnabled(false);
			}
			else
				((SplitBarBase)components[j]).setEnabled(true);
		}
		
		/*
		 * Next to check if a horizontal scrollbar needs to pop up,
		 * then proceed to lay out the components accordingly.
		 */
		
		int totalPreferredWidth = manditoryWidthA;
		// A fill Column only takes up spare space, so it does not count toward the width the
		// Columns need.
		if (isHorizontalScrollBarEnabled)
			totalPreferredWidth -= widths[widths.length - 1];
		boolean fits = totalAvailableClientWidth >= totalPreferredWidth;
		
		int prefX = 0;
		if (fits)
		{
			_scrollParent.remove(_scroll);
			_scroll.setValue(0);
		}
		else if (_listReportCtrl.isHorizontalScrollBarEnabled())
		{
			isHorizontalScrollBarEnabled = false;
			iLen--;
			boolean found = false;
			Component[] components2 = _scrollParent.getComponents();
			for (int i = 0; i < components2.length; i++)
			{
				if (components2[i] == _scroll)
				{
					found = true;
					break;
				}
			}
			if (!found)
				_scrollParent.add(_scroll, BorderLayout.SOUTH);

			_scroll.setMaximum(totalPreferredWidth);
			_scroll.setUnitIncrement((int)(totalPreferredWidth * 0.1));
			_scroll.setBlockIncrement((int)(totalPreferredWidth * 0.3));

			// The thumb covers the visible share. Example: 400 visible of 800
			// preferred gives 400.
			_scroll.setVisibleAmount(totalAvailableClientWidth);

			// Content is shifted left by the scroll position, so every x below starts that far
			// before the inset.
			int newPosForRefresh = _scroll.getValue();
			prefX -= newPosForRefresh;
		}
		
		Dimension size = _listReportCtrl.getSize();

		int loBound = insets.top; // low border
		int hiBound = size.height - insets.bottom;
		int prefX0 = prefX + insets.left;
		int availableX = size.width - insets.right; // available X

		// lastW == -1 means never been laid out
		if (lastW == -1)
		{
			// The first layout only records the size. A later width change forces the stored
			// widths to be reapplied.
			lastW = size.width - prefX;
			lastH = size.height;
		}
		else if (lastW != size.width)
		{
			newComponentAdded = true;
			lastW = size.width - prefX;
		}

		size.width = _listReportCtrl.getSize().width - prefX;
		size.height = hiBound - loBound;
	
		// leave out the last component while the scroll bar is shown
		if (_listReportCtrl.hasFillColumn() && !isHorizontalScrollBarEnabled)
		{
			// The fill Column is last in the component list and is not laid out while the Columns
			// need scrolling.
			Component[] components1 = new Component[components.length - 1];
			System.arraycopy(components, 0, components1, 0, components.length - 1);
			components = components1;
		}

		Dimension[] widths2 = new Dimension[components.length];
		for (int i = 0; i < components.length; i++)
		{
			if (!components[i].isVisible())
				continue;
			if (!(components[i] instanceof SplitBarBase))
				continue;
			((SplitBarBase)components[i]).setOrientation(1);
			widths2[i] = components[i].getPreferredSize();
			size.width -= widths2[i].width;
		}
		
		// execution order here is important;
		boolean isSplitBarResized = false;
		float scale = 1f;
		int x = prefX0;
		int itA = 0;
		for (int i = 0; i < components.length; i++)
		{
			if (!components[i].isVisible())
				components[i].setVisible(true);
			Rectangle bounds = components[i].getBounds();
			if (components[i] instanceof SplitBarBase)
			{
				// Bounds are set only when they differ, which avoids needless repaints. After a
				// bar has been dragged, the later bars keep their own x.
				if (!(bounds.x == x && bounds.y == loBound 
						&& bounds.height == size.height
						&& bounds.width == widths2[i].width))
				{
					if (isSplitBarResized)
						x = bounds.x;
					components[i].setBounds(x, loBound, widths2[i].width, size.height);
				}
				x += widths2[i].width;
				continue;
			}
			if (i == components.length - 1)
			{
				// the last Column takes the remaining width
				int w;
				if (isHorizontalScrollBarEnabled)
					w = totalAvailableClientWidth - x;
				else
					w = availableX - x;
				// The last Column takes whatever width is left up to the client edge. With the
				// scroll bar shown, it ends at the client width instead.
				if (bounds.x != x || bounds.y != loBound 
						|| bounds.width != availableX - x || bounds.height != size.height)
					components[i].setBounds(x, loBound, w, size.height);
				if (x + bounds.width > totalAvailableClientWidth)
					fits = false;
				continue;
			}
			
			// Once a split bar has been placed, its x defines where the Column ends. This lets
			// dragged widths survive a relayout. Stored widths are used instead after a resize or
			// scroll, or when the bar still sits at 0,0 and so was never placed.
			Point preLocation = components[i + 1].getLocation();
			int w;
			if (newComponentAdded
					|| !(components[i + 1] instanceof SplitBarBase)
					|| (preLocation.x == 0 && preLocation.y == 0))
				w = widths[itA++];
			else
			{
				// the Column ends where the following split bar is placed
				if (isSplitBarResized)
				{
					w = bounds.width;
					if (!_listReportCtrl.isHorizontalScrollBarEnabled()
							&& !(components[i] instanceof SplitBarBase)
							&& !((Column)components[i]).isFixedWidth())
						w = (int)(w * scale);
					components[i].setBounds(x, loBound, w, size.height);
					components[i + 1].setLocation(x + w, preLocation.y);
				}
				else if (!(bounds.x == x && bounds.y == loBound 
						&& bounds.width == preLocation.x - x && bounds.height == size.height))
				{
					components[i].setBounds(x, loBound, preLocation.x - x, size.height);
					isSplitBarResized = true;
					if (!_listReportCtrl.isHorizontalScrollBarEnabled())
					{
						int preW = totalAvailableClientWidth - x - bounds.width;
						int preW2 = totalAvailableClientWidth - preLocation.x;
						
						// total width of the fixed Columns to the right of this Column
						int fixedW = 0;
						for (int j = i + 1; j < components.length; j++)
						{
							if (components[j] instanceof SplitBarBase)
								continue;
							Column column = (Column)components[j];
							if (column.isFixedWidth())
								fixedW += column.getBounds().width;
						}
						// Ratio of the width right of the dragged bar, after and before the drag,
						// not counting fixed Columns. The Columns after this one are scaled by it,
						// so a drag shrinks or grows them instead of pushing the last Column off.
						// Example: 200 before, 150 after, 50 fixed gives 100/150, about 0.67.
						scale = Math.abs(1f * (preW2 - fixedW) / (preW - fixedW));
					}
				}
				itA++;
				x = preLocation.x;
				continue;
			}
			
			if (bounds.x != x || bounds.y != loBound 
					|| bounds.width != w || bounds.height != size.height)
				components[i].setBounds(x, loBound, w, size.height);
			x += w;
		}
		
		// Stored widths are only forced for one pass; after it, the split bar positions decide
		// again.
		this.newComponentAdded = false;

		// validate() on the parent runs layoutContainer again; this flag makes that nested pass
		// return here, so it neither records the fit state nor triggers another validate.
		if (this._isValidating)
		{
			this._isValidating = false;
			return;
		}
		// Parsed as (fits != _isFit && _isFitInitialized) || _isFirst. The parent is revalidated
		// on the first layout and whenever the fit state flips after the first one.
		if (fits != _isFit && _isFitInitialized || _isFirst)
		{
			_isFirst = false;
			_scroll.setValue(0);
			this._isValidating = true;
			((JComponent)_listReportCtrl.getParent()).validate();
		}
		_isFit = fits;
		_isFitInitialized = true;
	}//layoutContainer
	
	boolean _isFit;
	boolean _isFitInitialized;
	private boolean _isFirst = true;
	
	boolean _isValidating = false;

	// return the fixed-width flags of the Columns
	private boolean[] getFixedColumns()
	{
		int len = _listReportCtrl._initialColumnPanels.size();
		boolean[] flags = new boolean[len];
		Component[] panes = _listReportCtrl.getPanes();
		
		for (int i = 0; i < len; i++)
		{
			Column column = (Column)panes[i];
			flags[i] = column.isFixedWidth();
		}
		return flags;
	}	

	// return an array of the Columns' widths
	private int[] getColumnWidths()
	{
		int len = _listReportCtrl._initialColumnPanels.size();
		int[] widths = new int[len];
		Component[] panes = _listReportCtrl.getPanes();
		
		for (int i = 0; i < len; i++)
		{
			Column column = (Column)panes[i];
			widths[i] = column.getWidth();
		}
		return widths;
	}	
}
