package com.fenbetix.protocol.snmp;

/**
 * What a request sent to an AgentX subagent waits on; it is made active and notified when the
 * response arrives.
 */
class ResponseWaiter
{
	/**
	 * Checked under the waiter's lock before waiting, so a response that arrives before the wait
	 * starts does not cost a full timeout.
	 */
	boolean active;
}
