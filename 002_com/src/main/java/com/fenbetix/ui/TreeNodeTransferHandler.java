/*
 * Drag support for the device tree: only a selected leaf DeviceNode can be exported, wrapped in a
 * NodeTransferable, with copy or move allowed. DEVICE_FLAVOR is a JVM-local object flavor naming
 * the DeviceNode class, and FLAVORS holds it as the single offered flavor.
 */
package com.fenbetix.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

//Defines the data transfer handler for tree nodes.
public class TreeNodeTransferHandler extends TransferHandler {
	public static DataFlavor DEVICE_FLAVOR   = null;
	public static DataFlavor[] FLAVORS = new DataFlavor[1];
	static {
		// If building the flavor fails, the stack trace is printed and DEVICE_FLAVOR and
		// FLAVORS[0] stay null.
		try {
			String s = DataFlavor.javaJVMLocalObjectMimeType +  
					   ";class=\""+DeviceNode.class.getName()+"\"";
			DEVICE_FLAVOR = new DataFlavor(s);
			FLAVORS[0] = DEVICE_FLAVOR;
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}

    // Both COPY and MOVE are supported.
	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	// Create the transferable to use.
	@Override
	public Transferable createTransferable(JComponent c) {
		JTree tree = (JTree)c;
		TreePath path = tree.getSelectionPath();
		if(path == null)
			return null;

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		// A non-leaf node or any other node type gives null, as an empty selection does, so
		// nothing is exported.
		if (node instanceof DeviceNode && node.isLeaf()) {
    		return new NodeTransferable(this, node); // node must be an instance of DeviceNode.
  		} else {
 			return null;
  		}
	}

    @Override
    public String toString() {
		return getClass().getName();
	}
}
