/*
 * Base tree node for a file listed under a folder of a simulated agent. It shows only the last
 * path segment as its label and keeps the full path in the tooltip. A double click, or the popup's
 * Open item, opens that path in the agent editor. Subclasses supply removeFromProject.
 */
package com.fenbetix.ui;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

abstract class FileNode extends SimImageNode {
	String name;
	SimulatedAgent model;
	FileFolderNode parent;

	public FileNode(String name, SimulatedAgent model) {
		this._imageName = "structure.gif";
		this.model = model;
		this.name = name;
		this._tooltip = name;

		processName(this,name);

		initPopup();
	}
	public void setParent(FileFolderNode parent) {
		this.parent = parent;
	}

	void initPopup() {
		_popup = new JPopupMenu();
		JMenuItem openItem = new JMenuItem(SimMainFrame.getString("Open"));
		openItem.addActionListener(new DoubleClickListener(this));
		_popup.add(openItem);

		JMenuItem removeItem = new JMenuItem(SimMainFrame.getString("Remove"));
		removeItem.addActionListener(new DirtyMarkingListener(this));
		_popup.add(removeItem);
	}

	private void refresh() {
	}

	protected abstract void removeFromProject();

	@Override
	public void handleDoubleClick(MouseEvent me) {
		AgentEditorWindow.openXmlFile(this.name);
	}

	/**
	 * Keeps only what follows the last "/" or, if there is none, the last backslash. For example
	 * "mibs/dev/a.xml" becomes "a.xml". With stubbed true only "/" is looked for, and a name
	 * without one is kept whole.
	 */
	public static void processName(SimImageNode sin, String name) {
		int pos = name.lastIndexOf("/");
		if(SimMainFrame.stubbed == false) {
			if (pos < 0) {
				pos = name.lastIndexOf("\\");
			}
		}
		String newName = null;
		if(SimMainFrame.stubbed == false) {
			if (pos < 0) {
				newName = name;
			} else {
				newName = name.substring(pos + 1);
			}
		}
		else
			newName = name.substring(pos + 1);

		sin.setUserObject(newName);
	}

	// Accessor for the listeners of this node.
	static void refreshFrom(FileNode node) {
		node.refresh();
	}
}
