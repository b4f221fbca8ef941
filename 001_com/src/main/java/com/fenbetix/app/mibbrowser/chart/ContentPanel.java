/*
 * Builds a titled Swing panel whose title row, stretching content area and optional bottom row sit
 * inside a frame drawn from tiled border images, with one image set for a focused panel and
 * another for an unfocused one. Each instance listens to the application-wide keyboard focus
 * manager and treats itself as focused when the new focus owner's nearest ContentPanel ancestor is
 * itself. On that change it flips focusedBorder, recolours the title and repaints, and the paint
 * methods then choose images from focusedBorder. The static lastFocusOwner is shared by all panels
 * and lets switchFocus return focus to a panel's last focused child. Mouse presses on the panel or
 * its content call switchFocus.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Font;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ContentPanel extends JPanel implements FocusSwitchable, PropertyChangeListener, MouseListener {
	public static int mode = 0;
	public static int flag;
	public JLabel lblTitle;
	/**
	 * Built once when the class is initialised, from the default size PanelStyle reports at that
	 * moment.
	 */
	static final Font HEADER_FONT = new Font("SansSerif", Font.BOLD, PanelStyle.getDefaultFontSize());
	private JComponent content;

	private JComponent bottomContent;

	public ContentPanel(String title) {
		super(new GridBagLayout());
		PanelStyle.setProperties();
		this.lblTitle = new JLabel(title);
		this.lblTitle.setFont(HEADER_FONT);
		this.lblTitle.setForeground(PanelStyle.getColor("HeaderTextColor"));
		this.lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		this.lblTitle.setOpaque(false);

		if (mode == 0) {
			int padding = 3;
			// The image fields are instance initialisers, so they are loaded before this
			// constructor body runs. The title row is padded so its height reaches at least the
			// header images' height. Example: label height 16 and padding 3 give 22; with header
			// images totalling 30, padding becomes (30 - 16) / 2 = 7, so the row is 30 high. An
			// odd difference loses one pixel to integer division.
			if (lblTitle.getPreferredSize().height + padding * 2 < hTopInFocus.getIconHeight() + hBottomInFocus.getIconHeight()) {
				padding = (hTopInFocus.getIconHeight() + hBottomInFocus.getIconHeight()
						- lblTitle.getPreferredSize().height) / 2;
			}
			// Row 0, filled horizontally, so the title spans the width but keeps its own height.
			this.add(this.lblTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(padding, 10, padding, 10), 0, 0));

			this.setBackground(PanelStyle.getColor("DefaultBackgroundColor"));
		}
		// Non-opaque, so Swing paints the parent behind this panel and transparent pixels in the
		// border images show through. paintComponent fills only the middle band itself.
		this.setOpaque(false);

		// Registers with the global focus manager, so this panel hears about every focus change in
		// the application, not only those inside itself.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
		// A press on the bare panel area also triggers switchFocus through mousePressed.
		this.addMouseListener(this);
		if (mode != 0) {
			AppLogger2.licensed = !AppLogger2.licensed;
		}
	}

	public void setContent(JComponent component) {
		// The old content is taken out of the layout and loses this listener before it is
		// replaced, so a panel holds at most one content component in row 1.
		if (mode == 0) {
			// is there an old content?
			if (null != this.content) {
				// yes, then remove old content from layout

				this.remove(this.content);
				// do not listen mouse click on the old content anymore
				this.content.removeMouseListener(this);
			}

			this.content = component;
			if (mode != 0) {
				this.content.addMouseListener(this);
				return;
			}
		}
		// Passing null only clears the content; nothing is added.
		if (null == this.content) {
			return;
		}
		// Row 1 with weighty 1.0 takes all spare vertical space, while the title and bottom rows
		// (weighty 0) keep their preferred heights.
		this.add(this.content, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 3, 0, 3), 0, 0));

		// listen the mouse click on the content
		this.content.addMouseListener(this);
	}

	public void setBottomContent(JComponent component) {
		this.bottomContent = component;
		if (null != this.bottomContent) {
			int topPadding = 5;
			int bottomPadding = 10;
			// Measured with the in-focus footer images, the same sizes getFooterHeight uses.
			final int imageHeight = fTopInFocus.getIconHeight() + fBottomInFocus.getIconHeight();
			final int height = this.bottomContent.getPreferredSize().height;
			if (mode == 0) {
				// Pads the bottom component so the footer row is at least as tall as the footer
				// images; bottomPadding takes the odd pixel. Example: images 25 high, component 16
				// high gives a difference of 9, so top 4 and bottom 5, which totals 25 exactly.
				if (height + topPadding + bottomPadding < imageHeight) {
					topPadding = (imageHeight - height) / 2;
					bottomPadding = (imageHeight - height) / 2 + (imageHeight - height) % 2;
				}
				this.add(this.bottomContent, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(topPadding, 10, bottomPadding, 10), 0, 0));
			}
			// Clicks on the bottom component also move focus to this panel via mousePressed.
			this.bottomContent.addMouseListener(this);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		final Graphics2D prepareGraphics = PanelStyle.prepareGraphics(g);
		// Fills the band between the header and the footer first. The frame images are drawn
		// afterwards, so they overlap this fill.
		prepareGraphics.setColor(PanelStyle.getColor("DefaultBackgroundColor"));
		final int headerContentHeight = this.getHeaderContentHeight();
		final int footerHeight = this.getFooterHeight();
		prepareGraphics.fillRect(0, headerContentHeight, this.getWidth(),
				this.getHeight() - headerContentHeight - footerHeight);
		// Header, then footer, then sides. The sides use getHeaderHeight and getFooterHeight, so
		// they fill only the span between the two frames.
		this.paintTop(prepareGraphics);
		this.paintBottom(prepareGraphics);
		this.paintSides(prepareGraphics);
	}

	private void paintTop(Graphics2D g2d) {
		final int width = this.getWidth();
		final int headerContentHeight = this.getHeaderContentHeight();

		// focused?
		ImageIcon topImage;
		// Each of the eight header pieces is taken from the in-focus set when focusedBorder is
		// true and from the deselected set otherwise.
		if (mode == 0) {
			if (this.focusedBorder) {
				topImage = hTopInFocus;
			} else {
				topImage = hTopDeselect;
			}
		} else {
			topImage = hTopDeselect;
		}

		ImageIcon bottomImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				bottomImage = hBottomInFocus;
			} else {
				bottomImage = hBottomDeselect;
			}
		} else {
			bottomImage = hBottomDeselect;
		}

		ImageIcon topLeftImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				topLeftImage = hTopLeftInFocus;
			} else {
				topLeftImage = hTopLeftDeselect;
			}
		} else {
			topLeftImage = hTopLeftDeselect;
		}

		ImageIcon bottomLeftImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				bottomLeftImage = hBottomLeftInFocus;
			} else {
				bottomLeftImage = hBottomLeftDeselect;
			}
		} else {
			bottomLeftImage = hBottomLeftDeselect;
		}

		ImageIcon topRightImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				topRightImage = hTopRightInFocus;
			} else {
				topRightImage = hTopRightDeselect;
			}
		} else {
			topRightImage = hTopRightDeselect;
		}

		ImageIcon bottomRightImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				bottomRightImage = hBottomRightInFocus;
			} else {
				bottomRightImage = hBottomRightDeselect;
			}
		} else {
			bottomRightImage = hBottomRightDeselect;
		}

		ImageIcon rightImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				rightImage = hRightInFocus;
			} else {
				rightImage = hRightDeselect;
			}
		} else {
			rightImage = hRightDeselect;
		}

		ImageIcon leftImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				leftImage = hLeftInFocus;
			} else {
				leftImage = hLeftDeselect;
			}
		} else {
			leftImage = hLeftDeselect;
		}

		// Header height is the larger of the label's height and the combined top and bottom strip
		// heights. Example: strips 10 + 12 = 22 with a label 30 high give headerHeight 30 and
		// sideHeight 8. The left and right strips are then stretched 8 px tall below the top
		// corners, and the bottom corners sit at y = 30 minus their own height. If the images are
		// taller, sideHeight stays 0 and no side strips or fill are drawn.
		int sideHeight = 0;
		final int imageHeight = topImage.getIconHeight() + bottomImage.getIconHeight();
		int headerHeight = this.getHeaderContentHeight();
		if (mode == 0) {
			if (imageHeight > headerContentHeight) {
				headerHeight = imageHeight;
			} else {
				sideHeight = headerHeight - imageHeight;
			}
		} else {
			sideHeight = imageHeight - headerContentHeight;
		}
		// Corners are drawn at their natural size. The bottom-left corner is anchored to the
		// header's bottom edge, so it moves down as the title grows.
		g2d.drawImage(topLeftImage.getImage(), 0, 0, null);
		g2d.drawImage(bottomLeftImage.getImage(), 0, headerHeight - bottomLeftImage.getIconHeight(), null);
		if (mode == 0) {
			if (sideHeight > 0) {
				g2d.drawImage(leftImage.getImage(), 0, topLeftImage.getIconHeight(), leftImage.getIconWidth(),
						sideHeight, null);

			}
			g2d.drawImage(topRightImage.getImage(), width - topRightImage.getIconWidth(), 0,
					null);
			g2d.drawImage(bottomRightImage.getImage(),
					width - bottomRightImage.getIconWidth(),
					headerHeight - bottomRightImage.getIconHeight(), null);
		}
		if (mode == 0) {
			if (sideHeight > 0) {
				g2d.drawImage(rightImage.getImage(),
						width - bottomRightImage.getIconWidth(),
						topRightImage.getIconHeight(), rightImage.getIconWidth(), sideHeight, null);
			}
			// The top and bottom strips are stretched across the width between the corners.
			// Example: width 200 with 6 px corners on both sides gives a 188 px strip starting at
			// x = 6.
			g2d.drawImage(topImage.getImage(), topLeftImage.getIconWidth(), 0,
					width - topLeftImage.getIconWidth() - topRightImage.getIconWidth(),
					topImage.getIconHeight(), null);

			g2d.drawImage(bottomImage.getImage(), bottomLeftImage.getIconWidth(),
					headerHeight - bottomImage.getIconHeight(),
					width - bottomLeftImage.getIconWidth() - bottomRightImage.getIconWidth(),
					bottomImage.getIconHeight(), null);

			if (mode != 0) {
				g2d.fillRect(leftImage.getIconWidth(), topLeftImage.getIconHeight(),
						width - leftImage.getIconWidth() - rightImage.getIconWidth(),
						sideHeight);
				return;
			}
		}
		if (sideHeight <= 0) {
			return;
		}
		// Fills the header interior between the stretched side strips with the header colour. This
		// only happens when the label is taller than the images.
		g2d.setColor(PanelStyle.getColor("HeaderFillColor"));
		g2d.fillRect(leftImage.getIconWidth(), topLeftImage.getIconHeight(),
				width - leftImage.getIconWidth() - rightImage.getIconWidth(),
				sideHeight);
	}

	private void paintBottom(final Graphics2D graphics2D) {
		final int width = this.getWidth();
		final int height = this.getHeight();

		ImageIcon topImage;
		// Footer pieces are chosen by focusedBorder in the same way as the header pieces.
		if (mode == 0) {
			if (this.focusedBorder) {
				topImage = fTopInFocus;
			} else {
				topImage = fTopDeselect;
			}
		} else {
			topImage = fTopDeselect;
		}

		ImageIcon bottomImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				bottomImage = fBottomInFocus;
			} else {
				bottomImage = fBottomDeselect;
			}
		} else {
			bottomImage = fBottomDeselect;
		}

		ImageIcon topLeftImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				topLeftImage = fTopLeftInFocus;
			} else {
				topLeftImage = fTopLeftDeselect;
			}
		} else {
			topLeftImage = fTopLeftDeselect;
		}

		ImageIcon bottomLeftImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				bottomLeftImage = fBottomLeftInFocus;
			} else {
				bottomLeftImage = fBottomLeftDeselect;
			}
		} else {
			bottomLeftImage = fBottomLeftDeselect;
		}

		ImageIcon topRightImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				topRightImage = fTopRightInFocus;
			} else {
				topRightImage = fTopRightDeselect;
			}
		} else {
			topRightImage = fTopRightDeselect;
		}

		ImageIcon bottomRightImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				bottomRightImage = fBottomRightInFocus;
			} else {
				bottomRightImage = fBottomRightDeselect;
			}
		} else {
			bottomRightImage = fBottomRightDeselect;
		}

		ImageIcon rightImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				rightImage = fRightInFocus;
			} else {
				rightImage = fRightDeselect;
			}
		} else {
			rightImage = fRightDeselect;
		}

		ImageIcon leftImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				leftImage = fLeftInFocus;
			} else {
				leftImage = fLeftDeselect;
			}
		} else {
			leftImage = fLeftDeselect;
		}

		int sideHeight = 0;
		final int footerContentHeight = this.getFooterContentHeight();
		int imageHeight;
		// Without bottom content the footer is just the bottom strip. With it, the top strip is
		// stacked above the bottom strip as well.
		if (null == this.bottomContent) {
			imageHeight = bottomImage.getIconHeight();
		} else {
			imageHeight = topImage.getIconHeight() + bottomImage.getIconHeight();
		}
		int footerHeight = this.getFooterContentHeight();
		// Starting at 1 with bottom content means that, when the images are taller than the
		// content, a 1 px side strip, the top corners, the fill and the top strip are still drawn.
		// Without bottom content sideHeight stays 0 and only the bottom corners and bottom strip
		// appear.
		if (null == this.bottomContent) {
			sideHeight = 0;
		} else {
			sideHeight = 1;
		}
		// Example with bottom content: strips 8 + 14 = 22 and content height 16 + 5 + 10 = 31 give
		// footerHeight 31 and sideHeight 9. The top corners then sit at height - 31 and the side
		// strips are stretched 9 px below them. Without bottom content, footerContentHeight is 0,
		// so footerHeight becomes the bottom strip height.
		if (mode == 0) {
			if (imageHeight > footerContentHeight) {
				footerHeight = imageHeight;
			} else {
				sideHeight = footerHeight - imageHeight;
			}
		} else {
			sideHeight = imageHeight - footerContentHeight;
		}
		// Bottom corners are anchored to the panel's bottom edge rather than to footerHeight.
		graphics2D.drawImage(bottomLeftImage.getImage(), 0,
				height - bottomLeftImage.getIconHeight(), null);
		if (mode == 0) {
			if (sideHeight > 0) {
				graphics2D.drawImage(topLeftImage.getImage(), 0, height - footerHeight, null);
				graphics2D.drawImage(leftImage.getImage(), 0, height - footerHeight
						+ topLeftImage.getIconHeight(), leftImage.getIconWidth(), sideHeight, null);
			}
			graphics2D.drawImage(bottomRightImage.getImage(),
					width - topRightImage.getIconWidth(),
					height - bottomRightImage.getIconHeight(), null);
		}
		if (mode == 0) {
			if (sideHeight > 0) {
				graphics2D.drawImage(topRightImage.getImage(),
						width - topRightImage.getIconWidth(), height - footerHeight, null);
				graphics2D.drawImage(rightImage.getImage(), width - rightImage.getIconWidth(),
						height - footerHeight + topRightImage.getIconHeight(),
						rightImage.getIconWidth(), sideHeight, null);
			}
			// The bottom strip is stretched between the bottom corners along the panel's last
			// rows.
			graphics2D.drawImage(bottomImage.getImage(), bottomLeftImage.getIconWidth(),
					height - bottomImage.getIconHeight(),
					width - bottomLeftImage.getIconWidth() - bottomRightImage.getIconWidth(),
					bottomImage.getIconHeight(), null);
		}
		if (mode != 0 || sideHeight <= 0) {
			return;
		}
		// Fills the footer interior below the top strip. The top strip is drawn after the fill, so
		// it stays visible on top of it.
		graphics2D.setColor(PanelStyle.getColor("FooterFillColor"));
		graphics2D.fillRect(leftImage.getIconWidth(), height - footerHeight
				+ topImage.getIconHeight(),
				width - leftImage.getIconWidth() - rightImage.getIconWidth(),
				sideHeight);
		graphics2D.drawImage(topImage.getImage(), topLeftImage.getIconWidth(), height - footerHeight,
				width - topLeftImage.getIconWidth() - topRightImage.getIconWidth(),
				topImage.getIconHeight(), null);
	}

	private void paintSides(final Graphics2D graphics2D) {
		ImageIcon imageIcon;
		if (mode == 0) {
			if (this.focusedBorder) {
				imageIcon = leftSideInFocus;
			} else {
				imageIcon = leftSideDeselect;
			}
		} else {
			imageIcon = leftSideDeselect;
		}
		ImageIcon rightSideImage;
		if (mode == 0) {
			if (this.focusedBorder) {
				rightSideImage = rightSideInFocus;
			} else {
				rightSideImage = rightSideDeselect;
			}
		} else {
			rightSideImage = rightSideDeselect;
		}
		// The side images are stretched vertically from the header's bottom to the footer's top at
		// each edge. The heights come from the in-focus header and footer images whichever set is
		// shown.
		graphics2D.drawImage(
				imageIcon.getImage(), 0, this.getHeaderHeight(), imageIcon
						.getIconWidth(), this.getHeight()
						- this.getHeaderHeight() - this.getFooterHeight(), null);

		graphics2D.drawImage(rightSideImage.getImage(), this.getWidth()
				- rightSideImage.getIconWidth(),
				this.getHeaderHeight(), rightSideImage.getIconWidth(), this
				.getHeight()
				- this.getHeaderHeight() - this.getFooterHeight(), null);
	}

	private int getHeaderContentHeight() {
		// Uses the label's laid-out height and its own border insets, not the GridBag padding
		// added in the constructor. So while images are taller than the label, getHeaderHeight
		// picks the image height.
		final Insets insets = this.lblTitle.getInsets();
		return this.lblTitle.getHeight() + insets.top + insets.bottom;
	}

	private int getHeaderHeight() {
		// At least the in-focus header image height, so the frame keeps its full header even
		// before layout, when the label height is 0.
		return Math.max(this.getHeaderContentHeight(), hTopInFocus.getIconHeight()
				+ hBottomInFocus.getIconHeight());
	}

	private int getFooterContentHeight() {
		if (null == this.bottomContent) {
			return 0;
		}
		// Reads back the padding chosen in setBottomContent, which requires the layout to still be
		// the GridBagLayout set in the constructor.
		final GridBagConstraints constraints = ((GridBagLayout) this.getLayout())
				.getConstraints(this.bottomContent);
		return this.bottomContent.getHeight() + constraints.insets.top
				+ constraints.insets.bottom;
	}

	private int getFooterHeight() {
		if (null == this.bottomContent) {
			// With no bottom content the footer is only the bottom strip, matching what
			// paintBottom draws in that case.
			return fBottomInFocus.getIconHeight();
		}
		return Math.max(this.getFooterContentHeight(), fTopInFocus.getIconHeight()
				+ fBottomInFocus.getIconHeight());
	}

	@Override
	public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {

		// The focus manager also reports other properties such as the focused window; only focus
		// owner changes matter here.
		if (!"focusOwner".equals(propertyChangeEvent.getPropertyName())) {
			return;
		}
		if (mode == 0) {
			// A null new value, as when focus leaves the application, fails instanceof and returns
			// early, so the panel keeps its current highlight.
			if (!(propertyChangeEvent.getNewValue() instanceof Component)) {
				return;
			}
		}

		final Component component = (Component) propertyChangeEvent.getNewValue();

		// Finds the nearest enclosing ContentPanel, so with nested panels only the innermost one
		// counts as focused.
		final ContentPanel contentPanel = (ContentPanel) SwingUtilities
				.getAncestorOfClass(ContentPanel.class, component);

		this.isFocusOwner = (null != contentPanel && this == contentPanel);
		if (mode == 0) {
			if (this.isFocusOwner) {
				// Static and shared, so this holds the last component focused inside whichever
				// panel had focus most recently.
				lastFocusOwner = component;
			}
		}

		// Returning when nothing changed avoids recolouring and repainting on every focus move
		// within the same panel.
		if (this.isFocusOwner == this.focusedBorder) {
			return;
		}
		this.focusedBorder = this.isFocusOwner;

		this.lblTitle.setForeground(PanelStyle.getColor(this.focusedBorder
				? "SelHeaderTextColor"
				: "HeaderTextColor"));
		// The parent is repainted because this panel is non-opaque and its area must be redrawn
		// from behind.
		this.getParent().repaint();
	}

	/**
	 * Gives focus to this panel: back to the last focused component if it lies in this panel and
	 * is still showing, otherwise to the component after this panel in the focus cycle.
	 */
	public void switchFocus() {
		if (isFocusOwner) {
			return;
		}
		// lastFocusOwner may belong to another panel, so it is reused only if it is showing and
		// lies inside this panel.
		if (null != lastFocusOwner) {
			final boolean showing = lastFocusOwner.isShowing()
					&& SwingUtilities.isDescendingFrom(lastFocusOwner, this);
			if (mode != 0) {
				return;
			}
			if (showing) {
				lastFocusOwner.requestFocusInWindow();
				return;
			}
		}
		// Moves focus to the next component in traversal order after this panel. propertyChange
		// then decides whether that component makes this panel focused.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(this);
		if (mode == 0) {
			return;
		}
		lastFocusOwner.requestFocusInWindow();
	}

	protected static Component lastFocusOwner = null;
	/**
	 * Separate from Component.isFocusOwner(). It is true while the current focus owner's nearest
	 * ContentPanel ancestor is this panel, and it lets switchFocus skip work when the panel
	 * already has focus.
	 */
	private boolean isFocusOwner = false;

	// images
	// t_topleft.png        t_top.png           t_topright.png
	// t_left.png                               t_right.png
	// t_bottomleft.png     t_bottom.png        t_bottomright.png
	protected final ImageIcon hTopLeftInFocus = MibBrowserUtil.getImage("snapshot/t_topleft.png");
	protected final ImageIcon hTopRightInFocus = MibBrowserUtil.getImage("snapshot/t_topright.png");
	protected final ImageIcon hBottomLeftInFocus = MibBrowserUtil.getImage("snapshot/t_bottomleft.png");
	protected final ImageIcon hBottomRightInFocus = MibBrowserUtil.getImage("snapshot/t_bottomright.png");
	protected final ImageIcon hTopInFocus = MibBrowserUtil.getImage("snapshot/t_top.png");
	protected final ImageIcon hBottomInFocus = MibBrowserUtil.getImage("snapshot/t_bottom.png");
	protected final ImageIcon hLeftInFocus = MibBrowserUtil.getImage("snapshot/t_left.png");
	protected final ImageIcon hRightInFocus = MibBrowserUtil.getImage("snapshot/t_right.png");
	// middleframe
	protected final ImageIcon leftSideInFocus = MibBrowserUtil.getImage("snapshot/leftside.png");
	protected final ImageIcon rightSideInFocus = MibBrowserUtil.getImage("snapshot/rightside.png");
	// bottomframe
	// b_topleft.png        b_top.png           b_topright.png
	// b_left.png                               b_right.png
	// b_bottomleft.png     b_bottom.png        b_bottomright.png
	protected final ImageIcon fTopLeftInFocus = MibBrowserUtil.getImage("snapshot/b_topleft.png");
	protected final ImageIcon fTopRightInFocus = MibBrowserUtil.getImage("snapshot/b_topright.png");
	protected final ImageIcon fBottomLeftInFocus = MibBrowserUtil.getImage("snapshot/b_bottomleft.png");
	protected final ImageIcon fBottomRightInFocus = MibBrowserUtil.getImage("snapshot/b_bottomright.png");
	protected final ImageIcon fTopInFocus = MibBrowserUtil.getImage("snapshot/b_top.png");
	protected final ImageIcon fBottomInFocus = MibBrowserUtil.getImage("snapshot/b_bottom.png");
	protected final ImageIcon fLeftInFocus = MibBrowserUtil.getImage("snapshot/b_left.png");
	protected final ImageIcon fRightInFocus = MibBrowserUtil.getImage("snapshot/b_right.png");
	// deselect
	// top
	protected final ImageIcon hTopLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_t_topleft.png");
	protected final ImageIcon hTopRightDeselect = MibBrowserUtil.getImage("snapshot/desel_t_topright.png");
	protected final ImageIcon hBottomLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_t_bottomleft.png");
	protected final ImageIcon hBottomRightDeselect = MibBrowserUtil.getImage("snapshot/desel_t_bottomright.png");
	protected final ImageIcon hTopDeselect = MibBrowserUtil.getImage("snapshot/desel_t_top.png");
	protected final ImageIcon hBottomDeselect = MibBrowserUtil.getImage("snapshot/desel_t_bottom.png");
	protected final ImageIcon hLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_t_left.png");
	protected final ImageIcon hRightDeselect = MibBrowserUtil.getImage("snapshot/desel_t_right.png");
	// middle
	protected final ImageIcon leftSideDeselect = MibBrowserUtil.getImage("snapshot/desel_leftside.png");
	protected final ImageIcon rightSideDeselect = MibBrowserUtil.getImage("snapshot/desel_rightside.png");
	// bottom
	protected final ImageIcon fTopLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_b_topleft.png");
	protected final ImageIcon fTopRightDeselect = MibBrowserUtil.getImage("snapshot/desel_b_topright.png");
	protected final ImageIcon fBottomLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_b_bottomleft.png");
	protected final ImageIcon fBottomRightDeselect = MibBrowserUtil.getImage("snapshot/desel_b_bottomright.png");
	protected final ImageIcon fTopDeselect = MibBrowserUtil.getImage("snapshot/desel_b_top.png");
	protected final ImageIcon fBottomDeselect = MibBrowserUtil.getImage("snapshot/desel_b_bottom.png");
	protected final ImageIcon fLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_b_left.png");
	protected final ImageIcon fRightDeselect = MibBrowserUtil.getImage("snapshot/desel_b_right.png");

	/**
	 * Selects the in-focus image set and the selected title colour. It is set in propertyChange
	 * when the focus owner changes.
	 */
	public boolean focusedBorder = false;

	/**
	 * Only presses move focus. Clicks, releases, enters and exits do nothing.
	 */
	@Override
	public void mouseClicked(final MouseEvent mouseEvent) {
	}

	@Override
	public void mousePressed(final MouseEvent mouseEvent) {
		// Clearing the shared last owner first makes switchFocus skip restoring a previous child
		// and take focusNextComponent from this panel instead.
		lastFocusOwner = null;
		this.switchFocus();
	}

	@Override
	public void mouseReleased(final MouseEvent mouseEvent) {
	}

	@Override
	public void mouseEntered(final MouseEvent mouseEvent) {
	}

	@Override
	public void mouseExited(final MouseEvent mouseEvent) {
	}
}
