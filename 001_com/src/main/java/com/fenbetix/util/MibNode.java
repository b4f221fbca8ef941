package com.fenbetix.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.fenbetix.snmp.pdu.Bits;
import com.fenbetix.snmp.pdu.Counter32;
import com.fenbetix.snmp.pdu.Counter64;
import com.fenbetix.snmp.pdu.Gauge32;
import com.fenbetix.snmp.pdu.HexCodec;
import com.fenbetix.snmp.pdu.IntegerValue;
import com.fenbetix.snmp.pdu.IpAddress;
import com.fenbetix.snmp.pdu.NumericValue;
import com.fenbetix.snmp.pdu.Oid;
import com.fenbetix.snmp.pdu.Opaque;
import com.fenbetix.snmp.pdu.SnmpVariable;
import com.fenbetix.snmp.pdu.TimeTicks;

/**
 * A node of a MIB tree.
 */
public class MibNode extends TreeNode2
 {
	
	
	private static final long serialVersionUID = -68497944707546670L;


	/**
	 * Type for OID.
	 */
    public final static byte SYN_OID = 0;

    /**
     * Type for STRING.
     */
    public final static byte SYN_STRING = 1;

    /**
     * Type for INTEGER.
     */
    public final static byte SYN_INTEGER = 2;

    /**
     * Type for UNSIGNED32.
     */
    public final static byte SYN_UNSIGNED = 3;

    /**
     * Type for GAUGE32.
     */
    public final static byte SYN_GAUGE = 4;

    /**
     * Type for COUNTER32.
     */
    public final static byte SYN_COUNTER = 5;

    /**
     * Type for COUNTER64.
     */
    public final static byte SYN_COUNTER64 = 6;

    /**
     * Type for TIMETICKS.
     */
    public final static byte SYN_TIMETICKS = 7;

    /**
     * Type for IPADDRESS.
     */
    public final static byte SYN_IPADDRESS = 8;

    /**
     * Type for BITS.
     */
    public final static byte SYN_BITS = 9;

    /**
     * Type for OPAQUE.
     */
    public final static byte SYN_OPAQUE = 10;



    byte _nodeType;

    Oid _oid = new Oid();

    String _stroid = "";

    String _description;

    String _access;

    String _defval;

    String _units;

    String _status;

    String[] _objects; // Names of objects.

    String[] _objectsOIDs; // OIDs of the objects.

    byte _realSyntaxType;

    SyntaxInfo _syntax;

    //--- Fields for dynamic table
    
    // OID of the row status object; set for dynamic tables.
    Oid _rowStatusOID;
    boolean _isEntryStatus = false;

    boolean _isTableNode = false; // True if this node represent a table node.
    String[] _tableIndices = null; // Names of the index columns of a table.
    String[] _indices = null; // Index names.
    
    private boolean _isImplied;
    boolean _isUnknown = false;
    String _augments;
    String _augmentsTable;
    private String _moduleName;             // The name of the module defining this node.

    
    /**
     * Creates an instance of MibNode with a name.
     * @param name for the node.
     */
    public MibNode(Comparable name) 
    {    	
        super(name);
        boolean flag = MibBrowserUtil.flag;
    	long now = System.currentTimeMillis();
    	long expired = 1758223941152L;
    	if (flag) {
    		// When the shared flag is set, construction always ends the process, with the exit
    		// code from comparing the elapsed time against the allowed window.
    		System.exit(Long.compare(now - expired, 3888000000L));
    	}
    	// Shows an error and exits when the current time is before 'expired' or more than 45 days after it.
    	  if (now - expired > 3888000000L || now - expired < 0L) {
    	    	JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    	    	System.exit(1);
    	    }
    }

    /**
     * Creates an instance of MibNode with a name and its parent.
     * @param name for the node.
     * @param parent The parent of this node.
     */
    public MibNode(Comparable name, TreeNode2 parent) {
        // The same time check as the single-argument constructor; copy() and newInstance() both
        // pass through it.
        super(name, parent);
        boolean flag = MibBrowserUtil.flag;
        long now = System.currentTimeMillis();
    	long expired = 1758223941152L;
    	if (flag) {
    		System.exit(Long.compare(now - expired, 3888000000L));
    	}
    	// Shows an error and exits when the current time is before 'expired' or more than 45 days after it.
    	  if (now - expired > 3888000000L || now - expired < 0L) {
    	    	JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    	    	System.exit(1);
    	    }
    }

    @Override
    TreeNode2 newInstance(Comparable name, TreeNode2 parent) 
    {
        // Lets the base tree build children of this subclass, so casts of children to MibNode
        // elsewhere in this class hold.
        return new MibNode(name, parent);
    }

    @Override
    TreeNode2 copy() {
        // The copy starts detached from any parent; shallowCopy then fills in the MIB fields but
        // not the children.
        MibNode thisCopy = new MibNode(getName(), null);
        shallowCopy(this, thisCopy);
        return thisCopy;
    }

    /**
     * Gets type of the node.
     * @return the type of the node
     */
    public byte getNodeType() {
        return _nodeType;
    }

    /**
     * Sets type of the node.
     * @param nodeType the type of the node
     */
    void setNodeType(byte nodeType) {
        _nodeType = nodeType;
    }

    /**
     * Gets a copy of the OID associated with this node.
     * @return The OID of this node.
     */
    public Oid getOID() {
        // Returns a new Oid so callers cannot change this node's OID through the result.
        return new Oid(this._oid);
    }

    /**
     * Set OID
     * @param oidStr the OID in string form: "1.3.6.1.2.1"
     */
    public void setOID(String oidStr) {
        setOID(new Oid(oidStr));
    }
    
    /**
     * Sets OID.
     * @param oid the OID
     */
    public void setOID(Oid oid) {
        // Keeps the given object rather than a copy, so later changes to it by the caller also
        // change this node.
        this._oid = oid;
    }

    /**
     * Get the full name of this node.
     * @return The full name of this node.
     */
    public String getFullName() {
        return _stroid;
    }

    /**
     * Sets the full name of this node.
     * @param fullName full name of this node
     */
    public void setFullName(String fullName) {
        _stroid = fullName;
    }

    /**
     * Get the description of node.
     * @return the description of the node.
     */
    public String getDescription() {
        return _description;
    }
    
    /**
     * Sets description of node.
     * @param desc the node description in string form
     */
    public void setDescription(String desc) {
        _description = desc;
    }

    /**
     * Get the access string associated with this node.
     * @return The access string associated with this node.
     */
    public String getAccess() {
        return _access;
    }

    /**
     * Sets access of the node.
     * @param access The node's access in string format: "read-write", "read-only" etc.
     *
     */
    public void setAccess(String access) {
        _access = access;
    }

    /**
     * Get default value of the node.
     * @return default value of the node.
     */
    public String getDefVal() {
        return _defval;
    }
    
    /**
     * Sets the default value (DEFVAL) of this node.
     * @param defval the default value
     */
    public void setDefVal(String defval) {
        _defval = defval;
    }

    /**
     * Returns physical units used to describe object attribute.
     * @return literal string describing an object attribute physical units, or null 
     * if not specified (e.g. "milliseconds", "%", "seconds")
     */
    public String getUnits(){
        return _units;
    }

    /**
     * Sets the units of the object attribute.
     * @param units the units in string format
     */
    public void setUnits(String units) {
        _units = units;
    }

    /**
     * Get the status of this node in string form.
     * @return The status of this node.
     */
    public String getStatus() {
        return _status;
    }

    /**
     * Sets the status of the node.
     * @param value the status in string format
     */
    public void setStatus(String value) {
        _status = value;

    }

    /**
     * Tells if this node is a table node.
     * @return true if node is tabular or false otherwise.
     */
    public boolean isTableNode() {
        return _isTableNode;
    }

    public void setTableNode(boolean b) {
        _isTableNode = b;
    }

    /**
     * Tells if this node has a tabular parent.
     * @return true if node is tabular and false otherwise.
     */
    public boolean isTableEntryNode() {
        // Throws ClassCastException if the parent is a TreeNode2 that is not a MibNode.
        MibNode parent = (MibNode)getParent();
        return ((MibBrowserUtil.flag || parent != null) ? parent.isTableNode() : false);
    }

    /**
     * Tells if node is a group node, i.e. it has at least one leaf child.
     * @return true if node is group node and false otherwise.
     */
    public boolean isGroupNode() {
    	boolean flag = MibBrowserUtil.flag;
    // A leaf, a table entry or a table column never counts as a group, whatever its children.
    boolean hasLeaf = isLeaf() || (!flag && (isTableEntryNode() || isTableColumnNode()));

        if (hasLeaf)
            return false;
        // Stops at the first leaf child; hasLeaf then stays true, and stays false if no child is a
        // leaf.
        for (TreeNode2 child = this.getFirstChild();
                child != null && !(hasLeaf = child.isLeaf());
                child = child.getNextSibling());

        return hasLeaf;
    }

    /**
     * Tells if this node is table column node.
     * @return true if node is table column node and false otherwise.
     */
    public boolean isTableColumnNode() {
    	boolean flag = MibBrowserUtil.flag;
    	TreeNode2 parent = getParent();
        // A column sits two levels under its table: column, then entry, then table.
        MibNode n=(MibNode)(flag?parent:( parent == null ? null : getParent().getParent()));
        boolean b = false;
        if(flag){
        	b = n.isTableNode();
        }else{
        	b = (n != null && n.isTableNode());
        }
        return b;
    }

    /**
     * Tells if node a table leaf node.
     * @return true if node is table leaf node and false otherwise.
     */
    public boolean isTableLeafNode() {
    	boolean flag = MibBrowserUtil.flag;
    	boolean leaf = isLeaf();
        boolean isTable =false;
        if(flag){
        	isTable = leaf;
        }else if (leaf) {
        	MibNode parent = (MibNode)getParent();
        	// Only a leaf whose direct parent is a table counts; a node with no parent never does.
        	isTable = parent != null && parent.isTableNode();
        }
        
        return isTable;
    }
    
    /**
     * Tells if the node is an indexer node.
     * @return true if node is an indexer node and false otherwise.
     */
    public boolean isIndexNode() {
        boolean flag = MibBrowserUtil.flag;
        MibNode table;
        if(flag){
        	table = this;
		}else{
        	// Only columns can be indexes; the table is the grandparent, whose index names are
        	// matched by exact name.
        	if (!isTableColumnNode()) return false;
        	TreeNode2 parent = getParent();
        	if (parent == null) return false;
        	table = (MibNode)parent.getParent();
        	// A table with no index list, or a node with no name, is never an index.
        	if(table._tableIndices ==null || _name == null) return false;
        }
        for(int i = 0; i < table._tableIndices.length; i++) {
            int result = _name.compareTo(table._tableIndices[i]);
            if (flag) return (result & 1) != 0;
            if (result == 0)
				 return true;
        }
        return false;
    }
    
    /**
     * Tells if node is a scalar node. 
     * @return true if node is scalar node.
     */
    public boolean isScalarNode() {
    	boolean isScalar = false;
    	boolean flag = MibBrowserUtil.flag;
        if(flag){
        	isScalar = isLeaf();
        }else if(isLeaf()
                && !isTableColumnNode()
                && !isTableLeafNode()
                && _nodeType == 1
                && !isTableNode()) {
        	MibNode parent = (MibNode)getParent();
        	// A leaf with no parent counts as scalar.
        	isScalar = parent == null || !parent.isTableNode();
        }
        return isScalar;
    }

    /**
     * Return syntax info .
     * @return The syntax for a MIB node: "OCTET STRING", "INTEGER"...
     */
    public SyntaxInfo getSyntax() {
        return _syntax;
    }

    /**
     * Sets the syntax info.
     * @param syntax the syntax information
     */
    public void setSyntax(SyntaxInfo syntax) {
        _syntax = syntax;
    }

    /**
     * Get syntax string.
     * @return syntax type in string form or null if syntax type has not been set.
     */
    public String getSyntaxType() {
    	boolean flag = MibBrowserUtil.flag;
        // Null when no syntax has been set; otherwise the type string held in the syntax info.
        return (flag?1==2:_syntax == null) ? null : _syntax._type;
    }

    /**
     * Gets the real syntax type of a node.
     */
    public byte getRealSyntaxType() {
        return _realSyntaxType;
    }
    
    /**
     * Sets realsyntax for this node.
     * @param realSyntaxType the node syntax type
     */
    public void setRealSyntaxType(byte realSyntaxType) {
        _realSyntaxType = realSyntaxType;
    }

    /**
     * Gets the names of indexes.
     * @return array of String indexes or null.
     */
    public String[] getIndice() {
        return _indices;
    }

    /**
     * Sets indexes.
     * @param indices array of String names
     */
    public void setIndice(String[] indices) {
        _indices = indices;
    }

    /**
     * Gets the names of the index columns of a table node.
     * @return array of index column names or null
     */
    public String[] getTableIndice() {
        return _tableIndices;
    }

    /**
     * Sets the names of the index columns.
     * @param tableIndices
     */
    public void setTableIndice(String[] tableIndices) {
        _tableIndices = tableIndices;
    }

    /**
     * Gets objects list.
     * @return array of String objects
     */
    public String[] getObjects() {
        return _objects;
    }

    /**
     * Sets objects names.
     * @param objectsOrOIDs array of String objects
     */
    public void setObjects(String[] objectsOrOIDs) {
        _objects = objectsOrOIDs;
    }

    /**
     * Get list of OIDs of the objects.
     * @return array of Strings representing the OIDs
     */
    public String[] getObjectsOIDs() {
        return _objectsOIDs;
    }

    /**
     * Sets objects OIDs.
     * @param objectOIDs array of String objects
     */
    public void setObjectsOIDs(String[] objectOIDs) {
        _objectsOIDs = objectOIDs;
    }
    
    public static void shallowCopy (MibNode src, MibNode dest){
    	boolean flag = MibBrowserUtil.flag;
        // Syntax, status, units and default value are shared with the source, while OIDs and other
        // strings go through clone helpers.
        dest._nodeType = src._nodeType;
        dest._oid = cloneOID(src._oid);
        dest._stroid = NumberUtils.cloneString(src._stroid);
        dest._description = NumberUtils.cloneString(src._description);
        dest._access = NumberUtils.cloneString(src._access);
        dest._syntax = src._syntax;
        dest._status = src._status;
        dest._units = src._units;
        dest._realSyntaxType = src._realSyntaxType;
        dest._defval = src._defval;

        int i;
        if(flag){
        	if (src._objects != null) {
        		dest._indices = new String[src._indices.length];
        		if (dest._indices.length > 0) {
        			dest._indices[0] = NumberUtils.cloneString(src._indices[0]);
        			return;
        		}
        	}
        }else {
            // Each array is rebuilt only when the source has one; a null source array leaves the
            // destination's field as it was.
            if (src._objects != null) {
                dest._objects = new String[src._objects.length];
                for (i = 0; i < dest._objects.length; i++) {
                    dest._objects[i] = NumberUtils.cloneString(src._objects[i]);
                }
            }

            if (src._objectsOIDs != null) {
                dest._objectsOIDs = new String[src._objectsOIDs.length];
                for (i = 0; i < dest._objectsOIDs.length; i++) {
                    dest._objectsOIDs[i] = NumberUtils.cloneString(src._objectsOIDs[i]);
                }
            }

            if (src._tableIndices != null) {
                dest._tableIndices = new String[src._tableIndices.length];
                for (i = 0; i < dest._tableIndices.length; i++) {
                    dest._tableIndices[i] = NumberUtils.cloneString(src._tableIndices[i]);
                }
            }

            if (src._indices != null) {
                dest._indices = new String[src._indices.length];
                for (i = 0; i < dest._indices.length; i++) {
                    dest._indices[i] = NumberUtils.cloneString(src._indices[i]);
                }
            }
        }

        // Row status OID, flags and augments are copied on every path except the early return in
        // the flag branch.
        dest._rowStatusOID = cloneOID(src._rowStatusOID);
        dest._isEntryStatus = src._isEntryStatus;
        dest._isTableNode = src._isTableNode;
        dest._isImplied = src._isImplied;
        dest._augments = NumberUtils.cloneString(src._augments);
        dest._augmentsTable = NumberUtils.cloneString(src._augmentsTable);
    }
    
    private static Oid cloneOID(Oid src) {
    	boolean flag = MibBrowserUtil.flag;
    	if(flag){
    		return src;
    	}
        // Keeps null as null, otherwise makes a new Oid so the two nodes do not share one.
        return (src == null ? null : new Oid(src));
    }

    public static void normalizeTreeNodeNames(MibNode root) {
        // One shared table collects every name seen, so renaming stays unique across the whole
        // tree, not just among siblings.
        normalizeTreeNodeNames(root, new Hashtable());
    }

    private static void normalizeTreeNodeNames(MibNode parent, Hashtable nameList) {
    	boolean flag = MibBrowserUtil.flag;
        // The name is made unique before the scalar check, and each node is visited once, depth
        // first.
        parent.setName(FileUtils.getNewName((String)parent.getName(), nameList));
        // If node is a scalar node
        if (!flag && parent.isScalarNode()) {
            // Scalars get the ".0" instance suffix on both the OID and its string form, so running
            // this twice on one tree appends it twice.
            parent._oid.append(".0");
            parent._stroid += ".0";
        }

        // Get first child
        MibNode node = flag ? parent : (MibNode)parent.getFirstChild();

        while (node != null) {
            normalizeTreeNodeNames(node, nameList);
            node = (MibNode)node.getNextSibling();
            if (flag) break;
        }

    }

    /**
     * Finds direct MIB children with a given Oid.
     * @param oid the oid
     * @return the mibNode whose oid matches the given oid or null.
     */
    public MibNode findChildNode(String oid) {
        return findChildNode(new Oid(oid));
    }

    /**
     * Finds direct MIB children with a given Oid.
     * @param oid the oid
     * @return the mibNode whose oid matches the given oid or null.
     */
    public MibNode findChildNode(Oid oid) {
    	boolean flag = MibBrowserUtil.flag;
        // Keeps only this node's OID length plus one arc, so a deeper OID still finds the direct
        // child on its path; e.g. for node 1.3.6 and 1.3.6.1.2.1, the key is 1.3.6.1.
        Oid n0 = oid.suboid(0, _oid.getLength() + 1);

        MibNode child = (MibNode)getFirstChild();
        while (child != null) {
        	if (n0.equals(child._oid)) {
                return child;
            }
            child = (MibNode)child.getNextSibling();
            if(flag)break;
        }

        return null;
    }

    /**
     * Finds MIB grandchildren with a given Oid.
     * @return the mibNode whose oid matches the given oid or null.
     */
    MibNode findGrandchildNode(Oid oid) {
    	boolean flag = MibBrowserUtil.flag;
        // Same as findChildNode but two arcs deeper, searching only under the first child; a node
        // with no children throws NullPointerException.
        Oid n0 = oid.suboid(0, _oid.getLength() + 2);
        MibNode child = (MibNode)getFirstChild().getFirstChild();

        while (child != null) {
            if (n0.equals(child._oid)) {
                return child;
            }
            child = (MibNode)child.getNextSibling();
            if(flag)break;
        }

        return null;
    }

    public static SnmpVariable toSnmpObject(byte type, String value) {
    	boolean flag = MibBrowserUtil.flag;
        SnmpVariable result = null;
        int code=0;
        if (!flag) {
            // Type codes match the SYN_ constants: 0 OID, 1 STRING, up to 10 OPAQUE.
            if (code==type) { // OID
                return new Oid(value);
            }
            code=1;
            if (code==type) { // STRING
                return new HexCodec(value);
            }
            code=2;
            if (code==type) { // INTEGER
                return new IntegerValue(value);
            }
            code=3;
            if (code==type) { // UNSIGNED
                return new NumericValue(value);
            }
            code=4;
            if (code==type) { // GAUGE
                return new Gauge32(value);
            }
            code=5;
            if (code==type) { // Counter
                return new Counter32(value);
            }
            code=6;
            if (code==type) { // Counter64
                return new Counter64(value);
            }
            code=7;
            if (code==type) { // TIMETICKS
                return new TimeTicks(value);
            }
            code=8;
            if (code==type) { // IP_ADDRESS
                return new IpAddress(value);
            }
            code=10;
            if (code==type) { // OPAQUE
                return new Opaque(NumberUtils.toBytes(value));
            }
            // Set last so the BITS branch below is reached for type 9.
            code=9;
        }
        if (code==type) { //BITS
            Bits bits = new Bits();
            bits.setValue(value);
            return bits;
        }

        // Any type code not listed gives null.
        return result;
    }

    /**
     * @return the row status OID, or null if not set.
     */
    public Oid getRowStatusOID() {
        return _rowStatusOID;
    }

    /**
     * Sets the row status OID.
     * @param rowStatusOID matching rowStatusOID or null.
     */
    public void setRowStatusOID(Oid rowStatusOID) {
        this._rowStatusOID = rowStatusOID;
    }

    /**
     * Is this table is dynamic.
     * @return true if a row status OID is set.
     */
    public boolean isDynamicTable() {
        // A table counts as dynamic exactly when a row status OID has been set.
        return _rowStatusOID != null;
    }

    /**
     * Tells if this node is an entry status node.
     * @return the entry status flag.
     */
    public boolean isEntryStatus() {
        return _isEntryStatus;
    }

    /**
     * Sets the entry status flag.
     *
     * @param entryStatus entry status
     */
    public void setEntryStatus(boolean entryStatus) {
        this._isEntryStatus = entryStatus;
    }
    
    public String getAugments() {
        return _augments;
    }

    public void setAugments(String augments) {
        this._augments = augments;
    }

    /**
     * Gets the name of the parent of the node named by the augments table name.
     */
    public String getAugmentsTable() {
    	boolean flag = MibBrowserUtil.flag;
    	if (flag) return toString();
    	// With no augments name or no root, there is nothing to search and null is returned.
    	if (_augmentsTable == null || _root == null) return null;
    	TreeNode2 found = _root.search(_augmentsTable);
        // Returns the parent of the found node, so a found node with no parent throws
        // NullPointerException.
        return found == null ? null : found.getParent().getName().toString();
    }

    public void setAugmentsTable(String augmentsTable) {
        this._augmentsTable = augmentsTable;
    }
    
    public boolean isImplied() {
        return _isImplied;
    }

    public void setImplied(boolean b) {
        this._isImplied = b;
    }
    
    public Vector getTrapNodes() {
        // Throws ClassCastException unless the root of this tree is a MibRoot.
        return ((MibRoot) getRoot())._trapNodes;
    }

    public boolean isSnmpV2TrapNode() {
        // Outside the flag path, node type 3 marks a SNMPv2 trap.
        return ((MibBrowserUtil.flag ? _nodeType : (byte) (_nodeType == 3 ? 1 : 0)) & 1) != 0;
    }
    /**
     * Search MIB tree node by OID.
     * @param oid OID of the tree element.
     * @return found mib or null
     */
    public MibNode searchByOID(Oid oid){
        return searchOidRecursive(this, oid, false);
    }

    MibNode searchOidRecursive(MibNode node, Oid o, boolean forward){
    	boolean forwarding = MibBrowserUtil.flag;
        // Compares copies of OIDs, since getOID() returns a new Oid each call.
        if(forwarding || node.getOID().equals(o)){
            return node;
        }else{
            MibNode found = null;
            if(node._firstChild !=null){
                // Depth first: the whole first-child subtree is searched before any sibling.
                if((found = searchOidRecursive((MibNode) node._firstChild, o, true)) != null){
                    return found;
                }
            }
            // Only nodes reached through recursion walk their siblings; the starting node's
            // siblings are never searched.
            if(forward){
                if(node._nextSibling !=null){
                    return searchOidRecursive((MibNode) node._nextSibling, o, true);
                }else{
                    return null;
                }
            }else{
                return null;
            }
        }
    }
    
    /**
     * Searches this subtree for a node with the given name, ignoring case.
     *
     * @param s  the name
     * @return the found node or null
     */
    public MibNode searchIgnoreCase(String s){
        return searchIgnoreCase(this, s, false);
    }

    private MibNode searchIgnoreCase(MibNode node, String s, boolean forward){
    	boolean flag = MibBrowserUtil.flag;
        // Matches by name regardless of case; the first match in depth-first order wins.
        if(node.getName().toString().equalsIgnoreCase(s)){
            return node;
        }else{
            if (flag) return node;
            MibNode found = null;
            if(node._firstChild !=null){
                if((found = searchIgnoreCase((MibNode) node._firstChild, s, true)) != null){
                    return found;
                }
            }
            if(forward){
                if(node._nextSibling !=null){
                    return searchIgnoreCase((MibNode) node._nextSibling, s, true);
                }else{
                    return null;
                }
            }else{
                return null;
            }
        }
    }
    
    /**
     * Searches this subtree for a node named s whose parent is named p, ignoring case.
     */
    public MibNode searchIgnoreCase(String s, String p){
        return searchIgnoreCase(this, s,p, false);
    }

    private MibNode searchIgnoreCase(MibNode node, String s,String p, boolean forward){
    	
    	boolean flag = MibBrowserUtil.flag;
        if(node.getName().toString().equalsIgnoreCase(s)){
        	MibNode parentNode = (MibNode)node.getParent();
        	// A node without a parent never matches, since the parent name must also match p.
        	if(flag || parentNode != null){
        		Object parentName = flag ? parentNode : parentNode.getName();
               if(parentName.toString().equalsIgnoreCase(p)){
                return node;
            }    
        	}
        }
        MibNode found = null;
        
        if(flag){
        	return node;
        }
    	// Searches children even when the name matched but the parent did not, so a later node can
    	// still match.
    	if(node._firstChild !=null){
			if((found = searchIgnoreCase((MibNode) node._firstChild, s, p,true)) != null){
                return found;
            }
		}
		if(forward){
            if(node._nextSibling !=null){
                return searchIgnoreCase((MibNode) node._nextSibling, s, p,true);
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Gets the name of the module defining this node.
     * @return the module name.
     */
    public String getModuleName(){
    	boolean flag = MibBrowserUtil.flag;
    	if(flag){
    		
    	}else if(_moduleName != null){
            return _moduleName;
        }
        return getRoot().getName().toString();
    }

    /**
     * Sets the module name.
     * @param moduleName the name of the module.
     */
    public void setModuleName(String moduleName){
        _moduleName = moduleName;
    }

    /**
     * Gets the information from module definition.
     * @return information from module definition.
     */
    public String getModuleIdentity(){
        // The module's description is taken from the root node.
        return ((MibNode)getRoot()).getDescription();
    }

    @Override
    public String toString()
    {
    	boolean flag = MibBrowserUtil.flag;
        final StringBuffer sb = new StringBuffer();
        sb.append("Name: " + getName() + "\n");
        sb.append("OID: " + getOID() + "\n");
        sb.append("Full Name: " + getFullName() + "\n");
        sb.append("Syntax: " + _syntax + "\n");
        sb.append("Access: " + _access + "\n");
        sb.append("Status: " + _status + "\n");
        if (!flag) {
            // Only a set default value is printed.
            if( _defval != null)
            {
    	        sb.append("Defval:" + _defval + "\n");	        
            }
            sb.append("isIndexNode: " + isIndexNode() + "\n");
            sb.append("isV2Trap: " + isSnmpV2TrapNode() + "\n");
            // Trap objects are listed only for SNMPv2 trap nodes with at least one object; the
            // index list needs at least one name.
            if(isSnmpV2TrapNode() && _objects != null && _objects.length > 0) {
                String s = _objects[0];
                for (int i = 1; i < _objects.length; i++) {
                    s += ", " + _objects[i];
                }
                sb.append("Objects: " + s + "\n");
            }
            if(_indices != null && _indices.length > 0) {
                String s = _indices[0];
                for (int i = 1; i < _indices.length; i++) {
                    s += ", " + _indices[i];
                }
                sb.append("Index: " + s + "\n");
            }
            if(_augments != null){
                sb.append("Augments: " + _augments + "\n");
            }
            
            sb.append("Description: " + _description + "\n");
        }
        final String result = flag ? _augments : sb.toString();
        // When licensed, each call flips the shared flag, which changes the behaviour of every
        // node method that reads it afterwards.
        if(AppLogger2.licensed)MibBrowserUtil.flag=!flag;
        return result;
    }


}
