package com.fenbetix.protocol.snmp;

import java.util.HashMap;

/**
 * The nodes of the loaded MIB files by OID: table columns, scalar instances (the OID with
 * ".0") and tables by their RowStatus column.
 */
class MibIndex
{
	HashMap columnIndex = new HashMap();
	HashMap scalarIndex = new HashMap();
	/**
	 * A table is keyed here by its RowStatus column OID, not by the table OID.
	 */
	HashMap rowIndex = new HashMap();
}
