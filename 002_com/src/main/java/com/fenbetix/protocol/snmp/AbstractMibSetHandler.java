/*
 * Base SetValueListener that, when constructed, looks up the node at the given OID under root and
 * marks it registered. Its set hooks do nothing, and the Collection form of preSetValue returns
 * true.
 */
package com.fenbetix.protocol.snmp;

import java.util.Collection;

public abstract class AbstractMibSetHandler implements SetValueListener {
   MibNode2 registeredNode;

   public AbstractMibSetHandler(MibNode2 root, String oid) {
      this.registeredNode = (MibNode2)root.search(new SnmpOID(oid));
      this.registeredNode.setRegistered(true);
   }

   public void preSetValue(SnmpVarBind bind, SnmpPdu pdu) {
   }

   public void postSetValue(SnmpVarBind bind, SnmpPdu pdu) {
   }

   public boolean preSetValue(SnmpVarBind bind, Collection collection) {
      return true;
   }

   public void postSetValue(SnmpVarBind bind, Collection collection) {
   }
}
