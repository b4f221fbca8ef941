package com.fenbetix.protocol.snmp;

/**
 * One trap of a trap data file: the trap, when to send it (in milliseconds from the start),
 * how many times, and the address and port to send it from. Entries sort by time.
 */
class TrapEntry implements Comparable
{
	SnmpDataType trap;
	long time;
	int count;
	String address;
	int port;

	TrapEntry(SnmpDataType trap, long time, int count, String address, int port)
	{
		this.trap = trap;
		this.time = time;
		this.count = count;
		this.address = address;
		this.port = port;
	}

	public int compareTo(Object o)
	{
		long other = ((TrapEntry) o).time;
		// Comparing instead of subtracting keeps a large time difference from overflowing an int;
		// equal times compare as 0.
		return time < other ? -1 : (time == other ? 0 : 1);
	}
}
