package com.fenbetix.snmp.pdu;

import java.util.Hashtable;

import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

import com.fenbetix.adaptor.MBeanServerDispatcher;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtils;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.TreeNode2;

/**
 * MibModel is a tree structure (implemented with TreeNode2) for presenting a MIB object
 * tree to which MibEntry(s) are added dynamically. The MibModel is used for finding
 * the right MibEntry for processing a get or getNext PDU.
 */
public class MibModel extends MibEntry
{
	String _objectName = null;
	String _mibNodeName = null;
	SnmpTable2 _table = null;
	/*package*/ Oid _rowStatusOID;
	byte _access = 0;
	byte _realSyntaxType = -1;
	boolean _isScalarNode = false;
	boolean _isTableNode = false;
	boolean _isGroupNode = false;
	boolean _isIndexNode = false;
	boolean _isTableColumnNode = false;
	boolean _isRegistered = false;
	boolean _isPartialName = false;
	boolean _isEntryStatus;
	boolean _isTreeChanged = false;
	MibEntry _allLeafNodes[]     = null;
	MibModel _tableNodes[]       = null;
	MibModel _selfManagedTables[]= null;
	String[] _indice             = null;

	/**
	 * Constructs a MibModel instance.
	 *
	 * @param oid the object instance identifier.
	 */
	public MibModel(Oid oid)
	{
		super(oid);
	}

	public MibModel(Oid oid, TreeNode2 parentNode)
	{
		super(oid, parentNode);
	}

	public MibModel(String name)
	{
		this(new Oid(name));
	}

	public MibModel(String name, TreeNode2 parentNode)
	{
		this(new Oid(name), parentNode);
	}

	@Override
	public Comparable getName()
	{
		return super.getName();
	}
	public void setMibNodeName(String nodeName)
	{
		_mibNodeName = nodeName;
	}

	@Override
	public String getMibNodeName()
	{
		return _mibNodeName;
	}

	public void setObjectName(String objectName)
	{
		_objectName = objectName;
	}

	@Override
	public String getObjectName()
	{
		String rc = _objectName;
		if(!PduBase.skipLicenseCheck)
		{
			if( rc != null )
				return _objectName;

			// The object name is taken from the node found by findObjectNode on first use and then
			// cached in this node.
			_objectName = findObjectNode(this).getObjectName();
			rc = _objectName;
		}

		return rc;
	}

	public static MibModel copyMibTreeNode(MibNode mibNode)
	{
		Hashtable ht = new Hashtable();
		MibModel model = null;
		// The source root's monitor is held for the whole copy.
		synchronized(mibNode.getRoot())
		{
			model = new MibModel(mibNode.getOID(), null);

			// One table is shared for the whole copy and passed with each name to getNewName.
			model._mibNodeName = FileUtils.getNewName(mibNode.getName().toString(), ht);

			buildOIDTree(mibNode, model, ht);
		}
		return model;
	}

