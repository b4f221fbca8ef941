package com.fenbetix.app.mibbrowser;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Forwards menu and popup events to MenuBuilder: selecting or becoming visible counts as shown;
 * deselecting, cancelling or hiding counts as hidden.
 */
class MenuPopupListener implements MenuListener, PopupMenuListener {
    final MenuBuilder menuBuilder;

    private MenuPopupListener(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public void menuSelected(MenuEvent e) {
        MenuBuilder.menuShown(menuBuilder);
    }

    public void menuDeselected(MenuEvent e) {
        MenuBuilder.menuHidden(menuBuilder);
    }

    public void menuCanceled(MenuEvent e) {
        MenuBuilder.menuHidden(menuBuilder);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        MenuBuilder.menuShown(menuBuilder);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        MenuBuilder.menuHidden(menuBuilder);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        MenuBuilder.menuHidden(menuBuilder);
    }

    /**
     * The placeholder argument is ignored; this constructor only reaches the private one.
     */
    MenuPopupListener(MenuBuilder menuBuilder, PlaceholderClass placeholder) {
        this(menuBuilder);
    }
}
