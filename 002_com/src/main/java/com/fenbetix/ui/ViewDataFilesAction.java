/*
 * Popup menu action that opens a DataFileDialog on the agent's data files, sized 720 by 200 and
 * centered on the main frame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.grid.Flags;
import com.fenbetix.util.Agent;
import com.fenbetix.util.ArgumentList;

class ViewDataFilesAction extends PopupMenuAction {
	final AgentPopupMenu owner;

	ViewDataFilesAction(AgentPopupMenu owner, String itemDescription) {
		super(itemDescription);
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		JPopupMenu pm = _popupMenu;

		if (pm == null) {
			return;
		}

		Agent agent = ((AgentPopupMenu) pm).getAgent();
		ArgumentList dataFileNames = agent.getDataFileNames();
		DataFileDialog dialog = new DataFileDialog(SimMainFrame.getFrame(), dataFileNames.toArray(), agent);

		// setSize after pack replaces the packed size, so the dialog opens at 720 by 200 whatever
		// its contents.
		dialog.pack();
		dialog.setSize(720, 200);
		Flags.centerOnFrame(SimMainFrame.getFrame(), dialog);
		dialog.setVisible(true);
	}
}
