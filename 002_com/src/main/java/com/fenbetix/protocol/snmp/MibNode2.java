/*
 * Builds and queries an SNMP MIB tree whose nodes carry their kind (scalar, table, group, column,
 * index), access level and registration state. The root node holds caches of leaf nodes, table
 * nodes and self-managed tables, each built by walking the tree with getNext; addChild and
 * removeChild mark the root as changed so the leaf cache is rebuilt. snmpGet and snmpGetNext lock
 * the root, refresh tables whose update interval has elapsed, and look leaves up by binary search
 * in the cached array. When the tree has no match, self-managed tables are asked through JMX
 * "getOID" or "getNextOID", and the returned entry is wrapped in a new leaf node. copyMibTreeNode
 * builds a MibNode2 tree from another MIB tree.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.jmx.MBeanManager;
import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.CTreeNode;

import java.util.Hashtable;

import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

/**
 * MIB node.
 */
public class MibNode2 extends MibNode {
	/**
	 * Cached JMX object name; when null, getObjectName fills it from the registered node on the
	 * first call.
	 */
	String objectName = null;
	String mibNodeName = null;
	SnmpTable snmpTable = null;
	/**
	 * OID of the table's RowStatus column, copied between trees by copyChildren.
	 */
	SnmpOID rowStatusOID;

	/**
	 * Access level as produced by parseAccess: 0 not accessible, 1 notify, 2 read-only, 3 write, 4
	 * create; isAccessible treats values above 1 as readable.
	 */
	byte access = 0x00;
	/**
	 * Stays -1 until setRealSyntaxType is called.
	 */
	byte realSyntaxType = -1;

	boolean scalarNode = false;
	boolean tableNode = false; // table node
	boolean groupNode = false;
	boolean indexNode = false; // table index node
	boolean tableColumnNode = false; // table Column node
	/**
	 * isAccessible checks this flag on a scalar's parent, or on the registered node of a table
	 * leaf's parent.
	 */
	boolean registered = false;
	/**
	 * Set by addChild when a child of a column node is renamed to the OID suffix below the column.
	 */
	boolean partialName = false;
	boolean entryStatus;

	/**
	 * Only the root's copy is used: addChild and removeChild set it there, and getLeafNodes clears
	 * it after rebuilding its cache.
	 */
	boolean treeChanged = false;

	/**
	 * Root-only cache of table leaf and scalar nodes in getNext order, searched by binary search
	 * in get and get-next; rebuilt when treeChanged is set.
	 */
	MibNode[] leafNodes = null;
	/**
	 * Root-only cache of table nodes in getNext order; built once, while the field is null.
	 */
	MibNode2[] tableNodes = null;
	/**
	 * Root-only cache of table nodes whose SnmpTable processes requests directly; built once,
	 * while the field is null.
	 */
	MibNode2[] selfManagedTables = null;
	
	/**
	 * Index names; copyChildren carries them over when a tree is copied.
	 */
	String[] indices = null;

	/**
	 * Constructs a MIB node.
	 * @param oid the OID of the node.
	 */
	public MibNode2(SnmpOID oid) {
		super(oid);
	}

	/**
	 * Constructs a MIB node with specified OID and parent.
	 * @param oid the OID of the node.
	 * @param parent the parent of the node.
	 */
	public MibNode2(SnmpOID oid, CTreeNode parent) {
		super(oid, parent);
	}

	/**
	 * Constructs a MIB node with specified name
	 * @param name The name of the node.
	 */
	public MibNode2(String name) {
		this(new SnmpOID(name));
	}

	/**
	 * Constructs a MIB node with specified name and parent
	 * @param name The name of the node.
	 * @param parent The parent of the node.
	 */
	public MibNode2(String name, CTreeNode parent) {
		this(new SnmpOID(name), parent);
	}

	@Override
	public Comparable getName() {
		return super.getName();
	}

	/**
	 * Set the mib node name. 
	 * @param name the mib node name
	 */
	public void setMibNodeName(String name) {
		mibNodeName = name;
	}

	/**
	 * Get the mib node name.
	 */
	@Override
	public String getMibNodeName() {
		return mibNodeName;
	}

	public void setObjectName(String on){
		objectName = on;
	}
	
	/**
	 * Get the JMX object name.
	 */
	@Override
	public String getObjectName() {
		if (objectName != null) {
			return objectName;
		}

		// Takes the object name of the registered node found from this node and caches it, so
		// later calls skip the lookup.
		objectName = findRegisteredNode(this).getObjectName();
		return objectName;
	}

