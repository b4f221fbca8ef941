package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/**
 * Lets tree-building code create MibTreeItem nodes through the TreeNodeFactory interface.
 */
public class MibTreeItemFactory
    implements TreeNodeFactory
{
    /**
     * Each call builds a new MibTreeItem wrapping the given label and node.
     */
    public MibTreeItem createTreeNode(Object label, MibNode mibnode)
    {
        return new MibTreeItem(label, mibnode);
    }
}
