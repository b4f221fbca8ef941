/*
 * Builds a split toolbar control: a main button and an arrow button sit in a non-floatable
 * JToolBar that fills this BorderLayout panel, and a popup menu attached with setPopupMenu is
 * shown beneath them. Sizes come from _style and ARROW_WIDTH through updateSize, which
 * propertyChange re-runs. The one _mouseAdapter instance is registered on both buttons, the menu
 * and each menu item, while the helper objects built with this reach the private state through the
 * static access methods at the end. Action listeners are kept in a set and called by
 * fireActionPerformed.
 */
package com.a;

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

/**
 * Toolbar button made of a main button and an arrow button that opens a popup menu.
 */
public class he extends JPanel implements PropertyChangeListener {

    public he(
            String text) {
        this(text, null);
    }

    public he(
            Icon icon) {
        this(null, icon);
    }

    public he(
            String text,
            Icon icon) {
        super();
        JToolBar toolbar = new JToolBar();
        toolbar.setBorder(null);
        toolbar.setFloatable(false);

        // Field initializers have already run at this point, so _mouseAdapter and the other helper
        // objects exist before the listeners are registered further down.
        _raisedBorder = jc.createRaisedBorder();
        _loweredBorder = jc.createLoweredBorder();
        _inactiveBorder = jc.createInactiveBorder();

        setLayout(new BorderLayout());

        // The field is typed ad, so the bd instance is used only through that type here.
        _btnMain = new bd(this);
        _btnMain.setText(text);
        _btnMain.setIcon(icon);
        // no text: show the main button as icon only
        if ((text == null) || (text.length() == 0))
            _style = 0;

        _btnArrow = new ad("", com.a.b.d.getImage("downarrow.gif"));

        // _isSeparateButton is still false from its initializer, so the constructor always makes
        // both button borders unchangeable; setSeparateButton can switch this later.
        if (!_isSeparateButton) {
            _btnMain.setBorderChangeable(false);
            _btnArrow.setBorderChangeable(false);
        }

        // _style is 0 when text is null or empty and otherwise keeps its initial value 2, so the
        // size comes from ICON_ONLY_SIZE or TEXT_ICON_HORIZONTAL_SIZE.
        updateSize();

        _btnArrow.addMouseListener(_mouseAdapter);
        _btnMain.addMouseListener(_mouseAdapter);


        toolbar.add(_btnMain, BorderLayout.CENTER);
        toolbar.add(_btnArrow, BorderLayout.EAST);


        setLayout(new BorderLayout());


        add(toolbar, BorderLayout.CENTER);

        _btnArrow.setFlat();
        _btnMain.setFlat();
    }

    /**
     * Setting all three state borders to the same value makes the buttons look the same in every
     * state the helpers switch between.
     */
    public void setSubButtonBorder(
            Border border) {
        _btnArrow.setBorder(border);
        _btnMain.setBorder(border);
        _raisedBorder = border;
        _loweredBorder = border;
        _inactiveBorder = border;
    }

    public void setToolTipText(
            String toolTip) {
        // A null or empty tip leaves the current tips unchanged, so this method cannot clear them.
        if (toolTip == null || toolTip.equals("")) {
            return;
        }

        _btnMain.setToolTipText(toolTip);
        _btnArrow.setToolTipText(toolTip);
    }

