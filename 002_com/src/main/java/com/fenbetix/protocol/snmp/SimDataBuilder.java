/*
 * Generates simulated SNMP instance data from parsed MIB files and writes it through an
 * XmlInstanceWriter. The constructor opens the writer and parses the MIBs into mibRoot, so it must
 * run before build(). build() then walks the tree collecting scalar and table nodes and hands each
 * one to processNode. processNode forms instance OIDs, .0 for scalars and an index suffix for
 * table columns, and gives each OID with a value to a callback. getNodeValue chooses each value
 * from a caller override, the MIB DEFVAL or a fixed fallback for the syntax type.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class SimDataBuilder
{
    /**
     * Opened in the constructor and closed at the end of build().
     */
    XmlInstanceWriter output;
    /**
     * Root of the parsed MIB tree, where collectTableNodes starts its walk.
     */
    MibNode mibRoot;

    final public static String DEF_OID = ".1.3";
    /**
     * Each *_INDEX constant holds the plain default above converted by
     * SnmpTableEntry.getIndexString; OID and string defaults pass true, integer and IP defaults
     * pass false.
     */
    final public static String DEF_OID_INDEX;
    final public static String DEF_STR = "string";
    final public static String DEF_STR_INDEX;
    final public static String DEF_INT = "1";
    final public static String DEF_INT_INDEX;
    final public static String DEF_IP = "10.10.10.10";
    final public static String DEF_IP_INDEX;

    /**
     * Runs once at class load, registering the mib folder under the application home and computing
     * the index forms so getNodeValue can return them without converting again.
     */
    static
    {
        DisplayHintRegistry.addMibDirectory(ClassPaths.getAppHomeDirectory() + "/mib");
        DEF_OID_INDEX = SnmpTableEntry.getIndexString(DEF_OID, true);
        DEF_STR_INDEX = SnmpTableEntry.getIndexString(DEF_STR, true);
        DEF_INT_INDEX = SnmpTableEntry.getIndexString(DEF_INT, false);
        DEF_IP_INDEX = SnmpTableEntry.getIndexString(DEF_IP, false);
    }

    /**
     * Sample entry point with fixed paths; any failure from construction or build is only logged.
     */
    static public void main(String args[])
    {
        try
        {
            SimDataBuilder builder = new SimDataBuilder(new String[]{"mibs\\HOST-RESOURCES-MIB"},
                    "D:\\temp\\test.data");
            builder.build();
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
    }

    /**
     * Syntax resolution is switched on before parseMibs so that parsing runs with it enabled; the
     * license and time-window checks run only after the MIBs are parsed.
     */
    public SimDataBuilder(String mibs[], String dataFileName) throws IOException, MibParseException
    {
        output = new XmlInstanceWriter(dataFileName);
        DisplayHintRegistry.setResolveSyntax(true);

        mibRoot = SnmpMibUtil.parseMibs(mibs, true);
        LicenseCheck.go();

        // evaluation period check: exit when outside the allowed time window
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Elapsed milliseconds are measured from a fixed constant; a negative result or one above
        // the limit shows an error dialog and ends the JVM with status 1.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Nodes are gathered before any output, so they are processed in the order of a pre-order walk
     * of the tree.
     */
    public void build() throws Exception
    {
        // print header
        output.printHeader(-1, "public");

        // add all scalar and table nodes
        ArrayList nodes = new ArrayList();
        collectTableNodes(mibRoot, nodes);

        // for each node
        int numNodes = nodes.size();
        for (int i = 0; i < numNodes; i++)
        {
            MibNode node = (MibNode) nodes.get(i);
            // Each node gets its own PrintForwarder and ApplyCallback, both bound to this builder.
            processNode(node, new PrintForwarder(this), new ApplyCallback(this));
        }

        output.close();
    }

    private static String getNodeDefault(MibNode node)
    {
        return getNodeValue(node, null, false);
    }

    /**
     * A non-null defaultValue replaces the MIB DEFVAL, and index selects the instance-suffix form.
     * Example: an integer-like node (code 2) with DEFVAL "abc" yields "0" because the value is not
     * all digits, while DEFVAL "5" yields "5" whether or not index is set.
     */
    public static String getNodeValue(MibNode node, String defaultValue, boolean index)
    {
        byte type = node.getRealSyntaxType();
        SyntaxDescriptor descp = node.getSyntax();
        String syntaxTypeName = descp.getType();

        // if defaultValue exists, return it
        String defVal = node.getDefVal();
        defVal = defaultValue != null ? defaultValue : defVal;

        // Numeric codes 2 to 6 never get the index form. Reaching the else branch means both
        // defaultValue and DEFVAL are null, so each defaultValue != null test there is false and
        // the fixed constants are returned.
        if (defVal != null)
        {
            // numeric types: use the value only if it is a number
            if (type == 2 || type == 3 || type == 4 || type == 5 || type == 6)
                return StringUtil.isDigit(defVal) ? defVal : "0";
            else if (!index)
                return defVal;
            else if (type == 0)
                return SnmpTableEntry.getIndexString(defVal, true);
            else if (type == 1)
                return SnmpTableEntry.getIndexString(defVal, true);
            else
                return SnmpTableEntry.getIndexString(defVal, false);
        }
        else
        {
            // objid
            if (type == 0)
                return index ? (defaultValue != null ? defaultValue : DEF_OID_INDEX) :
                        (defaultValue != null ? defaultValue : DEF_OID);
            // emumeration & bits
            else if (type == 9)
                return defaultValue != null ? defaultValue : "{1}";
            // octet & dateandtime
            else if (type == 1)
            {
                if (index)
                {
                    return defaultValue != null ? defaultValue : DEF_STR_INDEX;
                }

                // Tested only after the index case, so an index column of this syntax still gets
                // DEF_STR_INDEX; otherwise the current time is encoded, and the value differs
                // between runs.
                if ("DateAndTime".equals(syntaxTypeName))
                    return new SnmpDateAndTime(Calendar.getInstance()).toHexString();
                else
                    return defaultValue != null ? defaultValue : DEF_STR;
            }
            // integer-like types
            else if (type == 2
                    || type == 3
                    || type == 4
                    || type == 5
                    || type == 6
                    || type == 7)
            {
                // Code 7 reaches this branch too. Hashtable key order is unspecified, so the value
                // is whichever key the iterator yields first; a key that Long.parseLong rejects
                // falls back to the integer default.
                Hashtable syntaxApp = descp.getSyntaxMap();

                // take the first key of the syntax map as the value
                if (syntaxApp != null)
                {
                    Iterator it = syntaxApp.keySet().iterator();
                    if (it.hasNext())
                    {
                        try
                        {
                            return String.valueOf(Long.parseLong(it.next().toString()));
                        }
                        catch (Exception e)
                        {
                            return index ? (defaultValue != null ? defaultValue : DEF_INT_INDEX) :
                                    (defaultValue != null ? defaultValue : DEF_INT);
                        }
                    }
                }

                return index ? (defaultValue != null ? defaultValue : DEF_INT_INDEX) : (defaultValue != null ? defaultValue : DEF_INT);
            }
            // ip address
            else if (type == 8)
            {
                if (index)
                    return defaultValue != null ? defaultValue : DEF_IP_INDEX;
                else
                    return defaultValue != null ? defaultValue : DEF_IP;
            }
            else
            {
                // Any type code not tested above gets "1", in index form or not.
                return DEF_INT;
            }

        }
    }

    /**
     * Treats the table's first child as its row entry and returns the index nodes in the order of
     * the entry's index names. When the entry lists none, the table named by getAugmentsTable is
     * found case-insensitively from the root and its index list is used.
     */
    public static MibNode[] getIndexNodes(MibNode node)
    {
        MibNode firstNode = (MibNode) node.getFirstChild();
        String[] indices = firstNode.getIndice();

        // table augments another table: use that table's indices
        if(indices == null){
            String tblName = node.getAugmentsTable();
            MibNode tableNode = ((MibNode)node.getRoot()).searchIgnoreCase(tblName);
            indices = tableNode.getTableIndice();
        }
           
        MibNode[] indexNodes = new MibNode[indices.length];

        // Only columns flagged as index nodes are matched, and names must match exactly.
        for (MibNode n = (MibNode) firstNode.getFirstChild(); n != null;
             n = (MibNode) n.getNextSibling())
        {
            if (n.isIndexNode())
            {
                // check if this node equals to any of indice nodes
                for (int i = 0, size = indices.length; i < size; i++)
                {
                    if (indices[i].equals(n.getName()))
                        indexNodes[i] = n;
                }
            }
        }

        // case when some indices are defined later on in mibs,
        // or when some indices are not defined at all (which is not good)
        for (int i = 0, size = indexNodes.length; i < size; i++)
        {
            // Indices not found among the entry's own columns are searched by name from the root;
            // if that search finds nothing the slot stays null and buildIndexSuffix skips it.
            MibNode idx = indexNodes[i];
            if (idx == null)
            {
                MibNode mibRoot = (MibNode) node.getRoot();
                idx = (MibNode) mibRoot.search(indices[i]);
                indexNodes[i] = idx;
            }
        }

        return indexNodes;
    }

    /**
     * A scalar is reported once through printCallback; a table instead reports every column of its
     * entry through applyCallback, all sharing one index suffix, so each table yields a single
     * row.
     */
    public static void processNode(MibNode node, TrapCallback printCallback, TrapCallback applyCallback)
            throws IOException
    {
        SnmpOID oid = new SnmpOID(node.getOID());

        // get node default value for print
        String type = SnmpTypes.getTypeStringFromSyntax(node.getRealSyntaxType());
        String nodesDefVal = node.getDefVal();

        // scalar node: its instance is .0
        if (node.isScalarNode())
        {
            oid.append(".0");
            String objVal = getNodeDefault(node);
            printCallback.apply(node.getName().toString(), oid, type, objVal);
            return;
        }

        MibNode[] indices = getIndexNodes(node);
        // Computed once, as every column of the row uses the same suffix.
        String tailOID = buildIndexSuffix(indices);

        // ok, we are ready to get tricky
        MibNode childNode = (MibNode) node.getFirstChild();
        // Index columns get values too; a column OID X with one index value v is reported as X.v.
        for (MibNode n = (MibNode) childNode.getFirstChild(); n != null;
             n = (MibNode) n.getNextSibling())
        {

            // assume nothing special
            String val = getNodeDefault(n);
            String nodeType = SnmpTypes.getTypeStringFromSyntax(n.getRealSyntaxType());

            SnmpOID objId = new SnmpOID(n.getOID());
            objId.append(tailOID);

            applyCallback.apply(n.getName().toString(), objId, nodeType, val);
        }


    }

    /**
     * Each non-null index node adds "." and its index-form value, so values v1 and v2 give
     * ".v1.v2" and an empty array gives "".
     */
    private static String buildIndexSuffix(MibNode[] indices)
    {
        // append instance
        String tailOID = "";
        for (int i = 0, size = indices.length; i < size; i++)
        {
            if (indices[i] != null)
            {
                String val = getNodeValue(indices[i], null, true);
                tailOID = tailOID + "." + val;
            }
        }
        return tailOID;
    }

    /**
     * Pre-order walk that still descends below collected nodes, so any scalar or table under a
     * table is collected too; a node passing isScalarNode is added once because the else-if stops
     * at the first match.
     */
    private static void collectTableNodes(MibNode parentNode, List nodes)
    {
        if (parentNode == null)
            return;
        else if (parentNode.isScalarNode())
            nodes.add(parentNode);
        else if (parentNode.isTableNode())
            nodes.add(parentNode);

        for (MibNode n = (MibNode) parentNode.getFirstChild(); n != null;
             n = (MibNode) n.getNextSibling())
        {
            collectTableNodes(n, nodes);
        }
    }

}
