/*
 * Contract for an SNMP table of SnmpTableEntry rows. Rows are added, singly or from a Collection,
 * and deleted by entry or by index string; these calls return ArrayLists. Rows can be read by
 * position or by index string, or as a Vector. Add, delete and set-value each have pre and post
 * hooks. getOID and getNextOID map an oid to a row, with or without the request PDU.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public interface SnmpTable2 {
  ArrayList addRow(SnmpTableEntry entry, String indexSuffix);
  
  ArrayList addRow(SnmpTableEntry e);
  
  ArrayList addRow(Collection c);
  
  ArrayList deleteRow(SnmpTableEntry entry);
  
  ArrayList deleteRow(String entryIdx);
  
  String getIndexSuffix(int entryIdx);
  
  int getRowCount();
  
  int getColumnCount();
  
  SnmpTableEntry getRow(int entryIdx);
  
  SnmpTableEntry getRow(String index);
  
  Vector getRows();
  
  boolean preAddRow(SnmpTableEntry entry);
  
  void postAddRow(SnmpTableEntry entry);
  
  boolean preDeleteRow(SnmpTableEntry entry);
  
  void postDeleteRow(SnmpTableEntry entry);
  
  void preSetValue(SnmpTableEntry entry, SnmpVarBind varBind, SnmpPdu pdu);
  
  boolean preSetValue(SnmpTableEntry entry, SnmpVarBind varBind, Collection collection);
  
  void postSetValue(SnmpTableEntry entry, SnmpVarBind varBind, SnmpPdu pdu);
  
  void postSetValue(SnmpTableEntry entry, SnmpVarBind varBind, Collection collection);
  
  SnmpTableEntry getNextOID(SnmpOID oid, SnmpPdu pdu);
  
  SnmpTableEntry getNextOID(SnmpOID oid);
  
  SnmpTableEntry getOID(SnmpOID oid, SnmpPdu pdu);
  
  SnmpTableEntry getOID(SnmpOID oid);
}
