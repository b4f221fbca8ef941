/*
 * Holds one network's agent counts as a table row: the setters store a name and five counters, and
 * get turns a column ordinal into that cell's text.
 */
package com.fenbetix.ui;

public class AgentStatusRow {
	private String networkName;
	private int totalNums;
	private int started;
	private int paused;
	private int stopped;
	private int errored;

	final SimulatorTableModel owner;


	public AgentStatusRow(SimulatorTableModel owner, String networkName){
		this.owner = owner;
		this.networkName = networkName;
	}

	public void setNetworkName(String networkName){
		this.networkName = networkName;
	}

	public void setTotalNums(int totalNums){
		this.totalNums = totalNums;
	}


	public void setStarted(int started){
		this.started = started;
	}

	public void setPaused(int paused){
		this.paused = paused;
	}

	public void setStopped(int stopped){
		this.stopped = stopped;
	}

	public void setErrored(int errored){
		this.errored = errored;
	}

	/**
	 * Column order is fixed: 0 is the name, then 1 to 5 are total, started, paused, stopped and
	 * errored as decimal text, so paused=3 gives "3" for ordinal 3. Any other ordinal returns
	 * null.
	 */
	public String get(int ordinal) {
		switch (ordinal) {
			case 0 : return networkName;
			case 1 : return String.valueOf(totalNums);
			case 2 : return String.valueOf(started);
			case 3 : return String.valueOf(paused);
			case 4 : return String.valueOf(stopped);
			case 5 : return String.valueOf(errored);
			default : return null;
		}
	}
}
