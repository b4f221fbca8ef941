/*
 * Lets a single listener object serve both a JMenu and a JPopupMenu for one MenuScroller. Every
 * event goes to one of two static MenuScroller callbacks, together with the scroller this listener
 * was built for.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Forwards menu and popup events to MenuScroller: selecting or becoming visible counts as shown;
 * deselecting, cancelling or hiding counts as hidden.
 */
class MenuPopupListener implements MenuListener, PopupMenuListener {
    final MenuScroller menuScroller;

    private MenuPopupListener(MenuScroller menuScroller) {
        this.menuScroller = menuScroller;
    }

    public void menuSelected(MenuEvent e) {
        MenuScroller.menuShown(menuScroller);
    }

    public void menuDeselected(MenuEvent e) {
        MenuScroller.menuHidden(menuScroller);
    }

    public void menuCanceled(MenuEvent e) {
        MenuScroller.menuHidden(menuScroller);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        MenuScroller.menuShown(menuScroller);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        MenuScroller.menuHidden(menuScroller);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        MenuScroller.menuHidden(menuScroller);
    }

    /**
     * This constructor lets code outside the class create instances while the one-argument
     * constructor stays private; the PlaceholderClass argument is ignored.
     */
    MenuPopupListener(MenuScroller menuScroller, PlaceholderClass placeholder) {
        this(menuScroller);
    }
}
