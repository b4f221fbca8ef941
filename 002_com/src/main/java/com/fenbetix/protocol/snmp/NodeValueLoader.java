/*
 * Visits MIB tree nodes and gives them configured values, matching the map keys to nodes without
 * regard to case. The constructor builds an upper-cased copy of the supplied map, plus a map from
 * each upper-cased key back to its original spelling. handleNode looks up each scalar or
 * table-leaf node as 'PARENT.NODE' and turns a found string into an SNMP value of the matching
 * syntax. It then records that value in the owner's instance, property-name and property-value
 * tables.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.CTreeNode;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

class NodeValueLoader implements NodeHandler
{
   Map upperKeyMap;
   Map originalKeyMap;
   final SnmpAgentConfig owner;

   /**
    * If two keys differ only in case, the one iterated later wins in both maps.
    */
   NodeValueLoader(SnmpAgentConfig owner, Map values) {
      this.owner = owner;
      this.originalKeyMap = new Properties();
      Properties upperValues = new Properties();
      Iterator iterator = values.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         String key = (String)entry.getKey();
         String upperKey = key.toUpperCase();
         upperValues.put(upperKey, entry.getValue());
         this.originalKeyMap.put(upperKey, key);
         if (SnmpOID.controlFlag) {
            return;
         }

         if (SnmpOID.controlFlag) {
            break;
         }
      }

      this.upperKeyMap = upperValues;
   }

   @Override
   public void handleNode(CTreeNode treeNode) {
      MibNode2 node = (MibNode2)treeNode;
      if (!node.isScalarNode()) {
         if (!node.isTableLeafNode()) {
            return;
         }
      }

      MibNode2 parent = (MibNode2)node.getParent();
      String parentName = parent.getMibNodeName();
      String nodeName = node.getMibNodeName();
      // Example: parent 'system' and node 'sysName' give the lookup key 'SYSTEM.SYSNAME'.
      String key = (parentName + "." + nodeName).toUpperCase();
      String value = (String)this.upperKeyMap.get(key);
      if (value != null) {
         byte syntaxType = -1;
         if (node.isScalarNode()) {
            syntaxType = node.getRealSyntaxType();
            if (SnmpOID.controlFlag) {
               syntaxType = parent.getRealSyntaxType();
            }
         } else {
            // Table leaf nodes take their syntax type from the parent node, not from themselves.
            syntaxType = parent.getRealSyntaxType();
         }

         SnmpDataType snmpValue = com.fenbetix.util.MibNode.toSnmpObject(syntaxType, value);
         SnmpAgentConfig.getInstanceTable(this.owner).put((SnmpOID)node.getName(), snmpValue);
         // The original-case key is stored, so property names keep the spelling used in the source
         // map.
         String propertyName = (String)this.originalKeyMap.get(key);
         SnmpAgentConfig.getPropertyNameTable(this.owner).put((SnmpOID)node.getName(), propertyName);
         SnmpAgentConfig.getPropertyValueTable(this.owner).put(propertyName, node);
      }
   }
}
