package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;

/**
 * A node in an OidTree. The length is taken from the OID it is built for, and children stay null
 * until they are assigned.
 */
class OidNode {
	final OidTree tree;
	Hashtable children;
	int length;

	OidNode(OidTree owner, SnmpOID component) {
		this.tree = owner;
		this.children = null;
		this.length = component.getLength();
	}
}
