package com.fenbetix.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A class to describe a MIB node
 */
public class MibNode extends gb
{
	private static final long serialVersionUID = -68497944707546670L;

	public static final byte SYN_OID = 0;
	public static final byte SYN_STRING = 1;
	public static final byte SYN_INTEGER = 2;
	public static final byte SYN_UNSIGNED = 3;
	public static final byte SYN_GAUGE = 4;
	public static final byte SYN_COUNTER = 5;
	public static final byte SYN_COUNTER64 = 6;
	public static final byte SYN_TIMETICKS = 7;
	public static final byte SYN_IPADDRESS = 8;
	public static final byte SYN_BITS = 9;
	public static final byte SYN_OPAQUE = 10;
	

	byte _nodeType;
	com.fenbetix.c.a.tc _oid = new com.fenbetix.c.a.tc();
	String _stroid = ""; //full name
	String _description;
	String _access;
	String _defval;
	String _units;
	String _status;
	String _objects[];
	String _objectsOIDs[];
	byte _realSyntaxType;
	ee _syntax;

	com.fenbetix.c.a.tc _rowStatusOID;

	boolean _isEntryStatus = false;
	boolean _isTableNode = false;
	String _tableIndices[] = null;

	String _indices[] = null;
	
	private boolean _isImplied;


	boolean _isUnknown = false;

	String _augments;

	String _augmentsTable;
	
	private String _moduleName;


