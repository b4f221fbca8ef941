/*
 * Moves every ScrollRow of a GridTable when its vertical scroll bar changes, then revalidates each
 * column body. Each event measures the step from owner.pendingIndex, the last value seen, and
 * saves the new value there at the end.
 */
package com.valnedor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener
{
	final GridTable owner;

	ScrollListener(GridTable gridTable)
	{
		super();
		owner = gridTable;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		int value = e.getValue();
		int d = value - owner.pendingIndex;
		boolean dragging = owner.verticalScrollBar.getModel().getValueIsAdjusting();
		// The position as a fraction of the maximum: a value of 50 with a maximum of 200 gives
		// 0.25.
		float percent = (float) (value * 1.0 / owner.verticalScrollBar.getMaximum());
		for (int i = 0; i < owner.rowLayouts.size(); ++i)
		{
			ScrollRow sr = (ScrollRow) owner.rowLayouts.get(i);
			int rowHeight = sr.rowHeight;
			int delta = d;
			if (delta < 0)
				delta = -delta;
			// Steps of zero, or of at least one row height, set an absolute percentage. With
			// rowHeight 20, a step from 100 to 110 scrolls one row down, unless the thumb is being
			// dragged.
			if (delta >= rowHeight)
			{
				sr.setScrollPercent(percent);
				continue;
			}
			if (delta <= 0)
			{
				sr.setScrollPercent(percent);
				continue;
			}
			if (dragging)
				continue;
			if (d > 0)
			{
				sr.setScrollOneRow(true);
			}
			else
			{
				sr.setScrollOneRow(false);
			}
		}
		for (int i = 0; i < owner.columns.size(); ++i)
		{
			TableColumnHeader tc = (TableColumnHeader) owner.columns.get(i);
			tc.getBody().revalidate();
		}
		owner.pendingIndex = value;
	}

}
