package com.fenbetix.protocol.snmp.codegen;

/**
 * A group or table class the generator has written, kept so that the agent class can register
 * it and the subagent hints can name its OID.
 */
class ObjectEntry {
  String name;
  String mibName;
  boolean isTable;
  String oid;

  ObjectEntry(String name, String mibName, boolean isTable, String oid) {
    this.name = name;
    this.mibName = mibName;
    this.isTable = isTable;
    this.oid = oid;
  }
}
