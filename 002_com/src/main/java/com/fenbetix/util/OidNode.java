package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;

/**
 * A node in an OidMap. The length is taken from the OID it is built for, and children stay null
 * until they are assigned.
 */
class OidNode {
	final OidMap tree;
	Hashtable children;
	int length;

	OidNode(OidMap owner, SnmpOID component) {
		this.tree = owner;
		this.children = null;
		this.length = component.getLength();
	}
}
