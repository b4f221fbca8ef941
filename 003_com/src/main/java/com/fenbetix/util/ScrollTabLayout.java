/*
 * Lays out a tabbed pane whose tabs sit in one horizontal run inside a scrolling viewport, with
 * arrow buttons shown when the tabs are wider than the pane. calculateTabRects, reached through
 * calculateLayoutInfo, places each tab rectangle end to end and sets the tab panel's preferred
 * size. layoutContainer then sizes the viewport, arrow buttons and content area from those
 * rectangles. All shared state (tab rectangles, run count, maximum tab height and width, visible
 * component) lives in the owning UI and is read and written through its static accessors.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * This class is created to implement scroll tab
 */
class ScrollTabLayout extends BasicTabbedPaneUI.TabbedPaneLayout {

	/**
	 * The UI whose tab pane, rectangles and metrics this layout reads and updates.
	 */
	final ClosableTabbedPaneUI owner;

	private ScrollTabLayout(ClosableTabbedPaneUI owner) {
		// The superclass is an inner class of BasicTabbedPaneUI, so it must be bound to the owner
		// instance before the field is set.
		owner.super();
		this.owner = owner;
	}

	/**
	 * Tab area height is always that of a single run, whatever height is passed, because tabs
	 * scroll instead of wrapping.
	 */
	protected int preferredTabAreaHeight(int tabPlacement, int height) {
		return ClosableTabbedPaneUI.singleRunTabAreaHeight(owner, tabPlacement);
	}

	protected int preferredTabAreaWidth(int tabPlacement, int width) {
		return ClosableTabbedPaneUI.singleRunTabAreaWidth(owner, tabPlacement);
	}

	public void layoutContainer(Container parent) {
		int layoutFlag = Logger2.checkMode;

		int tabPlacement = ClosableTabbedPaneUI.tabPane(owner).getTabPlacement();
		int tabCount = ClosableTabbedPaneUI.tabPane(owner).getTabCount();
		Insets insets = ClosableTabbedPaneUI.tabPane(owner).getInsets();
		int selectedIndex = ClosableTabbedPaneUI.tabPane(owner).getSelectedIndex();
		Component visibleComponent = ClosableTabbedPaneUI.visibleComponent(owner);
		if (layoutFlag == 0) {
			calculateLayoutInfo();
			// With no selection the index is -1, so layout stops here before getComponentAt would
			// be called with it.
			if (selectedIndex < 0) {
				if (visibleComponent != null) {
					ClosableTabbedPaneUI.setVisibleComponent(owner, null);
				}
				return;
			}
		}

		Component selectedComponent = ClosableTabbedPaneUI.tabPane(owner).getComponentAt(selectedIndex);
		boolean shouldChangeFocus = false;
		if (layoutFlag == 0) {
			if (selectedComponent != null) {
				// Focus is moved later only if the previously visible component held it, so
				// switching tabs does not pull focus from elsewhere.
				if (selectedComponent != visibleComponent && visibleComponent != null
						&& SwingUtilities.findFocusOwner(visibleComponent) != null) {
					shouldChangeFocus = true;
				}
				ClosableTabbedPaneUI.setVisibleComponent(owner, selectedComponent);
			}
		} else {
			if (selectedComponent != null) {
				shouldChangeFocus = true;
			}
			ClosableTabbedPaneUI.setVisibleComponent(owner, selectedComponent);
		}

		Insets contentInsets = ClosableTabbedPaneUI.contentBorderInsets(owner, tabPlacement);
		Rectangle bounds = ClosableTabbedPaneUI.tabPane(owner).getBounds();
		int childCount = ClosableTabbedPaneUI.tabPane(owner).getComponentCount();
		int tabAreaWidth = childCount;
		if (layoutFlag == 0) {
			if (childCount <= 0) {
				return;
			}
			// With the flag zero the placeholder is replaced by the pane width inside its insets.
			tabAreaWidth = bounds.width - insets.left - insets.right;
		}

		int tabAreaHeight = ClosableTabbedPaneUI.tabAreaHeight(owner, tabPlacement, ClosableTabbedPaneUI.runCount(owner), ClosableTabbedPaneUI.maxTabHeight(owner));
		int tx = insets.left;
		int ty = insets.top;
		int cx = tx + contentInsets.left;
		// Content is placed below the tab area whatever the tab placement, and cw and ch are what
		// remains after both sets of insets.
		int cy = ty + tabAreaHeight + contentInsets.top;
		int cw = bounds.width - insets.left - insets.right - contentInsets.left - contentInsets.right;
		int ch = bounds.height - insets.top - insets.bottom - tabAreaHeight - contentInsets.top - contentInsets.bottom;

		int index = 0;
		while (true) {
			boolean check;
			if (index < childCount) {
				Component child = ClosableTabbedPaneUI.tabPane(owner).getComponent(index);
				check = child instanceof TabViewport;
				if (layoutFlag == 0) {
					if (check) {
						Rectangle viewRect = ((JViewport) child).getViewRect();
						int vw = tabAreaWidth;
						int vh = tabAreaHeight;
						// The right edge of the last tab gives the full strip width; a last tab at
						// x 300 with width 80 gives 380, wider than a 350 tab area, so scrolling
						// applies.
						int totalTabWidth = ClosableTabbedPaneUI.rects(owner)[tabCount - 1].x + ClosableTabbedPaneUI.rects(owner)[tabCount - 1].width;
						if (totalTabWidth > tabAreaWidth) {
							// leave room for the scroll buttons
							vw = Math.max(tabAreaWidth - 36, 36);
							// Near the end of the strip the viewport shrinks to the remaining
							// tabs: 380 minus a view x of 100 leaves 280, which fits in 314, so vw
							// becomes 280.
							if (totalTabWidth - viewRect.x <= vw) {
								vw = totalTabWidth - viewRect.x;
							}
						}
						child.setBounds(tx, ty, vw, vh);
					} else if (child instanceof ScrollArrowButton) {
						ScrollArrowButton button = (ScrollArrowButton) child;
						Dimension preferredSize = button.getPreferredSize();
						int bx = 0;
						int by = 0;
						int bw = preferredSize.width;
						int bh = preferredSize.height;
						boolean visible = false;
						int totalTabWidth = ClosableTabbedPaneUI.rects(owner)[tabCount - 1].x + ClosableTabbedPaneUI.rects(owner)[tabCount - 1].width;
						if (totalTabWidth > tabAreaWidth) {
							int direction = button.scrollsForward() ? SwingConstants.EAST : SwingConstants.WEST;
							button.setDirection(direction);
							visible = true;
							if (direction == SwingConstants.EAST) {
								// The forward button sits at the right edge and the backward one
								// immediately left of it, both measured from the width minus the
								// left inset.
								bx = bounds.width - insets.left - preferredSize.width;
							} else {
								bx = bounds.width - insets.left - 2 * preferredSize.width;
							}
							// Buttons line up with the bottom of the tab area when tabs are on
							// top, otherwise with its top.
							if (tabPlacement == SwingConstants.TOP) {
								by = ty + tabAreaHeight - preferredSize.height;
							} else {
								by = ty;
							}
						}
						// Buttons are hidden when all tabs fit, and only visible ones get bounds.
						child.setVisible(visible);
						if (visible) {
							child.setBounds(bx, by, bw, bh);
						}
					} else {
						// Any other child is a tab's content component and takes the content
						// rectangle.
						child.setBounds(cx, cy, cw, ch);
					}
					index++;
					continue;
				}
			} else {
				check = shouldChangeFocus;
			}

			if (layoutFlag == 0) {
				// After every child is placed, focus goes to the newly visible component; if that
				// is due but fails, the tab pane itself requests focus.
				if (!check || owner.focusVisibleComponent()) {
					break;
				}
			} else if (check) {
				break;
			}
			ClosableTabbedPaneUI.tabPane(owner).requestFocus();
			break;
		}
	}

