/*
 * Panel holding a main ToolBarButton and an arrow ToolBarButton in a borderless, non-floating
 * JToolBar. One shared ButtonMouseListener handles pointer input on both parts, the popup and its
 * items, and it reads and writes this class's borders, hover icons and popupShown flag. Clicks
 * reach the registered action listeners through fireActionPerformed, and the arrow (or either part
 * in combined mode) shows the popup through showPopup. Sizes come from displayMode in
 * updateLayout, with the arrow always 18 pixels wide, or are split from an explicit size by the
 * size setters.
 */
package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.app.cache.UiUtil;

/**
 * A button with two parts: one button for an action and another to popup
 * a menu.
 */
public class SplitButton extends JPanel  implements PropertyChangeListener {
	// 0: icon only, 1: text only, 2: icon and text
	private int displayMode = 2;
	/**
	 * When false, the two parts act as one: either part opens the popup and neither changes its
	 * own border; setSeparateButton switches this after construction.
	 */
	boolean separateButton = false;

    /**
     * The hover, pressed and idle borders that ButtonMouseListener applies; setSubButtonBorder
     * replaces all three with one border.
     */
    Border raisedBorder;
    Border loweredBorder;
    Border inactiveBorder;

    private JPopupMenu popupMenu = null;
    ToolBarButton mainButton;
    ToolBarButton arrowButton;
    /**
     * Set by ButtonMouseListener while the pointer is over the split button; it selects a raised
     * instead of a flat border after a release.
     */
    boolean popupShown = false;
    /**
     * Optional hover icons; when null, ButtonMouseListener leaves the icon unchanged.
     */
    Icon mainEnterIcon = null;
    Icon mainExitIcon = null;
    Icon arrowEnterIcon = null;
    Icon arrowExitIcon = null;

    private ButtonMouseListener buttonListener = new ButtonMouseListener(this);
    private MenuItemActionListener menuActionListener = new MenuItemActionListener(
            this);
    private SplitPopupMenuListener popupMenuListener = new SplitPopupMenuListener(
            this);
    private MenuContainerListener containerListener = new MenuContainerListener(this);

    /**
     * A set, so a listener added twice is notified once per event, in no defined order.
     */
    private HashSet actionListeners = new HashSet();

	public SplitButton(String text) {
        this(text, null);
	}

	public SplitButton(Icon image) {
        this(null, image);
	}

    public SplitButton(String text, Icon icon) {
        super();
        JToolBar bar = new JToolBar();
        bar.setBorder(null);
        bar.setFloatable(false);
        this.raisedBorder = BarBorders.createRaisedBorder();
        this.loweredBorder = BarBorders.createLoweredBorder();
        this.inactiveBorder = BarBorders.createInactiveBorder();
        this.setLayout(new BorderLayout());
        this.mainButton = new SplitMainButton(this);
        this.mainButton.setText(text);
        // Null or empty text falls back to icon-only mode 0; other text keeps mode 2. Example: ""
        // gives 0 and "Open" gives 2.
        if (!ContainerBase.enableFlag) {
			this.mainButton.setIcon(icon);
			if (text != null) {
				if (text.length() != 0)
					;
				else {
					this.displayMode = 0;
				}

			} else {
				this.displayMode = 0;
			}
        } else {
			this.displayMode = 0;
        }
		this.arrowButton = new ToolBarButton("", UiUtil
				.getImage("downarrow.gif"));
        if (!ContainerBase.enableFlag) {
			// separateButton is still false here, so both parts always start with fixed borders.
			if (!this.separateButton) {
				this.mainButton.setBorderChangeable(false);
				this.arrowButton.setBorderChangeable(false);
			}

	        // Sizes are set from displayMode before the parts are added to the toolbar.
	        this.updateLayout();
	        
	        // One listener serves both parts and distinguishes them by event source.
	        this.arrowButton.addMouseListener(this.buttonListener);
	        this.mainButton.addMouseListener(this.buttonListener);

	        bar.add(this.mainButton, BorderLayout.CENTER);
	        bar.add(this.arrowButton, BorderLayout.EAST);
	        this.setLayout(new BorderLayout());
	        this.add(bar, BorderLayout.CENTER);
	        this.arrowButton.setFlat();
        }
        this.mainButton.setFlat();
        if (ContainerBase.enableFlag) {
            com.fenbetix.util.GuardFlags.state = !com.fenbetix.util.GuardFlags.state;
        }
    }

