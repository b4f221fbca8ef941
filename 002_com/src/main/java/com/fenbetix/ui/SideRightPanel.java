package com.fenbetix.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Right side of the simulator window: the page navigation bar on top, the agents of the project
 * in the middle and a line of agent counts below.
 */
public class SideRightPanel extends JPanel {
	private NetworkPanel simulatorContainer = new NetworkPanel();
	/**
	 * Null until createTitleBar runs, and again after removeTitleBar.
	 */
	private PageNavigationPanel titleBar;
	private JLabel statusBar;

	public SideRightPanel() {
		super(new BorderLayout());
		// Only the agents panel scrolls; the bars added around it stay in place.
		add(new JScrollPane(simulatorContainer), BorderLayout.CENTER);
	}

	public NetworkPanel getSimulatorContainer() {
		return simulatorContainer;
	}

	public PageNavigationPanel getTitleBar() {
		return titleBar;
	}

	public void createTitleBar(int pageCount, int pageIndex) {
		// The old bar is removed first, since a second NORTH component takes over the layout but
		// the first stays a child.
		removeTitleBar();
		titleBar = new PageNavigationPanel(pageCount, pageIndex);
		add(titleBar, BorderLayout.NORTH);
		revalidate();
	}

	public void removeTitleBar() {
		if (titleBar != null)
			remove(titleBar);
		titleBar = null;
		revalidate();
		repaint();
	}

	public void createStatusBar() {
		// No repaint yet, because the new label is added right after.
		removeStatusBar(false);
		statusBar = new JLabel();
		statusBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(statusBar, BorderLayout.SOUTH);
		updateStatus();
	}

	/**
	 * Takes the counts line away; repaint redraws the panel at once.
	 */
	public void removeStatusBar(boolean repaint) {
		if (statusBar != null)
			remove(statusBar);
		statusBar = null;
		revalidate();
		if (repaint)
			repaint();
	}

	public void updateStatus() {
		// Without a status bar the counts are not computed at all.
		if (statusBar == null)
			return;
		statusBar.setText("Agents: " + simulatorContainer.getAgentSize()
				+ "   Started: " + simulatorContainer.getStartedNumAgents()
				+ "   Paused: " + simulatorContainer.getPausedNumAgents()
				+ "   Errors: " + simulatorContainer.getErrorredNumAgents());
	}
}
