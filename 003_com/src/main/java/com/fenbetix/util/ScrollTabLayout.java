package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * This class is created to implement scroll tab
 */
class ScrollTabLayout extends BasicTabbedPaneUI.TabbedPaneLayout {

	final zg owner;

	private ScrollTabLayout(zg owner) {
		owner.super();
		this.owner = owner;
	}

	protected int preferredTabAreaHeight(int tabPlacement, int height) {
		return zg.k(owner, tabPlacement);
	}

	protected int preferredTabAreaWidth(int tabPlacement, int width) {
		return zg.l(owner, tabPlacement);
	}

	/**
	 * When the selection is negative, the visible component is cleared and nothing is laid out.
	 * Focus moves to the new selection only if the old visible component held focus.
	 */
	public void layoutContainer(Container parent) {
		int layoutFlag = Logger2.checkMode;

		int tabPlacement = zg.m(owner).getTabPlacement();
		int tabCount = zg.n(owner).getTabCount();
		Insets insets = zg.o(owner).getInsets();
		int selectedIndex = zg.p(owner).getSelectedIndex();
		Component visibleComponent = zg.q(owner);
		if (layoutFlag == 0) {
			calculateLayoutInfo();
			if (selectedIndex < 0) {
				if (visibleComponent != null) {
					zg.a(owner, (Component) null);
				}
				return;
			}
		}

		Component selectedComponent = zg.r(owner).getComponentAt(selectedIndex);
		boolean shouldChangeFocus = false;
		if (layoutFlag == 0) {
			if (selectedComponent != null) {
				if (selectedComponent != visibleComponent && visibleComponent != null
						&& SwingUtilities.findFocusOwner(visibleComponent) != null) {
					shouldChangeFocus = true;
				}
				zg.b(owner, selectedComponent);
			}
		} else {
			if (selectedComponent != null) {
				shouldChangeFocus = true;
			}
			zg.b(owner, selectedComponent);
		}

		Insets contentInsets = zg.m(owner, tabPlacement);
		Rectangle bounds = zg.s(owner).getBounds();
		int childCount = zg.t(owner).getComponentCount();
		// Holds the child count until the non-negative path below replaces it with the inner width
		// of the pane.
		int tabAreaWidth = childCount;
		if (layoutFlag == 0) {
			if (childCount <= 0) {
				return;
			}
			tabAreaWidth = bounds.width - insets.left - insets.right;
		}

		int tabAreaHeight = zg.a(owner, tabPlacement, zg.u(owner), zg.v(owner));
		int tx = insets.left;
		int ty = insets.top;
		int cx = tx + contentInsets.left;
		int cy = ty + tabAreaHeight + contentInsets.top;
		int cw = bounds.width - insets.left - insets.right - contentInsets.left - contentInsets.right;
		int ch = bounds.height - insets.top - insets.bottom - tabAreaHeight - contentInsets.top - contentInsets.bottom;

		int index = 0;
		while (true) {
			boolean check;
			if (index < childCount) {
				Component child = zg.w(owner).getComponent(index);
				check = child instanceof TabViewport;
				if (layoutFlag == 0) {
					if (check) {
						Rectangle viewRect = ((JViewport) child).getViewRect();
						int vw = tabAreaWidth;
						int vh = tabAreaHeight;
						// The right edge of the last tab is the strip's full width, so this needs
						// at least one tab in the rect arrays.
						int totalTabWidth = zg.x(owner)[tabCount - 1].x + zg.y(owner)[tabCount - 1].width;
						if (totalTabWidth > tabAreaWidth) {
							// leave room for the scroll buttons
							vw = Math.max(tabAreaWidth - 36, 36);
							// Once scrolled near the end, the viewport shrinks to the remaining
							// tab width so no empty space follows the last tab.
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
						int totalTabWidth = zg.z(owner)[tabCount - 1].x + zg.A(owner)[tabCount - 1].width;
						if (totalTabWidth > tabAreaWidth) {
							// 3 = EAST, 7 = WEST
							int direction = button.scrollsForward() ? 3 : 7;
							button.setDirection(direction);
							visible = true;
							if (direction == 3) {
								// The forward button sits at the far right and the backward one
								// just to its left, so the two never overlap.
								bx = bounds.width - insets.left - preferredSize.width;
							} else {
								bx = bounds.width - insets.left - 2 * preferredSize.width;
							}
							// 1 = TOP
							if (tabPlacement == 1) {
								by = ty + tabAreaHeight - preferredSize.height;
							} else {
								by = ty;
							}
						}
						child.setVisible(visible);
						if (visible) {
							child.setBounds(bx, by, bw, bh);
						}
					} else {
						child.setBounds(cx, cy, cw, ch);
					}
					index++;
					continue;
				}
			} else {
				// After the last child, the loop condition switches to whether focus should move.
				check = shouldChangeFocus;
			}

			if (layoutFlag == 0) {
				if (!check || owner.b()) {
					break;
				}
			} else if (check) {
				break;
			}
			zg.B(owner).requestFocus();
			break;
		}
	}

	/**
	 * Places the tabs in one row, each overlapping the previous by one pixel, and sizes the tab
	 * panel to the full strip so the viewport can scroll it.
	 */
	protected void calculateTabRects(int tabPlacement, int tabCount) {
		int layoutFlag = Logger2.checkMode;

		FontMetrics metrics = zg.C(owner);
		Insets tabAreaInsets = zg.n(owner, tabPlacement);
		// Starts two pixels left of the inset to line up with the tab borders.
		int x = tabAreaInsets.left - 2;
		int y = tabAreaInsets.top;
		int totalWidth = 0;
		int totalHeight = 0;
		zg.o(owner, zg.p(owner, tabPlacement));
		zg.q(owner, 0);
		zg.r(owner, -1);
		int start = tabCount;
		if (layoutFlag == 0) {
			if (tabCount == 0) {
				return;
			}
			zg.s(owner, 0);
			zg.t(owner, 1);
			start = 0;
		}

		for (int i = start; i < tabCount; i++) {
			Rectangle rect = zg.D(owner)[i];
			if (i > 0) {
				// The minus one shares a border pixel between adjacent tabs. For example, a tab at
				// x=10 with width 40 puts the next at x=49.
				rect.x = zg.E(owner)[i - 1].x + zg.F(owner)[i - 1].width - 1;
			} else {
				zg.G(owner)[0] = 0;
				zg.u(owner, 0);
				totalHeight += zg.H(owner);
				rect.x = x;
			}
			rect.width = owner.calculateTabWidth(tabPlacement, i, metrics);
			totalWidth = rect.x + rect.width;
			zg.v(owner, Math.max(zg.I(owner), rect.width));
			rect.y = y;
			rect.height = zg.J(owner);
		}

		// Total width is the right edge of the last tab. Height comes only from the first tab,
		// since there is a single run.
		owner.tabScroller.tabPanel.setPreferredSize(new Dimension(totalWidth, totalHeight));
	}

	ScrollTabLayout(zg owner, Object unused) {
		this(owner);
	}
}
