package com.fenbetix.protocol.snmp;

/**
 * A trap that a managed object sends when its value is set (or read), with the number of
 * traps to send each time.
 */
class ToggleTrap
{
	/**
	 * true for a trap sent when the value is set, false for one sent when it is read.
	 */
	final boolean onSet;
	TrapDefinition trap;
	int count = 1;

	ToggleTrap(boolean onSet)
	{
		this.onSet = onSet;
	}
}
