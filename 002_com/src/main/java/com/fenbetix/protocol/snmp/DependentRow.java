package com.fenbetix.protocol.snmp;

/**
 * Information of the dependent row.
 */
class DependentRow {
    SnmpTable table;
    SnmpTableEntry row;

    DependentRow(SnmpTable table, SnmpTableEntry row) {
        this.table = table;
        this.row = row;
    }
}