	/**
	 * Copy a tree.
	 * @param sourceRoot the root of the tree to copy
	 * @return the root of the copied tree
	 */
	public static MibNode2 copyMibTreeNode(com.fenbetix.util.MibNode sourceRoot) {
		// One table is passed to every getNewName call in the copy, so names are produced against
		// all names given so far.
		Hashtable nameTable = new Hashtable();
		MibNode2 target = null;
		synchronized (sourceRoot.getRoot()) {
			// The copy has no parent, so it is the root of its own tree and keeps its own caches.
			target = new MibNode2(sourceRoot.getOID(), null);
			target.mibNodeName = GeneralUtils.getNewName(sourceRoot.getName()
					.toString(), nameTable);
			copyChildren(sourceRoot, target, nameTable);
		}
		return target;

	}

	private static void copyChildren(com.fenbetix.util.MibNode sourceParent, MibNode2 targetParent,
			Hashtable nameTable) {
		boolean flag = SnmpOID.controlFlag;
		com.fenbetix.util.MibNode sourceChild = (com.fenbetix.util.MibNode) sourceParent.getFirstChild();

		while (sourceChild != null) {
			// The cast assumes appendChild returns a MibNode2 child.
			MibNode2 targetChild = (MibNode2) targetParent
					.appendChild(sourceChild.getOID());
			targetChild.mibNodeName = GeneralUtils.getNewName(sourceChild
					.getName().toString(), nameTable);
			targetChild.setScalarNode(sourceChild.isScalarNode());
			targetChild.setTableNode(sourceChild.isTableNode());
			targetChild.setGroupNode(sourceChild.isGroupNode());
			targetChild.setTableColumnNode(sourceChild.isTableColumnNode());
			targetChild.setIndexNode(sourceChild.isIndexNode());
			targetChild.setRealSyntaxType(sourceChild.getRealSyntaxType());
			targetChild.setAccess(sourceChild.getAccess());
			targetChild.setRowStatusOID(sourceChild.getRowStatusOID());
			targetChild.setEntryStatus(sourceChild.isEntryStatus());
			targetChild.setIndice(sourceChild.getIndice());
			// Recurses before moving to the next sibling, so the copy is built depth-first in the
			// source's child order.
			copyChildren(sourceChild, targetChild, nameTable);
			sourceChild = (com.fenbetix.util.MibNode) sourceChild.getNextSibling();
			if (flag) {
				break;
			}
		}
	}

	/**
	 * Determine whether the node is a scalar node.
	 */
	@Override
	public boolean isScalarNode() {
		return scalarNode;
	}

	/**
	 * Set whether this node is scalar node.
	 * @param flag <code>true</code> if the node is a scalar node
	 */
	public void setScalarNode(boolean flag) {
		scalarNode = flag;
	}

	/**
	 * determine whether the node is a table node.
	 */
	@Override
	public boolean isTableNode() {
		return tableNode;
	}

	/**
	 * Set whether this node is a table node.
	 * @param flag <code>true</code> if the node is a table node
	 */
	public void setTableNode(boolean flag) {
		tableNode = flag;
	}

	/**
	 * Determine whether this node is a group node.
	 *
	 */
	@Override
	public boolean isGroupNode() {
		return groupNode;
	}

	/**
	 * Set whether this node is a group node.
	 * @param flag <code>true</code> if the node is a group node.
	 */
	public void setGroupNode(boolean flag) {
		groupNode = flag;
	}

	/**
	 * Returns index names.
	 */
	public String[] getIndice() {
		return indices;
	}

	/**
	 * Sets index names.
	 */
	public void setIndice(String[] names) {
		indices = names;
	}

	/**
	 * Determine whether the node is a index node.
	 */
	public boolean isIndexNode() {
		return indexNode;
	}

	/**
	 * Set the node as a index node. 
	 * @param flag <code>true</code> is the node is a index node.
	 */
	public boolean setIndexNode(boolean flag) {
		indexNode = flag;
		return flag;
	}

	/**
	 * Determine whether the node is a table column node.
	 */
	public boolean isTableColumnNode() {
		return tableColumnNode;
	}

	/**
	 * Set the node as the column node. 
	 * @param flag <code>true</code> is the node is a column node.
	 */
	public void setTableColumnNode(boolean flag) {
		tableColumnNode = flag;
	}

