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
	 * @param parent
	 *            parent node
	 * @return tree node
	 */
	public MibTreeItem createTreeNode(Object parent, MibNode mibNode);
}
