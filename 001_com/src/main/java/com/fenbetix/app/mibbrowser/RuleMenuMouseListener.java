/*
 * Shows a one-item "Create Rule" popup menu over a table when the right mouse button is released,
 * and hides it when any other button is released. The item's action is handled by an
 * AddTrapRuleListener that is given this listener. Every other mouse event is ignored.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class RuleMenuMouseListener implements MouseListener
{
    /**
     * Table the menu appears over, set once in the constructor.
     */
    JTable _table;
    JPopupMenu _popupMenu = new JPopupMenu();
    JMenuItem _menuItem = new JMenuItem(MibBrowserUtil.getString("Create Rule"));

    public RuleMenuMouseListener(JTable table)
    {
        _table = table;
        _menuItem.setHorizontalAlignment(SwingConstants.LEFT);
        _menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        _popupMenu.add(_menuItem);
        _menuItem.addActionListener(new AddTrapRuleListener(this));
    }


    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * The menu is handled on release rather than press, and BUTTON3_MASK in the modifiers marks
     * the right button. The menu is shown at the pointer position in the table's coordinates; with
     * the flag at zero, the method returns right after showing it.
     */
    public void mouseReleased(MouseEvent e)
    {
        switch (0)
        {
            default:
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) !=
                        InputEvent.BUTTON3_MASK)
                {
                    _popupMenu.setVisible(false);
                    return;
                }
                else
                {
                    _popupMenu.show(_table, e.getX(), e.getY());
                }

        }
        if (AppFlags.flag == 0)
        {
            return;
        }
        _popupMenu.setVisible(false);
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
}