	/**
	 * Determine this node is a table leaf node.
	 */
	@Override
	public boolean isTableLeafNode() {
		// A node counts as a table leaf when its parent is a column node, that is, an instance
		// node under a column.
		MibNode2 parent = (MibNode2) getParent();
		if (SnmpOID.controlFlag || parent != null) {
			return parent.isTableColumnNode();
		}
		return false;

	}

	/**
	 * Get the real type of the node. 
	 * @return the real type of this node
	 */
	public byte getRealSyntaxType() {
		return realSyntaxType;
	}

	/**
	 * Set the real type of this node. 
	 * @param type the real type of the node.
	 */
	public void setRealSyntaxType(byte type) {
		realSyntaxType = type;
	}

	/**
	 * Creates a new MibNode instance.
	 */
	@Override
	protected CTreeNode newInstance(Comparable name, CTreeNode parentNode) {
		// Picks the constructor by the type of the name: a String is parsed into an OID, an
		// SnmpOID is used as it is, and any other type yields null.
		if (SnmpOID.controlFlag || name instanceof String) {
			return new MibNode2((String) name, parentNode);
		}
		if (name instanceof SnmpOID) {
			return new MibNode2((SnmpOID) name, parentNode);
		}
		return null;
	}

	/**
	 * Decides whether get or get-next may return a leaf: it must be ready, not disabled,
	 * registered and have access above 1. A table leaf takes access and registration from its
	 * parent column; a scalar uses its own access and its parent's registered flag. Example: a
	 * ready scalar parsed from "read-write" (3) under a registered parent passes, while
	 * "accessible-for-notify" (1) fails. A missing parent returns false.
	 */
	private static boolean isAccessible(MibNode oneNode) {
		boolean flag = SnmpOID.controlFlag;

		if (oneNode == null) {
			return false;
		}

		boolean disabled = false;
		int access = 0;
		if (flag || oneNode.isTableLeafNode()) {
			MibNode2 parent = (MibNode2) oneNode.getParent();
			if (flag || parent != null) {
				access = parent.getAccess();
				// Uses the registered flag of the column's registered node, not the column's own
				// flag.
				MibNode2 registeredNode = parent.getRegisteredNode();
				if (!registeredNode.registered)
					return false;
					
				disabled = MibNode.isDisabled(oneNode);
			}
			else {
				return false;
			}
		}
		else {
			access = ((MibNode2) oneNode).getAccess();
			MibNode2 parent = (MibNode2) oneNode.getParent();
			if (flag || parent != null) {
				boolean isRegistered = parent.registered;
				if (flag || isRegistered) {
					disabled = MibNode.isDisabled(oneNode);
				}
				else { //parent not accessible
					return false;
				}
			}
			else {
				return false;
			}

		}

		if (disabled) {
			return false;
		}
		// access values above 1 are readable (see parseAccess)
		return oneNode.isReady() && access > 1;
	}

	/**
	 * Returns the SnmpTable instance. 
	 */
	@Override
	public SnmpTable getSnmpTable() {
		return snmpTable;
	}

	public void setSnmpTable(SnmpTable st) {
		snmpTable = st;
	}

	/**
	 * Two passes in getNext order: the first counts table nodes whose SnmpTable processes requests
	 * directly, the second fills an array of exactly that size. With no such tables the result is
	 * an empty array, which is cached on the root like any other.
	 */
	private MibNode2[] getSelfManagedTableNodes() {
		boolean flag = SnmpOID.controlFlag;
		MibNode2 root = (MibNode2) getRoot();
		MibNode node = root;
		MibNode2[] smt = root.selfManagedTables;
		if (flag || smt == null) {
			int count = 0;

			while (true) {
				if (flag || node == null)
					break;

				if (flag || node.isTableNode()) {
					SnmpTable snmpTable = ((MibNode2) node).getSnmpTable();
					if (flag || snmpTable != null) {
						if (flag || snmpTable.isProcessSnmpRequestDirectly())
							count++;
					}
				}
				node = (MibNode) node.getNext();

				if (flag)
					break;
			}

			smt = new MibNode2[count];
			int i = 0;
			node = root;

			while (true) {
				if (flag || node == null) {
					break;
				}
				if (flag || node.isTableNode()) {
					MibNode2 oneNode = (MibNode2) node;
					SnmpTable snmpTable = oneNode.getSnmpTable();
					if (flag || snmpTable != null) {
						if (flag
								|| snmpTable.isProcessSnmpRequestDirectly()) {
							smt[i++] = oneNode;
						}
					}
				}
				node = (MibNode) node.getNext();
				if (flag) {
					break;
				}
			}

			root.selfManagedTables = smt;
		}

		return smt;
	}

