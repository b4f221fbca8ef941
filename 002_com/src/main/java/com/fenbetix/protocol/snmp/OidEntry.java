/*
 * Records one OID registration, tying an OID to its handler session, context, priority and owning
 * engine; entries order by OID alone.
 */
package com.fenbetix.protocol.snmp;

class OidEntry implements Comparable {

	final SnmpAgentEngine owner;


	OidEntry(SnmpAgentEngine owner, SnmpOID oid, int priority, SubagentHandler session,
			 String context) {
		this.owner = owner;
		this.oid = oid;
		this.session = session;
		this.priority = priority;
		this.context = context;
	}

	/**
	 * Priority and context are ignored, so two entries with equal OIDs compare as equal.
	 */
	public int compareTo(Object o) {
		OidEntry other = (OidEntry) o;
		return oid.compareTo(other.oid);
	}

	SnmpOID oid;
	SubagentHandler session;
	String context;
	int priority;


}
