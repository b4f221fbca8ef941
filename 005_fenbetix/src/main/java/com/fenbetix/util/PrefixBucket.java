/*
 * Groups OidMap entries of one OID length; the table maps each full OID to its value.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;

class PrefixBucket
{
	private final OidMap owner;
	int prefixLength;
    Hashtable table;

	PrefixBucket(OidMap map, SnmpOID oid)
	{
		super();
		owner = map;
		table = null;
		prefixLength = oid.getLength();
	}
}
