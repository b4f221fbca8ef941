package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/**
 * This interface should be implemented in order to create tree nodes.
 * 
 */
public interface TreeNodeFactory {
	/**
	 * Create a tree node
	 * 
	 * @param label
	 *            the node's label
	 * @return tree node
	 */
	public MibTreeItem createTreeNode(Object label, MibNode mibNode);
}
