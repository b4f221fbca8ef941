package com.fenbetix.ui;

/**
 * Reads the agents of a simulator project file into a network configuration, for the command line
 * simulator.
 */
public class NodeBuilder {

	/**
	 * nc takes the project's network name, replacing its own, and then every agent of the file.
	 */
	public static void createNodes(String fileName, NetworkConfig nc) {
		NetworkConfig project = NetworkPanel.readProject(fileName);
		nc.setNetworkName(project.getNetworkName());
		// Each agent of the project is added to nc; nothing already in nc is removed here.
		for (SimulatedAgent agent : project.getItems())
			nc.addItem(agent);
	}
}
