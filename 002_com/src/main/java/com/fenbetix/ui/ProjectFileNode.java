/*
 * Tree node for a project file that shows an icon, uses the path as its tooltip and owns a popup
 * menu. The menu can open the file, create a simulator, and start, stop or pause all simulators.
 * Each menu listener holds this node. The bulk actions go through runSimulatorActionOf, which
 * hands a mode to a new AgentThread.
 */
package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class ProjectFileNode extends SimImageNode {
	String filePath;
	
	public void handleNewSimulator() {

	}

	public ProjectFileNode(Object node, String path) {
		super(node);
		_imageName = "simproject.gif";
		_tooltip = path;
		filePath = path;
		_popup = new JPopupMenu();

		JMenuItem item = new JMenuItem(SimMainFrame.getString("Open"));
		item.addActionListener(new OpenActionListener(this));
		_popup.add(item);
		item = new JMenuItem(SimMainFrame.getString("Create New Simulator"));
		item.addActionListener(new NewSimulatorActionListener(this));
		_popup.add(item);

		_popup.add(new JSeparator());

		item = new JMenuItem(SimMainFrame.getString("Start All Simulators"));
		item.addActionListener(new StartAllSimulatorsListener(this));
		_popup.add(item);
		item = new JMenuItem(SimMainFrame.getString("Stop All Simulators"));
		item.addActionListener(new StopAllSimulatorsListener(this));
		_popup.add(item);
		item = new JMenuItem(SimMainFrame.getString("Pause All Simulators"));
		item.addActionListener(new PauseAllSimulatorsListener(this));
		_popup.add(item);
	}


	private void runSimulatorAction(int mode) {
		// Each call starts a fresh thread, so the work runs off the event dispatch thread and
		// repeated clicks can start overlapping threads.
		AgentThread agentThread = new AgentThread(this, mode);
		agentThread.start();
	}

	public void handleOpen() {
		// Opening hands the stored path to AgentEditorWindow.openXmlFile.
		AgentEditorWindow.openXmlFile(filePath);
	}

	static void runSimulatorActionOf(ProjectFileNode node, int mode) {
		node.runSimulatorAction(mode);
	}
}
