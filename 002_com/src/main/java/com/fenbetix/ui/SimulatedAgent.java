/*
 * Holds one simulated SNMP agent's settings for the user interface and keeps its start, stop and
 * pause menu items in step with the simulator. Menu items are registered per action through
 * register. processSimulatorAction drives the SnmpSimulatorAgent, building it through SimMainFrame
 * on the first start, and then calls changeState to enable or disable the three item sets. The
 * simulator is created only by a start or by setSnmpSimulator, so a stop or pause before that does
 * nothing and leaves the items as they were.
 */
package com.fenbetix.ui;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JMenuItem;

import com.fenbetix.protocol.snmp.SnmpSimulatorAgent;
import com.fenbetix.util.ArgumentList;

/**
 * Used to represent a simulated device to be displayed in user interface.
 */
public class SimulatedAgent implements Serializable {
	private String name = "";
	String ipAddress;
	int port;
	boolean initState;
	String configFileName;
	ArgumentList dataFileNames = new ArgumentList();
	ArgumentList mibFileNames = new ArgumentList();
	String trapFileName;
	/** The data file last taken out of the agent in the project tree. */
	String removedData;
	SnmpSimulatorAgent simulator;

	/**
	 * Menu items registered per action; changeState enables or disables each set as a whole.
	 */
	HashSet startItems = new HashSet();
	HashSet stopItems = new HashSet();
	HashSet pauseItems = new HashSet();

	public static final int SIMULATOR_START = 1;
	public static final int SIMULATOR_STOP = 2;
	public static final int SIMULATOR_PAUSE = 3;

	public SimulatedAgent(){

	}

	public String getName() {
		if (name == null || name.trim().length() == 0)
			return ipAddress + ':' + port;
		else return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString(){
		return  ipAddress + ':' + port + ", isUp: " + initState;
	}

	/**
	 * The value must equal one of the three SIMULATOR_ constants; any other value registers
	 * nothing, and the sets ignore an item added twice.
	 */
	public void register(JMenuItem item, int startStop){
		if (startStop == SIMULATOR_START)
			startItems.add(item);
		if (startStop == SIMULATOR_STOP)
			stopItems.add(item);
		if (startStop == SIMULATOR_PAUSE)
			pauseItems.add(item);
	}

	private void setItemsEnabled(HashSet items, boolean enabled){
		for (Iterator itemIt = items.iterator(); itemIt.hasNext();){
			((JMenuItem)itemIt.next()).setEnabled(enabled);
		}
	}

	/**
	 * After start only stop and pause are enabled, after stop only start, and after pause start
	 * and stop; other values change nothing.
	 */
	public void changeState(int startStop){
		if (startStop == SIMULATOR_START){
			setItemsEnabled(startItems, false);
			setItemsEnabled(stopItems, true);
			setItemsEnabled(pauseItems, true);
		}

		if (startStop == SIMULATOR_STOP){
			setItemsEnabled(startItems, true);
			setItemsEnabled(stopItems, false);
			setItemsEnabled(pauseItems, false);
		}
		if (startStop == SIMULATOR_PAUSE){
			setItemsEnabled(startItems, true);
			setItemsEnabled(stopItems, true);
			setItemsEnabled(pauseItems, false);
		}
	}

	/**
	 * With no simulator yet, start builds one from this agent and calls stop and then start on it;
	 * with one present, start just calls start. An exception from the build or the simulator
	 * propagates before changeState, so the menu items keep their state.
	 */
	public void processSimulatorAction(int action) throws Exception{
		if (action == SIMULATOR_START) {
			if (simulator != null)
				simulator.start();
			else {
				simulator = SimMainFrame.buildAgentConfig(this);
				simulator.stop();
				simulator.start();
			}
		}
		else if (action == SIMULATOR_STOP) {
			if (simulator!=null)
				simulator.stop();
		}
		else if (action == SIMULATOR_PAUSE) {
			if (simulator!=null)
				simulator.pause();
		}

		// Without a simulator, stop or pause had nothing to act on, so the menu items keep their
		// state.
		if (simulator == null)
			return;
		changeState(action);

	}

	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setDataFileNames(ArgumentList dataFileNames) {
		this.dataFileNames = dataFileNames;
	}


	public void setTrapFileName(String s) {
		trapFileName = s;
	}

	public void setMibFileNames(ArgumentList mibFileNames) {
		this.mibFileNames = mibFileNames;
	}

	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	public void setSnmpSimulator(SnmpSimulatorAgent simulator) {
		this.simulator = simulator;
	}

	public void setInitState(boolean initState){
		this.initState = initState;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}

	public ArgumentList getDataFileNames() {
		return dataFileNames;
	}

	public ArgumentList getMibFileNames() {
		return mibFileNames;
	}

	public String getConfigFileName() {
		return configFileName;
	}

	public String getTrapFileName() {
		return trapFileName;
	}

	public SnmpSimulatorAgent getSimulator() {
		return simulator;
	}


	public boolean getInitState(){
		return initState;
	}
}
