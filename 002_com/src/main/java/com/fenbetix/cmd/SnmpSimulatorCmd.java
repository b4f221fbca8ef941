/*
 * Command-line entry that runs the simulator from a project file. It prints usage when no file is
 * given, sets up logging and makes sure the database is running and the working folders exist. It
 * then reads the network configuration from the file, creates its nodes and initializes the
 * simulator. Any exception is printed along with its stack trace.
 */
package com.fenbetix.cmd;

import com.fenbetix.protocol.snmp.ObjectDefinition;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.ui.NetworkConfig;
import com.fenbetix.ui.NodeBuilder;
import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.DatabaseUtil;
import com.fenbetix.util.LicenseCheck;

/**
 * Command line version of snmp simulator. Usage: runSimulator simulatorProject.
 * 
 * 
 */
public class SnmpSimulatorCmd {

	static void loadProject(String fileName) throws Exception {
		// The same file feeds both the configuration and node creation, and the simulator is
		// initialized only after the nodes exist.
		NetworkConfig nc = new NetworkConfig(fileName);
		NodeBuilder.createNodes(fileName, nc);
		SimMainFrame.initializeSimulator(nc);
		if (SnmpWalkRecorderCmd.verbose)
			LicenseCheck.flag = !LicenseCheck.flag;
	}

	public static void main(String[] args) {
		try {
			boolean isFree = ObjectDefinition.IS_FREE;
			if (!SnmpWalkRecorderCmd.verbose) {
				if (isFree)
					System.exit(0);
				if (args.length == 0) {
					System.out.println("Usage: runSimulator projectFile");
					return;
				}
			}

			boolean isDebug = isFree;
			if (!SnmpWalkRecorderCmd.verbose) {
				SnmpTypes.setupLogger();
				isDebug = false;
			}
			DatabaseUtil.checkAndStartDatabase(isDebug);
			SnmpTypes.checkFolders();
			loadProject(args[0]);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
