/*
 * A Swing panel that works as a draggable divider between sibling components in a container that
 * also holds other bars of this class. The drag methods take MouseEvents: dragTo shows a darker,
 * separate Window that follows the pointer and is clamped to the parent. finishDrag then moves the
 * bar to where that window ended and calls relocateSiblings, which pushes neighbouring bars and
 * hides or shows the components between them. The static SplitLayout.dragee field, shared by every
 * bar, is a claim that lets only one bar drag at a time. windowShown, startBounds and dragWindow
 * carry state from the first dragTo call to finishDrag, so dragTo must run before finishDrag does
 * anything.
 */
package com.valnedor.splitbar;

import com.quasania.SplitLayout;
import com.grid.Oriented;
import com.app.cache.UiUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SplitBarBase extends JPanel implements Oriented
{

	/**
	 * The north-resize cursor is used when orientation is 0 (the bar moves along y); the
	 * west-resize cursor is used otherwise.
	 */
	protected static final Cursor verticalCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
	protected static final Cursor horizontalCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
	protected static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * 0 means the bar is dragged along y and spans the parent's width; in dragTo, 1 means it is
	 * dragged along x and spans the parent's height.
	 */
	protected int orientation = 0;
	/**
	 * True from the first dragTo call until finishDrag; it makes dragTo capture startBounds and
	 * create dragWindow only once per drag.
	 */
	protected boolean windowShown = false;
	/**
	 * The bar's bounds when the drag began; relocateSiblings compares them with the dropped bounds
	 * to pick a direction, so it needs a drag to have started first.
	 */
	protected Rectangle startBounds = null;

	protected Window dragWindow;
	protected boolean dragging = false;
	protected boolean enabled = true;

	protected int index;
	protected SplitBarBase previousBar;
	/**
	 * -1 turns the check off; otherwise dragTo compares it against the clamped screen coordinate,
	 * not a parent-relative one.
	 */
	int lowerBoundary = -1;

	/**
	 * The dropped location relative to the parent, set by finishDrag; null until a drag completes.
	 */
	protected Point splitterBarPosition;

	public SplitBarBase()
	{
		this(true);
	}

	/**
	 * With false no mouse handlers are added, so the panel never starts a drag of its own.
	 */
	public SplitBarBase(boolean isRealSplitBar)
	{
		if (isRealSplitBar)
		{
			addMouseMotionListener(new DividerDragHandler(this));
			addMouseListener(new DividerMouseHandler(this));
		}
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public void setLowerBoundary(int offsetValue)
	{
		this.lowerBoundary = offsetValue;
	}

	public void setPreviousBar(SplitBarBase bar)
	{
		this.previousBar = bar;
	}

	public SplitBarBase getPreviousBar()
	{
		return previousBar;
	}

	// Pushes the neighbouring split bars along after this bar was dropped,
	// hides the components squeezed between them and shows the rest again.
	protected void relocateSiblings()
	{
		Rectangle bounds = this.getBounds();
		Component[] components = getParent().getComponents();
		int myIndex = 0;
		Insets insets = getParent().getInsets();

		Rectangle parentBounds = getParent().getBounds();

		// Find my position in the sibling list
		while (myIndex < components.length)
		{
			if (components[myIndex] == this)
			{
				break;
			}

			myIndex++;
		}
		// Keeps this bar's own index, because myIndex later advances to the farthest bar that was
		// pushed.
		int splitBarIndex = myIndex;

		// Resize and remove invisible components
		if (orientation == 0)
		{
			// If y is unchanged, neither branch runs and no sibling is touched.
			if (bounds.y < startBounds.y)
			{
				boolean markForceUp = false;
				// Process upward siblings
				int upSibling = myIndex - 1;

				// Walks up past non-bar components until it finds a bar the dropped bar does not
				// overlap. Example: a bar at y=30 with height 3 ends at 33; a drop at y=20 moves
				// it to y=17, hides what lies between, and the walk continues from y=17.
				while (!markForceUp && (upSibling > -1))
				{
					if (components[upSibling] instanceof SplitBarBase)
					{
						if (bounds.y <= (components[upSibling].getBounds().y + components[upSibling].getBounds().height))
						{
							components[upSibling].setLocation(components[upSibling].getBounds().x, bounds.y - components[upSibling].getBounds().height);

							for (int j = myIndex - 1; j > upSibling; j--)
							{
								components[j].setVisible(false);
							}
							myIndex = upSibling;
							bounds = components[upSibling].getBounds();
						}
						else
						{
							markForceUp = true;
						}
					}

					upSibling = upSibling - 1;
				}

				// Example: with insets.top=5 and the chain reaching y=2, tempError is -3, so
				// everything above is hidden and the pushed bars move down by 3 back inside the
				// parent.
				if (bounds.y <= insets.top)
				{
					int tempError = bounds.y - insets.top;

					for (int j = myIndex - 1; j > -1; j--)
					{
						components[j].setVisible(false);
					}

					// Correct the location of the pushed bars to stay inside the parent.
					markForceUp = false;
					// Walks from the farthest pushed bar back toward this bar and stops at the
					// first visible non-bar component, since bars beyond it were not squeezed.
					for (int j = myIndex; (!markForceUp) && (j <= splitBarIndex); j++)
					{
						if (components[j] instanceof SplitBarBase)
						{
							Point location = components[j].getLocation();
							location.y -= tempError;
							components[j].setLocation(location);
						}
						else
						{
							markForceUp = components[j].isVisible();
						}
					}
				}

				// Show the hidden components below me again
				for (int j = splitBarIndex + 1; j < components.length; j++)
				{
					if (components[j].isVisible())
					{
						break;
					}
					components[j].setVisible(true);
				}
			}
			else if (bounds.y > startBounds.y)
			{
				boolean markForceDown = false;
				// Process downward siblings
				int downSibling = myIndex + 1;

				while (!markForceDown && (downSibling < components.length))
				{
					if (components[downSibling] instanceof SplitBarBase)
					{
						if ((bounds.y + bounds.height) >= components[downSibling].getBounds().y)
						{
							components[downSibling].setLocation(components[downSibling].getBounds().x, bounds.y + bounds.height);
							for (int j = myIndex + 1; j < downSibling; j++)
							{
								components[j].setVisible(false);
							}
							myIndex = downSibling;
							bounds = components[downSibling].getBounds();
						}
						else
						{
							markForceDown = true;
						}
					}

					downSibling = downSibling + 1;
				}

				// Compares against the parent's own height minus the bottom inset, because bar
				// locations are relative to the parent.
				if ((bounds.y + bounds.height) >= (parentBounds.height - insets.bottom))
				{
					int tempError = (bounds.y + bounds.height) - (parentBounds.height - insets.bottom);

					for (int j = myIndex + 1; j < components.length; j++)
					{
						components[j].setVisible(false);
					}

					// Correct the location of the pushed bars to stay inside the parent.
					markForceDown = false;
					// The shift mirrors the upward case: a positive overshoot moves the pushed
					// bars back up.
					for (int i = myIndex; (!markForceDown) && (i >= splitBarIndex); i--)
					{
						if (components[i] instanceof SplitBarBase)
						{
							Point location = components[i].getLocation();
							location.y -= tempError;
							components[i].setLocation(location);
						}
						else
						{
							markForceDown = components[i].isVisible();
						}
					}
				}

				// Show the hidden components above me again
				for (int i = splitBarIndex - 1; i > -1; i--)
				{
					if (components[i].isVisible())
					{
						break;
					}
					components[i].setVisible(true);
				}
			}
		}
		else
		{
			// The bar moves along the x axis
			if (bounds.x < startBounds.x)
			{
				boolean markForceLeft = false;
				// Process left siblings
				int leftSibling = myIndex - 1;

				while (!markForceLeft && (leftSibling > -1))
				{
					if (components[leftSibling] instanceof SplitBarBase)
					{
						if (bounds.x <= (components[leftSibling].getBounds().x + components[leftSibling].getBounds().width))
						{
							components[leftSibling].setLocation(bounds.x - components[leftSibling].getBounds().width,
									components[leftSibling].getBounds().y);

							for (int j = myIndex - 1; j > leftSibling; j--)
							{
								components[j].setVisible(false);
							}
							myIndex = leftSibling;
							bounds = components[leftSibling].getBounds();
						}
						else
						{
							markForceLeft = true;
						}
					}

					leftSibling = leftSibling - 1;
				}

				if (bounds.x <= insets.left)
				{
					int tempError = bounds.x - insets.left;

					for (int j = myIndex - 1; j > -1; j--)
					{
						components[j].setVisible(false);
					}

					// Correct the location of the pushed bars to stay inside the parent.
					markForceLeft = false;
					for (int j = myIndex; (!markForceLeft) && (j <= splitBarIndex); j++)
					{
						if (components[j] instanceof SplitBarBase)
						{
							Point location = components[j].getLocation();
							location.x -= tempError;
							components[j].setLocation(location);
						}
						else
						{
							markForceLeft = components[j].isVisible();
						}
					}
				}

				// Show the hidden components right of me again
				for (int j = splitBarIndex + 1; j < components.length; j++)
				{
					if (components[j].isVisible())
					{
						break;
					}
					components[j].setVisible(true);
				}
			}
			else if (bounds.x > startBounds.x)
			{
				boolean markForceRight = false;
				// Process right siblings
				int rightSibling = myIndex + 1;

				while (!markForceRight && (rightSibling < components.length))
				{
					if (components[rightSibling] instanceof SplitBarBase)
					{
						if ((bounds.x + bounds.width) >= components[rightSibling].getBounds().x)
						{
							components[rightSibling].setLocation(bounds.x + bounds.width, components[rightSibling].getBounds().y);
							for (int j = myIndex + 1; j < rightSibling; j++)
							{
								components[j].setVisible(false);
							}
							myIndex = rightSibling;
							bounds = components[rightSibling].getBounds();
						}
						else
						{
							markForceRight = true;
						}
					}

					rightSibling = rightSibling + 1;
				}

				if ((bounds.x + bounds.width) >= (parentBounds.width - insets.right))
				{
					int tempError = (bounds.x + bounds.width) - (parentBounds.width - insets.right);

					for (int j = myIndex + 1; j < components.length; j++)
					{
						components[j].setVisible(false);
					}

					// Correct the location of the pushed bars to stay inside the parent.
					markForceRight = false;
					int i = myIndex;
					while ((!markForceRight) && (i >= splitBarIndex))
					{
						if (components[i] instanceof SplitBarBase)
						{
							Point location = components[i].getLocation();
							location.x -= tempError;
							components[i].setLocation(location);
						}
						else
						{
							markForceRight = components[i].isVisible();
						}
						i--;
					}
				}

				// Show the hidden components left of me again
				int i = splitBarIndex - 1;

				while (i > -1)
				{
					if (components[i].isVisible())
					{
						break;
					}
					components[i].setVisible(true);
					i--;
				}
			}
		}
	}

	@Override
	public int getOrientation()
	{
		return orientation;
	}

	/**
	 * Returns the component's window if it is a Frame; otherwise returns that window's owner cast
	 * to Frame.
	 */
	protected static Frame getParentFrame(Component comp)
	{
		Window w = SwingUtilities.windowForComponent(comp);
		if (w instanceof Frame)
			return (Frame) w;

		w = w.getOwner();
		return (Frame) w;
	}

	protected void dragTo(MouseEvent e)
	{
		// Check that I can go here
		if ((SplitLayout.dragee == null) || (SplitLayout.dragee == this))
		{
			if (!enabled)
			{
				return;
			}

			SplitLayout.dragee = this;

			// On newer runtimes the resize cursor is set on the whole frame rather than on the
			// bar.
			if (UiUtil.isOlderThanJDK13())
			{
				this.setCursor(orientation == 0 ? verticalCursor : horizontalCursor);
			}
			else
			{
				SplitBarBase.getParentFrame(this).setCursor(orientation == 0 ? verticalCursor : horizontalCursor);
			}

			Component parentFrame = this.getParent();
			Point parentPoint = parentFrame.getLocationOnScreen();

			// Climbs to the top-level ancestor, which becomes the owner of the drag window.
			while (parentFrame.getParent() != null)
			{
				parentFrame = parentFrame.getParent();
			}

			if (this.windowShown == false)
			{
				startBounds = this.getBounds();
				// The top-level ancestor is cast to Window, such as a frame or dialog.
				dragWindow = new Window((Window) parentFrame);
				dragWindow.setBackground(this.getBackground().darker());
			}

			int minX;
			int minY;
			int maxX;
			int maxY;

			Dimension parentSize = (this.getParent()).getSize();

			Point parentLocation = getLocationOnScreen();

			Insets parentInsets = this.getParent().getInsets();

			// The drag window spans the parent's inner width for orientation 0, or its inner
			// height otherwise.
			if (orientation == 0)
			{
				parentSize.width -= parentInsets.right + parentInsets.left;
			}
			else
			{
				parentSize.height -= parentInsets.top + parentInsets.bottom;
			}
			Rectangle bounds = this.getBounds();
			minX = parentPoint.x + parentInsets.left;
			minY = parentPoint.y + parentInsets.top;
			maxX = parentPoint.x + parentSize.width - bounds.width;
			maxY = parentPoint.y + parentSize.height - bounds.height;

			// Don't let user drag the window out of reach;
			// x and y are the target location points on the screen
			int x = parentLocation.x + (orientation == 1 ? e.getX() : 0);
			int y = parentLocation.y + (orientation == 0 ? e.getY() : 0);

			if (x < minX)
			{
				x = minX;
			}
			else if (orientation == 1)
			{
				if (x > maxX)
				{
					x = maxX;
				}
			}

			if (y < minY)
			{
				y = minY;
			}
			else if (orientation == 0)
			{
				if (y > maxY)
				{
					y = maxY;
				}
			}

			// The bar may not be moved before the lower boundary
			boolean allowed = true;
			if (orientation == 0)
			{
				if (lowerBoundary >= 0)
				{
					if (y < lowerBoundary)
						allowed = false;
				}
			}
			else
			{
				if (lowerBoundary >= 0)
				{
					if (x < lowerBoundary)
						allowed = false;
				}
			}

			if (allowed)
			{
				dragWindow.setBounds(x, y,
						orientation == 1 ? bounds.width : parentSize.width,
								orientation == 0 ? bounds.height : parentSize.height);
			}

			if (!windowShown)
			{
				dragWindow.setVisible(true);
				windowShown = true;
			}
		}
	}

	protected void beginDrag(MouseEvent e)
	{
		// Check that I can go here
		if ((SplitLayout.dragee == null) && enabled)
		{
			// Only changes the cursor and the dragging flag; the drag claim is taken later, by
			// dragTo.
			this.setCursor(orientation == 0 ? verticalCursor : horizontalCursor);
			dragging = true;
			this.invalidate();
			this.validate();
			this.repaint();
		}
	}

	protected void endDrag(MouseEvent e)
	{
		if ((SplitLayout.dragee == null) && enabled)
		{
			this.setCursor(defaultCursor);
			dragging = false;
			this.invalidate();
			this.validate();
			this.repaint();
		}
	}

	public Point getSplitterBarPositionWhenMouseRelease()
	{
		return splitterBarPosition;
	}

	/**
	 * Does nothing unless this bar is enabled, has shown its drag window and holds the drag claim.
	 */
	protected void finishDrag(MouseEvent e)
	{
		// Check that I can go here
		if (!enabled)
		{
			return;
		}

		if (!windowShown)
		{
			return;
		}

		if (SplitLayout.dragee != this)
		{
			return;
		}
		SplitLayout.dragee = null; // free for others.

		Point windowPoint = dragWindow.getLocationOnScreen();

		Point parentPoint = getParent().getLocationOnScreen();

		// Converts the window's screen location into parent coordinates, the space used by
		// setLocation.
		Point splitterBarPosition = new Point(windowPoint.x - parentPoint.x, windowPoint.y - parentPoint.y);

		dragWindow.setVisible(false);
		// The window is disposed and cleared, so the next dragTo creates a new one and captures
		// new startBounds.
		dragWindow.dispose();
		dragWindow = null;
		windowShown = false;

		Rectangle bounds = this.getBounds();

		bounds.x += (orientation == 1 ? e.getX() : 0);
		bounds.y += (orientation == 0 ? e.getY() : 0);

		this.splitterBarPosition = splitterBarPosition;
		this.setLocation(splitterBarPosition);

		this.setCursor(defaultCursor);

		if (!UiUtil.isOlderThanJDK13())
		{
			SplitBarBase.getParentFrame(this).setCursor(defaultCursor);
		}
		// Must run after setLocation, because it compares the new bounds with startBounds.
		relocateSiblings();
		dragging = false;
		this.invalidate();
		(this.getParent()).validate();

		SplitLayout.dragee = null;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void swapOrientation()
	{
		// 1 becomes 0; any other value becomes 1.
		setOrientation(getOrientation() == 1 ? 0 : 1);
	}

	/**
	 * Return the minimum size of this splitbar.
	 *
	 * @return the minimum size of this splitbar.
	 */
	@Override
	public synchronized Dimension getMinimumSize()
	{
		return new Dimension(1, 10);
	}

	/**
	 * Return the preferred size of this splitbar.
	 *
	 * @return the preferred size of this splitbar.
	 */
	@Override
	public synchronized Dimension getPreferredSize()
	{
		return new Dimension(3, 10);
	}

	@Override
	public void setEnabled(boolean b)
	{
		// Only stores the flag that the drag methods check; the JPanel's own enabled state is left
		// unchanged.
		enabled = b;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}
};