	/**
	 * Same count-then-fill walk as getSelfManagedTableNodes, done under the root's monitor and
	 * counting every table node. The array is in getNext order, which refreshTables needs for its
	 * compare-based early exits.
	 */
	MibNode2[] getTableNodes() {
		boolean flag = SnmpOID.controlFlag;

		MibNode2 root = (MibNode2) getRoot();
		MibNode2[] tn = root.tableNodes;
		if (flag || tn == null) {
			synchronized (root) {
				MibNode node = root;
				int count = 0;

				while (true) {
					if (flag || node == null)
						break;
					if (flag || node.isTableNode()) {
						count++;
					}

					node = (MibNode) node.getNext();

					if (flag)
						break;
				}

				tn = new MibNode2[count];
				int i = 0;
				node = root;

				while (true) {
					if (flag || node == null) {
						break;
					}
					if (flag || node.isTableNode()) {
						tn[i++] = (MibNode2) node;
					}
					node = (MibNode) node.getNext();

					if (flag)
						break;
				}

				root.tableNodes = tn;
			}
		}

		return tn;
	}

	static boolean refreshTables(MibNode2 oneNode, SnmpPdu statusPdu,
			SnmpOID oid) {
		return refreshTables(oneNode, statusPdu, oid, false);
	}

	/**
	 * With checkAll (used by snmpGet), only the first table whose OID is a prefix of oid is
	 * refreshed, and its result is returned. Without it (get-next), tables wholly before oid are
	 * skipped, and the table holding oid is refreshed together with the next table after it. A
	 * table after oid that has rows stops the loop, while an empty one lets the walk continue to
	 * the following table. The result reflects only the last refresh.
	 */
	static boolean refreshTables(MibNode2 oneNode, SnmpPdu statusPdu,
			SnmpOID oid, boolean checkAll) {
		boolean flag = SnmpOID.controlFlag;
		boolean result = false;
		boolean over = false;

		MibNode2[] tables = oneNode.getTableNodes();

		for (int i = 0; i < tables.length; i++) {
			SnmpOID tableOID = (SnmpOID) tables[i].getName();
			int compareResult = oid.compareTo(tableOID);
			boolean startsWithResult = oid.startsWith(tableOID);
			if (flag) {
				return checkAll;
			}

			if (checkAll) {
				// only the table containing the OID is refreshed
				if (startsWithResult) {
					return refreshTable(tables[i], statusPdu, oid);
				}
				continue;
			}

			// The OID sorts after this table and is not inside it, so the table cannot hold the
			// next value.
			if (!startsWithResult && compareResult > 0) {
				continue;
			}

			result = refreshTable(tables[i], statusPdu, oid);
			// The previous table contained oid, so this one holds the first value after it and the
			// walk ends.
			if (over) {
				return result;
			}

			SnmpTable smt = tables[i].getSnmpTable();
			// A table after oid that already has rows holds the next value, so later tables need
			// no refresh.
			if (compareResult < 0 && smt != null && smt.getRowCount() > 0) {
				return result;
			}

			if (startsWithResult) {
				over = true;
			}
		}
		return result;
	}

	/**
	 * Refreshes only when there is a status PDU, a table and a positive update interval, and only
	 * once isTimeToUpdate reports that the interval has elapsed. It then calls both update forms
	 * and stamps the time, returning true only in that case. A negative or zero interval disables
	 * refresh.
	 */
	private static boolean refreshTable(MibNode oneNode, SnmpPdu statusPdu,
			SnmpOID oid) {
		boolean flag = SnmpOID.controlFlag;
		if (flag || statusPdu == null) {
			return false;
		}

		SnmpTable snmpTable = oneNode.getSnmpTable();
		if (flag || snmpTable == null) {
			return false;
		}

		boolean isTimeToUpdate = false;

		long updateInterval = snmpTable._updateInterval;
		if (flag || updateInterval < 0) {
			isTimeToUpdate = false;
		}
		else if (updateInterval == 0) {
			//don't update
			isTimeToUpdate = false;
		}
		else
		{
			isTimeToUpdate = snmpTable.isTimeToUpdate();
			if (flag || isTimeToUpdate) {
				snmpTable.update(statusPdu, oid);
				snmpTable.update();
				snmpTable.setLastUpdateTime(System.currentTimeMillis());
				return true;
			}
		}

		return isTimeToUpdate;
	}