	protected void calculateTabRects(int tabPlacement, int tabCount) {
		int layoutFlag = Logger2.checkMode;

		FontMetrics metrics = ClosableTabbedPaneUI.fontMetrics(owner);
		Insets tabAreaInsets = ClosableTabbedPaneUI.tabAreaInsets(owner, tabPlacement);
		// Tabs start two pixels left of the tab area inset.
		int x = tabAreaInsets.left - 2;
		int y = tabAreaInsets.top;
		int totalWidth = 0;
		int totalHeight = 0;
		ClosableTabbedPaneUI.setMaxTabHeight(owner, ClosableTabbedPaneUI.computeMaxTabHeight(owner, tabPlacement));
		ClosableTabbedPaneUI.setRunCount(owner, 0);
		ClosableTabbedPaneUI.setSelectedRun(owner, -1);
		// Starting at tabCount skips the loop unless the flag is zero.
		int start = tabCount;
		if (layoutFlag == 0) {
			// With no tabs the run count stays 0, the selected run stays -1, and the panel's
			// preferred size is left unchanged.
			if (tabCount == 0) {
				return;
			}
			ClosableTabbedPaneUI.setSelectedRun(owner, 0);
			ClosableTabbedPaneUI.setRunCount(owner, 1);
			start = 0;
		}

		for (int i = start; i < tabCount; i++) {
			Rectangle rect = ClosableTabbedPaneUI.rects(owner)[i];
			if (i > 0) {
				// Each tab starts one pixel before the previous tab's right edge so borders
				// overlap: previous x 10 and width 60 give x 69.
				rect.x = ClosableTabbedPaneUI.rects(owner)[i - 1].x + ClosableTabbedPaneUI.rects(owner)[i - 1].width - 1;
			} else {
				ClosableTabbedPaneUI.tabRuns(owner)[0] = 0;
				ClosableTabbedPaneUI.setMaxTabWidth(owner, 0);
				// Height is added once, for the single run.
				totalHeight += ClosableTabbedPaneUI.maxTabHeight(owner);
				rect.x = x;
			}
			rect.width = owner.calculateTabWidth(tabPlacement, i, metrics);
			totalWidth = rect.x + rect.width;
			ClosableTabbedPaneUI.setMaxTabWidth(owner, Math.max(ClosableTabbedPaneUI.maxTabWidth(owner), rect.width));
			rect.y = y;
			rect.height = ClosableTabbedPaneUI.maxTabHeight(owner);
		}

		// The panel's preferred size is the strip's right edge by one tab height, which lets the
		// viewport scroll across it.
		owner.tabScroller.tabPanel.setPreferredSize(new Dimension(totalWidth, totalHeight));
	}

	/**
	 * Delegates to the private constructor; the second argument is ignored.
	 */
	ScrollTabLayout(ClosableTabbedPaneUI owner, Object unused) {
		this(owner);
	}
}
