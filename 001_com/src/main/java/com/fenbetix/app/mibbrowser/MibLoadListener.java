package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

public class MibLoadListener
    implements TreeNodeFactory
{
    /**
     * Each call builds a new MibTreeItem wrapping the given object and node.
     */
    public MibTreeItem createTreeNode(Object obj, MibNode mibnode)
    {
        return new MibTreeItem(obj, mibnode);
    }
}
