/*
 * Mouse listener that pops up a one-item "Copy to clipboard" menu over a table when the right
 * button is released. The item's action is handled by a CopyValueActionListener that is given this
 * listener. The other mouse callbacks do nothing.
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

class CopyPopupMouseListener implements MouseListener
{
	JTable _table;

	JPopupMenu _popupMenu = new JPopupMenu();

	JMenuItem _menuItem;

	public CopyPopupMouseListener(JTable table)
	{
		_menuItem = new JMenuItem(MibBrowserUtil.getString("Copy to clipboard"));
		this._table = table;
		_menuItem.setHorizontalAlignment(SwingConstants.LEFT);
		_menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		_popupMenu.add(_menuItem);
		_menuItem.addActionListener(new CopyValueActionListener(this));
	}
	@Override
	public void mouseClicked(MouseEvent e)
	{
		
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Tests the BUTTON3 bit of the modifiers on release, so releasing any other button hides a
		// popup that is still open.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
		{
			// The event coordinates are used as positions within _table.
			_popupMenu.show(_table, e.getX(), e.getY());
		}
		else
		{
			_popupMenu.setVisible(false);
			return;
		}
	}

	
	@Override
	public void mouseEntered(MouseEvent e)
	{
		
	}
	
	@Override
	public void mouseExited(MouseEvent e)
	{
		
	}

}
