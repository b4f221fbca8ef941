/*
 * Describes one subagent open, register, unregister or close event, with the socket it came on and
 * the OIDs involved, and renders it as text.
 */
package com.fenbetix.protocol.snmp;

import java.net.Socket;
import java.util.Vector;

import com.fenbetix.protocol.Result;

public class SubagentEvent implements Result {

	public Vector getOIDs() {
		return oids;
		   


		   
	}

	public Socket getSocket() {
		return socket;
		   


		   
	}

	public int getType() {
		return type;
		   


		   
	}

	public String getTypeString() {
		// The type must be 0 to 3, the indexes of typeNames that match the event constants; any
		// other value throws ArrayIndexOutOfBoundsException.
		return typeNames[type];
		   


		   
	}

	public String toString() {
		if (socket != null)
			return getTypeString() + ". " + oidsToString() + "; " + socket;
		else
			return getTypeString() + ". " + oidsToString() + "; ";
		   


		   
	}

	/**
	 * Joins the OIDs with ", " and no trailing separator, so three OIDs a, b, c give "a, b, c". An
	 * empty vector gives "".
	 */
	private String oidsToString() {
		if (oids == null)
			return "";
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0, j = oids.size(); i < j - 1; i++) {
			stringbuffer.append(oids.get(i).toString());
			stringbuffer.append(", ");
		}

		if (oids.size() >= 1)
			stringbuffer.append(oids.get(oids.size() - 1).toString());
		return stringbuffer.toString();
		   


		   
	}

	public static final int OPEN_EVENT = 0;
	public static final int REGISTER_EVENT = 1;
	public static final int UNREGISTER_EVENT = 2;
	public static final int CLOSE_EVENT = 3;
	static final String typeNames[] = { "subagent open event", "subagent register event", "subagent unregister event",
			"subagent close event" };
	int type;
	/**
	 * Transient, so it is null after deserialization, a case toString handles.
	 */
	transient Socket socket;
	Vector oids;
}
