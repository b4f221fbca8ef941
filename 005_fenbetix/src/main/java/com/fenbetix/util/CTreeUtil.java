/*
 * Builds a Swing DefaultMutableTreeNode copy of a CTreeNode tree and can show it in a JTree
 * window. The conversion walks each node's first-child and next-sibling chain, labels each Swing
 * node with its name's toString, and recurses into every child.
 */
package com.fenbetix.util;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class CTreeUtil {
	public static DefaultMutableTreeNode convertCTreeNodeToJTreeNode(
			CTreeNode tree) {
		return buildJTreeNode(tree, null);
	}

	private static DefaultMutableTreeNode buildJTreeNode(CTreeNode ctreeNode,
			DefaultMutableTreeNode nTreeNode){
		// A null tree gives null, not an empty Swing node.
		if (ctreeNode==null){
			return null;
		}
		// Only the top call creates a node here; recursive calls pass in the node already added to
		// its parent.
		if (nTreeNode==null){
			nTreeNode = new DefaultMutableTreeNode(ctreeNode.getName().toString());
		}
		CTreeNode firstChild = ctreeNode.getFirstChild();
		while (firstChild!=null){
			DefaultMutableTreeNode nc = new DefaultMutableTreeNode(firstChild.getName().toString());
			nTreeNode.add(nc);
			buildJTreeNode(firstChild, nc);
			firstChild = firstChild.getNextSibling();
		}
		return nTreeNode;
	}

	/**
	 * Show the tree in a JTree for testing.
	 */
	public static void showTree(CTreeNode root) {
		JFrame f = new JFrame();
		DefaultMutableTreeNode tree = convertCTreeNodeToJTreeNode(root);
		JTree jtree = new JTree(tree);
		JScrollPane scroller = new JScrollPane(jtree);
		f.getContentPane().add(scroller);
		f.setSize(790,590);
		f.setVisible(true);
		f.addWindowListener(new WindowCloseExitAdapter());
	}
}