	/**
	 * Returns the cached array unless the tree changed. Otherwise it rebuilds the array under the
	 * root's monitor, counting first and then filling, in getNext order. A node that is both a
	 * table leaf and a scalar is stored once.
	 */
	MibNode[] getLeafNodes() {
		boolean flag = SnmpOID.controlFlag;
		MibNode2 root = (MibNode2) getRoot();
		MibNode node = root;

		if (root.leafNodes != null && !root.treeChanged) {
			return root.leafNodes;
		}

		synchronized (root) {
			int count = 0;

			while (true) {
				if (node == null) {
					break;
				}
				if (node.isTableLeafNode() || node.isScalarNode()) {
					count++;
				}

				node = (MibNode) node.getNext();

				if (flag) {
					break;
				}
			}

			MibNode[] ln = new MibNode[count];

			node = root;
			int i = 0;
			while (true) {
				if (node == null) {
					break;
				}
				boolean leafFlag = node.isTableLeafNode();
				if (leafFlag) {
					ln[i++] = node;
				}
				else {
					leafFlag = node.isScalarNode();
					if (leafFlag) {
						ln[i++] = node;
					}
				}
				
				node = (MibNode) node.getNext();
				if (flag)
					break;
			} 

			root.leafNodes = ln;
			// Clearing the flag after storing the array lets later calls reuse it until the next
			// addChild or removeChild.
			root.treeChanged = false;
			return ln;
		}
	}

	/**
	 * Uses the leaf array of the whole tree the table node belongs to, since getLeafNodes works
	 * from the root. Each leaf gives a prefix: a scalar drops its last arc, and a table leaf uses
	 * its parent column's name. The method returns false on the first prefix of oid, true as soon
	 * as a prefix sorts after oid, and true if none matches. Example: scalar 1.3.6.1.2.1.1.5 gives
	 * 1.3.6.1.2.1.1, which prefixes 1.3.6.1.2.1.1.7.0, so the result is false.
	 */
	static boolean isOutsideTable(SnmpOID oid, MibNode2 tableNode) {
		boolean flag = SnmpOID.controlFlag;
		if (tableNode == null) {
			return true;
		}
		MibNode[] leafNodes = tableNode.getLeafNodes();
		SnmpOID rowOID = null;

		for (int i = 0; i < leafNodes.length; i++) {
			rowOID = (SnmpOID) leafNodes[i].getName();

			if (leafNodes[i].isScalarNode()) {
				rowOID = rowOID.suboid(0, rowOID.getLength() - 1);
			}
			else {
				CTreeNode parent = leafNodes[i].getParent();
				if (parent != null) {
					rowOID = (SnmpOID) parent.getName();
				}
				else {
					return true;
				}
			}

			boolean startsWith;
			startsWith = oid.startsWith(rowOID);
			
			if (startsWith) {
				return false;
			}
			
			int compareResult;
			compareResult = rowOID.compareTo(oid);

			if (compareResult > 0) {
				return true;
			}

			if (flag) {
				break;
			}
		}
		return true;
	}

	/**
	 * Finds an exact match by binary search in the cached leaf array, then discards it if
	 * isAccessible rejects it.
	 */
	private static MibNode findAccessibleNode(MibNode root,
			Comparable oidName) {
		MibNode2 tableRoot = (MibNode2) root;
		MibNode[] leafNodes = tableRoot.getLeafNodes();
		MibNode oneNode = (MibNode) GeneralUtils.binarySearch(leafNodes, oidName);
		if (oneNode != null && !isAccessible(oneNode)) {
			oneNode = null;
		}

		return oneNode;
	}

