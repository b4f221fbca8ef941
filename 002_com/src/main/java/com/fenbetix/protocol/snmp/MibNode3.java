/*
 * Holds one MIB tree node: its name, OID, depth and child list, tied to a fixed engine.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

class MibNode3 implements Serializable{
	String name;
	SnmpOID oid;
	int depth;
	final SnmpAgentEngine parent;
	ArrayList children;

	MibNode3(SnmpAgentEngine parent){
		this.parent = parent;
		// Children start as an empty raw list, so readers must cast each element they take out.
		children = new ArrayList();
	}
}
