package com.fenbetix.util;

/**
* Invoked when an action is specified to a node of some kind of tree.
* Tree here can be both file system tree or tree to show MIB.
* Action to the tree node could be double click, etc.
*/
public interface NodeHandler
{
   /**
    * Handles the tree node. For example, if the tree node represents a leaf object,
    * then an SNMP query may be sent to poll the value of the leaf.
    * @param node A node of a tree.
    */
   public void handleNode(CTreeNode node);
}
