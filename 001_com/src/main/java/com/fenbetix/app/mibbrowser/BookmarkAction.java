/*
 * Applies a saved bookmark to the browser. The static performBookmark puts the OID into the OID
 * combo, searches each loaded MIB module in the tree for it, and for operation bookmarks selects
 * the stored operation. The action only forwards its bookmark's three fields there.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Action associate to a bookmark
 */

class BookmarkAction extends AbstractAction implements ActionListener {
	private Bookmark _bookmark;

	public BookmarkAction(Bookmark bookmark) {
		this._bookmark = bookmark;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		BookmarkAction.performBookmark(this._bookmark.getBookmarkOID(), this._bookmark.getIsOperation(), this._bookmark.getOperation());
	}

	/**
	 * Modules are tried in tree order and the search stops at the first hit. A miss only logs a
	 * warning, and the OID stays selected. For an operation bookmark the operation is still
	 * chosen, with the bookmark flag set before the operation combo changes.
	 */
	public static void performBookmark(String oid, boolean isOperation, String operation) {
		SnmpOperation.getOIDCombo().setSelectedItem(oid);
		MibTreeRoot mibTreeRoot = (MibTreeRoot) MainController.getTree().getModel().getRoot();
		int childCount = mibTreeRoot.getChildCount();
		boolean found = false;
		for (int i = 0; i < childCount; ++i) {
			MibTreeItem mibTreeItem = (MibTreeItem) mibTreeRoot.getChildAt(i);
			FindDialog findDialog = new FindDialog(MainFrame.getFrame(), MainFrame.isDialog(), mibTreeItem);
			if (findDialog.findNode(oid, false)) {
				found = true;
				break;
			}
		}
		if (!found) {
			AppLogger2.warn("The MIB that contains the definition of this bookmark is not loaded. OID:" + oid);
		}
		if (!isOperation) {
			return;
		}
		BrowserMenus.setIsBookmark(true);
		SnmpOperation.getOperationsCombo().setSelectedItem(operation);
	}
}
