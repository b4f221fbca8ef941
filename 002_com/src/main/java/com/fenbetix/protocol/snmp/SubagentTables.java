/*
 * Serializable holder of one OidMap data store and two Hashtables, one for requests and one for
 * responses.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.OidMap;
import java.io.Serializable;
import java.util.Hashtable;

class SubagentTables implements Serializable {
   OidMap dataStore = new OidMap();
   Hashtable requestTable = new Hashtable();
   Hashtable responseTable = new Hashtable();
}
