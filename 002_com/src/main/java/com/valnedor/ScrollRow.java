package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * Layout that supports vertical scrolling. Visible components are laid out
 * left aligned in one column, one row each.
 */
class ScrollRow extends GapLayout {
	Container host;

	// bar in actual use when display
	JScrollBar scrollBar;

	JScrollBar trailingBar;

	Container scrollParent;

	/**
	 * Percent scrolled from 0 to 1.0. If 0.2, then 20% of component height are
	 * scrolled.
	 */
	float scrollPercent = 0;

	/**
	 * Whether last layout fit or not.
	 */
	boolean fits;

	/**
	 * If true, then scrollPercent is decided by row.
	 */
	boolean byRow = false;

	/**
	 * only effective when scorllByRow is true. 
	 * If oneRow is true, then scroll one row down.
	 * If oneRow is false, then scroll one row up. 
	 */
	boolean oneRow;

	/**
	 * Size of the host at the last layout.
	 */
	Dimension lastSize;

	int rowHeight = 25;

	int contentHeight;

	// set while a validation started by the layout is pending
	private boolean revalidating = false;

	private boolean layoutEnabled = true;

	public ScrollRow(Container host, JScrollBar mainBar, JScrollBar trailingBar) {
		super();
		this.host = host;
		this.scrollBar = mainBar;
		this.scrollParent = scrollBar.getParent();
		this.trailingBar = trailingBar;
	}

	/**
	 * Sets scroll percent and turns off scrolling by row.
	 * @param scrollPercent
	 */
	public void setScrollPercent(float scrollPercent) {
		this.scrollPercent = scrollPercent;
		this.byRow = false;
	}

	public void setScrollOneRow(boolean oneRow) {
		this.oneRow = oneRow;
		this.byRow = true;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	/**
	 * @return -1 if invisible above; 0 if visible; 1 if invisible below;
	 */
	public int isRowVisible(int row) {
		if(!ContainerBase.enableFlag){
		Insets insets = this.host.getInsets();	
		Dimension dim = this.host.getSize();

			int height = dim.height - insets.top - insets.bottom;
			// First visible row: e.g. contentHeight 250, scrollPercent 0.2, rowHeight 25 gives
			// 2.1, i.e. row 2; the 0.1 absorbs float error just under a whole row.
			int pos = (int) (contentHeight * scrollPercent / rowHeight + 0.1);
			int rowsPerPage = height / rowHeight;
			// The first row counted as visible is pos + 1.
			if (row <= pos)
				return -1;
			if (row > pos + (rowsPerPage) - 1)
				return 1;
		}
		return 0;
	}

	/**
	 * Lays out the visible components one row each, starting at the scrolled
	 * position, and adds or removes the scroll bar depending on whether all
	 * rows fit into the host.
	 */
	@Override
	public void layoutContainer(Container parent) {
		Insets insets = this.host.getInsets();
		int left = insets.left;
		int y = insets.top;

		Dimension dim = this.host.getSize();
		int count = parent.getComponentCount();
		// Every child counts toward content height, visible or not, though only visible ones are
		// placed.
		contentHeight = count * rowHeight;

        scrollBar.setMaximum(contentHeight);
        scrollBar.setUnitIncrement(rowHeight);
        scrollBar.setBlockIncrement(rowHeight*3);
		int viewHeight = this.host.getSize().height - insets.top
				- insets.bottom;
        if (viewHeight <= 0)
			return;
        // Thumb size scales with the fraction shown: view 100 and content 400 give 100 * 0.25 =
        // 25. Zero children make contentHeight 0, which turns the ratio infinite.
        int newVisibleHeight = (int) (viewHeight * (viewHeight * 1.0 / contentHeight));
        scrollBar.setVisibleAmount(newVisibleHeight);
		if (byRow) {
			// Row stepping moves the bar value first and resets scrollPercent from it before rows
			// are positioned.
			adjustScroll(rowHeight, viewHeight);

		}
		int first = (int) (contentHeight * scrollPercent / rowHeight + 0.1);
		// Rows above the first visible one get negative y and are clipped by the host.
		y -= first * rowHeight;

		// Layout all visible items
		for (int i = 0; i < count; i++) {
			Component next = parent.getComponent(i);

			if (next.isVisible()) {
				Dimension size = next.getPreferredSize();
				int compHeight = rowHeight;

				// set the bounds of the row
				next.setBounds(left, y, dim.width, compHeight);
				y += compHeight + vgap;
			}
		}
		if ((lastSize != null) && (host.getSize().width != lastSize.width
				|| host.getSize().height != lastSize.height) || (layoutEnabled)) {
			// y includes the scroll offset, so it is added back to test whether all rows fit.
			boolean viewFit = y + first * rowHeight <= host.getSize().height;
			if (viewFit) {
				scrollParent.remove(scrollBar);
				scrollBar.setValue(0);
			} else {
				// Add the bar if necessary
				Component[] encounter = this.scrollParent.getComponents();
				boolean encounterVScr = false;
				for (int i = 0; i < encounter.length; i++) {
					if (encounter[i] == scrollBar) {
						encounterVScr = true;
						break;
					}

				}
				if (!encounterVScr)
					scrollParent.add(scrollBar, BorderLayout.EAST);
			}
			fits = viewFit;
		}
		lastSize = this.host.getSize();
		// Guards the one nested validation started below so it does not start another.
		if (revalidating) {
			revalidating = false;
			return;
		}
		// On the first layout only, the bar is reset and the grandparent validated so adding or
		// removing the bar takes effect.
		if (layoutEnabled) {
			layoutEnabled = false;
			this.scrollBar.setValue(0);
			revalidating = true;
			((JComponent) (this.scrollParent.getParent())).validate();
		}
	}

	public boolean isFit() {
		return this.fits;
	}

	public void clear() {
		this.scrollPercent = 0;
		scrollBar.setValue(0);
		((JComponent)host).revalidate();
	}

	/**
	 * Scrolls one row down if oneRow is true, otherwise one row up.
	 * @param rowHeight 
	 * @param height 
	 */
	private void adjustScroll(int rowHeight, int height) {
		// Not used; the step is always one rowHeight in bar units.
		float root = (float) (rowHeight*1.0/contentHeight);
		int i = this.scrollBar.getValue();
		if (oneRow)
			i += this.rowHeight;
		else
			i -= this.rowHeight;
		// Keeps scrollPercent in line with the bar value; the value is not clamped to 0 or the
		// maximum here.
		this.scrollPercent = (float) (i*1.0/contentHeight);
		this.scrollBar.setValue(i);

	}
}