    /**
     * This method will override the borders of both this button and the arrowButton.
     * @param border
     *            the JComponent Border of the subbuttons.
     */
    public void setSubButtonBorder(Border border) {
        this.arrowButton.setBorder(border);
        this.mainButton.setBorder(border);
        this.raisedBorder = border;
        this.loweredBorder = border;
        this.inactiveBorder = border;
    }

    /**
     * Sets tool tip for both buttons.
     */
    @Override
    public void setToolTipText(String tip) {
        if (!ContainerBase.enableFlag) {
			if (tip == null) {
				return;
			}
		}
        // An empty tip is ignored, and the previous tips stay in place.
        if (!tip.equals("")) {
			this.mainButton.setToolTipText(tip);
			this.arrowButton.setToolTipText(tip);
        }
    }

    @Override
    public void setPreferredSize(Dimension size) {
        // Does not call the superclass. It splits the width between the two parts: the arrow gets
        // 18 pixels and the main part the rest. Example: 100x24 gives a main part of 82x24 and an
        // arrow of 18x24.
        layoutButton(this.mainButton, 
                new Dimension(size.width - 18, size.height), 1.);
        layoutButton(this.arrowButton, new Dimension(18, size.height),
                1.);
    }

    @Override
    public void setMinimumSize(Dimension size) {
        layoutButton(this.mainButton, 
                new Dimension(size.width - 18, size.height), 1.);
        layoutButton(this.arrowButton, new Dimension(18, size.height),
                1.);
    }

    @Override
    public void setMaximumSize(Dimension size) {
        layoutButton(this.mainButton, 
                new Dimension(size.width - 18, size.height), 1.);
        layoutButton(this.arrowButton, new Dimension(18, size.height),
                1.);
    }

    /**
     * The minimum width is part times the given width; the maximum and preferred sizes are the
     * given size. Example: part 0.7 and width 80 give a minimum width of 56.
     */
    private void layoutButton(JComponent button, Dimension dim, double part) {
    	button.setMinimumSize(new Dimension((int)(part * dim.getWidth()), (int)dim.getHeight()));
        button.setMaximumSize(dim);
        button.setPreferredSize(dim);
    }

    /**
     * The mode picks a base size. The panel is that width plus 18 for the arrow plus 8, and an
     * unknown mode changes nothing.
     */
    private void updateLayout() {
        Dimension dim = null;
        if (this.displayMode == 0) {
            dim = ToolBarButton.ICON_ONLY_SIZE;
        } else if (this.displayMode == 1) {
            dim = ToolBarButton.TEXT_ONLY_SIZE;
        } else if (this.displayMode == 2) {
            dim = ToolBarButton.TEXT_ICON_HORIZONTAL_SIZE;
        } else {
    	return;
        }
        layoutButton(this.mainButton, new Dimension(dim.width, dim.height),
                .7);
        layoutButton(this.arrowButton, new Dimension(18, dim.height),
                1.);
        layoutButton(this, new Dimension(dim.width + 18 + 8, dim.height), 1.);
    }
    
    /**
     * Lets both parts change their own borders only when they act separately.
     */
    public void setSeparateButton(boolean separateButton) {
        this.separateButton = separateButton;
        this.mainButton.setBorderChangeable(separateButton);
        this.arrowButton.setBorderChangeable(separateButton);
    }

    /**
     * Gets the assigned popup menu to display when button pressed. null if not
     * set.
     */
    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    /**
     * Assigns the popup menu that is launched by the arrow button or mouse
     * click on the entire split button if separateButton is false.
     */
    public void setPopupMenu(JPopupMenu popup) {
        // The old menu's popup listener is detached before the new menu is stored and wired.
        if (!ContainerBase.enableFlag) {
        	if (this.popupMenu != null) {
        		this.popupMenu.removePopupMenuListener(this.popupMenuListener);
        	}
			this.popupMenu = popup;
            this.popupMenu.addContainerListener(this.containerListener);
            this.popupMenu.addPopupMenuListener(this.popupMenuListener);
            
		}
        this.popupMenu.addMouseListener(this.buttonListener);
        // Removing before adding keeps an item from getting the same listener twice when the same
        // menu is set again.
        removeListeners(popup);
        addListeners(popup);
        
    }

