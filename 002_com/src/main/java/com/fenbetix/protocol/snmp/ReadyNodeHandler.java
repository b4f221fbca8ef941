/*
 * A tree-walk callback that clears the ready flag on MIB nodes. For an unregistered group node it
 * clears the group's scalar children. For a table node it clears the table, its first child and
 * all of that child's children. Registered groups and every other kind of node are left as they
 * are.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.CTreeNode;

class ReadyNodeHandler implements NodeHandler
{
    public void handleNode(CTreeNode node)
    {
        MibNode mnode = (MibNode)node;

        if (mnode.isGroupNode())
        {
            if (mnode.isRegistered())
            {
                return;
            }

            MibNode child = (MibNode)mnode.getFirstChild();

            while (child != null)
            {
                if (child.isScalarNode())
                {
                    child.setReady(false);
                }

                child = (MibNode)child.getNextSibling();
            }

            return;
        }
        else if (!mnode.isTableNode())
        {
            return;
        }

        mnode.setReady(false);

        // The table's first child is used as its entry node and must exist, since it is
        // dereferenced without a check.
        MibNode ent = (MibNode)mnode.getFirstChild();

        ent.setReady(false);

        MibNode child = (MibNode)ent.getFirstChild();

        while (child != null)
        {
            child.setReady(false);
            child = (MibNode)child.getNextSibling();
        }
    }
}
