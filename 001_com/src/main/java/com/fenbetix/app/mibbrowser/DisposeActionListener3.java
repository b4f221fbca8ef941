/*
 * Closes the given bookmark dialog by disposing it each time the action it is bound to fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener3 implements ActionListener {
	final BookmarkDialog dialog;

	DisposeActionListener3(BookmarkDialog bookmarkDialog) {
		this.dialog = bookmarkDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
