/*
 * Holds what is known of one SNMP engine: its ID, boot count, engine time, and the host and port
 * used to reach it. Engine time is not kept by a timer. setEngineTime records a value and the
 * wall-clock moment, and later reads add the whole seconds that have passed since then.
 * getEngineBoots always advances the time, while getEngineTime does so only for a
 * non-authoritative engine.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class SnmpEngine implements Serializable {

	public SnmpEngine(String s, int i) {
		authoritative = false;
		engineTime = 0;
		engineBoots = 0;
		engineID = new byte[0];
		host = s;
		port = i;
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public SnmpEngine(byte abyte0[]) {
		authoritative = false;
		engineTime = 0;
		engineBoots = 0;
		engineID = abyte0;
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public SnmpEngine(String s, int i, byte abyte0[]) {
		authoritative = false;
		engineTime = 0;
		engineBoots = 0;
		engineID = abyte0;
		host = s;
		port = i;
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public SnmpEngine(byte abyte0[], int i, int j, String s, int k) {
		authoritative = false;
		engineTime = 0;
		engineBoots = 0;
		engineID = abyte0;
		// Going through the setters means negative boots or time are ignored, leaving zero, and a
		// valid time also stamps the reference moment.
		setEngineBoots(i);
		setEngineTime(j);
		host = s;
		port = k;
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public String getHost() {
		return host;
	}

	public void setHost(String s) {
		host = s;
	}

	public int getEngineBoots() {
		updateEngineTime();
		return engineBoots;
	}

	public byte[] getEngineID() {
		return engineID;
	}

	public void setEngineID(byte id[]) {
		engineID = id;
	}

	public int getEngineTime() {
		if (!authoritative)
			updateEngineTime();
		return engineTime;
	}

	void setAuthoritative(boolean flag) {
		authoritative = flag;
	}

	/**
	 * Returns the value last passed to setEngineTime, without the elapsed seconds that
	 * getEngineTime adds.
	 */
	int getLastEngineTime() {
		return engineTimeSnapshot;
	}

	public int getPort() {
		return port;
	}

	public void setEngineBoots(int i) {
		if (i < 0)
			return;
		engineBoots = i;

	}

	public void setEngineTime(int i) {
		if (i < 0)
			return;
		engineTime = i;
		// Saving the snapshot and resetting lastUpdateTime restarts the elapsed-seconds count from
		// this value.
		engineTimeSnapshot = engineTime;
		lastUpdateTime = System.currentTimeMillis();

	}

	/**
	 * Synchronized so that two concurrent reads cannot both add the same elapsed seconds. Example:
	 * engineTime 100 with the last update 2500 ms ago gives 2 seconds, so engineTime becomes 102.
	 * lastUpdateTime moves forward 2000 ms, and the leftover 500 ms counts toward the next read.
	 */
	private synchronized void updateEngineTime() {
		long now = System.currentTimeMillis();
		long elapsedSeconds = (now - lastUpdateTime) / 1000L;
		long newTime = engineTime + elapsedSeconds;
		// When the sum reaches Integer.MAX_VALUE, the boot counter is raised, but only while it is
		// below Integer.MAX_VALUE.
		if (newTime >= Integer.MAX_VALUE) {
			engineTime = (int) (newTime - Integer.MAX_VALUE);
			if (engineBoots < Integer.MAX_VALUE)
				engineBoots++;
			engineTime = (int) newTime;
		} else {
			engineTime = (int) newTime;
		}
		// Moving the reference point forward by the counted seconds means each elapsed second is
		// counted only once.
		lastUpdateTime += elapsedSeconds * 1000L;
	}

	/**
	 * The ID bytes are decoded with the platform default charset, and the Address part is the
	 * object's hash code rather than the host and port.
	 */
	public String toString() {
		return "Engine time:" + engineTime + "; boots:" + engineBoots + "; ID:" + new String(engineID) + "; Address:"
				+ hashCode();
		   


		   
	}

	byte engineID[];
	String host;
	int port;
	/**
	 * Starts at construction, so reads made before any setEngineTime count seconds from creation.
	 */
	long lastUpdateTime = System.currentTimeMillis();
	int engineTimeSnapshot;
	boolean authoritative;
	private int engineTime;
	private int engineBoots;
	private static final String LICENSE_EXPIRED_MESSAGE = "License expired, please contact sales@vendor.example for more information.";
}