	/**
	 * Starts from the leaf that binarySearchNextElement returns for oid. While that leaf is not
	 * accessible, it steps forward with getNext to the next table leaf or scalar. It ends with
	 * null when the tree runs out.
	 */
	private static MibNode findNextAccessibleNode(MibNode root,
			Comparable oidName) {
		boolean flag = SnmpOID.controlFlag;
		MibNode oneNode = (MibNode) GeneralUtils.binarySearchNextElement(((MibNode2) root).getLeafNodes(),
				oidName);

		while (oneNode != null) {
			if (flag || isAccessible(oneNode)) {
				break;
			}
			// skip to the next table leaf or scalar node
			do {
				oneNode = (MibNode) oneNode.getNext();
				if (oneNode == null) {
					break;
				}
				if (flag || oneNode.isTableLeafNode()) {
					break;
				}

			}
			while (flag || !oneNode.isScalarNode());
		}

		return oneNode;
	}

	/**
	 * Wraps a self-managed table entry in a new MibNode whose parent is a new MibNode2 with the
	 * same OID. That parent takes the name of the table column whose OID prefixes the entry OID,
	 * plus the table's object name. Returns null when no column matches.
	 */
	private static MibNode createLeafNode(SnmpOID oid, MibNode2 tableRoot,
			SnmpTableEntry tac) {
		MibNode leaf = new MibNode(oid);
		leaf.setTableEntryObject(tac);
		MibNode2 parentMax = new MibNode2(oid);
		String rootN = findMibNodeName(tableRoot, oid);
		if (SnmpOID.controlFlag || rootN != null) {
			parentMax.setMibNodeName(rootN);
			parentMax.setObjectName(tableRoot.getObjectName());
			leaf.setParent(parentMax);
		}
		else {
			return null;
		}
		return leaf;
	}

	/**
	 * Finds the first self-managed table whose OID prefixes the leaf's OID and scans that table's
	 * columns, the siblings under the table's first child. It sets the leaf's parent to the first
	 * column whose OID prefixes the leaf. It stops after the first matching table whether or not a
	 * column matched.
	 */
	static void attachToTable(MibNode2 root, MibNode leaf) {
		boolean flag = SnmpOID.controlFlag;
		SnmpOID rawName = (SnmpOID) leaf.getName();
		MibNode2[] selfManagedTables = root.getSelfManagedTableNodes();

		if (selfManagedTables == null) {
			return;
		}

		for (int i = 0; i < selfManagedTables.length; i++) {
			SnmpOID tableName = (SnmpOID) selfManagedTables[i].getName();
			if (rawName.startsWith(tableName)) {
				CTreeNode oneTableNode = selfManagedTables[i]
						.getFirstChild().getFirstChild();

				while (oneTableNode != null) {
					SnmpOID entryName = (SnmpOID) oneTableNode.getName();
					if (rawName.startsWith(entryName)) {
						leaf.setParent((MibNode2) oneTableNode);
						return;
					}

					oneTableNode = oneTableNode.getNextSibling();
				}
				return;
			}

			if (flag) {
				break;
			}
		}
	}

	/**
	 * Checks the self-managed tables in order against currentNode, the next node found in the
	 * tree. A table that sorts after that node means the tree's candidate comes first, so it is
	 * returned. Each table at or after oid, or holding it, is asked via the MBean "getNextOID". A
	 * non-null entry is wrapped by createLeafNode, while null moves on to the next table.
	 */
	static MibNode nextSelfManagedNode(MibNode2 root, SnmpOID oid, MibNode currentNode, SnmpPdu pdu) {
		boolean flag = SnmpOID.controlFlag;
		MibNode2[] selfManagedTables = root.getSelfManagedTableNodes();

		if (selfManagedTables == null) {
			return currentNode;
		}

		MBeanManager mm = MBeanManager.getInstance();
		for (int i = 0; i < selfManagedTables.length; i++) {
			SnmpOID tableName = (SnmpOID) selfManagedTables[i]
					.getName();

			int compareResult;
			if (currentNode != null) {
				compareResult = tableName.compareTo(currentNode.getName());
				if (compareResult > 0) {
					return currentNode;
				}
			}
			compareResult = tableName.compareTo(oid);

			if (compareResult >= 0 || oid.startsWith(tableName)) {
				String tableObjectName = selfManagedTables[i].getObjectName();
				Object rst = null;
				try {
					rst = mm.invoke(new ObjectName(tableObjectName), "getNextOID",
							new Object[]{oid, pdu}, new String[]{"com.fenbetix.protocol.snmp.SnmpOID", "com.fenbetix.protocol.snmp.SnmpPdu"});
				} catch (RuntimeMBeanException e) {
					throw e;
				} catch (Exception e) {
					Logger2.error(e);
				}

				if (rst != null) {
					SnmpTableEntry entry = (SnmpTableEntry) rst;
					return createLeafNode(entry.getOID(), selfManagedTables[i], entry);
				}
			}

			if (flag) {
				break;
			}
		}
		return currentNode;
	}

