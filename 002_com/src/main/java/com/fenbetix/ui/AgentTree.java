package com.fenbetix.ui;

import com.fenbetix.util.LicenseCheck;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A JTree with helpers for selecting and expanding nodes.
 */
public class AgentTree extends JTree {
    public AgentTree() {
        super();
        // Every constructor runs the same check, which can end the process.
        checkLicense();
    }

    public AgentTree(Hashtable hashtable) {
        super(hashtable);
        checkLicense();
    }

    public AgentTree(Object[] objects) {
        super(objects);
        checkLicense();
    }

    public AgentTree(TreeModel treeModel) {
        super(treeModel);
        checkLicense();
    }

    public AgentTree(TreeNode treeNode) {
        super(treeNode);
        checkLicense();
    }

    public AgentTree(TreeNode treeNode, boolean b) {
        super(treeNode, b);
        checkLicense();
    }

    public AgentTree(Vector vector) {
        super(vector);
        checkLicense();
    }

    // Ends the program when the evaluation period since the build time is over.
    private static void checkLicense() {
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed >= 0L && elapsed <= 10368000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    /**
     * Returns the selected node.
     *
     * @return the selected node.
     */
    public TreeNode getSelectedNode() {
        // Returns null when nothing is selected.
        TreePath p = this.getSelectionPath();
        if (p == null)
            return null;
        else
            return (TreeNode) p.getLastPathComponent();
    }

    /**
     * Selects the given node in the tree.
     */
    public void setSelectedNode(DefaultMutableTreeNode node) {
        // A null node clears the selection instead of throwing.
        if (node == null) {
            this.clearSelection();
        } else {
            this.setSelectionPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Expands all nodes in the tree.
     */
    public void expandAll() {
        // Assumes the model root is a DefaultMutableTreeNode; otherwise this throws
        // ClassCastException.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getModel().getRoot();
        expandNode(root);
    }

    /**
     * Expands the tree to given level
     *
     * @param level number of levels to expand
     */
    public void expand(int level) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getModel().getRoot();
        expandNode(root, level);
    }

    /**
     * Recursively expands nodes.
     */
    public void expandNode(DefaultMutableTreeNode node) {
        // Parents are expanded before children. Recursion depth equals tree depth.
        this.expandPath(new TreePath(node.getPath()));
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            expandNode(child);
        }
    }

    /**
     * Recursively expands nodes.
     *
     * @param node Node to be extended.
     * @param level After level is expanded, the node will not be expanded.
     */
    public void expandNode(DefaultMutableTreeNode node, int level) {
        // A level of 1 expands only this node; 0 or less does nothing. For example, expand(2)
        // opens the root and its direct children.
        if (level <= 0) {
            return;
        }

        this.expandPath(new TreePath(node.getPath()));
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            expandNode(child, level - 1);
        }
    }
}
