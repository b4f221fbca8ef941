/*
 * Tree visitor that appends each node reporting isTableNode to a list, in the order the traversal
 * visits them, while CodeGenerator.controlFlag is zero; getTables returns that same list.
 */
package com.fenbetix.mibgen.ui;

import com.fenbetix.util.TreeNode2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;

import java.util.ArrayList;

class TableNodeCollector
    implements NodeHandler
{
    private ArrayList _tableNode;

    TableNodeCollector()
    {
        _tableNode = new ArrayList();
    }

    @Override
    public void handleNode(TreeNode2 treenode2)
    {
        MibNode mibnode = (MibNode)treenode2;
        if (CodeGenerator.controlFlag == 0)
        {
            if (mibnode.isTableNode())
            {
                // Nodes are not de-duplicated; a node visited twice appears twice.
                _tableNode.add(mibnode);
            }
        }
    }

    public ArrayList getTables()
    {
        return _tableNode;
    }
}