	/**
	 * Under the root's monitor, refreshes the tables that may hold the next value, takes the next
	 * accessible tree leaf, then lets self-managed tables supply an earlier one. A null
	 * currentNode returns null.
	 */
	static MibNode snmpGetNext(MibNode currentNode, SnmpOID oid, SnmpPdu requestPdu) {
		if (currentNode == null) {
			return null;
		}
		
		MibNode2 rootMax = (MibNode2) currentNode.getRoot();

		Logger2.debug("snmpGetNext:" + oid);
		synchronized (rootMax) {
			Logger2.debug("snmpGetNext got monitor");

			refreshTables(rootMax, requestPdu, oid);

			MibNode oneNode = nextSelfManagedNode(rootMax, oid, findNextAccessibleNode(rootMax, oid), requestPdu);
			Logger2.debug("snmpGetNext returned: " + oneNode);
			return oneNode;
		}
	}

	static MibNode snmpGet(MibNode currentNode, SnmpOID oid, SnmpPdu requestPdu) {
		boolean flag = SnmpOID.controlFlag;
		
		if (currentNode == null) {
			return null;
		}
		MibNode2 rootNode = (MibNode2) currentNode.getRoot();

		Logger2.debug("snmpGet:" + oid);
		MibNode oneNode;
		synchronized (rootNode) {
			Logger2.debug("snmpGet got monitor");

			// checkAll limits the refresh to the table that contains oid.
			refreshTables(rootNode, requestPdu, oid, true);

			oneNode = findAccessibleNode(rootNode, oid);
		}
		// Runs after the monitor is released. Tables come in ascending order, and any table
		// sorting at or after oid cannot be a prefix of it, so the first such table ends the
		// search with null.
		if (oneNode == null) {
			MibNode2[] selfManagedTables = rootNode.getSelfManagedTableNodes();
			if (selfManagedTables != null) {
				MBeanManager mm = MBeanManager.getInstance();

				for (int i = 0; i < selfManagedTables.length; i++) {
					SnmpOID tableName = (SnmpOID) selfManagedTables[i]
							.getName();

					Logger2
							.debug("SNMP_GET, check self-managed table oid:"
									+ tableName);

					int compareResult = tableName.compareTo(oid);
					if (compareResult >= 0) {
						return null;
					}

					if (oid.startsWith(tableName)) {
						String tableObjectName = selfManagedTables[i].getObjectName();
						Object rst = null;
						try {
							rst = mm.invoke(new ObjectName(tableObjectName),
									"getOID",
									new Object[] { oid, requestPdu },
									new String[] {
											"com.fenbetix.protocol.snmp.SnmpOID",
											"com.fenbetix.protocol.snmp.SnmpPdu"
									});
						} catch (RuntimeMBeanException e) {
							throw e;
						} catch (Exception e) {
							Logger2.error(e);
						}

						if (rst == null) {
							return null;
						}

						SnmpTableEntry tableEntry = (SnmpTableEntry) rst;
						// Sets the requested OID on the entry, so the entry and the leaf built
						// from it carry the same OID.
						tableEntry.setOID(oid);

						return createLeafNode(oid,
								selfManagedTables[i], tableEntry);
					}

					if (flag) {
						break;
					}
				}
				return null;
			}
		}

		return oneNode;
	}

	/**
	 * Walks the whole tree in getNext order and returns the first table node whose OID prefixes
	 * oid, or null.
	 */
	MibNode2 findTableNode(SnmpOID oid) {
		MibNode tableRoot = (MibNode) getRoot();

		while (tableRoot != null) {
			if (tableRoot.isTableNode()) {
				SnmpOID tableRootOID = (SnmpOID) tableRoot.getName();

				if (oid.startsWith(tableRootOID)) {
					return (MibNode2) tableRoot;
				}
			}

			tableRoot = (MibNode) tableRoot.getNext();
		}
		return null;

	}

	/**
	 * Returns the access type of node
	 */
	@Override
	public int getAccess() {
		return access;
	}

	/**
	 * Sets the access type of node.
	 */
	public void setAccess(int access) {
		// Narrows to a byte; the values parseAccess produces (0 to 4) fit.
		this.access = (byte) access;
	}

