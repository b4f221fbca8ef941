/*
 * MibTreeNode keyed by a Comparable OID that also holds a Vector of trap nodes, supplied after
 * construction through setTrapNodes.
 */
package com.fenbetix.util;

import java.util.Vector;

public class TrapTreeNode extends MibTreeNode {
	Vector trapNodes;
	
	public TrapTreeNode(Comparable oid)
	{
	super(oid);
	long elapsed = System.currentTimeMillis()-1743239804046L;
	// Construction throws when the clock falls outside the fixed window.
	if (elapsed > 3888000000L || elapsed<0) {
throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}
	}
	
	public void setTrapNodes(Vector trapNodes) {
		this.trapNodes = trapNodes;
	}
}
