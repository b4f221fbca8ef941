/*
 * Popup menu action for an agent's data files: it reads the agent from the popup menu and then
 * either passes the files to editDataFiles or shows them in a MibFileEditor, as editFiles decides.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.NetworkManager;

class EditDataFilesAction extends PopupMenuAction {
	/**
	 * True takes the editDataFiles path; false opens a MibFileEditor on the same file list.
	 */
	boolean editFiles;
	/**
	 * Title of the editor window.
	 */
	String dialogTitle;


	public EditDataFilesAction(String itemDescription, String dialogTitle, boolean editFiles) {
		super(itemDescription);
		this.editFiles = editFiles;
		this.dialogTitle = dialogTitle;
	}

	/**
	 * On Windows each file opens in its own Notepad process and the method returns; a failed
	 * launch is logged and the remaining files still open. Elsewhere the agent editor window is
	 * given the agent, and then it opens with all names in one list.
	 */
	public static void editDataFiles(String[] dataFileNames, Agent agent, String dialogTitle) {
		if (NetworkManager.isWindows()) {
			for (String dataFileName : dataFileNames) {
				try {
					Runtime.getRuntime().exec("notepad.exe " + dataFileName);
				} catch (Exception e) {
					Logger2.error(e);
				}
			}
			return;

		} else {
			AgentEditorWindow.setAgent(agent);
		}

		ArgumentList files = new ArgumentList();

		for (String fileName : dataFileNames)
			files.add(fileName);

		AgentEditorWindow.createAndShowUI(files, dialogTitle);
	}


	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		JPopupMenu pm = _popupMenu;

		// Without a popup menu there is no agent to act on, so nothing happens.
		if (pm == null) {
			return;
		}

		Agent agent = ((AgentPopupMenu) pm).getAgent();
		ArgumentList dataFileNames = agent.getDataFileNames();

	if (editFiles) {
		editDataFiles(dataFileNames.toArray(), agent, dialogTitle);
	}
	else {
		MibFileEditor mibFileViewer = new MibFileEditor(dataFileNames);
		mibFileViewer.showIt();
	}
	}
}
