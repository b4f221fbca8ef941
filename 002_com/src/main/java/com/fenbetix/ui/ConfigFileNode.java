package com.fenbetix.ui;

/**
 * The config file of a simulator in the project tree.
 */
class ConfigFileNode extends DeviceNode2 {

	public ConfigFileNode(String name, SimulatedAgent model) {
		super(name, model);
	}

	protected void removeFromProject() {
		this.model.configFileName = null;
	}
}