    public void setPreferredSize(
            Dimension size) {
        // The panel itself is not sized; the width is split instead, e.g. 100x24 gives the main
        // button 82x24 and the arrow 18x24, each with equal minimum, maximum and preferred size.
        setComponentSize(_btnMain, new Dimension(size.width - ARROW_WIDTH, size.height), 1);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1);
    }

    public void setMinimumSize(
            Dimension size) {
        setComponentSize(_btnMain, new Dimension(size.width - ARROW_WIDTH, size.height), 1);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1);
    }

    public void setMaximumSize(
            Dimension size) {
        setComponentSize(_btnMain, new Dimension(size.width - ARROW_WIDTH, size.height), 1);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, size.height), 1);
    }

    private void setComponentSize(
            JComponent component,
            Dimension size,
            double shinkRate) {
        // The shrink rate only lowers the minimum width, truncated to int: width 60 at 0.7 gives a
        // minimum of 42.
        component.setMinimumSize(new Dimension((int) (shinkRate * size.getWidth()), (int) size.getHeight()));
        component.setMaximumSize(size);
        component.setPreferredSize(size);
    }

    private void updateSize() {
        Dimension dim = null;
        // Style 0 is icon only, 1 text only, 2 text with icon; any other value returns without
        // resizing.
        if (_style == 0)
            dim = ad.ICON_ONLY_SIZE;
        else if (_style == 1)
            dim = ad.TEXT_ONLY_SIZE;
        else if (_style == 2) {
            // vertical is fixed to false, so style 2 always takes the horizontal size.
            boolean vertical = false;
            if (vertical) {
                dim = ad.TEXT_ICON_VERTICAL_SIZE;
            } else {
                dim = ad.TEXT_ICON_HORIZONTAL_SIZE;
            }
        } else
            return;

        setComponentSize(_btnMain, new Dimension(dim.width, dim.height), 0.7);
        setComponentSize(_btnArrow, new Dimension(ARROW_WIDTH, dim.height), 1);
        // Because this class overrides the three size setters, this call does not store a size on
        // the panel: each setter resizes both buttons again, giving the main button dim.width + 8
        // for minimum, maximum and preferred width and the arrow 18, which replaces the 0.7
        // minimum set above; e.g. dim.width 40 asks for 66 and yields 48 plus 18.
        setComponentSize(this, new Dimension(dim.width + ARROW_WIDTH + 8, dim.height), 1.0);
    }

    public void setSeparateButton(
            boolean sparate) {
        _isSeparateButton = sparate;
        // The flag is read by the helpers through accessIsSeparateButton, and both buttons switch
        // border changeability together.
        _btnMain.setBorderChangeable(sparate);
        _btnArrow.setBorderChangeable(sparate);
    }

    public JPopupMenu getPopupMenu() {
        return _popupMenu;
    }

    public void setPopupMenu(
            JPopupMenu menu) {
        // menu must be non-null, since it is dereferenced right after being stored.
        if (_popupMenu != null) {
            _popupMenu.removePopupMenuListener(_popupMenuListener);
        }
        _popupMenu = menu;

        menu.addContainerListener(_containerAdapter);
        menu.addPopupMenuListener(_popupMenuListener);

        menu.addMouseListener(_mouseAdapter);
        // Removing before adding keeps the mouse and action listeners from being registered twice
        // on items when the same menu is set again.
        removePopupMenuMouseListener(menu);
        addPopupMenuMouseListener(menu);

    }

    private void removePopupMenuMouseListener(
            JPopupMenu menu) {

        // A JMenu is itself a JMenuItem, so it takes the else branch and gets the listeners, while
        // its own items are not visited; any sub element that is neither a JPopupMenu nor a
        // JMenuItem would throw ClassCastException.
        MenuElement[] elements = menu.getSubElements();
        int len = elements.length;

        for (int i = 0; i < len; i++) {

            if (elements[i] instanceof JPopupMenu) {
                removePopupMenuMouseListener((JPopupMenu) elements[i]);
            } else {
                JMenuItem item = (JMenuItem) elements[i];
                item.removeMouseListener(_mouseAdapter);
                item.removeActionListener(_popupMenuActionListener);
            }
        }
    }

    private void addPopupMenuMouseListener(
            JPopupMenu menu) {
        // Mirrors removePopupMenuMouseListener element by element, so the two calls in
        // setPopupMenu leave each item with one registration of each listener.
        MenuElement[] elements = menu.getSubElements();
        int len = elements.length;

        for (int i = 0; i < len; i++) {

            if (elements[i] instanceof JPopupMenu) {
                addPopupMenuMouseListener((JPopupMenu) elements[i]);
            } else {
                JMenuItem item = (JMenuItem) elements[i];
                item.addMouseListener(_mouseAdapter);
                item.addActionListener(_popupMenuActionListener);
            }

        }
    }

    private boolean isPopupVisible() {
        if (_popupMenu == null) return false;
        return _popupMenu.isVisible();
    }

    private void showPopup() {
        if (_popupMenu == null) return;

        // make the popup at least as wide as this button
        _popupMenu.setPreferredSize(null);
        Dimension dm = _popupMenu.getPreferredSize();
        // The panel's preferred size comes from its layout, because the overridden setters never
        // store one on the panel.
        if (dm.width < getPreferredSize().width) {
            dm.width = getPreferredSize().width;
            _popupMenu.setPreferredSize(dm);
        }

        _popupMenu.setBorder(_raisedBorder);

        // y equals the main button's height, so the menu opens just below the button row, aligned
        // to the left edge.
        _popupMenu.show(this, 0, _btnMain.getHeight());
    }

    public void addActionListener(
            ActionListener l) {
        // A HashSet keeps a listener added twice only once, and the order in which listeners are
        // called is not defined.
        _listeners.add(l);
    }

    public void removeActionListener(
            ActionListener l) {
        _listeners.remove(l);
    }

    protected void fireActionPerformed(
            ActionEvent event) {
        Iterator itr = _listeners.iterator();
        while (itr.hasNext()) {
            ActionListener listener = (ActionListener) itr.next();
            listener.actionPerformed(event);
        }
    }

    /**
     * Property Listenner
     *
     */
    public void propertyChange(
            PropertyChangeEvent event) {
        // Any property change recomputes the sizes from the current _style.
        updateSize();
    }

    /**
     * Initial style 2 (text with icon); the constructor lowers it to 0 when there is no text.
     */
    private int _style = 2;

    private boolean _isSeparateButton = false; // whether the main button and
    // whether arrow button is
    // combined together

    private Border _raisedBorder;
    /**
     * Read only by the helpers through the accessors; setSubButtonBorder replaces it.
     */
    private Border _loweredBorder;
    private Border _inactiveBorder;

    private JPopupMenu _popupMenu = null;

    private ad _btnMain;
    private ad _btnArrow;

    private boolean _mouseOver = false;

    /**
     * These four icons are exposed only through the access methods.
     */
    private Icon _mainRolloverIcon = null;
    private Icon _mainDefaultIcon = null;

    private Icon _arrowRolloverIcon = null;
    private Icon _arrowDefaultIcon = null;

    /**
     * Fixed pixel width of the arrow button, also subtracted from the widths passed to the size
     * setters.
     */
    private static final int ARROW_WIDTH = 18;

    private h _mouseAdapter = new h(this);
    private nb _popupMenuActionListener = new nb(this);
    private ob _popupMenuListener = new ob(this);
    private mb _containerAdapter = new mb(this);

    /**
     * Holds the ActionListener instances passed to addActionListener.
     */
    private HashSet _listeners = new HashSet();

    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before this class's fields are set, so the menu can
        // be null here; it is updated separately because it is not part of this panel's component
        // tree.
        if (_popupMenu == null) return;
        SwingUtilities.updateComponentTreeUI(_popupMenu);
    }

    // accessors used by the helper listener and button classes of this package

    static boolean accessIsSeparateButton(he button) {
        return button._isSeparateButton;
    }

    static ad accessBtnArrow(he button) {
        return button._btnArrow;
    }

    static boolean accessMouseOver(he button) {
        return button._mouseOver;
    }

    static Border accessInactiveBorder(he button) {
        return button._inactiveBorder;
    }

    static Border accessLoweredBorder(he button) {
        return button._loweredBorder;
    }

    static Border accessRaisedBorder(he button) {
        return button._raisedBorder;
    }

    static ad accessBtnMain(he button) {
        return button._btnMain;
    }

    static Icon accessMainRolloverIcon(he button) {
        return button._mainRolloverIcon;
    }

    static Icon accessArrowRolloverIcon(he button) {
        return button._arrowRolloverIcon;
    }

    static Icon accessMainDefaultIcon(he button) {
        return button._mainDefaultIcon;
    }

    static Icon accessArrowDefaultIcon(he button) {
        return button._arrowDefaultIcon;
    }

    static boolean accessSetMouseOver(he button, boolean mouseOver) {
        // Returns the value just stored so a caller can set and use it in one expression.
        button._mouseOver = mouseOver;
        return mouseOver;
    }

    static boolean accessIsPopupVisible(he button) {
        return button.isPopupVisible();
    }

    static void accessShowPopup(he button) {
        button.showPopup();
    }

    static JPopupMenu accessPopupMenu(he button) {
        return button._popupMenu;
    }

    static void accessRemovePopupMenuMouseListener(he button, JPopupMenu menu) {
        button.removePopupMenuMouseListener(menu);
    }

    static void accessAddPopupMenuMouseListener(he button, JPopupMenu menu) {
        button.addPopupMenuMouseListener(menu);
    }
}
