/*
 * Tree visitor that gathers the parents of scalar MIB nodes into a map keyed by the parent node,
 * with a derived class name as the value. Scalars that share a parent produce one entry. getGroups
 * hands back the same live map for the caller to read after the traversal.
 */
package com.fenbetix.mibgen.ui;

import com.fenbetix.util.NumberUtils;
import com.fenbetix.util.TreeNode2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;

import java.util.HashMap;

class GroupNodeCollector
    implements NodeHandler
{
    private HashMap _groupNode;

    GroupNodeCollector()
    {
        _groupNode = new HashMap();
    }

    @Override
    public void handleNode(TreeNode2 treenode2)
    {
        MibNode mibnode = (MibNode)treenode2;
        boolean notScalar = false;
        if (CodeGenerator.controlFlag == 0)
        {
            notScalar = !mibnode.isScalarNode();
        }
        MibNode parent = mibnode;
        if (CodeGenerator.controlFlag == 0)
        {
            if (notScalar)
            {
                return;
            }
            // The group is the scalar's parent, so every scalar under one parent maps to the same
            // key.
            parent = (MibNode)mibnode.getParent();
        }
        if (_groupNode.containsKey(parent))
        {
            return;
        } else
        {
            // For a parent named system this builds systemGroup before
            // NumberUtils.capitalizeFirstChar is applied; the containsKey check above means each
            // parent's name is built only once.
            String s = parent.getName() + "Group";
            s = NumberUtils.capitalizeFirstChar(s);
            _groupNode.put(parent, s);
            return;
        }
    }

    public HashMap getGroups()
    {
        return _groupNode;
    }
}
