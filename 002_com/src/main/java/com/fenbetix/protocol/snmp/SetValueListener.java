package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Collection;

/** Listener used to process incoming SET request. */
public interface SetValueListener extends Serializable
{
	/** Called before the Agent sets the value.
	 * @return true if preSetValue event was processed without any error; false otherwise
	 */
	boolean preSetValue(SnmpVarBind oldVB, Collection vbsToBeSet);

	/**
	 * Called after the value has been set successfully.
	 */
	void postSetValue(SnmpVarBind newVB, Collection vbsSet);

	/**
	 * Called before the Agent sets the value.
	 */
	void preSetValue(SnmpVarBind oldVB, SnmpPdu responsePdu);

	/**
	 * Called after the value has been set successfully.
	 */
	void postSetValue(SnmpVarBind newVB, SnmpPdu responsePdu);
}