    /**
     * Recurses into nested JPopupMenu elements; plain items lose both their mouse and action
     * listeners.
     */
    private void removeListeners(JPopupMenu menu) {
        MenuElement[] menuItems = menu.getSubElements();
        for (int i = 0; !ContainerBase.enableFlag && i < menuItems.length; i++) {
        	if (menuItems[i] instanceof JPopupMenu) {
        		removeListeners((JPopupMenu) menuItems[i]);
        		if (ContainerBase.enableFlag)
                	((JMenuItem) menuItems[i]).removeMouseListener(this.buttonListener);
			} else {
            	((JMenuItem) menuItems[i]).removeMouseListener(this.buttonListener);
            	((JMenuItem) menuItems[i]).removeActionListener(this.menuActionListener);
			}
        }
    }

    /**
     * Recurses into nested popups without adding listeners to them. Items get the mouse listener
     * for hover and press, and the action listener for selection.
     */
    private void addListeners(JPopupMenu menu) {
        MenuElement[] menuItems = menu.getSubElements();
        for (int i = 0; !ContainerBase.enableFlag && i < menuItems.length; i++) {
        	if (menuItems[i] instanceof JPopupMenu) {
            	addListeners(((JPopupMenu)menuItems[i]));
                if (!ContainerBase.enableFlag)
					continue;
			}
            JMenuItem item = ((JMenuItem)menuItems[i]);
            item.addMouseListener(this.buttonListener);

        	item.addActionListener(this.menuActionListener);
		}
    }

    /**
     * Returns true if the popup menu is visible; otherwise return false.
     */
    boolean isPopupVisible() {
        // A missing menu counts as not visible.
        if (!ContainerBase.enableFlag) {
		if (popupMenu == null)
			return false;
		}
        return this.popupMenu.isVisible();
    }

    /**
     * Show popup if assigned.
     */
    void showPopup() {
        if (!ContainerBase.enableFlag) {
			if (this.popupMenu == null) {
				return;
			}
            // Widens the popup to at least the button's preferred width. Example: a 60-pixel menu
            // under a 90-pixel button becomes 90 pixels wide.
            Dimension dim = this.popupMenu.getPreferredSize();
        if (dim.width < getPreferredSize().width) {
        	dim.width = getPreferredSize().width;
            this.popupMenu.setPreferredSize(dim);
        }
        this.popupMenu.setBorder(this.raisedBorder);
        
        }
		// Opens at the left edge, directly below the main part.
		this.popupMenu.show(this, 0, this.mainButton.getHeight());
    }
    
    /**
     * Add action listener to deal with the click event of the main button.
     * @param listener ActionListener
     */
    public void addActionListener(ActionListener listener){
        actionListeners.add(listener);
    }
    /**
     * Remove the action listener from this split button.
     * @param listener ActionListener
     */
    public void removeActionListener(ActionListener listener){
        actionListeners.remove(listener);
    }
    
    protected void fireActionPerformed(ActionEvent e){
        // Each listener receives the same event object.
        for (Iterator iter = actionListeners.iterator(); iter.hasNext();) {
            ActionListener listener = (ActionListener)iter.next();
            listener.actionPerformed(e);
            if (ContainerBase.enableFlag)
                break;
        }
    }

    // --- PropertyChangeListener implementation -------------------------------
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change reapplies the sizes from displayMode.
        updateLayout();
    }

    @Override
    public void updateUI() {
        // JPanel's constructor calls updateUI before popupMenu is assigned, so the null check
        // matters. A hidden popup is not in the component tree, so it is updated explicitly to
        // follow look-and-feel changes.
        super.updateUI();
        if (!ContainerBase.enableFlag) {
			if (this.popupMenu == null) {
				return;
			}
		}
		SwingUtilities.updateComponentTreeUI(this.popupMenu);
    }
}
