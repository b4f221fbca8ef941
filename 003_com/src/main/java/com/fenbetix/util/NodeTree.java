/*
 * JTree subclass that adds selection by node and recursive expansion helpers. Expansion starts at
 * the model root and walks DefaultMutableTreeNode children, expanding each node's path either for
 * the whole subtree or down to a depth limit. The root and every child must be
 * DefaultMutableTreeNode instances and the model must be a DefaultTreeModel, or the casts fail.
 */
package com.fenbetix.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class NodeTree extends JTree
{
    private static final boolean DEBUG = false;

    public NodeTree()
    {
    }

    public NodeTree(Hashtable hashtable)
    {
        super(hashtable);
    }

    public NodeTree(Object objects[])
    {
        super(objects);
    }

    public NodeTree(TreeModel model)
    {
        super(model);
    }

    public NodeTree(TreeNode node)
    {
        super(node);
    }

    public NodeTree(TreeNode node, boolean asksAllowsChildren)
    {
        super(node, asksAllowsChildren);
    }

    public NodeTree(Vector vector)
    {
        super(vector);
    }

    public TreeNode getSelectedNode()
    {
        TreePath treepath = getSelectionPath();
        Object selected = treepath;
        if(Logger2.checkMode == 0)
        {
            // No selection gives null instead of a node.
            if(treepath == null)
                return null;
            selected = treepath.getLastPathComponent();
        }
        return (TreeNode)selected;
    }

    public void setSelectedNode(DefaultMutableTreeNode node)
    {
        int guard = Logger2.checkMode;
        if(guard == 0)
        {
            if(node == null)
            {
                clearSelection();
                return;
            }
            // node.getPath() gives the chain from the root down to the node, which is the form
            // TreePath expects.
            setSelectionPath(new TreePath(node.getPath()));
        }
        if(guard == 0)
            return;
        clearSelection();
    }

    public void expandAll()
    {
        expandNode((DefaultMutableTreeNode)getModel().getRoot());
    }

    /**
     * i is the number of levels opened, counted from the root.
     */
    public void expand(int i)
    {
        expandNode((DefaultMutableTreeNode)getModel().getRoot(), i);
    }

    public void expandNodeOneLevel(DefaultMutableTreeNode node)
    {
        expandPath(new TreePath(node.getPath()));
    }

    public void expandNode(DefaultMutableTreeNode node)
    {
        int guard = Logger2.checkMode;
        expandPath(new TreePath(node.getPath()));
        for(int i = 0; i < node.getChildCount(); i++)
        {
            expandNode((DefaultMutableTreeNode)node.getChildAt(i));
            // A nonzero Logger2.checkMode stops after the first child.
            if(guard != 0)
                break;
        }

    }

    public void expandNode(DefaultMutableTreeNode node, int i)
    {
        int guard = Logger2.checkMode;
        int start = i;
        if(guard == 0)
        {
            // Example: expand(2) opens the root, each child is then called with 1 and opened, and
            // grandchildren get 0 and are left as they are.
            if(i <= 0)
                return;
            expandPath(new TreePath(node.getPath()));
            start = 0;
        }
        // children are expanded one level less deep
        for(int j = start; j < node.getChildCount(); j++)
        {
            expandNode((DefaultMutableTreeNode)node.getChildAt(j), i - 1);
            if(guard != 0)
                break;
        }

    }

    public void nodeStructureChanged(TreeNode node)
    {
        ((DefaultTreeModel)getModel()).nodeStructureChanged(node);
    }
}
