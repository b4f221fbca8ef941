package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.CTreeNode;

import java.util.ArrayList;

// MIB Compiler uses this class to find all tables in the tree
class TableNodeCollector implements NodeHandler {
    private ArrayList tableNodes = new ArrayList();

    /**
     * Tables are kept in visit order; nothing stops a node seen twice from being added twice.
     */
    public void handleNode(CTreeNode node) {
        MibNode mibNode = (MibNode) node;
        boolean isTable = mibNode.isTableNode();
        if (isTable)
            tableNodes.add(mibNode);
    }

    public ArrayList getTables() {
        return tableNodes;
    }
}
