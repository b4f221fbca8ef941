package com.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * One item of a TabStrip: a title component above a content component that is shown only while
 * the item is the activated one, and an optional popup menu for the title.
 */
public class TabItem extends JPanel {
    private Component _content;
    private JPopupMenu _popupMenu;

    public TabItem(Component title, Component content) {
        super(new BorderLayout());
        _content = content;
        add(title, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        content.setVisible(false);
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        _popupMenu = popupMenu;
    }

    public void activate() {
        _content.setVisible(true);
    }

    public void deactivate() {
        _content.setVisible(false);
    }

    public void showPopup(MouseEvent e) {
        if (_popupMenu != null) _popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
