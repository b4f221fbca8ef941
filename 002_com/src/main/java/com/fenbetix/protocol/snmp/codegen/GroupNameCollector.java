package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.CTreeNode;

import java.util.HashMap;

//MIB Compiler uses this class to find scalar groups in the tree
class GroupNameCollector implements NodeHandler {
    private HashMap groupNames = new HashMap();

    public void handleNode(CTreeNode node) {
        MibNode mibNode = (MibNode) node;
        // Only scalar nodes are used, and their parent is taken to be the group.
        if (!mibNode.isScalarNode()) return;
        MibNode group = (MibNode) mibNode.getParent();

        // A group has many scalars but gets named only once.
        if (groupNames.containsKey(group)) return;

        // Create a name for this group
        String baseName = String.valueOf(group.getName());
        // For example, a group named "system" becomes "SystemGroup".
        baseName += "Group";
        baseName = StringUtil.capitalizeFirstChar(baseName);
        groupNames.put(group, baseName);
    }

    public HashMap getGroups() {
        return groupNames;
    }
}
