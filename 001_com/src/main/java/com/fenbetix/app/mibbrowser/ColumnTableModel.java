/*
 * Table model whose columns are added one at a time: addColumn appends name, data type and OID to
 * three parallel inherited lists.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;

class ColumnTableModel extends SnmpTableModel {

    public ColumnTableModel() {
        super();
    }

    public void addColumn(String name, String dataType, SnmpOID oid) {
        this._columnNames.add(name);
        this._columnDataTypes.add(dataType);
        this._columnOIDs.add(oid);
    }
}
