package com.grid;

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

import com.grid.util.UiUtils;

/**
 *
 * 	  SplitButton is UI component which connect two type buttons, one with popup menu will be display when click the arrow,
 *    the other didn't have popup menu, it is just normal button.<p>
 */
public class SplitButton extends JPanel implements PropertyChangeListener {
    /**
     * Chosen once in the constructor: 0 when the text is null or empty, otherwise 2; updateSize
     * ignores any other value.
     */
    private int _style = 2; //0 icon only, 1 text only, 2 icon and text
    private boolean _isSeparateButton = false;
    private Border _raisedBorder, _loweredBorder, _inactiveBorder;
    private JPopupMenu _popupMenu = null;
    private ButtonPart _btnMain; //main action button
    private ButtonPart _btnArrow; //arrow button, click the button will have popup menu appear
    private boolean _mouseOver = false;
    private Icon _mainRolloverIcon = null;
    private Icon _mainDefaultIcon = null;
    private Icon _arrowRolloverIcon = null;
    private Icon _arrowDefaultIcon = null;

    /**
     * Fixed arrow width that every size setter subtracts from or adds to the main button's width.
     */
    private static final int ARROW_WIDTH = 18; //width of arrow button
    private ToggleMouseListener _mouseAdapter = new ToggleMouseListener(this);
    private PopupActionListener _popupMenuActionListener = new PopupActionListener(this);
    private PopupVisibilityListener _popupMenuListener = new PopupVisibilityListener(this);
    private PopupContainerListener _containerAdapter = new PopupContainerListener(this);

    private HashSet _listeners = new HashSet();

    public SplitButton(String text) {
        this(text, null);
    }

    public SplitButton(Icon icon) {
        this(null, icon);
    }

    /**
     * Either argument may be null, but text and icon both null still yields style 0 and the
     * icon-only size.
     */
    public SplitButton(String text, Icon icon) {
        JToolBar bar = null;

        bar = new JToolBar();
        bar.setBorder(null);
        bar.setFloatable(false);

        _raisedBorder = Flags.createRaisedBorder();
        _loweredBorder = Flags.createLoweredBorder();
        _inactiveBorder = Flags.createInactiveBorder();

        this.setLayout(new BorderLayout());
        this._btnMain = new MainButton(this);
        this._btnMain.setText(text);
        this._btnMain.setIcon(icon);

        if (text == null || text.length() == 0) {
            //in this situation, there may not have any text
            _style = 0;
        }
        // _isSeparateButton is still false at this point, so both buttons always start with fixed
        // borders.
        this._btnArrow = new ButtonPart("", UiUtils.getImage("downarrow.gif"));

        if (!this._isSeparateButton) {
            this._btnMain.setBorderChangeable(false);
            this._btnArrow.setBorderChangeable(false);
        }
        // Must run after _style is settled and both buttons exist, since it sizes both and the
        // panel itself.
        updateSize();

        this._btnArrow.addMouseListener(_mouseAdapter);
        this._btnMain.addMouseListener(_mouseAdapter);

        bar.add(_btnMain, BorderLayout.CENTER);
        bar.add(_btnArrow, BorderLayout.EAST);
        this.setLayout(new BorderLayout());
        this.add(bar, BorderLayout.CENTER);

        _btnArrow.setFlat();
        this._btnMain.setFlat();

    }

    /**
     * set the border of buttons after the buttons created
     * @param buttonBorder
     *
     */
    public void setSubButtonBorder(Border buttonBorder) {
        // The three stored borders are replaced as well, so later border changes and the popup
        // border use this border.
        _btnArrow.setBorder(buttonBorder);
        _btnMain.setBorder(buttonBorder);
        _raisedBorder = buttonBorder;
        _loweredBorder = buttonBorder;
        _inactiveBorder = buttonBorder;
    }

    /**
     * set the tootip for both buttons
     * @param txt
     */
    public void setToolTipText(String txt) {
        // Null or empty text leaves the existing tooltips unchanged instead of clearing them.
        if (txt == null || txt.equals("")) {
            return;
        }
        _btnMain.setToolTipText(txt);
        _btnArrow.setToolTipText(txt);
    }

