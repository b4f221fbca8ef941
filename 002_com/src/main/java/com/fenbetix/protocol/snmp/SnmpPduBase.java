/*
 * Serializable base type whose only state is a package-visible int version.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class SnmpPduBase implements Serializable {
	int version;

	SnmpPduBase() {
	}
}
