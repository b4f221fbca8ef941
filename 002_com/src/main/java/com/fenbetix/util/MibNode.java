package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpBits;
import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpUInt;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This is a class represent a node in a MIB tree.
 * 
 * Instances of this class are not supposed to be created by your program. 
 * They are created by the MIB parser and returned to your program for
 * you to query various information.
 * <p>
 * Unless otherwise noted, if the value of an attribute of the MibNode is defined and return to you, 
 * it also indicates it is defined and valid in the MIB.
 * 
 */ 
public class MibNode extends CTreeNode
{
    /**
	 * The Serial Version Number of this class.
	 */
	private static final long serialVersionUID = -68497944707546670L;

   /**
     * Denotes the ObjectIdentifier syntax type.
     */
    public    static final byte SYN_OID = 0;
    /**
     * Denotes the string syntax type.
     */
    public    static final byte SYN_STRING = 1;
    /**
     * Denotes the integer syntax type.
     */
    public    static final byte SYN_INTEGER = 2;
    /**
     * Denotes the unsigned integer syntax type.
     */
    public    static final byte SYN_UNSIGNED = 3;
    /**
     * Denotes the gauge syntax type.
     */
    public    static final byte SYN_GAUGE = 4;
    /**
     * Denotes the counter syntax type.
     */
    public    static final byte SYN_COUNTER = 5;
    /**
     * Denotes the counter64 syntax type.
     */
    public    static final byte SYN_COUNTER64 = 6;
    /**
     * Denotes the time ticks syntax type.
     */
    public    static final byte SYN_TIMETICKS = 7;
    /**
     * Denotes the ip address syntax type.
     */
    public    static final byte SYN_IPADDRESS = 8;
    /**
     * Denotes the bit string syntax type.
     */
    public    static final byte SYN_BITS = 9;
    /**
     * Denotes the opaque syntax type.
     */
    public    static final byte SYN_OPAQUE = 10;

    // Node type
    byte nodeType;  

    // OID of the node
    SnmpOID oid = new SnmpOID();  

    // Full name of the node; a ".0" suffix is appended for scalar nodes when names are normalized
    String fullName = "";           

    // Description, optional field of a node 
	String description;          

	// Access
	String access;               

	// Default Value, Optional field of a node to indicate the default value. 
	String defVal;               

	// Measurement unit, optional field of a node tells the user that the measuring unit of the value
    String units;                

    // The status of the node
    String status;               

    // List of mib objects 
    String[] objects;  

    // Corresponding OIDs of the objects
    String[] objectsOIDs;

    byte realSyntaxType;          // see byte definition
    SyntaxDescriptor syntax;

    // OID of the row status, null if there is none
    SnmpOID rowStatusOID;

    // Indicate that if this node is corresponding to a row status column
    boolean entryStatus = false;

    // Whether this node is a table node
    boolean tableNode = false;

    // Table indice list, for example: entry { index, ... }, this array would be set as { "index" }.
    String[] tableIndice = null;

    // Indice list of the node
    String[] indice = null;

    /**
     * The IMPLIED flag of the index is copied by shallowCopy and is only set through setImplied.
     */
    private boolean implied;	// true if index element of this node is implied

    boolean dirty = false;

    /**
     * Table entry definition may contain the AUGMENTS clause.
     * The AUGMENTS clause specifies that the new table entry is a kind of the base table entry
     * and contains the same index oid components defined in the base entry.
     * The indexes in the augmenting entry has the same instance oid values in the corresponding base entry.
     */
    String augments;

    /**
     * Table entry captured from AUGMENTS clause
     */
    String augmentsTable;

    private String moduleName;
    
