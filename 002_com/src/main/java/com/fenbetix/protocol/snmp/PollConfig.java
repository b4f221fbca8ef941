package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A wrapper that stores the polling configuration for 
 * a target.
 * 
 */
public class PollConfig implements Serializable {

	/**
	 * Polling stays off until this is set to true.
	 */
	boolean enabled = false;
	/**
	 * Interval between polling.
	 */
	private int interval;
	/**
	 * Offset for polling.
	 */
	private long timeOffset;
	private String readCommunity;
	private String writeCommunity;
	/**
	 * Unlike userTable and cache, this starts out null.
	 */
	Hashtable attributes;
	/**
	 * The last error status, initially -1.
	 */
	int lastErrorStatus = -1;
	/**
	 * The error index, initially -1.
	 * 
	 * @see #lastErrorStatus
	 */
	int lastErrorIndex = -1;
	String label;
	String contextName;
	/**
	 * Created up front so callers can put entries without a null check. These tables are
	 * serialized with the object, so their entries must be Serializable too.
	 */
	Hashtable userTable = new Hashtable();
	Hashtable cache = new Hashtable();
	
	/**
	 * Returns the interval between polling.
	 * @return Returns the interval.
	 */
	public int getInterval() {
		return interval;
	}
	/**
	 * Sets the interval between polling.
	 * @param interval The interval to set.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}
	/**
	 * Gets the polling offset.
	 * @return Returns the timeOffset.
	 */
	public long getTimeOffset() {
		return timeOffset;
	}
	/**
	 * Sets the polling offset.
	 * @param timeOffset The timeOffset to set.
	 */
	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}
	/**
	 * Returns the readCommunity name.
	 * @return Returns the readCommunity.
	 */
	public String getReadCommunity() {
		return readCommunity;
	}
	/**
	 * Sets the readCommunity name.
	 * @param readCommunity The readCommunity to set.
	 */
	public void setReadCommunity(String readCommunity) {
		this.readCommunity = readCommunity;
	}
	/**
	 * Returns the writeCommunity name.
	 * @return Returns the writeCommunity.
	 */
	public String getWriteCommunity() {
		return writeCommunity;
	}
	/**
	 * Sets the writeCommunity name.
	 * @param writeCommunity The writeCommunity to set.
	 */
	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}
}