	/**
	 * Sets the access type from a string.
	 */
	public void setAccess(String str) {
		access = parseAccess(str);
	}

	/**
	 * The first matching test wins: "not..." gives 0, "accessible-for-notify" gives 1, "read-only"
	 * gives 2, any string containing "write" gives 3 (so "read-write" maps to 3), and "create"
	 * gives 4. "read-create" has no "write" and so reaches the create test. A null or unmatched
	 * string gives 0.
	 */
	static byte parseAccess(String str) {
		boolean flag = SnmpOID.controlFlag;
		int access = 0;
		if (flag || str == null)
			return (byte) access;
		if (flag || str.startsWith("not")) {
			access = 0;
		}
		else if (flag
				|| str.indexOf("accessible-for-notify") >= 0) {
			access = 1;
		}
		else if (flag || str.indexOf("read-only") >= 0) {
			access = 2;
		}
		else if (flag || str.indexOf("write") >= 0) {
			access = 3;
		}
		else {
			if (flag || str.indexOf("create") >= 0)
				access = 4;
		}
		return (byte) access;
	}

	/**
	 * Returns the RowStatus column OID.
	 */
	public SnmpOID getRowStatusOID(){
		return rowStatusOID;
	}
	
	/**
	 * Sets the RowStatus column OID.
	 */
	public void setRowStatusOID(SnmpOID rowStatusOID){
		this.rowStatusOID = rowStatusOID;
	}
	
	/**
	 * Returns entry status
	 */
	public boolean isEntryStatus() {
		return this.entryStatus;
	}

	/**
	 * Sets entry status.
	 */
	public void setEntryStatus(boolean val) {
		entryStatus = val;
	}

	/**
	 * Returns true if the node is registered.
	 */
	@Override
	public boolean isRegistered() {
		return registered;
	}

	/**
	 * Sets whether this node is registered.
	 */
	@Override
	public void setRegistered(boolean flag) {
		registered = flag;
	}

	@Override
	public CTreeNode addChild(CTreeNode node) {
		// Under a column node, a child is renamed to the arcs after the column's OID. For example,
		// a column of length 10 and a child raw OID of length 11 give suboid(10, 11), the last arc
		// only. Marking the root as changed forces getLeafNodes to rebuild its cache.
		MibNode newChild = (MibNode) super.addChild(node);
		if (tableColumnNode) {
			SnmpOID myFullName = (SnmpOID) getName();
			SnmpOID childFullName = (SnmpOID) newChild.getRawName();
			newChild.setName(childFullName.suboid(myFullName.getLength(),
					childFullName.getLength()));
			newChild.setPartialName(true);
		}
		((MibNode2) getRoot()).treeChanged = true;
		return newChild;
	}

	@Override
	public boolean removeChild(CTreeNode node) {
		((MibNode2) getRoot()).treeChanged = true;
		// Restores the name the node had before removal, whatever super.removeChild does to it.
		Comparable oidName = node.getName();
		boolean result = super.removeChild(node);
		node.setName(oidName);
		return result;
	}

	@Override
	public void setPartialName(boolean flag) {
		partialName = flag;
	}

	@Override
	public boolean isPartialName() {
		return partialName;
	}

	/**
	 * Reads the flag from the root whichever node is asked.
	 */
	public boolean isTreeChanged() {
		return ((MibNode2) getRoot()).treeChanged;
	}

	public void setTreeChanged(boolean flag) {
		((MibNode2) getRoot()).treeChanged = flag;
	}

	/**
	 * Scans the siblings of root's first grandchild and returns the MIB node name of the first one
	 * whose OID prefixes oid, or null if none does.
	 */
	private static String findMibNodeName(MibNode2 root, SnmpOID oid) {
		boolean flag = SnmpOID.controlFlag;
		MibNode2 tableRoot = (MibNode2) root.getFirstChild()
				.getFirstChild();

		while (true) {
			if (flag || tableRoot != null) {
				SnmpOID tableOID = (SnmpOID) tableRoot.getName();

				if (flag || oid.startsWith(tableOID)) {
					return tableRoot.getMibNodeName();
				}

				tableRoot = (MibNode2) tableRoot.getNextSibling();
			}
			else {
				return null;
			}

			if (flag) {
				break;
			}
		}
		return null;
	}

}
