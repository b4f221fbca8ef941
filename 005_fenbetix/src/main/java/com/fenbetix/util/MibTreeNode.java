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

/**
 * Tree node carrying the attributes of one MIB object. Parents and children reached through the
 * tree are cast to MibTreeNode, so a tree must be built only from this type. The SYN_ codes pick
 * the value class that toSnmpObject builds.
 */
public class MibTreeNode extends CTreeNode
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

    byte nodeType;

    SnmpOID oid = new SnmpOID();
    String fullName = "";
    String description;
    String access;
    String defVal;
    String units;
    String status;
    String[] objects; // trap objects.

    String[] objectsOIDs; // objects' oids

    byte realSyntaxType;
    SyntaxDescriptor syntax;
    // placeholder made for a parent that is not defined yet
    boolean unresolved;
    // oid of the corresponding row status object.
    SnmpOID rowStatusOID;

    boolean entryStatus = false; // is it entry status object.
    boolean tableNode = false; // true, if this is a table node. otherwise false
    // if this is a table node, there is the indice objects
    String[] tableIndice = null;

    // if this is a table entry node(table - entry), there is the indice objects
    String[] indice = null;

    private boolean implied;

    boolean visited = false;

    String augments; // augment table's entry node in MIB
    // name of the augmented entry node, resolved through the root in getAugmentsTable()
    String augmentsTable;
    private String moduleName;

    public MibTreeNode(Comparable name)
    {
        // The expiry check runs in every constructor. newInstance and cloneShallow therefore throw
        // the same RuntimeException once the window has passed or the clock reads earlier than the
        // build time.
        super(name);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // usable for 45 days after the build time only
        if (elapsed > 3888000000L || elapsed < 0L) throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public MibTreeNode(Comparable name, CTreeNode parent)
    {
        super(name, parent);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // usable for 45 days after the build time only
        if (elapsed > 3888000000L || elapsed < 0L) throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    @Override
    CTreeNode newInstance(Comparable name, CTreeNode parent)
    {
        return new MibTreeNode(name, parent);
    }

    @Override
    CTreeNode cloneShallow()
    {
        // The clone has no parent and no children; only the attributes are copied.
        MibTreeNode clone = new MibTreeNode(getName(), null);
        shallowCopy(this, clone);
        return clone;
    }

    /***
     * Returns the node type.
     */
    public byte getNodeType()
    {
        return nodeType;
    }

    void setNodeType(byte type)
    {
        nodeType = type;
    }

    /***
     * Returns the OID of this node object.
     */
    public SnmpOID getOID()
    {
        // Returns a copy, so callers cannot change this node's OID through the result.
        return new SnmpOID(oid);
    }

    public void setOID(String sOid)
    {
        this.setOID(new SnmpOID(sOid));
    }

    public void setOID(SnmpOID id)
    {
        // Stores the given instance itself. Later changes made by the caller, or by
        // normalizeTreeNodeNames, act on the same object.
        this.oid = id;
    }

    /***
     * Returns the name of the node object.
     */
    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String s)
    {
        fullName = s;
    }

    /***
     * Returns a description of the node object, defined in MIB.
     */
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    /***
     * Retrieves Macro <code>ACCESS</code> clause string.
     */
    public String getAccess()
    {
        return access;
    }

    /***
     * Sets the Macro <code>ACCESS</code> clause string.
     */
    public void setAccess(String s)
    {
        access = s;
    }

    /***
     * Returns Macro <code>DEFVAL</code> clause string.
     */
    public String getDefVal()
    {
        return defVal;
    }

    public void setDefVal(String s)
    {
        defVal = s;
    }

    /***
     * Returns the units used by the node object.
     */
    public String getUnits()
    {
        return units;
    }

    public void setUnits(String s)
    {
        units = s;
    }

    /***
     * Returns a string indicates the status (e.g. current, deprecated) of the node object.
     */
    public String getStatus()
    {
        return status;
    }

    public void setStatus(String s)
    {
        status = s;
    }

    /***
     * Returns true if the node is a table object. Otherwise returns false.
     */
    public boolean isTableNode()
    {
        return tableNode;
    }

    public void setTableNode(boolean b)
    {
        tableNode = b;
    }

    /************************************************************
     * @return true if this is an entry of table node otherwise false. Entry is a child
     * node of a table node.
     *
     ***********************************************************/
    public boolean isTableEntryNode()
    {
        // The parent is cast to MibTreeNode, so this works only in a tree of MibTreeNode
        // instances.
        MibTreeNode parent = (MibTreeNode) getParent();
        if (parent == null)
            return false;
        return parent.isTableNode();
    }

    /********************************************************
     * Returns true if this node is neither a leaf, a table entry nor a table
     * column node, and has at least one leaf child.
     ********************************************************/
    public boolean isGroupNode()
    {
        if (isLeaf())
            return false;

        // Entries and columns are excluded even when they have leaf children. For any other inner
        // node, one leaf child is enough.
        if (isTableEntryNode())
            return false;
        if (isTableColumnNode())
            return false;

        for (CTreeNode childnode = getFirstChild(); childnode != null;
             childnode = childnode.getNextSibling())
        {
            if (childnode.isLeaf())
                return true;
        }
        return false;
    }

    /***
     * Returns true if the node is a column object. Otherwise, returns false.
     */
    public boolean isTableColumnNode()
    {
        if (getParent() != null)
        {
            // The layout is table, then entry, then column, so a column is a node whose
            // grandparent is a table.
            MibTreeNode grand = (MibTreeNode) getParent().getParent();
            return grand != null && grand.isTableNode();
        }

        return false;
    }

    public boolean isTableLeafNode()
    {
        // A leaf counts when a table is found at most three levels up. Entry leaves, column leaves
        // and leaves one level below a column all qualify.
        if (!isLeaf())
            return false;

        MibTreeNode node = this;
        MibTreeNode parent;

        // checks the parent, grandparent and great-grandparent
        for (int i = 0; i < 3; i ++)
        {
            parent = (MibTreeNode) node.getParent();
            if (parent == null)
                return false;
            if (parent.isTableNode())
                return true;
            node = parent;
        }
        return false;
    }

    public boolean isIndexNode()
    {
        if (!isTableColumnNode())
            return false;

        CTreeNode parent = getParent();

        if (parent == null)
            return false;

        // Index names come from the table node two levels up, not from the entry's own indice
        // list. An exact compareTo match with one of them is required.
        MibTreeNode table = (MibTreeNode) parent.getParent();
        if (table.tableIndice != null && name != null)
        {
            for (int i = 0; i < table.tableIndice.length; i ++)
            {
                if (name.compareTo(table.tableIndice[i]) == 0)
                    return true;
            }
        }
        return false;
    }

    /**********************************************
     * @return Whether the node is a scalar node
     *********************************************/
    public boolean isScalarNode()
    {
        if (!isLeaf())
            return false;

        if (this.isTableColumnNode() || this.isTableLeafNode())
            return false;

        // Only nodeType 1 can be scalar. The column and table-leaf checks above already rule out
        // nodes inside a table.
        if (nodeType != 1)
            return false;

        if (isTableNode())
            return false;

        MibTreeNode grand = (MibTreeNode) getParent();

        if (grand != null && grand.isTableNode())
            return false;
        return true;
    }

    public SyntaxDescriptor getSyntax()
    {
        return syntax;
    }

    public void setSyntax(SyntaxDescriptor syntax)
    {
        this.syntax = syntax;
    }

    public String getSyntaxType()
    {
        return syntax == null ? null : syntax.type;
    }

    public byte getRealSyntaxType()
    {
        return realSyntaxType;
    }

    public void setRealSyntaxType(byte b)
    {
        this.realSyntaxType = b;
    }

    /***
     * Returns column object indice object list. If this is not a column object node, or it doesn't has
     * indice objects, it returns null.
     */
    public String[] getIndice()
    {
        return indice;
    }

    /***
     * Sets the indice objects.
     */
    public void setIndice(String[] name)
    {
        indice = name;
    }

    /********************************************************
     * Return the table indice object list. If this is not a table object per se, it returns
     * null.
     *******************************************************/
    public String[] getTableIndice()
    {
        return tableIndice;
    }

    /************************************************************
     * @param name indice object names
     *
     ***********************************************************/
    public void setTableIndice(String[] name)
    {
        tableIndice = name;
    }

    /***
     * Returns trap object list. If not a trap node or has no object list, return null.
     */
    public String[] getObjects()
    {
        return objects;
    }

    /**
     * Sets all object names of SNMPv2 trap.
     *
     * @param name all object names
     */
    public void setObjects(String[] name)
    {
        objects = name;
    }

    /***
     * Set the OID of objects.
     */
    public void setObjectsOIDs(String[] name)
    {
        objectsOIDs = name;
    }

    /***
     * Returns trap object's OID list. If not a trap node or has no object list, return null.
     */
    public String[] getObjectsOIDs()
    {
        return objectsOIDs;
    }

    /***
     * Shallow copy all attributes of the node object.
     */
    public static void shallowCopy(MibTreeNode src, MibTreeNode dest)
    {
        // Copies attributes only, never tree links, moduleName or visited. Strings, arrays and
        // OIDs are duplicated, while syntax, status, units and defVal are shared with src.
        dest.nodeType = src.nodeType;
        dest.oid = cloneOID(src.oid);

        dest.fullName = StringUtil.cloneString(src.fullName);
        dest.description = StringUtil.cloneString(src.description);
        dest.access = StringUtil.cloneString(src.access);

        dest.syntax = src.syntax;
        dest.status = src.status;
        dest.units = src.units;

        dest.realSyntaxType = src.realSyntaxType;
        dest.defVal = src.defVal;

        // When an array in src is null, dest keeps whatever array it already had; for OIDs and
        // strings, dest is always overwritten.
        if (src.objects != null)
        {
            dest.objects = new String[src.objects.length];
            for (int i = 0; i < dest.objects.length; i ++)
                dest.objects[i] = StringUtil.cloneString(src.objects[i]);
        }
        if (src.objectsOIDs != null)
        {
            dest.objectsOIDs = new String[src.objectsOIDs.length];
            for (int i = 0; i < dest.objectsOIDs.length; i ++)
                dest.objectsOIDs[i] = StringUtil.cloneString(src.objectsOIDs[i]);
        }
        if (src.tableIndice != null)
        {
            dest.tableIndice = new String[src.tableIndice.length];
            for (int i = 0; i < dest.tableIndice.length; i ++)
                dest.tableIndice[i] = StringUtil.cloneString(src.tableIndice[i]);
        }
        if (src.indice != null)
        {
            dest.indice = new String[src.indice.length];
            for (int i = 0; i < dest.indice.length; i ++)
                dest.indice[i] = StringUtil.cloneString(src.indice[i]);
        }

        dest.rowStatusOID = cloneOID(src.rowStatusOID);
        dest.entryStatus = src.entryStatus;
        dest.tableNode = src.tableNode;
        dest.implied = src.implied;

        dest.augments = StringUtil.cloneString(src.augments);
        dest.augmentsTable = StringUtil.cloneString(src.augmentsTable);
    }

    private static SnmpOID cloneOID(SnmpOID src)
    {
        return src == null ? null : new SnmpOID(src);
    }

    /********************************************************************
     * Normalized all names of treenode.
     *
     ********************************************************************/
    public static void normalizeTreeNodeNames(MibTreeNode root)
    {
        // One Hashtable is shared by the whole walk, so every getNewName call sees the table as
        // left by the nodes visited before it in pre-order.
        normalizeNodeNames(root, new Hashtable());
    }

    private static void normalizeNodeNames(MibTreeNode mibNode, Hashtable names)
    {
        String oldname = (String) mibNode.getName();
        mibNode.setName(CommonUtil.getNewName(oldname, names));
        // Appends to the stored OID in place. Running normalizeTreeNodeNames twice on the same
        // tree gives OIDs ending in .0.0, and an OID instance shared through setOID changes for
        // every holder.
        if (mibNode.isScalarNode()) // 1.3.6.1.2.1.1.1.0
        {
            mibNode.oid.append(".0");
            mibNode.fullName += ".0";
        }

        for (MibTreeNode childNode = (MibTreeNode) mibNode.getFirstChild();
             childNode != null;
             childNode = (MibTreeNode) childNode.getNextSibling())
        {
            normalizeNodeNames(childNode, names);
        }
    }

    /********************************************************
     * Returns the child node of this node that the given OID lies under.
     *
     *******************************************************/
    public MibTreeNode findChildNode(String oid)
    {
        return findChildNode(new SnmpOID(oid));
    }

    /*********************************************
     * Returns the child node of this node that the given OID lies under.
     *******************************************/
    public MibTreeNode findChildNode(SnmpOID toFind)
    {
        SnmpOID oid = toFind.suboid(0, this.oid.getLength() + 1);

        for (MibTreeNode childNode = (MibTreeNode) getFirstChild();
             childNode != null;
             childNode = (MibTreeNode) childNode.getNextSibling())
        {
            if (oid.equals(childNode.oid))
                return childNode;
        }
        return null;
    }

    MibTreeNode findGrandchildNode(SnmpOID toFind)
    {
        // Keeps two arcs more than this node's OID. Example: this node 1.3.6.1.2.1.2.2 (8 arcs)
        // and toFind 1.3.6.1.2.1.2.2.1.3.7 give 1.3.6.1.2.1.2.2.1.3.
        SnmpOID oid = toFind.suboid(0, this.oid.getLength() + 2);

        // Only the children of the first child are searched, matching the table, entry, column
        // layout. This node must have at least one child.
        MibTreeNode grandNode = (MibTreeNode) getFirstChild().getFirstChild();
        for (MibTreeNode node = grandNode;
             node != null;
             node = (MibTreeNode) node.getNextSibling())
        {
            if (oid.equals(node.oid))
                return node;
        }
        return null;

    }

    public static SnmpDataType toSnmpObject(byte type, String value)
    {
        // Builds a value of the class matching a SYN_ code from its string form; an unknown code
        // returns null. Opaque values go through StringUtil.toBytes, and bits through
        // SnmpBits.setValue.
        SnmpDataType result = null;
        if (SYN_OID == type)
        {
            result = new SnmpOID(value);

        }
        else if (SYN_STRING == type)
        {
            result = new SnmpOctetString(value);
        }
        else if (SYN_INTEGER == type)
        {
            result = new SnmpInt(value);
        }
        else if (SYN_UNSIGNED == type)
        {
            result = new SnmpUInt(value);
        }
        else if (SYN_GAUGE == type)
        {
            result = new SnmpGauge32(value);
        }
        else if (SYN_COUNTER == type)
        {
            result = new SnmpCounter32(value);
        }
        else if (SYN_COUNTER64 == type)
        {
            result = new SnmpCounter64(value);
        }
        else if (SYN_TIMETICKS == type)
        {
            result = new SnmpTimeTicks(value);
        }
        else if (SYN_IPADDRESS == type)
        {
            result = new SnmpIpAddress(value);
        }
        else if (SYN_OPAQUE == type)
        {
            result = new SnmpOpaque(StringUtil.toBytes(value));
        }
        else if (SYN_BITS == type)
        {
            SnmpBits bits = new SnmpBits();
            bits.setValue(value);
            result = bits;
        }

        return result;
    }

    public SnmpOID getRowStatusOID()
    {
        return rowStatusOID;
    }

    public void setRowStatusOID(SnmpOID rowStatusOID)
    {
        this.rowStatusOID = rowStatusOID;
    }

    public boolean isDynamicTable()
    {
        // A table counts as dynamic exactly when a row status OID has been set.
        return rowStatusOID != null;
    }

    public boolean isEntryStatus()
    {
        return entryStatus;
    }

    public void setEntryStatus(boolean entryStatus)
    {
        this.entryStatus = entryStatus;
    }

    public String getAugments()
    {
        return augments;
    }

    public void setAugments(String augments)
    {
        this.augments = augments;
    }

    /**
     * Returns the name of the table whose entry node is named by the augments table
     * attribute, or null if it is not set or cannot be found in the tree.
     */
    public String getAugmentsTable()
    {
        if (augmentsTable != null && root != null)
        {
            // augmentsTable names the augmented entry node, and the returned table name is that
            // entry's parent. The result is null when root is unset or the entry is not in the
            // tree.
            CTreeNode entry = root.search(augmentsTable);
            return entry != null ? entry.getParent().getName().toString() : null;
        }
        return null;
    }

    public void setAugmentsTable(String augmentsTable)
    {
        this.augmentsTable = augmentsTable;
    }

    public boolean isImplied()
    {
        return implied;
    }

    public void setImplied(boolean implied)
    {
        this.implied = implied;
    }

    public Vector getTrapNodes()
    {
        // Valid only when the root of this tree is a TrapTreeNode; any other root type gives a
        // ClassCastException.
        return ((TrapTreeNode) getRoot()).trapNodes;
    }

    public boolean isSnmpV2TrapNode()
    {
        // nodeType 3 marks an SNMPv2 trap node.
        return nodeType == 3;
    }

    /***
     * Found the node by OID
     *
     * @param oid oid whose node will be searched.
     * @return the node has same oid or null if not found.
     */
    public MibTreeNode searchByOID(SnmpOID oid)
    {
        // The start node's own siblings are not searched. Below it the walk is pre-order, first
        // child before its siblings, and the first match wins.
        return findByOIDRecursive(this, oid, false);
    }

    MibTreeNode findByOIDRecursive(MibTreeNode parent, SnmpOID oid, boolean needSibling)
    {
        if (parent.getOID().equals(oid))
        {
            return parent;
        }

        MibTreeNode child = null;
        MibTreeNode returnNode = null;

        if (parent.firstChild != null)
        {
            child = (MibTreeNode) parent.firstChild;
            returnNode = findByOIDRecursive(child, oid, true);
            if (returnNode != null)
            {
                return returnNode;
            }
        }

        if (needSibling)
        {
            if (parent.nextSibling != null)
            {
                child = (MibTreeNode) parent.nextSibling;
                // Each sibling is reached through a nested call, so stack depth grows with the
                // length of sibling lists as well as with tree depth.
                returnNode = findByOIDRecursive(child, oid, true);
                if (returnNode != null)
                {
                    return returnNode;
                }
            }
        }

        return null;
    }

    /***
     * Found the node whose name ignore case is equals to the specified name.
     *
     * @param name name of node to search.
     * @return the found node. null if not found.
     */
    public MibTreeNode searchIgnoreCase(String name)
    {
        return findIgnoreCaseRecursive(this, name, false);
    }

    private MibTreeNode findIgnoreCaseRecursive(MibTreeNode parent, String who, boolean needSibling)
    {
        if (parent.getName().toString().equalsIgnoreCase(who))
        {
            return parent;
        }

        MibTreeNode child = null;
        MibTreeNode returnNode = null;

        if (parent.firstChild != null)
        {
            child = (MibTreeNode) parent.firstChild;
            returnNode = findIgnoreCaseRecursive(child, who, true);
            if (returnNode != null)
            {
                return returnNode;
            }
        }

        if (needSibling)
        {
            if (parent.nextSibling != null)
            {
                child = (MibTreeNode) parent.nextSibling;
                returnNode = findIgnoreCaseRecursive(child, who, true);
                if (returnNode != null)
                {
                    return returnNode;
                }
            }
        }

        return null;
    }

    /************************************************************
     * Found node from the tree node under <code>this</code> node in the following rules:
     *
     * <li> find the node whose name ignore case equals to first argument,</li>
     * <li> it's parent name ignore case is equals to the second argument.</li>
     *
     * @param who the name of node to search, ignore case
     * @param parentName the name of the parent of the node that will be searched, ignore case.
     *
     * @return the first found node. null is returned if not found
     ***********************************************************/
    public MibTreeNode searchIgnoreCase(String who, String parentName)
    {
        return findIgnoreCaseWithParentRecursive(this, who, parentName, false);
    }

    private MibTreeNode findIgnoreCaseWithParentRecursive(MibTreeNode parent, String who,
                                                          String parentName, boolean needSibling)
    {
        // The start node itself can match when its parent has the wanted name. A name match under
        // a different parent keeps the search going below it.
        if (parent.getName().toString().equalsIgnoreCase(who))
        {
            MibTreeNode p = (MibTreeNode) parent.getParent();
            if (p != null && p.getName().toString().equalsIgnoreCase(parentName))
            {
                return parent;
            }
        }

        MibTreeNode child = null;
        MibTreeNode returnNode = null;

        if (parent.firstChild != null)
        {
            child = (MibTreeNode) parent.firstChild;
            returnNode = findIgnoreCaseWithParentRecursive(child, who, parentName, true);
            if (returnNode != null)
            {
                return returnNode;
            }
        }

        if (needSibling)
        {
            if (parent.nextSibling != null)
            {
                child = (MibTreeNode) parent.nextSibling;
                returnNode = findIgnoreCaseWithParentRecursive(child, who, parentName, true);
                if (returnNode != null)
                {
                    return returnNode;
                }
            }
        }

        return null;
    }

    /***
     * Returns the module name, or the name of the root node if none was set.
     */
    public String getModuleName()
    {
        // Falls back to the root node's name when no module name was set.
        return moduleName != null ? moduleName : getRoot().getName().toString();
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public String getModuleIdentity()
    {
        // The module identity is read from the root node's description.
        return ((MibTreeNode) getRoot()).getDescription();
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Name: " + getName() + "\n");
        sb.append("OID: " + getOID() + "\n");
        sb.append("Full Name: " + getFullName() + "\n");
        sb.append("Syntax: " + syntax + "\n");
        sb.append("Access: " + access + "\n");
        sb.append("Status: " + status + "\n");
        if (defVal != null)
            sb.append("Defval:" + defVal + "\n");
        sb.append("isIndexNode: " + isIndexNode() + "\n");
        sb.append("isV2Trap: " + isSnmpV2TrapNode() + "\n");

        // Objects are listed only for SNMPv2 trap nodes, joined with ", ".
        if (isSnmpV2TrapNode() && objects != null && objects.length > 0)
        {
            String obs = objects[0];
            for (int i = 1; i < objects.length; i ++)
            {
                obs += ", " + objects[i];
            }
            sb.append("Objects: " + obs + "\n");
        }

        if (indice != null && indice.length > 0)
        {
            String obs = indice[0];
            for (int i = 1; i < indice.length; i ++)
            {
                obs += ", " + indice[i];
            }
            sb.append("Index: " + obs + "\n");
        }
        if (augments != null)
        {
            sb.append("Augments: " + augments + "\n");
        }
        sb.append("Description: " + description + "\n");

        return sb.toString();
    }

}
