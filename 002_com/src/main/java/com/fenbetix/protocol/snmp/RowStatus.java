package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Values of the SNMP RowStatus textual convention, which is used by
 * conceptual rows for controlling the creation and deletion of rows in
 * SNMP tables.
 * <ul>
 *   <li>active(1): the row is active</li>
 *   <li>notInService(2): the row exists but is not available for use</li>
 *   <li>notReady(3): the row exists but some necessary information is
 *                    missing for the row to work</li>
 *   <li>createAndGo(4): a command to create a row with values provided by
 *                       the sender</li>
 *   <li>createAndWait(5): a command to create a row whose values are
 *                         initially undefined</li>
 *   <li>destroy(6): a command to destroy the row</li>
 * </ul>
 */
public interface RowStatus extends Serializable
{
	/**
	 * The numbers follow the RowStatus textual convention's wire values; changing them breaks
	 * interoperability with agents.
	 */
	public static final int ACTIVE = 1;
	public static final int NOT_IN_SERVICE = 2;
	public static final int NOT_READY = 3;
	public static final int CREATE_AND_GO = 4;
	public static final int CREATE_AND_WAIT = 5;
	public static final int DESTROY = 6;
}
