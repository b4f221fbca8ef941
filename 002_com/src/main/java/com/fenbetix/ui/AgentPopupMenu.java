package com.fenbetix.ui;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

/**
 * Popup of an agent card; the card sets its agent before showing it, and each item reads the
 * agent back through getAgent().
 */
public class AgentPopupMenu extends JPopupMenu {
	private Agent agent;

	/**
	 * Items are created once. The order here is the menu order, with a separator before the
	 * editing items.
	 */
	public AgentPopupMenu() {
		add(new StartAgentAction());
		add(new StopAgentAction());
		add(new RestartAgentAction());
		add(new ReloadAgentSettingsAction());
		add(new ShowErrorInfoAction());
		addSeparator();
		add(new EditConfigAction());
		add(new EditDataFilesAction("Edit Data Files", "Data Files", true));
		add(new EditDataFilesAction("View Data Files With MIBs", "Data Files", false));
		add(new ViewDataFilesAction(this, "View Data Files"));
		add(new EditTrapsAction());
	}

	public Agent getAgent() {
		return agent;
	}

	/**
	 * Must be called before each show so the items act on that card's agent; null until then.
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
}
