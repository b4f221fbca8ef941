package com.fenbetix.ui;

/**
 * The config file of a simulator in the project tree.
 */
class ConfigFileNode extends FileNode {

	public ConfigFileNode(String name, SimulatedAgent model) {
		super(name, model);
	}

	/**
	 * Clearing the name leaves the agent with no config file.
	 */
	protected void removeFromProject() {
		this.model.configFileName = null;
	}
}