    public MibNode(Comparable name){
        super(name);
        LicenseCheck.go();
        long timeSinceBuild = System.currentTimeMillis() - 1751597105580L;
        if (timeSinceBuild > 10368000000L || timeSinceBuild < 0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public MibNode(Comparable name, CTreeNode parent){
        super(name, parent);
        LicenseCheck.go();
        long timeSinceBuild = System.currentTimeMillis() - 1751597105580L;
        if (timeSinceBuild > 10368000000L || timeSinceBuild < 0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    @Override
    CTreeNode newInstance(Comparable name, CTreeNode parent){
        return new MibNode(name, parent);
    }

    @Override
    CTreeNode cloneShallow()
    {
        // The copy is created with no parent, and children are not copied. The caller must link it
        // into a tree.
        MibNode copiedNode = new MibNode(this.getName(), null);
        shallowCopy(this, copiedNode);
        return copiedNode;
    }

    /**
     * @return node type
     */
    public byte getNodeType(){
        return(nodeType);
    }

    void setNodeType(byte nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Returns a clone of oid. Modifying the oid will not affect the object internals.
     * 
     * @return node OID
     */
    public SnmpOID getOID(){
        // A copy is returned so callers cannot change this node's OID. setOID, however, stores the
        // caller's object as it is.
        return(new SnmpOID(oid));
    }

    public void setOID(String oidStr) {
        setOID(new SnmpOID(oidStr));
    }

    public void setOID(SnmpOID oid_) {
        this.oid = oid_;
    }

    /**
     * Returns the Full Name of the node
     * 
     * @return node Full Name
     */
    public String getFullName(){
        return(fullName);
    }

    public void setFullName(String fullName_) {
        this.fullName = fullName_;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return(description);
    }

    public void setDescription(String description_) {
        this.description = description_;
    }

    /**
     * @return access privileges
     */
    public String getAccess() {
        return(access);
    }

    public void setAccess(String access_) {
        this.access = access_;
    }

    /**
     * @return default value
     */
    public String getDefVal(){
        return(defVal);
    }

    public void setDefVal(String defVal_){
        this.defVal = defVal_;
    }

    /**
     * @return measurement units
     */
    public String getUnits(){
        return(units);
    }

    public void setUnits(String units_){
        this.units = units_;
    }

    /**
     * @return status string
     */
    public String getStatus(){
        return(status);
    }

    public void setStatus(String status_){
        this.status = status_;
    }

    /**
     * Whether this node is a table node
     */
    public boolean isTableNode(){
        return tableNode;
    }

    public void setTableNode(boolean b){
        this.tableNode = b;
    }

    /**
     * <p>
     * 
     * Whether this node is a table node entry
     * 
     * @return true if this node is in a table entry node
	 */
    public boolean isTableEntryNode(){
        // An entry node is one whose direct parent is marked as a table node. A root with no
        // parent returns false.
        MibNode parent = (MibNode)getParent();

        if (parent == null)
            return false;
        return(parent.isTableNode());
    }

    /**
	 * <p>
	 * Whether this node is a group node The group node is a node has
	 * children but is not table .It is one kind of the scalar nodes. For
	 * example,by the traverse of the sub-tree,you may find the sub-tree
	 * root is a group node.
	 * 
	 * @return true if this node is a group node
	 */
    public boolean isGroupNode(){
        CTreeNode child;

        // A group needs at least one leaf child. Table entries and columns are excluded even when
        // they have leaf children.
        if (isLeaf())
            return false;
        if (isTableEntryNode())
            return false;
        if (isTableColumnNode())
            return false;
        child = this.getFirstChild();

        while (child != null){
            if (child.isLeaf())
                return true;
            child = child.getNextSibling();
        }
        return false;
    }

    /**
     * Check whether this is a table column node
     * @return true if it is
     */
    public boolean isTableColumnNode(){
        if (getParent()  != null)
        {
            // A column is a node whose grandparent is the table node, that is table, then entry,
            // then column.
            MibNode parent = (MibNode)getParent().getParent();
            if (parent != null && parent.isTableNode()){
                return true;
            }
        }

        return false;
    }

    /**
     * Check whether it is a table leaf node
     * @return true if this node is a leaf with a table node among its nearest three ancestors
     */
    public boolean isTableLeafNode(){
        int count = 0;

        if (isLeaf()){
            MibNode parent = (MibNode)getParent();
            while (count < 3){
                if (parent == null)
                    break;
                if (parent.isTableNode()){
                    return true;
                }
                parent = (MibNode)parent.getParent();
                count++;
            }
        }

        return false;
    }

    /**
     * Check whether this node is one of the index columns of its table
     * @return true if it is
     */
    public boolean isIndexNode(){
        boolean rtn = false;

        if (!isTableColumnNode()){
            return rtn;
        }
        MibNode node = (MibNode)getParent();
        if (node == null)
            return false;
        // The index names are read from the grandparent, the table node. They are compared exactly
        // with this node's name, so case matters here.
        MibNode parent = (MibNode)node.getParent();
        
        if (parent.tableIndice == null){
            // parent node has no index nodes
            return rtn;
        }
        // A node without a name can never be an index, so the check stops here.
        if (name == null){
            return rtn;
        }
        
        for (int i = 0; i < parent.tableIndice.length; i++){
            if (name.compareTo(parent.tableIndice[i]) == 0){    
                rtn = true;
                break;
            }
        }
        
        return rtn;
    }

    /**
	 * Wether this node is a scalar node.<br>
	 * Scalar node is a node which does not have children, is not table column
	 * and does not table entry too. It may have instance OID("X.0").
	 * 
	 * @return true if this node is a scalar node
     */
	public boolean isScalarNode(){
		boolean bRet = false;

		// Only leaves can be scalar. The column and table-leaf checks come first and rule out
		// table members.
		if (isLeaf())
		{
			if (isTableColumnNode())
				return false;
			if (isTableLeafNode())
				return false;
			// Only nodes with nodeType 1 count as scalar. A node that is a table, or sits directly
			// under a table, is excluded.
			if (!isTableNode() && nodeType == 1)
			{
				MibNode parent = (MibNode)getParent();
				if (parent == null || !parent.isTableNode())
					bRet = true;
			}
		}
		return bRet;
	}

    /**
     * @return the description of the node's syntax
     */
	public SyntaxDescriptor getSyntax(){
		return syntax;
	}

	public void setSyntax(SyntaxDescriptor syntax_) {
		this.syntax = syntax_;
	}

	/**
	 * @return a string which indicates the display format
	 */
	public String getSyntaxType(){
		if (syntax == null)
			return null;
		return syntax.displayHint;
	}

	/**
	 * @return byte value indicates the real type of the node.
	 */
    public byte getRealSyntaxType() {
        return realSyntaxType;
    }
    public void setRealSyntaxType(byte realSyntaxType_){
        this.realSyntaxType = realSyntaxType_;
    }

    /**
     * @return table index oids  
     */
    public String[] getIndice(){
        return(indice);
    }
    public void setIndice(String[] v){
        this.indice = v;
    }

    /**
     * @return node table indices
     */
    public String[] getTableIndice(){
        return(tableIndice);
    }
    public void setTableIndice(String[] v){
        this.tableIndice = v;
    }

    /**
     * @return objects in SNMPv2 TRAP
     */
    public String[] getObjects()
    {
     	return(objects);
	}
	public void setObjects(String[] v){
		this.objects = v;
	}

    /**
     * return corresponding OIDs of the objects in SNMPv2 TRAP.
     * @return String array of OIDs
     */
    public String[] getObjectsOIDs(){
        return(objectsOIDs);
    }
    public void setObjectsOIDs(String[] v){
        this.objectsOIDs = v;
    }

    /**
     * Shallow copy the source MibNode to the target MibNode
	 * 
	 * @param source MibNode to be copied
	 * @param target MibNode to be copied to
     */
    public static void shallowCopy(MibNode source, MibNode target)
    {
        target.nodeType = source.nodeType;

        // The OID and rowStatusOID are deep-copied, so changing an arc in the copy does not reach
        // the source. The syntax descriptor, status, units and defVal are shared by reference.
        target.oid = cloneOID(source.oid);

        target.fullName = StringUtil.cloneString(source.fullName);
        target.description = StringUtil.cloneString(source.description);
        target.access = StringUtil.cloneString(source.access);
        target.syntax = source.syntax;
        target.status = source.status;
        target.units = source.units;

        target.realSyntaxType = source.realSyntaxType;
        target.defVal = source.defVal;

        // copy the TRAP payloads
        if (source.objects != null){
            // Each String array is newly allocated, so later edits to one node's arrays do not
            // affect the other's. A null source array leaves the target field unchanged.
            target.objects = new String[source.objects.length];
            for (int i = 0; i < target.objects.length; i++){
                target.objects[i] = StringUtil.cloneString(source.objects[i]);
            }
        }

        if (source.objectsOIDs != null)
        {
            target.objectsOIDs = new String[source.objectsOIDs.length];
            for (int i = 0; i < target.objectsOIDs.length; i++){
                target.objectsOIDs[i] = StringUtil.cloneString(source.objectsOIDs[i]);
            }
        }

        // copy the table indice
        if (source.tableIndice != null){
            target.tableIndice = new String[source.tableIndice.length];
            for (int i = 0; i < target.tableIndice.length; i++){
                target.tableIndice[i] = StringUtil.cloneString(source.tableIndice[i]);
            }
        }

        // copy the indice
        if (source.indice != null){
            target.indice = new String[source.indice.length];
            for (int i = 0; i < target.indice.length; i++){
                target.indice[i] = StringUtil.cloneString(source.indice[i]);
            }
        }

        target.rowStatusOID = cloneOID(source.rowStatusOID);
        target.entryStatus = source.entryStatus;
        target.tableNode = source.tableNode;
        target.implied = source.implied;
        target.augments = StringUtil.cloneString(source.augments);
        target.augmentsTable = StringUtil.cloneString(source.augmentsTable);
    }

    private static SnmpOID cloneOID(SnmpOID oid) {
        if(oid == null) {
            return null;
        }
        return new SnmpOID(oid); 
    }


    /**
     * Normalize the TreeNode names, node name conflict may occur for importing another exist MIB node
     */
    public static void normalizeTreeNodeNames(MibNode treeRoot)
    {
        // Names of all nodes are saved in HashTable
        Hashtable names = new Hashtable();
        normalizeNames(treeRoot, names);
    }

    private static void normalizeNames(MibNode currNode, Hashtable names)
    {
        // get the node new name according to the existing node name set
        currNode.setName(GeneralUtils.getNewName((String)currNode.getName(), names));

		// modified the full name if the node is a scalar node
        if (currNode.isScalarNode()){
            // Scalars get a ".0" instance suffix on both the OID and the full name. Running
            // normalization twice on the same tree appends a second ".0", so it must run only once
            // per tree.
            currNode.oid.append(".0");
            currNode.fullName += ".0";
		}

        // Children are walked depth-first in sibling order. This order decides which duplicate
        // name is kept as it is.
        MibNode child = (MibNode)currNode.getFirstChild();
        while (child != null){
            normalizeNames(child, names);
            child = (MibNode)child.getNextSibling();
        }
    }

    /**
     * @return the child node having the specified oid otherwise null.
     */
	public MibNode findChildNode(String oidStr){
		return( findChildNode(new SnmpOID(oidStr)));
	}

	/**
	 * @return the child node having the specified oid otherwise null.
	 */
	public MibNode findChildNode(SnmpOID oid){
		SnmpOID childOID = oid.suboid(0, this.oid.getLength() + 1);

		MibNode child = (MibNode)getFirstChild();

		while(child != null)
		{
			if(childOID.equals(child.oid))
			{
				return(child);
			}
			else
			{
				child = (MibNode)child.getNextSibling();
			}
		}

		return null;
	}

    /**
     * @return the grandchild node having the specified oid otherwise null.
     */
	MibNode findGrandChild(SnmpOID oid){
		// Cuts the requested OID to two arcs beyond this node's OID. Only the children of the
		// first child are scanned, so a grandchild under any later child is never found.
		SnmpOID childOID = oid.suboid(0, this.oid.getLength() + 2);
		MibNode child = (MibNode)getFirstChild().getFirstChild();

		while(child != null)
		{
			if(childOID.equals(child.oid))
			{
				return(child);
			}
			else
			{
				child = (MibNode)child.getNextSibling();
			}
		}
        return null;
    }

	public static SnmpDataType toSnmpObject (byte type, String value){
        SnmpDataType rtn = null;
        // The type codes match the SYN_ constants, from 0 for OID to 10 for opaque. Any other code
        // returns null rather than throwing.
        if (type == SYN_OID)
            rtn = new SnmpOID(value);
        else if (type == SYN_STRING)
            rtn = new SnmpOctetString(value);
        else if (type == SYN_INTEGER)
            rtn = new SnmpInt(value);
        else if (type == SYN_UNSIGNED)
            rtn = new SnmpUInt(value);
        else if (type == SYN_GAUGE)
            rtn = new SnmpGauge32(value);
        else if (type == SYN_COUNTER)
            rtn = new SnmpCounter32(value);
        else if (type == SYN_COUNTER64)
            rtn = new SnmpCounter64(value);
        else if (type == SYN_TIMETICKS)
            rtn = new SnmpTimeTicks(value);
        else if (type == SYN_IPADDRESS)
            rtn = new SnmpIpAddress(value);
		else if (type == SYN_OPAQUE){
                // The opaque string is turned into raw bytes. Bits get their value through a
                // setter, not a constructor.
                rtn = new SnmpOpaque(StringUtil.toBytes(value));
		}
        else if (type == SYN_BITS){
			SnmpBits bits = new SnmpBits();
            bits.setValue(value);
			rtn = bits;
        }

        return rtn;
    }

    /**
     * @return the row status oid, or null if there is none.
     */
	public SnmpOID getRowStatusOID(){
		return rowStatusOID;
	}

	public void setRowStatusOID(SnmpOID oid){
		this.rowStatusOID = oid;
	}

	/**
	 * @return true if a row status oid is set.
	 */
	public boolean isDynamicTable(){
		return (rowStatusOID != null);
	}

	/**
	 * @return true if this node corresponds to a row status column
     */
	public boolean isEntryStatus(){
		return entryStatus;
	}

	public void setEntryStatus(boolean entryStatus_){
		this.entryStatus = entryStatus_;
    }

    public String getAugments(){
        return(augments);
    }

    public void setAugments(String joinAgent_){
        augments = joinAgent_;
    }

    public String getAugmentsTable(){
        if(augmentsTable == null) return(null);

        CTreeNode node = null;
        // Looks up the stored AUGMENTS name from the tree root and returns the name of that node's
        // parent. It returns null if no root is set or the name is not found.
        if (root != null)
            node = root.search(augmentsTable);
		if(node == null)
			return(null);
		return(node.getParent().getName().toString());
    }

    public void setAugmentsTable(String joinTable_){
        augmentsTable = joinTable_;
    }

    /**
     * @return implied
     */
    public boolean isImplied(){
        return implied;
	}

	public void setImplied(boolean implied_){
		implied = implied_;
    }

    /**
     * @Returns the notifications in a mib file.
     */
    public Vector getTrapNodes(){
        // Assumes the root is a TrapNode. Any other root type throws ClassCastException.
        return(((TrapNode)getRoot()).trapNodes);
    }

    /**
     * @Returns true is it is a SnmpV2Trap node, othwise it's false.
     */
    public boolean isSnmpV2TrapNode(){
        // The node type shares the field with OBJECT_TYPE, used for scalars.
        return(nodeType == DisplayHintRegistry.NOTIFICATION);
    }

    public MibNode searchByOID(SnmpOID oid){
        return searchOID(this, oid, false);
    }

    MibNode searchOID(MibNode node, SnmpOID oid, boolean traverseSibling){
        MibNode rn = null;

        // getOID returns a copy, so each visited node allocates a new OID during the search.
        if(node.getOID().equals(oid))
            rn = node;
        else{
            if(node.firstChild != null)
                rn = searchOID((MibNode)node.firstChild, oid, true);
            if(rn != null)
            {
                ;
            }
            else if(traverseSibling)
            {
                // A sibling is tried only after this node and its subtree failed to match. This
                // gives a pre-order, depth-first search that returns the first match.
                if(node.nextSibling == null)
                    return(null);
                rn = searchOID((MibNode)node.nextSibling, oid, true);
                if(rn == null)
                    return(null);
            }
            else
                return(null);
        }
        return(rn);
    }

    public MibNode searchIgnoreCase(String node_name){
        return searchName(this, node_name, false);
    }

    private MibNode searchName(MibNode node, String name, boolean searchSiblings){
        
        MibNode rtn = null;
        // Names are compared with equalsIgnoreCase. When case-variant names exist, the first one
        // in pre-order wins.
        if (node.getName().toString().equalsIgnoreCase(name))
            rtn = node;
        else {
            if (node.firstChild != null)
			rtn = searchName((MibNode)node.firstChild, name, true);
            if (rtn != null){
                ;
            }
            else if (searchSiblings){
                if(node.nextSibling == null){
                    return null;
                }
                rtn = searchName((MibNode)node.nextSibling, name, true);
                if (rtn == null)
                    return null;
            }
            else{
                return null;
            }
        }
		
        return rtn;
    }

    public MibNode searchIgnoreCase(String name, String parent){
        return searchQualifiedName(this, name, parent, false);
    }

    private MibNode searchQualifiedName(MibNode node, String name, String parent, boolean checkSiling){
        MibNode rtn = null;
        // A match needs both the name and the direct parent's name to be equal, ignoring case. The
        // root has no parent, so it can never match.
        if (node.getName().toString().equalsIgnoreCase(name)){
            MibNode parentNode = (MibNode)node.getParent();
            if (parentNode != null && parentNode.getName().toString().equalsIgnoreCase(parent)){
                rtn = node;
                return rtn;
            }
        }
            
        // Unlike searchName, the search goes on into the children even when this node's name
        // matched but its parent did not.
        if (node.firstChild != null)
            rtn = searchQualifiedName((MibNode)node.firstChild, name, parent, true);
        if (rtn != null){
            ;
        }
        else if (checkSiling){
            if (node.nextSibling == null){
                return null;
            }
            rtn = searchQualifiedName((MibNode)node.nextSibling, name, parent, true);
            if (rtn == null)
                return null;
        }
        else{
            return null;
        }

        return rtn;
    }
	
	
	/**
	 * Returns the module name of this node
	 * @return the module name of this node
	 */
	public String getModuleName()
	{
		// When no module name is set, it falls back to the name of the tree root.
		if(moduleName != null)
		{
			return moduleName;
		}

		return getRoot().getName().toString();
	}
	
	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}
	
	public String getModuleIdentity(){
		// The module identity is taken to be the root node's description.
		return ((MibNode)getRoot()).getDescription();
	}
	
	/**
	 * Returns string format of this node.
	 */
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();

		buf.append("Name: " + getName() + "\n");
		buf.append("OID: " + getOID() + "\n");
		buf.append("Full Name: " + getFullName()+"\n");
		buf.append("Syntax: " + syntax + "\n");
		buf.append("Access: " + access + "\n");
		buf.append("Status: " + status + "\n");
		if (defVal != null)
			buf.append("Defval:" + defVal + "\n");
		buf.append("isIndexNode: " + isIndexNode() + "\n");
		buf.append("isV2Trap: " + isSnmpV2TrapNode() + "\n");
		// Objects are listed only for SNMPv2 notification nodes. Indices are listed whenever any
		// exist.
		if (isSnmpV2TrapNode()){
			if (objects != null && objects.length > 0){
				String strObjects = objects[0];
				for (int i = 1; i < objects.length; i++){
					strObjects += ", " +objects[i];
				}
				buf.append("Objects: " + strObjects + "\n");
			}
		}
		if (indice != null && indice.length > 0){
			String strIndice = indice[0];
			for (int i = 1; i < indice.length; i++){
				strIndice += ", " +indice[i];
			}
			buf.append("Index: " + strIndice + "\n");
		}
		if (augments != null)
			buf.append("Augments: " + augments + "\n");
		buf.append("Description: "+ description + "\n");
		return buf.toString();
	}

}
