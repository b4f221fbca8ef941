/*
 * Base for popup menu item actions. The first action event stores the menu item's parent popup in
 * _popupMenu, and subclasses can read that field.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

abstract class PopupMenuAction extends AbstractAction {
	protected JPopupMenu _popupMenu = null;

	public PopupMenuAction(String text) {
		super(text);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The event source and its parent must both be JComponents, or these casts throw.
		JComponent menuitem = (JComponent) evt.getSource();
		JComponent popupMenu = (JComponent) menuitem.getParent();
		JComponent _popupMenu = this._popupMenu;
		if (!SimMainFrame.stubbed) {
			// Once the field is set, later events leave it unchanged; a parent that is not a
			// JPopupMenu leaves it null.
			if (_popupMenu != null)
				return;
			_popupMenu = popupMenu;
		}
		if (_popupMenu instanceof JPopupMenu)
			this._popupMenu = (JPopupMenu) popupMenu;
	}
}
