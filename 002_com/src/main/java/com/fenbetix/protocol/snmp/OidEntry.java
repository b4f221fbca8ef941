package com.fenbetix.protocol.snmp;

class OidEntry implements Comparable {

	final ConfigStore owner;


	OidEntry(ConfigStore owner, SnmpOID oid, int index, SnmpSession2 node,
			 String name) {
		this.owner = owner;
		this.oid = oid;
		this.node = node;
		this.index = index;
		this.name = name;
	}

	/**
	 * Orders by OID alone, so entries with equal OIDs compare as 0 whatever their other fields.
	 */
	public int compareTo(Object o) {
		OidEntry node2 = (OidEntry) o;
		return oid.compareTo(node2.oid);
	}

	SnmpOID oid;
	SnmpSession2 node;
	String name;
	int index;


}