    /**
     * invoking this method, the size will be divided into two parts
     * @param size
     */
    public void setPreferredSize(Dimension size) {
        // The width is split as total minus ARROW_WIDTH for the main button; a total under 18,
        // e.g. 10, gives the main button a negative width of -8.
        setComponentSize(_btnMain, new Dimension(size.width - ARROW_WIDTH, size.height), 1.0);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1.0);
    }

    /**
     * invoking this method, the size will be divided into two parts
     * @param size
     */
    public void setMinimumSize(Dimension size) {
        setComponentSize(_btnMain, new Dimension(size.width - ARROW_WIDTH, size.height), 1.0);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1.0);
    }

    /**
     * invoking this method, the size will be divided into two parts
     * @param size
     */
    public void setMaximumSize(Dimension size) {
        setComponentSize(_btnMain, new Dimension(size.width - ARROW_WIDTH, size.height), 1.0);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1.0);
    }

    /**
     * private method for setting the dimension of a component,
     * maximum and preferred size are the same, the minimum width is scaled
     * @param comp
     * @param size size of the component
     * @param layout  -- factor applied to the width for the minimum size, in normal cause, this number will be 1.0
     */
    private void setComponentSize(JComponent comp, Dimension size, double layout) {
        Dimension d = size;
        double w = size.getWidth() * layout;
        double h = size.getHeight();
        Dimension minSize = new Dimension((int) w, (int) h);

        comp.setMinimumSize(minSize);
        comp.setMaximumSize(d);
        comp.setPreferredSize(d);
    }

    /**
     * update the size of buttons accroding the _style
     */
    private void updateSize() {
        Dimension size = null;
        if (_style == 0) {
            //this style only images
            size = ButtonPart.ICON_ONLY_SIZE;
        } else if (_style == 1) {
            //this style only text
            size = ButtonPart.TEXT_ONLY_SIZE;
        } else if (_style == 2) {
            //both icon and text, side by side
            size = ButtonPart.TEXT_ICON_HORIZONTAL_SIZE;
        } else {
            return;
        }
        // Only the main button may shrink, to 70% of its width; the arrow and the panel keep fixed
        // widths.
        setComponentSize(_btnMain, new Dimension(size.width, size.height), 0.7);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1.0);
        setComponentSize(this, new Dimension(size.width + ARROW_WIDTH + 2 * 4, size.height), 1.0);
    }

    /**
     * set whether the borders of the buttons may change
     * @param isSeparateButton
     */
    public void setSeparateButton(boolean isSeparateButton) {
        this._isSeparateButton = isSeparateButton;
        this._btnMain.setBorderChangeable(isSeparateButton);
        this._btnArrow.setBorderChangeable(isSeparateButton);
    }

    /**
     * get the popup menu
     * @return JPopupMenu
     */
    public JPopupMenu getPopupMenu() {
        return _popupMenu;
    }

    /**
     * set the certain popup menu to this split button
     * @param pm PopupMenu which will be displayed when click the arrow button
     */
    public void setPopupMenu(JPopupMenu pm) {
        if (_popupMenu != null) {
            _popupMenu.removePopupMenuListener(_popupMenuListener);
        }
        _popupMenu = pm;
        pm.addContainerListener(_containerAdapter);
        pm.addPopupMenuListener(_popupMenuListener);
        pm.addMouseListener(_mouseAdapter);
        // Removing before adding keeps each item's listeners from being registered twice when the
        // same menu is set again.
        removePopupMenuMouseListener(pm);
        addPopupMenuMouseListener(pm);
    }

    /**
     * remove the mouse and action listeners from the popup menu's JMenuItem child components
     */
    private void removePopupMenuMouseListener(JPopupMenu pm) {
        // Nested JPopupMenu elements are walked recursively; every other element is cast to
        // JMenuItem, so any other MenuElement type throws ClassCastException.
        MenuElement item[] = pm.getSubElements();
        for (int i = 0; i < item.length; i++) {
            if (item[i] instanceof JPopupMenu) {
                removePopupMenuMouseListener((JPopupMenu) item[i]);
            } else {
                ((JMenuItem) item[i]).removeMouseListener(_mouseAdapter);
                ((JMenuItem) item[i]).removeActionListener(_popupMenuActionListener);
            }
        }
    }

    /**
     * add mouse listener to the popup menu's JMenuItem child components
     */
    private void addPopupMenuMouseListener(JPopupMenu pm) {
        MenuElement item[] = pm.getSubElements();
        for (int i = 0; i < item.length; i++) {
            if (item[i] instanceof JPopupMenu) {
                addPopupMenuMouseListener((JPopupMenu) item[i]);
            } else {
                ((JMenuItem) item[i]).addMouseListener(_mouseAdapter);

                ((JMenuItem) item[i]).addActionListener(_popupMenuActionListener);
            }
        }
    }

    /**
     * check if the popup menu is visible
     */
    private boolean isPopupVisible() {
        if (_popupMenu == null) {
            return false;
        }
        return _popupMenu.isVisible();
    }

    /**
     * display the popup menu
     */
    private void showPopup() {
        if (_popupMenu == null) {
            return;
        }
        // The popup is widened to at least the split button's preferred width, never narrowed;
        // the size is worked out afresh each time, so items added later still show.
        _popupMenu.setPreferredSize(null);
        Dimension d = _popupMenu.getPreferredSize();
        if (d.width < getPreferredSize().width) {
            d.width = getPreferredSize().width;
            _popupMenu.setPreferredSize(d);
        }
        _popupMenu.setBorder(_raisedBorder);
        // Shown directly below the buttons, aligned to the panel's left edge.
        _popupMenu.show(this, 0, _btnMain.getHeight());
    }

    /**
     * add the action listner to this split button
     */
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    /**
     * fire the events to the action listeners.
     */
    protected void fireActionPerformed(ActionEvent e) {
        // The listener set is unordered, so listeners are notified in no defined order.
        Iterator it = _listeners.iterator();
        while (it.hasNext()) {
            ActionListener l = (ActionListener) it.next();
            l.actionPerformed(e);

        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateSize();
    }

    /**
     * The popup is not in this component tree, so a look-and-feel change must be pushed to it
     * separately.
     */
    public void updateUI() {
        super.updateUI();
        if (_popupMenu == null) {
            return;
        }
        SwingUtilities.updateComponentTreeUI(_popupMenu);
    }



    // Accessors used by the mouse, popup and container listeners of this button
    static ButtonPart getMainButton(SplitButton sb) { return sb._btnMain; }
    static ButtonPart getArrowButton(SplitButton sb) { return sb._btnArrow; }
    static boolean isSeparateButton(SplitButton sb) { return sb._isSeparateButton; }
    static Icon getMainDefaultIcon(SplitButton sb) { return sb._mainDefaultIcon; }
    static Icon getMainRolloverIcon(SplitButton sb) { return sb._mainRolloverIcon; }
    static Icon getArrowDefaultIcon(SplitButton sb) { return sb._arrowDefaultIcon; }
    static Icon getArrowRolloverIcon(SplitButton sb) { return sb._arrowRolloverIcon; }
    static Border getRaisedBorder(SplitButton sb) { return sb._raisedBorder; }
    static Border getLoweredBorder(SplitButton sb) { return sb._loweredBorder; }
    static Border getPressedBorder(SplitButton sb) { return sb._loweredBorder; }
    static Border getInactiveBorder(SplitButton sb) { return sb._inactiveBorder; }
    static JPopupMenu getPopupMenuOf(SplitButton sb) { return sb._popupMenu; }
    static boolean isMouseOver(SplitButton sb) { return sb._mouseOver; }
    static void setMouseOver(SplitButton sb, boolean over) { sb._mouseOver = over; }
    static boolean checkPopupVisible(SplitButton sb) { return sb.isPopupVisible(); }
    static void showPopupMenu(SplitButton sb) { sb.showPopup(); }
    static void attachPopupMouseListeners(SplitButton sb, JPopupMenu pm) { sb.addPopupMenuMouseListener(pm); }
    static void detachPopupMouseListeners(SplitButton sb, JPopupMenu pm) { sb.removePopupMenuMouseListener(pm); }
}
