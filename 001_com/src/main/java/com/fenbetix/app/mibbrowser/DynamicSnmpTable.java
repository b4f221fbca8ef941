package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;

/**
 * A table built at run time from columns retrieved one by one, as for the columns selected in
 * the MIB tree.
 */
class DynamicSnmpTable extends SnmpTableModel
{
    DynamicSnmpTable()
    {
        super("");
    }

    /**
     * Adds a column with its name, data type and OID.
     */
    void addColumn(String name, String type, SnmpOID oid)
    {
        // The three appends go together so the name, syntax and OID lists stay aligned by column.
        addColumnName(name);
        addColumnSyntax(type);
        addColumnOID(oid.toString());
    }
}