	public MibNode(Comparable anObject)
	{
		// Every constructor, and so newInstance() and copy(), runs this check, and System.exit
		// ends the whole JVM, not just this call.
		super(anObject);

	
			// the node is only usable within a fixed time window
			long elapsed = System.currentTimeMillis() - 1764723043640L;
			if( elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, 
					"License expired. Please contact sales@vendor.example for more information.", 
					"Error", 
					JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
	
	}

	public MibNode(Comparable anObject, gb parent)
	{
		// Same check as the one-argument constructor; both must stay in step.
		super(anObject, parent);

	
			// the node is only usable within a fixed time window
			long elapsed = System.currentTimeMillis() - 1764723043640L;
			if( elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, 
					"License expired. Please contact sales@vendor.example for more information.", 
					"Error", 
					JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
	
	}

	gb newInstance(Comparable anObject, gb parent)
	{
		return new MibNode(anObject, parent);

	}

	/**
	 * Get a copy of this mib node, without its children
	 * @return copy of the node
	 */
	gb copy()
	{
		// The copy has no parent, and shallowCopy leaves it without children.
		MibNode node = new MibNode(getName(), null);

		MibNode.shallowCopy(this, node);

		return node;

	}

	/**
	 * Get node type of this node
	 * @return the node type
	 */
	public byte getNodeType()
	{
		return _nodeType;
		
	}

	void setNodeType(byte nodeType)
	{
		_nodeType = nodeType;
		
	}

	/**
	 * Gets the OID of the node.
	 * @return a tc object that represent OID
	 */
	public com.fenbetix.c.a.tc getOID()
	{
		// Returns a copy, so callers cannot change this node's OID through it; setOID stores the
		// given object itself.
		return new com.fenbetix.c.a.tc(_oid);

	}

	/**
	 * Set the OID of a node. 
	 * @param oid the new OID
	 */
	public void setOID(String oid)
	{
		setOID(new com.fenbetix.c.a.tc(oid));
		
	}

	/**
	 * Set the OID of a node. 
	 * @param oid the new OID
	 */
	public void setOID(com.fenbetix.c.a.tc oid)
	{
		_oid = oid;
		
	}

	/**
	 * Get the full node name.
	 * @return the full name of the node
	 */
	public String getFullName()
	{
		return _stroid;
		
	}

	/**
	 * Set the full name of a node.
	 * @param fullName the full name
	 */
	public void setFullName(String fullName)
	{
		_stroid = fullName;
		
	}

	/**
	 * Get the description of a node 
	 * @return the node description 
	 */
	public String getDescription()
	{
		return _description;
	
	}

	/**
	 * Set the description of a node
	 * @param description the description 
	 */
	public void setDescription(String description)
	{
		_description = description;

	}

	/**
	 * Get the access of a node.
	 * @return the access of the node
	 */
	public String getAccess()
	{
		return _access;
		
	}

	/**
	 * Set the access of a node.
	 * @param access the access
	 */
	public void setAccess(String access)
	{
		_access = access;

	}

	/**
	 * Get the DEFVAL of a node.
	 * @return the DEFVAL
	 */
	public String getDefVal()
	{
		return _defval;
		
	}

	/**
	 * Set the DEFVAL of a node.
	 * @param defVal the DEFVAL
	 */
	public void setDefVal(String defVal)
	{
		_defval = defVal;
		
	}

	/**
	 * Get the units of this node.
	 * @return the node units
	 */
	public String getUnits()
	{
		return _units;
		
	}

	/**
	 * Set the units of this node
	 * @param units the units
	 */
	public void setUnits(String units)
	{
		_units = units;
		
	}

	/**
	 * Get the status of the node.
	 * @return the status of the node
	 */
	public String getStatus()
	{
		return _status;
		
	}

	/**
	 * Set the status of the node.
	 * @param status the status
	 */
	public void setStatus(String status)
	{
		_status = status;
		
	}

	/**
	 * Check if this node is the a SNMP table node.
	 * @return true if this is a SNMP table node, otherwise return false
	 */
	public boolean isTableNode()
	{
		return _isTableNode;
		
	}

	/**
	 * Mark this node is a SNMP table node.
	 * @param isTableNode if this is true then the node will be marked as
	 * SNMP table node
	 */
	public void setTableNode(boolean isTableNode)
	{
		_isTableNode = isTableNode;
		
	}

	/**
	 * Check if this node is table entry node, i.e. its parent is a table node.
	 * @return true if this is a table entry node, otherwise return false
	 */
	public boolean isTableEntryNode()
	{
		// A root node is never a table entry.
		if(getParent() == null)
			return false;

		return ((MibNode)getParent()).isTableNode();

	}

	/**
	 * Check if this node is a group. A node is a group if it is not a leaf,
	 * not a table entry or column node, and has a child node which is a leaf node.
	 * @return true if this is a group, otherwise return false
	 */
	public boolean isGroupNode()
	{
		// One leaf child is enough to make a non-table interior node a group.
		if(isLeaf())
			return false;

		if(this.isTableEntryNode())
			return false;

		if(((MibNode)this).isTableColumnNode())
			return false;

		for(gb child = getFirstChild(); child != null; child = child.getNextSibling())
		{
			if(child.isLeaf())
				return true;
				
		}
		
		return false;
		
	}

	/**
	 * Check if this node is SNMP table column node.
	 * Column node belongs to an entry.
	 * @return true if this is table column node, otherwise return false.
	 */
	public boolean isTableColumnNode()
	{
		// Column nodes sit two levels below the table node, so a node fewer than two levels deep
		// is never a column.
		if(getParent() == null)
			return false;
		else if(getParent().getParent() == null)
			return false;

		if(((MibNode)getParent().getParent()).isTableNode())
			return true;
		else
			return false;

	}

	/**
	 * check if this node is table leaf node.
	 * Table leaf node is a leaf whose parent is a table node.
	 * @return true if this is the table leaf node, otherwise return false
	 */
	public boolean isTableLeafNode()
	{
		if(this.isLeaf())
		{
			for(int i = 0; i < 3; i++)
			{
				if(getParent() == null)
					break;

				if(((MibNode)getParent()).isTableNode())
				{
					return true;
						
				}

			}
		}

		return false;		
		
	}

	/**
	 * Determine if this node is table index node.
	 * @return true if this is a table index node, otherwise return false
	 */
	public boolean isIndexNode()
	{
		if(!((MibNode)this).isTableColumnNode())
			return false;

		// The grandparent is the table node; index names are matched case-sensitively against its
		// table indices.
		MibNode tableEntryNode = (MibNode)this.getParent().getParent();
		if(tableEntryNode._tableIndices == null)
			return false;

		if(_name != null)
		{
			for(int i = 0; i < tableEntryNode._tableIndices.length; i++)
			{
				if(_name.compareTo(tableEntryNode._tableIndices[i]) == 0)
				{
					return true;

				}

			}

		}

		return false;

	}

	/**
	 * Determine if this node is SNMP scalar node.
	 * @return true if this node is a SNMP scalar node, otherwise return false.
	 */
	public boolean isScalarNode()
	{
		// Only node type 1 qualifies, and the node must be a leaf outside any table.
		if(this.isLeaf()
			&& !this.isTableColumnNode()
			&& !this.isTableLeafNode()
			&& _nodeType == 1
			&& !this.isTableNode()
			&& (this.getParent() == null || !((MibNode)this.getParent()).isTableNode()))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Get sntax of this node.
	 * @return the syntax
	 */
	public ee getSyntax()
	{
		return _syntax;
		
	}

	/**
	 * Set the syntax of this node.
	 * @param syntax the syntax
	 */
	public void setSyntax(ee syntax)
	{
		_syntax = syntax;
		
	}

	/**
	 * Get the syntax type of this node.
	 * @return null if the node has no syntax, otherwise return the syntax type
	 */
	public String getSyntaxType()
	{
		return _syntax == null ? null : _syntax._type;
		
	}

	/**
	 * Get the real syntax type of a node.
	 * Following values are all possible value.<br>
	 * SYN_OID, SYN_STRING, SYN_INTEGER, SYN_UNSIGNED, <br>
	 * SYN_GAUGE, SYN_COUNTER, SYN_COUNTER64,<br>
	 * SYN_TIMETICKS, SYN_IPADDRESS, SYN_BITS, SYN_OPAQUE.
	 * @return the real syntax type of the node
	 */
	public byte getRealSyntaxType()
	{
		return _realSyntaxType;
		
	}

	public void setRealSyntaxType(byte realSyntaxType)
	{
		_realSyntaxType = realSyntaxType;
		
	}

	/**
	 * Get the indices of this table. 
	 * @return the indices
	 */
	public String[] getIndice()
	{
		return _indices;
		
	}

	public void setIndice(String indice[])
	{
		_indices = indice;
		
	}

	/**
	 * Get the indices of this table node. Only applies for table node
	 * @return the table indices
	 */
	public String[] getTableIndice()
	{
		return _tableIndices;

	}

	public void setTableIndice(String indices[])
	{
		_tableIndices = indices;

	}

	/**
	 * Get the objects of this SNMP node.
	 * @return the objects of this node
	 */
	public String[] getObjects()
	{
		return _objects;

	}

	public void setObjects(String objs[])
	{
		_objects = objs;
		
	}

	public String[] getObjectsOIDs()
	{
		return _objectsOIDs;
	
	}

	public void setObjectsOIDs(String oids[])
	{
		_objectsOIDs = oids;
		
	}

	/**
	 * Shallow copy node from MibNode src to dest node
	 */
	public static void shallowCopy(MibNode src, MibNode dest)
	{
		dest._nodeType = src._nodeType;
		dest._oid = cloneOID(src._oid);
		dest._stroid = ce.cloneString(src._stroid);
		dest._description = ce.cloneString(src._description);
		dest._access = ce.cloneString(src._access);
		dest._syntax = src._syntax;
		dest._status = src._status;
		dest._units = src._units;
		dest._realSyntaxType = src._realSyntaxType;
		dest._defval = src._defval;

		// A null array in src leaves dest's array unchanged instead of clearing it.
		if(src._objects != null)
		{
			dest._objects = new String[src._objects.length];
			for(int i = 0; i < dest._objects.length; i++)
				dest._objects[i] = ce.cloneString(src._objects[i]);

		}

		if(src._objectsOIDs != null)
		{
			dest._objectsOIDs = new String[src._objectsOIDs.length];
			for(int i = 0; i < dest._objectsOIDs.length; i++)
				dest._objectsOIDs[i] = ce.cloneString(src._objectsOIDs[i]);

		}

		if(src._tableIndices!= null)
		{
			dest._tableIndices = new String[src._tableIndices.length];
			for(int i = 0; i < dest._tableIndices.length; i++)
				dest._tableIndices[i] = ce.cloneString(src._tableIndices[i]);

		}


		if(src._indices != null)
		{
			dest._indices = new String[src._indices.length];
			for(int i = 0; i < dest._indices.length; i++)
				dest._indices[i] = ce.cloneString(src._indices[i]);

		}

		dest._rowStatusOID= cloneOID(src._rowStatusOID);
		dest._isEntryStatus = src._isEntryStatus;		
		dest._isTableNode = src._isTableNode;
		dest._isImplied = src._isImplied;
		dest._augments = ce.cloneString(src._augments);
		dest._augmentsTable = ce.cloneString(src._augmentsTable);

	}

	private static com.fenbetix.c.a.tc cloneOID(com.fenbetix.c.a.tc oid)
	{
		if(oid == null)
			return null;
		else
			return new com.fenbetix.c.a.tc(oid);

	}

	/**
	 * Normalize the tree node names 
	 */
	public static void normalizeTreeNodeNames(MibNode node)
	{
		normalizeTreeNodeNames(node, new Hashtable());

	}

	/**
	 * One map is shared by the whole recursion, so every renaming in the tree sees the names
	 * already given elsewhere in it.
	 */
	private static void normalizeTreeNodeNames(MibNode node, Hashtable objectMap)
	{
		node.setName(cf.getNewName((String)node.getName(), objectMap));

		// Scalar instances get ".0" appended to both the OID and the full name; running this twice
		// on the same tree appends it twice.
		if(node.isScalarNode())
		{
			node._oid.append(".0"); //NOI18N
			node._stroid += ".0"; //NOI18N

		}

		// Children are normalized after their parent, so a parent's new name is already in the map
		// when its children are renamed.
		for(MibNode child = (MibNode)node.getFirstChild(); child != null; 
			child = (MibNode)child.getNextSibling())
		{
			normalizeTreeNodeNames(child, objectMap);

		}

	}

	/**
	 * This method is used to find if node has child corresponding to a given OID
	 * @param oid String
	 * @return the child node if it can be found, otherwise return null
	 */

	public MibNode findChildNode(String oid)
	{
		return findChildNode(new com.fenbetix.c.a.tc(oid));

	}

	/**
	 * This method is used to find if node has child corresponding to a given OID
	 * @param oid the OID
	 * @return the child node if it can be found, otherwise return null
	 */
	public MibNode findChildNode(com.fenbetix.c.a.tc oid)
	{
		// The prefix is one component longer than this node's OID, so only a direct child's OID
		// can equal it; deeper descendants are not searched.
		com.fenbetix.c.a.tc oidPrefix = oid.suboid(0, _oid.getLength() + 1);

		for(MibNode child = (MibNode)this.getFirstChild(); 
			child != null; child = (MibNode)child.getNextSibling())
		{
			if(oidPrefix.equals(child._oid))
				return child;

		}

		return null;

	}

	MibNode findGrandchildNode(com.fenbetix.c.a.tc oid)
	{
		// Two components past this node's OID, compared only against the children of the first
		// child, not of every child.
		com.fenbetix.c.a.tc oidPrefix = oid.suboid(0, _oid.getLength() + 2);

		// Needs at least one child; getFirstChild() is dereferenced before the loop starts.
		for(MibNode child = (MibNode)this.getFirstChild().getFirstChild();
			child != null; child = (MibNode)child.getNextSibling())
		{
			if(oidPrefix.equals(child._oid))
				return child;

		}

		return null;
	}

	/**
	 * Any type value outside the SYN_ constants returns null.
	 */
	public static com.fenbetix.c.a.ec toSnmpObject(byte type, String val)
	{
		com.fenbetix.c.a.ec obj = null;
		if(type == SYN_OID)
			obj = new com.fenbetix.c.a.tc(val);
		else if(type == SYN_STRING)
			obj = new com.fenbetix.c.a.oc(val);
		else if(type == SYN_INTEGER)
	 		obj = new com.fenbetix.c.a.kc(val);
		else if(type == SYN_UNSIGNED)
			obj = new com.fenbetix.c.a.dd(val);
		else if(type == SYN_GAUGE)
			obj = new com.fenbetix.c.a.fd(val);
		else if(type == SYN_COUNTER)
			obj = new com.fenbetix.c.a.ed(val);
		else if(type == SYN_COUNTER64)
			obj = new com.fenbetix.c.a.dc(val);
		else if(type == SYN_TIMETICKS)
			obj = new com.fenbetix.c.a.gd(val);
		else if(type == SYN_IPADDRESS)
			obj = new com.fenbetix.c.a.rc(val);
		else if(type == SYN_OPAQUE)
			obj = new com.fenbetix.c.a.sc(ce.toBytes(val));
		else if(type == SYN_BITS)
		{
			com.fenbetix.c.a.pc bits = new com.fenbetix.c.a.pc();
			bits.setValue(val);
			obj = bits;

		}

		return obj;

	}

	public com.fenbetix.c.a.tc getRowStatusOID()
	{
		return _rowStatusOID;

	}

	public void setRowStatusOID(com.fenbetix.c.a.tc rowStatusOID)
	{
		_rowStatusOID = rowStatusOID;

	}

	/**
	 * Determine if this node is dynamic table node.
	 * Dynamic table node has a RowStatus OID
	 * @return true if this table is dynamic, otherwise return false
	 */
	public boolean isDynamicTable()
	{
		// Any row status OID, whatever its value, makes the table dynamic.
		if(_rowStatusOID != null)
			return true;
		else
			return false;

	}

	public boolean isEntryStatus()
	{
		return _isEntryStatus;
		
	}

	public void setEntryStatus(boolean isEntryStatus)
	{
		_isEntryStatus = isEntryStatus;
		
	}

	public String getAugments()
	{
		return _augments;

	}

	public void setAugments(String augments)
	{
		_augments = augments;

	}

	public String getAugmentsTable()
	{
    	// Without a root there is nothing to search, so null is returned even when an augmented
    	// name is set.
    	if(_augmentsTable == null || _root==null)
			return null;
			
		gb augmentedNode=_root.search(_augmentsTable);
		
		if(augmentedNode==null)
			return null;
		else{
			// Returns the name of the found node's parent, not of the found node.
			gb entryNode=augmentedNode.getParent();
			
			return entryNode.getName().toString();
		}					
	}

	public void setAugmentsTable(String augmentsTable)
	{
		_augmentsTable = augmentsTable;

	}

	public boolean isImplied()
	{
		return _isImplied;
	
	}

	public void setImplied(boolean implied)
	{
		_isImplied = implied;
	
	}

	public Vector getTrapNodes()
	{
		return ((ib)getRoot())._trapNodes;
		
	}

	/**
	 * Determine if this node is SNMPv2 trap node
	 * @return true if this node is SNMPv2 node
	 */
	public boolean isSnmpV2TrapNode()
	{
		// Node type 3 marks an SNMPv2 trap node.
		return _nodeType == 3;
		
	}

	public MibNode searchByOID(com.fenbetix.c.a.tc oid)
	{
		return search(this, oid, false);
		
	}

	/**
	 * Checks this node, then its subtree through the first child, then the following siblings. The
	 * starting call passes false, so only the start node's subtree is searched, never its
	 * siblings.
	 */
	MibNode search(MibNode node, com.fenbetix.c.a.tc oid, boolean shouldSearchSibling)
	{
		if(!node.getOID().equals(oid))
		{
			/*find child and then sibling*/
			MibNode result = null;
			if(node._firstChild != null)
			{
				result = search((MibNode)node._firstChild, oid, true);
				if(result != null)
					return result;
				
			}

			if(shouldSearchSibling)
			{
				if (node._nextSibling == null)
					return null;
				
				// Each sibling adds a level of recursion, so a long sibling list deepens the stack
				// as much as a deep tree does.
				result = search((MibNode)node._nextSibling, oid, true);
				if (result==null)
				{
					return null;
				}
				else
					return result;
			}
			else
			{
				return null;
				
			}
		
		}

		return node;

	}

	public MibNode searchIgnoreCase(String nodeName)
	{
		return searchIgnoreCase(this, nodeName, false);
		
	}

	/**
	 * Same traversal as search(), comparing names with equalsIgnoreCase; the first match in
	 * depth-first order wins.
	 */
	private MibNode searchIgnoreCase(MibNode node, String nodeName, boolean shouldSearchSibling)
	{
		if(node.getName().toString().equalsIgnoreCase(nodeName))
		{
			return node;

		}
		
		MibNode result = null;
		if(node._firstChild != null)
		{
			result = searchIgnoreCase((MibNode)node._firstChild, nodeName, true);
			if(result != null)
			{
				return result;
				
			}

		}

		if(shouldSearchSibling)
		{
			if (node._nextSibling == null)
				return null;
			
			result = searchIgnoreCase((MibNode)node._nextSibling, nodeName, true);
			if (result==null)
			{
				return null;
			}
			else
				return result;
		}
		else
		{
			return null;
		
		}

	}

	public MibNode searchIgnoreCase(String nodeName, String parentName)
	{
		return searchIgnoreCase(this, nodeName, parentName, false);
		
	}

	/**
	 * A name match counts only when the parent's name also matches, ignoring case; a node with no
	 * parent never matches.
	 */
	private MibNode searchIgnoreCase(MibNode node, String nodeToSearch, String parentNodeName, boolean searchSibling)
	{
		if(node.getName().toString().equalsIgnoreCase(nodeToSearch))
		{
			MibNode parentNode = (MibNode)node.getParent();
			if(parentNode != null && parentNode.getName().toString().equalsIgnoreCase(parentNodeName))
			{
				return node;
				
			}
		
		}

		MibNode result = null;
		if(node._firstChild != null)
		{
			result = searchIgnoreCase((MibNode)node._firstChild, nodeToSearch, parentNodeName, true);
			if(result != null)
				return result;

		}

		if(searchSibling)
		{
			if (node._nextSibling == null)
				return null;
			
			result = searchIgnoreCase((MibNode)node._nextSibling, nodeToSearch, parentNodeName, true);
			if (result==null)
			{
				return null;
			}
			else
				return result;
		}
		else
		{
			return null;
			
		}

	}

	public String getModuleName()
	{
		// An explicit module name wins; otherwise the root's name is used.
		if(_moduleName != null)
			return _moduleName;
		
		return getRoot().getName().toString();
		
	}

	public void setModuleName(String moduleName)
	{
		_moduleName = moduleName;

	}

	public String getModuleIdentity()
	{
		MibNode root = (MibNode)getRoot();
		// The root's description is returned as the module identity.
		return root.getDescription();
		
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("Name: " + getName() + "\n"); //NOI18N
		buf.append("OID: " + getOID() + "\n"); //NOI18N
		buf.append("Full Name: " + getFullName() + "\n"); //NOI18N
		buf.append("Syntax: " + _syntax + "\n"); //NOI18N
		buf.append("Access: " + _access + "\n"); //NOI18N
		buf.append("Status: " + _status + "\n"); //NOI18N

		if(_defval != null)
			buf.append("Defval:" + _defval + "\n"); //NOI18N

		buf.append("isIndexNode: " + isIndexNode() + "\n"); //NOI18N
		buf.append("isV2Trap: " + isSnmpV2TrapNode() + "\n"); //NOI18N
		// Objects are printed only for SNMPv2 trap nodes.
		if(isSnmpV2TrapNode())
		{
			if(_objects != null && _objects.length > 0)
			{
				String objs = _objects[0];
				for(int i = 1; i < _objects.length; i++)
				{
					objs = objs + ", " + _objects[i];

				}

				buf.append("Objects: " + objs + "\n"); //NOI18N

			}

		}

		if(_indices != null)
		{
			if(_indices.length > 0)
			{
				String index = _indices[0];
				for(int i = 1; i < _indices.length; i++)
				{
					index = index + ", " + _indices[i];

				}

				buf.append("Index: " + index + "\n"); //NOI18N

			}

		}

		if(_augments != null)
			buf.append("Augments: " + _augments + "\n"); //NOI18N

		buf.append("Description: " + _description + "\n"); //NOI18N

		return buf.toString();

	}

}
