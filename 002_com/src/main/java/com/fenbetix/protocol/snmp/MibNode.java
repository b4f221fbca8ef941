package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CTreeNode;

/**
 * A node of the agent's MIB tree, named by its OID. Children are kept in OID order, so a
 * walk with getNext visits the tree in lexicographic OID order. A node whose name holds only
 * the sub-identifiers after its parent's OID is marked as having a partial name; getName then
 * gives the full OID.
 */
public class MibNode extends CTreeNode {
	boolean ready = true;
	long notReadyTime;
	boolean disabled;
	/** The row a leaf of a self-managed table was made for. */
	SnmpTableEntry tableEntry;

	public MibNode(SnmpOID oid) {
		super(oid);
	}

	public MibNode(SnmpOID oid, CTreeNode root) {
		super(oid, root);
	}

	/**
	 * The full OID of the node, also for a node that stores only its last sub-identifiers.
	 */
	@Override
	public Comparable getName() {
		Comparable name = getRawName();
		CTreeNode parent = getParent();
		if (isPartialName() && parent != null) {
			return new SnmpOID((SnmpOID) parent.getName(), (SnmpOID) name);
		}
		return name;
	}

	public String getMibNodeName() {
		return null;
	}

	public String getObjectName() {
		return null;
	}

	public boolean isScalarNode() {
		return false;
	}

	public boolean isTableNode() {
		return false;
	}

	public boolean isGroupNode() {
		return false;
	}

	public boolean isTableLeafNode() {
		return false;
	}

	public SnmpTable getSnmpTable() {
		return null;
	}

	public int getAccess() {
		return 0;
	}

	public boolean isRegistered() {
		return false;
	}

	public void setRegistered(boolean flag) {
	}

	public void setPartialName(boolean flag) {
	}

	public boolean isPartialName() {
		return false;
	}

	MibNode[] getLeafNodes() {
		return new MibNode[0];
	}

	/**
	 * The leaves (scalars and table cells) of the tree, in OID order.
	 */
	MibNode[] leafNodes() {
		return getLeafNodes();
	}

	protected CTreeNode newInstance(Comparable name, CTreeNode root) {
		return new MibNode(name instanceof String ? new SnmpOID((String) name) : (SnmpOID) name, root);
	}

	@Override
	public CTreeNode appendChild(Comparable name) {
		CTreeNode child = newInstance(name, getRoot());
		appendChild(child);
		return child;
	}

	/**
	 * Adds a new node of the given name (an OID or its string) in OID order.
	 */
	@Override
	public CTreeNode addChild(Comparable name) {
		return addChild(newInstance(name, getRoot()));
	}

	/**
	 * Adds the node as a child of this node, before the first child with a greater OID.
	 */
	@Override
	public CTreeNode addChild(CTreeNode node) {
		SnmpOID oid = (SnmpOID) node.getName();
		CTreeNode child = getFirstChild();
		while (child != null && ((SnmpOID) child.getName()).compareTo(oid) < 0) {
			child = child.getNextSibling();
		}
		if (child == null) {
			appendChild(node);
		}
		else {
			insertBefore(node, child);
		}
		return node;
	}

	@Override
	public boolean removeChild(CTreeNode node) {
		return super.removeChild(node);
	}

	/**
	 * The node after this one in a depth-first walk: the first child, else the next sibling of
	 * this node or of its nearest ancestor that has one; null after the last node.
	 */
	public CTreeNode getNext() {
		if (getFirstChild() != null) {
			return getFirstChild();
		}
		CTreeNode node = this;
		while (node != null) {
			if (node.getNextSibling() != null) {
				return node.getNextSibling();
			}
			node = node.getParent();
		}
		return null;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * A node set not ready (a row under creation) remembers when, for isReadyExpired.
	 */
	public void setReady(boolean ready) {
		if (this.ready && !ready) {
			notReadyTime = System.currentTimeMillis();
		}
		this.ready = ready;
	}

	/**
	 * True when the node has not been ready for longer than the window, in milliseconds.
	 */
	public boolean isReadyExpired(long window) {
		return !ready && System.currentTimeMillis() - notReadyTime > window;
	}

	void setTableEntryObject(SnmpTableEntry entry) {
		tableEntry = entry;
	}

	static boolean isDisabled(MibNode node) {
		return node.disabled;
	}

	/**
	 * The nearest registered node among this node and its ancestors, or the root when none is.
	 */
	public MibNode2 getRegisteredNode() {
		MibNode2 registered = findRegisteredNode(this);
		return registered != null ? registered : (MibNode2) getRoot();
	}

	static MibNode2 findRegisteredNode(MibNode node) {
		CTreeNode n = node;
		while (n != null) {
			if (((MibNode) n).isRegistered()) {
				return (MibNode2) n;
			}
			n = n.getParent();
		}
		return null;
	}
}
