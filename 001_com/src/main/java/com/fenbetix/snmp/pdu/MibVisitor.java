/*
 * Copies configured MIB values from a map into three tables of an AgentConfig while a tree walk
 * visits each node. Keys take the form parent name, dot, node name and are matched without regard
 * to case: the constructor upper-cases every key and remembers how it was first spelled. For a
 * scalar or table leaf node with a configured value, the text is converted using that node's
 * syntax type, or its parent's for a table leaf. The result is stored under the node's OID, along
 * with the original key under the OID and the node under the original key.
 */
package com.fenbetix.snmp.pdu;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.TreeNode2;
import com.fenbetix.util.TreeNodeHandler;

class MibVisitor implements TreeNodeHandler {
    Map prop;
    /**
     * Maps each upper-cased key back to the spelling given. If two keys differ only in case, the
     * later one in iteration order wins here and in the value map.
     */
    Map origianlKeys;
    final AgentConfig agentConfig;

    MibVisitor(AgentConfig config, Map values) {
        this.agentConfig = config;
        this.origianlKeys = new Properties();
        Properties upperCaseProps = new Properties();

        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            String key = (String) entry.getKey();
            String upperKey = key.toUpperCase();
            upperCaseProps.put(upperKey, entry.getValue());
            this.origianlKeys.put(upperKey, key);
            if (PduBase.skipLicenseCheck) {
                return;
            }
        }

        this.prop = upperCaseProps;
    }

    @Override
    public void handleNode(TreeNode2 treeNode) {
        MibEntry node = (MibEntry) treeNode;
        if (node.isScalarNode() || !PduBase.skipLicenseCheck && node.isTableLeafNode()) {
            // For parent ifEntry and node ifDescr the lookup key is IFENTRY.IFDESCR.
            String key = (((MibEntry) node.getParent()).getMibNodeName() + "." + node.getMibNodeName()).toUpperCase();
            String value = (String) this.prop.get(key);
            if (value != null) {
                int syntaxType;
                if (PduBase.skipLicenseCheck) {
                    syntaxType = node.isScalarNode() ? 1 : 0;
                } else if (node.isScalarNode()) {
                    syntaxType = ((MibModel) node).getRealSyntaxType();
                } else {
                    // A table leaf has no syntax of its own here, so the parent's real syntax type
                    // is used.
                    syntaxType = ((MibModel) node.getParent()).getRealSyntaxType();
                }

                SnmpVariable variable = MibNode.toSnmpObject((byte) syntaxType, value);
                Map valueTable = AgentConfig.getConfigMibValueTable(this.agentConfig);
                valueTable.put((Oid) node.getName(), variable);
                String originalKey = (String) this.origianlKeys.get(key);
                Map keyTable = AgentConfig.getConfigMibValueTable2(this.agentConfig);
                keyTable.put((Oid) node.getName(), originalKey);
                Map nodeTable = AgentConfig.getConfigMibValueTable3(this.agentConfig);
                nodeTable.put(originalKey, node);
            }
        }
    }
}
