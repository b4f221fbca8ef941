package com.fenbetix.protocol.snmp;

import com.fenbetix.util.OidTree;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Hashtable rejects null keys and values, unlike HashMap.
 */
class SubagentTables implements Serializable {
   OidTree dataStore = new OidTree();
   Hashtable requestTable = new Hashtable();
   Hashtable responseTable = new Hashtable();
}
