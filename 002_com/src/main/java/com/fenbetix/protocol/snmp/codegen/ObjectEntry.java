package com.fenbetix.protocol.snmp.codegen;

/**
 * A group or table class the generator has written, kept so that the agent class can register
 * it and the subagent hints can name its OID.
 */
class ObjectEntry {
  String objectName;
  String name;
  /**
   * Set for a table class, clear for a group class.
   */
  boolean isTable;
  String oid;

  ObjectEntry(String objectName, String name, boolean isTable, String oid) {
    this.objectName = objectName;
    this.name = name;
    this.isTable = isTable;
    this.oid = oid;
  }
}