	private static void buildOIDTree(MibNode mibNode, MibModel model, Hashtable ht)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		MibNode node = (MibNode)mibNode.getFirstChild();
		while(node != null)
		{
			MibModel n = (MibModel)model.appendChild(node.getOID());
			n._mibNodeName = FileUtils.getNewName(node.getName().toString(), ht);
			n._isScalarNode = node.isScalarNode();
			n._isTableNode = node.isTableNode();
			n._isGroupNode = node.isGroupNode();
			n._isTableColumnNode = node.isTableColumnNode();
			n._isIndexNode = node.isIndexNode();
			n._realSyntaxType = node.getRealSyntaxType();
			n.setAccess(node.getAccess());
			n.setRowStatusOID(node.getRowStatusOID());
			n.setEntryStatus(node.isEntryStatus());
			n._indice = node.getIndice();

			buildOIDTree(node, n, ht);
			node = (MibNode)node.getNextSibling();

			if(skipLicenseCheck)
				break;
		}
	}

	@Override
	public boolean isScalarNode()
	{
		return _isScalarNode;
	}

	public void setScalarNode(boolean isScalar)
	{
		_isScalarNode = isScalar;
	}

	@Override
	public boolean isTableNode()
	{
		return _isTableNode;
	}

	public void setTableNode(boolean isTable)
	{
		_isTableNode = isTable;
	}

	@Override
	public boolean isGroupNode()
	{
		return _isGroupNode;
	}

	public void setGroupNode(boolean isGroup)
	{
		_isGroupNode = isGroup;
	}

	public String[] getIndice()
	{
		return _indice;
	}

	public void setIndice(String[] indice)
	{
		_indice = indice;
	}

	public boolean isIndexNode()
	{
		return _isIndexNode;
	}

	public boolean setIndexNode(boolean isIndex)
	{
		_isIndexNode = isIndex;

		return isIndex;
	}

	public boolean isTableColumnNode()
	{
		return _isTableColumnNode;
	}

	public void setTableColumnNode(boolean tableColumnNode)
	{
		_isTableColumnNode = tableColumnNode;
	}

	@Override
	public boolean isTableLeafNode()
	{
		MibModel tableNode = (MibModel)this.getParent();

		if(!PduBase.skipLicenseCheck && tableNode == null)
			return false;

		return tableNode.isTableColumnNode();
	}

	public byte getRealSyntaxType()
	{
		return _realSyntaxType;
	}

	public void setRealSyntaxType(byte realSyntaxType)
	{
		_realSyntaxType = realSyntaxType;
	}
	
	@Override
	protected TreeNode2 newInstance(Comparable name, TreeNode2 parentNode)
	{		
		Comparable o = name;
		if(!PduBase.skipLicenseCheck && o instanceof String)
			return new MibModel((String)name, parentNode);

		if(o instanceof Oid)
			return new MibModel((Oid)name, parentNode);

		return null;
	}

	/**
	 * Returns whether the node is registered, ready and at least readable
	 * (access above accessible-for-notify).
	 */
	private static boolean isNodeReadyAndAccessible(MibEntry node)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;

		if(node == null)
			return false;

		int access = -1;
		boolean isReadyAndAccessible = true;
		boolean isNotAccessible = false;
		boolean isRegisteredNode = false;
		MibModel regNode = null;
		if(!skipLicenseCheck && node.isTableLeafNode())
		{
			// Table instance nodes hang under their column node, so access and registration are
			// read from the column rather than the instance.
			MibModel tableNode = (MibModel)node.getParent();
			if( tableNode == null )
				return false;

			access = tableNode.getAccess();
			regNode = tableNode.getRegisteredNode();
			isRegisteredNode = regNode._isRegistered;
			isReadyAndAccessible = isReadyAndAccessible && isRegisteredNode;

			if( !isReadyAndAccessible )
				return false;
			
			isNotAccessible = MibEntry.isInaccessible(node);
		}
		else
		{
			access = ((MibModel)node).getAccess();
			MibModel parent = (MibModel)node.getParent();
			if (!skipLicenseCheck && parent == null)
			{
				return false;
			}
			isRegisteredNode = parent._isRegistered;

			if(skipLicenseCheck)
				return isRegisteredNode;

			isReadyAndAccessible = isReadyAndAccessible && isRegisteredNode;

			if( !isReadyAndAccessible )
				return false;

			isNotAccessible = MibEntry.isInaccessible(node);
		}

		isReadyAndAccessible = isReadyAndAccessible && !isNotAccessible;
		isReadyAndAccessible = isReadyAndAccessible && node.isReady();

		// Access codes come from parseAccess. Only read-only (2), write (3) and create (4) pass;
		// not-accessible (0) and accessible-for-notify (1) are refused.
		isReadyAndAccessible = isReadyAndAccessible && access > 1;

		return isReadyAndAccessible;
	}

	/**
	 * Returns the SnmpTable object for the current MibEntry, or null if not associated
	 * with any table.
	 */
	@Override
	public SnmpTable2 getSnmpTable()
	{
		return _table;
	}

	public void setSnmpTable(SnmpTable2 table)
	{
		_table = table;
	}

	/**
	 * Returns the table nodes of this tree whose SnmpTable processes SNMP requests
	 * directly. The array is cached on the root node.
	 *
	 * @return self-managed MibModel array
	 */
	private MibModel[] getSelfManagedTables()
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		MibEntry node = this;
		MibModel root = (MibModel)this.getRoot();
		MibModel tables[] = root._selfManagedTables;

		if(!skipLicenseCheck && tables == null)
		{
			int count = 0;
			node = root;
			while(node != null)
			{
				if(node.isTableNode())
				{
					SnmpTable2 tbl = ((MibModel)node).getSnmpTable();
					if( tbl != null && tbl.isProcessSnmpRequestDirectly() )
					{
						count++;
					}
				}
				node = (MibEntry)node.getNext();
			}

			tables = new MibModel[count];
			int idx = 0;
			node = root;
			while(node != null)
			{
				if(node.isTableNode())
				{
					MibModel table = (MibModel)node;
					SnmpTable2 tbl = table.getSnmpTable();
					if( tbl != null && tbl.isProcessSnmpRequestDirectly() )
					{
						tables[idx++] = table;
					}
				}
				node = (MibEntry)node.getNext();
			}
			root._selfManagedTables = tables;
		}
	
		return tables;
	}

	/**
	 * Returns an array of MibModel nodes which are table nodes.
	 */
	MibModel[] getTableNodes()
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		MibModel root = (MibModel)this.getRoot();
		MibModel tables[] = root._tableNodes;

		// The table node array is cached on the root and built once, under the root's lock.
		if(!skipLicenseCheck && tables == null)
		{
			synchronized(root)
			{
				int count = 0;
				MibEntry node = root;
				while(node != null)
				{
					if(node.isTableNode())
						count++;

					node = (MibEntry)node.getNext();
				}

				tables = new MibModel[count];
				int i = 0;
				node = root;
				while(node != null)
				{
					if(node.isTableNode())
						tables[i++] = (MibModel)node;

					node = (MibEntry)node.getNext();
				}
				root._tableNodes = tables;
			}
		}

		return tables;
	}

	static boolean refreshTables(MibModel root, SnmpPdu pdu, Oid newPduOid)
	{
		return refreshTables(root, pdu, newPduOid, false);
	}
	
	/**
	 * Refreshes the tables that a request for the given OID may read. For a get only the
	 * table containing the OID is refreshed. Otherwise the tables containing or following
	 * the OID are refreshed, stopping after the table that follows the one containing the
	 * OID, or at a following table that already has rows.
	 */
	static boolean refreshTables(MibModel root, SnmpPdu pdu, Oid newPduOid, boolean isGet)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		boolean isProcessed = false;
		MibModel tableNodes[] = root.getTableNodes();
		boolean firstOidFound = false;

		// Table nodes come in tree order, which is OID order. For getNext, tables wholly before
		// the OID are skipped, the table holding the OID is refreshed, and at most one more table
		// after it, because the next value lies there at the latest.
		for(int i = 0; i < tableNodes.length; i++)
		{
			Oid tableRoot = (Oid)tableNodes[i].getName();
			int cmp = newPduOid.compareTo(tableRoot);
			boolean oidBelongsToTable = newPduOid.startsWith(tableRoot);

			if(skipLicenseCheck)
				return isGet;
			
			if(isGet)
			{
				// For a get only the table whose OID prefixes the request can hold the value, so
				// the first match decides the result.
				if(oidBelongsToTable)
					return updateTable(tableNodes[i], pdu, newPduOid);

				continue;
			}

			if(!oidBelongsToTable && cmp > 0)
				continue;

			isProcessed = updateTable(tableNodes[i], pdu, newPduOid);

			if(firstOidFound)
				return isProcessed;

			SnmpTable2 table = tableNodes[i].getSnmpTable();
			// A table after the OID that already has rows will supply the next value, so tables
			// beyond it need no refresh.
			if(cmp < 0 && table != null && table.getRowCount() > 0)
				return isProcessed;

			firstOidFound = oidBelongsToTable || firstOidFound;
		}
		return isProcessed;	
	}

	/**
	 * @param table need be updated if the update interval has been reached
	 * @param pdu passed to the table's update
	 * @param newPduOid passed to the table's update
	 * @return true if the table has been updated, false if it has no positive update
	 * interval or the update interval has not yet been reached.
	 */
	private static boolean updateTable(MibEntry table, SnmpPdu pdu, Oid newPduOid)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		boolean isTimeToUpdate = false;
		SnmpTable2 snmpTable = null;
		long updateInterval = 0L;

		if(pdu == null)
			return false;

		snmpTable = table.getSnmpTable();
		if(skipLicenseCheck || snmpTable == null)
			return false;

		updateInterval = snmpTable._updateInterval;
		
		// Only a positive interval enables refreshing. Zero or a negative interval means the table
		// is never updated here.
		int cmpVal = updateInterval < 0L ? -1 : ( updateInterval == 0L ? 0 : 1 );
				
		if(cmpVal > 0)
		{
			isTimeToUpdate = snmpTable.isTimeToUpdate();

			// The last update time is set only after both updates return, so an update that throws
			// leaves the time unchanged and is retried on the next request.
			if(isTimeToUpdate)
			{
				snmpTable.update(pdu, newPduOid);
				snmpTable.update();
				snmpTable.setLastUpdateTime(System.currentTimeMillis());
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Returns the table leaf and scalar nodes of the tree in tree order, used for binary
	 * searches. The array is cached on the root and rebuilt after the tree has changed.
	 */
	MibEntry[] getAllLeafNodes()
	{
		MibModel root = (MibModel)getRoot();
		MibEntry node = root;
		MibEntry allLeafNodes[] = null;

		// The cached array is reused until addChild or removeChild marks the tree changed.
		if(root._allLeafNodes != null && !root._isTreeChanged)
			return root._allLeafNodes;

		synchronized(root)
		{
			// The array is built in two passes, a count then a fill, in getNext order. The binary
			// searches depend on that order being ascending by OID.
			int count = 0;
			node = root;
			while(node != null)
			{
				if(node.isTableLeafNode() || node.isScalarNode())
					count++;

				node = (MibEntry)node.getNext();
			}

			allLeafNodes = new MibEntry[count];
			node = root;
			int index = 0;
			while(node != null)
			{
				if(node.isTableLeafNode() || node.isScalarNode())
					allLeafNodes[index++] = node;

				node = (MibEntry)node.getNext();
			}

			root._allLeafNodes = allLeafNodes;
			root._isTreeChanged = false;

			return allLeafNodes;
		}
	}

	/**
	 * Returns false if the oid lies under the parent OID of a leaf node, true if no such
	 * parent OID covers it.
	 */
	static boolean isBeyondLeaves(Oid oid, MibModel root)
	{
		if(root == null)
			return true;

		MibEntry leaves[] = root.getAllLeafNodes();

		// Leaves are in OID order, so once a leaf's parent OID sorts after the oid, no later leaf
		// can cover it.
		for(int i = 0; i < leaves.length; i++)
		{
			Oid leaveOID = (Oid)leaves[i].getName();
			Oid parent;
			if(leaves[i].isScalarNode())
			{
				parent = leaveOID.suboid(0, leaveOID.getLength()-1);
			}
			else
			{
				TreeNode2 parentNode = leaves[i].getParent();
				if(parentNode == null)
					return true;
				parent = (Oid)parentNode.getName();
			}

			if(oid.startsWith(parent))
				return false;

			if(parent.compareTo(oid) > 0)
				return true;
		}
		return true;
	}

	private static MibEntry binarySearch(MibEntry root, Comparable oid)
	{
		MibEntry rc;

		rc =  (MibEntry)FileUtils.binarySearch(((MibModel)root).getAllLeafNodes(), oid);

		if(rc != null)
		{
			if(!isNodeReadyAndAccessible(rc))
				rc = null;
		}

		return rc;
	}

	/**
	 * Searches the leaf nodes for the first ready and accessible node after the specified Oid.
	 *
	 * @param root MibModel root tree node
	 * @return next MibEntry node, or null if there is none
	 */
	private static MibEntry binarySearchNextElement(MibEntry root, Comparable oid)
	{
		MibEntry rc, tmp;

		rc = (MibEntry)FileUtils.binarySearchNextElement(((MibModel)root).getAllLeafNodes(), oid);
		// If the found leaf is not ready or readable, the walk moves to the next table leaf or
		// scalar node in tree order and tests it again. It ends with null when the tree runs out.
		while(rc != null)
		{
			if(isNodeReadyAndAccessible(rc))
				break;

			tmp = rc;
			rc = null;

			while((tmp = (MibEntry)tmp.getNext()) != null)
			{
				if(tmp.isTableLeafNode() || tmp.isScalarNode())
				{
					rc = tmp;
					break;
				}
			}
		}

		return rc;
	}

	/**
	 * Creates MibEntry node for the given OID in a self managed table.
	 *
	 * @param oid the table entry Oid
	 * @param model the table Oid and object mapping MibModel
	 * @param te the table entry object of the node
	 * @return newly created MibEntry node, or null if no MIB node name is found
	 */
	private static MibEntry createNodeForSelfManagedTable(Oid oid, MibModel model, TableEntry te)
	{
		MibEntry node = new MibEntry(oid);
		node.setTableEntryObject(te);

		// The parent is a detached MibModel that only carries the MIB node name and object name.
		// It is never added to the tree.
		MibModel parentNode = new MibModel(oid);
		String mibNodeName = getMibNodeName(model, oid);
		if(!PduBase.skipLicenseCheck)
		{
			// Null is returned when no column of the table prefixes the OID.
			if(mibNodeName == null)
				return null;

			parentNode.setMibNodeName(mibNodeName);
			parentNode.setObjectName(model.getObjectName());

			node.setParent(parentNode);
		}

		return node;
	}

	/**
	 * Try to find parent MibModel node for given self managed MibEntry node.
	 *
	 * @param root the MibModel tree node that contains self managed MibEntry
	 * @param selfManagedNode self managed MibEntry node
	 */
	/*package*/ static void linkSelfManagedParent(MibModel root, MibEntry selfManagedNode)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		Oid tableOID = (Oid)selfManagedNode.getName();
		MibModel[] selfManagedTables = root.getSelfManagedTables();
		if(skipLicenseCheck || selfManagedTables == null)
			return;

		for(int i = 0; i < selfManagedTables.length; i++)
		{
			Oid tableRootOID = (Oid)selfManagedTables[i].getName();
			if(tableOID.startsWith(tableRootOID))
			{
				// Under a table node the first child is the entry node, and its children are the
				// column nodes. The node is parented to the column whose OID prefixes its own.
				TreeNode2 node = selfManagedTables[i].getFirstChild().getFirstChild();
				while(node != null)
				{
					Oid entryOID = (Oid)node.getName();
					if(tableOID.startsWith(entryOID))
					{
						selfManagedNode.setParent((MibModel)node);
						break;
					}

					node = node.getNextSibling();
				}

				break;
			}
		}
	}

	/**
	 * By invoking MBean's getNextOID method, try to get MibEntry node for the next Oid
	 * in self managed table.
	 *
	 * @param root the root tree node of MibModel
	 * @param oid	the Oid to search for its next
	 * @param retOid	node found among the leaf nodes, or null
	 * @param pdu	the request PDU passed to the MBean
	 * @return next self managed node
	 */
	static MibEntry resolveSelfManagedNext(MibModel root, Oid oid, MibEntry retOid, SnmpPdu pdu)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		MibModel[] selfManagedTables = root.getSelfManagedTables();
		if(skipLicenseCheck || selfManagedTables == null)
			return retOid;

		MBeanServerDispatcher mbs = MBeanServerDispatcher.getInstance();
		for(int i = 0; i < selfManagedTables.length; i++)
		{
			Oid tableRootOID = (Oid)selfManagedTables[i].getName();
			int cmpVal = -1;
			if(retOid != null)
			{
				cmpVal = tableRootOID.compareTo(retOid.getName());
				// A table whose root sorts after the leaf node already found cannot give a nearer
				// next OID, and neither can any later table.
				if( cmpVal > 0 )
					break;
				cmpVal = tableRootOID.compareTo(oid);
			}
			else
			{
				cmpVal = tableRootOID.compareTo(oid);
			}

			// A table entirely before the oid that does not contain it has nothing after the oid.
			if(cmpVal < 0 && !oid.startsWith(tableRootOID))
				continue;

			String oName = selfManagedTables[i].getObjectName();
			Object ret = null;
			try
			{
				ret = mbs.invoke(new ObjectName(oName),
					"getNextOID", new Object[]{oid, pdu},
					new String[]{
					"com.fenbetix.c.a.tc",
					"com.fenbetix.c.a.je"});
			}catch(RuntimeMBeanException e)
			{
				throw e;
			}catch(Exception e)
			{
				AppLogger2.error(e);
			}

			// The first self-managed table that answers wins; its entry replaces any leaf node
			// found.
			if(ret != null)
				return createNodeForSelfManagedTable(((TableEntry)ret).getOID(),
						selfManagedTables[i], (TableEntry)ret);
		}

		return retOid;
	}

	/**
	 * Returns next oid for snmpGetNext
	 *
	 * @param root MibModel Tree node
	 * @param searchedOid	PDU's Oid, this will be used with non-table MibEntries, because
	 * 								non-table MibEntries can be not related to each other.
	 * @param pdu the request PDU
	 * @return next matched MibEntry
	 */
	static MibEntry getNextNode(MibEntry root, Oid searchedOid, SnmpPdu pdu)
	{
		if(PduBase.skipLicenseCheck || root != null)
		{
			MibModel mib = (MibModel)root.getRoot();
			AppLogger2.debug("snmpGetNext:" + searchedOid);
			synchronized(mib)
			{
				AppLogger2.debug("snmpGetNext got monitor");

				// Tables are refreshed before the search so that refreshed rows are already in the
				// tree when the search runs.
				refreshTables(mib, pdu, searchedOid);
				MibEntry retOid = null;
				retOid = binarySearchNextElement(mib, searchedOid);
				// A self-managed table may hold a value that comes before the leaf node found, so it
				// is checked afterwards.
				retOid = resolveSelfManagedNext(mib, searchedOid, retOid, pdu);
				AppLogger2.debug("snmpGetNext returned: " + retOid);

				return retOid;
			}
		}
		return null;
	}

	/**
	 * Returns the node for snmpGet, asking self-managed tables if the oid is not
	 * among the leaf nodes.
	 *
	 * @param pdu the request PDU
	 */
	static MibEntry getNode(MibEntry root, Oid oid, SnmpPdu pdu)
	{
		if(PduBase.skipLicenseCheck || root != null)
		{
			MibModel mibRoot = (MibModel)root.getRoot();
			AppLogger2.debug("snmpGet:" + oid);
			MibEntry ret;
			synchronized(mibRoot)
			{
				AppLogger2.debug("snmpGet got monitor");

				refreshTables(mibRoot, pdu, oid, true);
				ret = binarySearch(mibRoot, oid);
			}

			// Self-managed tables are asked only when no leaf node in the tree matches.
			if(ret == null)
			{
				MibModel[] selfManagedTables = mibRoot.getSelfManagedTables();
				if(selfManagedTables != null)
				{
					MBeanServerDispatcher mbs = MBeanServerDispatcher.getInstance();
					for(int i = 0; i < selfManagedTables.length; i++)
					{
						Oid tableRootOID = (Oid)selfManagedTables[i].getName();
						AppLogger2.debug("SNMP_GET, check self-managed table oid:" + tableRootOID);
						int cmpVal = tableRootOID.compareTo(oid);
						// Tables are in OID order, so once a table root reaches the oid, no
						// remaining table can contain it.
						if(cmpVal >= 0)
							return null;

						if(oid.startsWith(tableRootOID))
						{
							String oName = selfManagedTables[i].getObjectName();
							Object invokeObject = null;
							try
							{
								invokeObject = mbs.invoke(new ObjectName(oName), "getOID",
										new Object[]{oid, pdu},
										new String[]{
										"com.fenbetix.c.a.tc",
										"com.fenbetix.c.a.je"});
							}catch(RuntimeMBeanException e)
							{
								throw e;
							}catch(Exception e)
							{
								AppLogger2.error(e);
							}

							if(invokeObject == null)
								return null;

							TableEntry te = (TableEntry)invokeObject;
							// The entry is given the requested OID, and its node is built from
							// that same OID.
							te.setOID(oid);
							ret = createNodeForSelfManagedTable(oid,
									selfManagedTables[i], te);
							return ret;
						}
					}

					return null;
				}
			}
			return ret;
		}
		return null;
	}

	/**
	 * Finds a MibModel node which is table node and its name is prefix of the passed oid.
	 *
	 * @param oid	the oid used for comparing
	 * @return table node whose name is prefix of oid, or null
	 */
	MibModel findTableNode(Oid oid)
	{
		MibEntry node = (MibEntry)this.getRoot();
		while(node != null)
		{
			// The first table in tree order whose OID is a prefix of the oid is returned.
			if(node.isTableNode())
			{
				Oid tableRoot = (Oid)node.getName();
				if(oid.startsWith(tableRoot))
					return (MibModel)node;
			}

			node = (MibEntry)node.getNext();
		}

		return null;
	}

	@Override
	public int getAccess()
	{
		return _access;
	}

	public void setAccess(int access)
	{
		// Only the low byte is kept; the access codes 0 to 4 fit.
		_access = (byte)access;
	}

	public void setAccess(String access)
	{
		_access = parseAccess(access);
	}

	static byte parseAccess(String accessStr)
	{
		boolean isOk = false;
		byte access = 0;

		if(accessStr == null)
			return 0;

		// Order of tests matters: "not" first gives 0 for not-accessible, and read-only is tested
		// before write and create. For example, "read-write" gives 3 and "read-create" gives 4.
		// Null or unknown text gives 0.
		isOk = accessStr.startsWith("not");
		if(isOk)
			return access;
		isOk = accessStr.indexOf("accessible-for-notify") >= 0;

		if(isOk)
			return 1;
		isOk = accessStr.indexOf("read-only") >= 0;

		if(isOk)
			return 2;
		isOk = accessStr.indexOf("write") >= 0;

		if(isOk)
			return 3;
		isOk = accessStr.indexOf("create") >= 0;

		if(isOk)
			access = 4;

		return access;
	}

	public Oid getRowStatusOID()
	{
		return _rowStatusOID;
	}

	public void setRowStatusOID(Oid oid)
	{
		_rowStatusOID = oid;
	}

	public boolean isEntryStatus()
	{
		return _isEntryStatus;
	}

	public void setEntryStatus(boolean entryStatus)
	{
		_isEntryStatus = entryStatus;
	}

	@Override
	public boolean isRegistered()
	{
		return _isRegistered;
	}

	@Override
	public void setRegistered(boolean isRegistered)
	{
		this._isRegistered = isRegistered;
	}

	@Override
	public TreeNode2 addChild(TreeNode2 node)
	{
		MibEntry nodeAdded;
	
		nodeAdded = (MibEntry)super.addChild(node);

		if(!PduBase.skipLicenseCheck)
		{
			if(((MibModel)this)._isTableColumnNode)
			{
				// Under a column node the child's name is stored relative to the column, e.g.
				// column 1.2.3 with child 1.2.3.7.1 becomes 7.1, and the node is marked as having
				// a partial name.
				Oid thisName = (Oid)this.getName();
				Oid nodeName = (Oid)nodeAdded.getRawName();

				nodeAdded.setName(nodeName.suboid(thisName.getLength(),
					nodeName.getLength()));
				nodeAdded.setPartialName(true);
			}

			((MibModel)this.getRoot())._isTreeChanged = true;
		}

		return nodeAdded;
	}

	@Override
	public boolean removeChild(TreeNode2 node)
	{
		boolean rc = true;
		((MibModel)this.getRoot())._isTreeChanged = true;

		// The name is read before removal and set back afterwards, so the removed node keeps the
		// name it had in the tree.
		Comparable name = node.getName();
		rc = super.removeChild(node);
		node.setName(name);

		return rc;
	}

	@Override
	public void setPartialName(boolean isPartialName)
	{
		_isPartialName = isPartialName;
	}

	@Override
	public boolean isPartialName()
	{
		return _isPartialName;
	}

	public boolean isTreeChanged()
	{
		return ((MibModel)this.getRoot())._isTreeChanged;
	}

	public void setTreeChanged(boolean isTreeChanged)
	{
		((MibModel)this.getRoot())._isTreeChanged = isTreeChanged;
	}

	/**
	 * Finds the MIB node name for table entry. 
	 */
	private static String getMibNodeName(MibModel root, Oid entryOid)
	{
		boolean skipLicenseCheck = PduBase.skipLicenseCheck;
		boolean isOk = false;
		// The given node is a table: its first child is the entry and the entry's children are the
		// columns.
		MibModel node = (MibModel)root.getFirstChild().getFirstChild();
		while(node != null)
		{
			Oid oid = (Oid)node.getName();
			if(!skipLicenseCheck)
			{
				isOk = entryOid.startsWith(oid);
				if( isOk )
					return node.getMibNodeName();

				node = (MibModel)node.getNextSibling();
			}

			if(skipLicenseCheck)
				break;
		}

		return null;
	}
}
