/*
 * Generates Java source for a class whose static getTree method rebuilds a MibNode2 tree below a
 * given root and caches it in a static field. start writes the class skeleton, then walks the tree
 * depth-first through writeChildNodes, which emits addChild calls for plain nodes and queues table
 * nodes in tableNodes. writeTableNodes then emits one private static add method per queued table,
 * and getTree calls each of these. Variable names come from nodeNames, keyed by node name, so a
 * table's variable in getTree matches the one in its add method. constantNames fills during both
 * walks and becomes String constants at the end of the class.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.MibNode2;
import com.fenbetix.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 *  Java OID tree code generator. It is used to generate Java classes that contain
 * OID tree structure for given MIB symbol tree.
 */

public class OidTreeGenerator extends CodeWriter {
    /**
     * Root of the generated tree; getTree builds it directly and writeChildNodes builds everything
     * below it.
     */
    MibNode2 mibNode;

    /** The counter used to generate unique variable names for nodes.*/
    int nodeCounter = 0;

    /** The hash table that contains node name to variable name mapping */
    HashMap nodeNames = new HashMap();

    /** The list of all the table nodes */
    Vector tableNodes = new Vector();

    /** The hash table that maps node OIDs to MIB node names, used to generate constants. */
    HashMap constantNames = new HashMap();


    /**
     * Constructs OidTreeGenerator that will be used to generate the
     * Java class for the MIB object tree below the given root node.
     */
    public OidTreeGenerator(MibNode2 root, String baseDir, String dir, String packageName, String className) {
        // The super constructor already writes the package line when packageName is non-empty, so
        // the import follows it.
        super(baseDir, dir, packageName, className);
        mibNode = root;
    }

    /**
     * Starts the generation process.
     */
    public void start() {
        println("import com.fenbetix.protocol.snmp.*;");

        println("public class " + _className);
        openBrace();

        // The generated class caches the built tree here; resetTree sets it back to null so the
        // next getTree call rebuilds it.
        println("private static MibNode2 _root = null;");
        println();
        println("public static void resetTree()");
        openBrace();
        println("_root = null;");
        closeBrace();
        println();
        println("public static MibNode2 getTree()");
        openBrace();
        println("if(_root != null) return _root;");

        MibNode2 root = mibNode;
        // The root's name is registered up front, so the later getOrCreateNodeName call on the
        // root returns this same variable.
        String rootVarName = generateNodeName(root);
        nodeNames.put(root.getName(), rootVarName);
        println("MibNode2 " + rootVarName + " = new MibNode2(\"" + root.getName() + "\");");
        printMethodInvocation(rootVarName, "setMibNodeName", StringUtil.capitalizeFirstChar(root.getMibNodeName()));
        // With isFirst false the root is not emitted a second time; the call only descends from
        // it.
        writeChildNodes(root, rootVarName, false);
        printAssignment("_root", rootVarName);
        printReturn(rootVarName);
        closeBrace();

        writeTableNodes();
        writeConstants();
        closeBrace();
    }

    /**
     * Generates node variable name.
     */
    protected String generateNodeName(MibNode2 node) {
        // The counter is shared by all nodes and advances on each call, so two nodes with the same
        // MIB name still differ, for example node_ifEntry_3 and node_ifEntry_4.
        return "node_" + node.getMibNodeName() + "_" + nodeCounter++;
    }

    /**
     * @return true if the node is a member of a table
     */
    private boolean isInTable(MibNode2 node) {
        // Only the parent and grandparent are checked: an entry under a table and a column under
        // that entry count as in a table.
        MibNode2 parent = (MibNode2)node.getParent();
        if (parent == null) {
            return false;
        }
        if (parent.isTableNode()) {
            return true;
        }
        else {
            parent = (MibNode2)parent.getParent();
            if (parent == null) {
                return false;
            }
            return parent.isTableNode();
        }
    }

    /**
     * Serializes all child nodes of the node.
     */
    private void writeChildNodes(MibNode2 node, String nodeVarName, boolean isFirst) {
        // A null node ends the recursion, which happens at a leaf's missing first child or after
        // the last sibling.
        if (node == null) {
            return;
        }

        String nodeVarName2 = getOrCreateNodeName(node);
        String name;
        // Table members are skipped here because writeTableNodes emits them inside the table's add
        // method; the walk still descends through them.
        if (isFirst && !isInTable(node)) {
            name = node.getName().toString();
            MibNode2 nextSibling = null;
            // A table becomes a single call to its generated add method. Its entry and columns are
            // walked but emit nothing, since isInTable is true for them.
            if (node.isTableNode()) {
                println("MibNode2 " + nodeVarName2 + " = add" + StringUtil.capitalizeFirstChar(node.getMibNodeName()) +
                    "((MibNode2) " + nodeVarName +");");
                tableNodes.add(node);
                writeChildNodes((MibNode2)node.getFirstChild(), nodeVarName2, true);
                nextSibling = (MibNode2)node.getNextSibling();
                // Siblings receive the parent's variable, so they are attached to the same parent
                // node.
                writeChildNodes(nextSibling, nodeVarName, true);
                return;
            }
            println("MibNode2 " + nodeVarName2 + " = (MibNode2) " +
                nodeVarName + ".addChild(\"" + name + "\");");
            printMethodInvocation(nodeVarName2, "setMibNodeName", StringUtil.capitalizeFirstChar(node.getMibNodeName()));
            // The key is the node name string; a later node with an equal name overwrites the
            // earlier entry.
            constantNames.put(name.toString(), node.getMibNodeName());

            boolean isGroupNode = node.isGroupNode();
            if (isGroupNode) {
                printCompleteLine(nodeVarName2 + ".setGroupNode(true)");
            }
            writeNodeProperties(node, nodeVarName2);

            writeChildNodes((MibNode2)node.getFirstChild(), nodeVarName2, true);
            writeChildNodes((MibNode2)node.getNextSibling(), nodeVarName, true);
        }
        else {
            writeChildNodes((MibNode2)node.getFirstChild(), nodeVarName2, true);
            writeChildNodes((MibNode2)node.getNextSibling(), nodeVarName, true);
        }
    }

    /**
     * @return true if the node's real syntax type is not negative
     */
    private boolean isSyntaxFlagged(MibNode2 node) {
        // Equivalent to realSyntaxType >= 0: a negative value is reset to 0, and 0 & 1 is 0, so -1
        // yields false while 0 yields true.
        byte realSyntaxType = node.getRealSyntaxType();
        if (realSyntaxType >= 0) {
            return true;
        }
        else {
            realSyntaxType = 0;
        }
        return (realSyntaxType & 1) != 0;
    }

    /**
     * Sets node's additional properties.
     */
    private void writeNodeProperties(MibNode2 node, String nodeVarName) {
        boolean b = isSyntaxFlagged(node);
        if (b) {
            // Only scalar and table column nodes get extra properties; a node flagged as both is
            // treated as a scalar.
            if (node.isScalarNode() || node.isTableColumnNode()) {
                if (node.isScalarNode()) {
                    printCompleteLine(nodeVarName + ".setScalarNode(true)");
                }
                else if (node.isTableColumnNode()) {
                    printCompleteLine(nodeVarName + ".setTableColumnNode(true)");
                }
                printCompleteLine(nodeVarName + ".setRealSyntaxType( (byte) " + node.getRealSyntaxType() + ")");

                String objectName = null;
                if (node.isScalarNode()) {
                    // A scalar's object name comes from its parent's name plus Group; for a parent
                    // named system, createObjectName receives the capitalized form of systemGroup.
                    objectName = ( (MibNode2) node.getParent()).getMibNodeName();
                    objectName+="Group";
                    objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
                }
                else if (node.isTableColumnNode())  {
                    objectName = ( (MibNode2)node.getParent().getParent()).getMibNodeName();
                    // Index columns are marked so the generated tree knows which columns form the
                    // row index.
                    if (node.isIndexNode()) {
                        printCompleteLine(nodeVarName + ".setIndexNode(true)");
                    }
                    objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
                }
                if (node.isScalarNode()) {
                    printMethodInvocation(nodeVarName, "setObjectName", objectName);
                }

                // The access value is concatenated verbatim into the generated source.
                printCompleteLine(nodeVarName + ".setAccess(" + node.getAccess() + ")");
            }
        }
    }

    /**
     * Serializes all table nodes and their children.
     */
    private void writeTableNodes() {
        // For each queued table this emits an add method that builds the table node, its first
        // child as the entry, and that entry's children as columns, and then returns the table
        // node.
        int size = tableNodes.size();
        MibNode2 node;
        String name, methodName;
        String parentName = "parentNode";
        println();
        for (int i=0; i < size; i++) {
            node = (MibNode2)tableNodes.get(i);
            // A null entry stops processing of all remaining tables, not just this one.
            if(node == null) return;
            name = node.getName().toString();
            println("private static MibNode2 add" + StringUtil.capitalizeFirstChar(node.getMibNodeName()) +
                    "(MibNode2 " + parentName + ")");
            openBrace();
            //write table node
            String rowVarName = getOrCreateNodeName(node);
            println("MibNode2 " + rowVarName + " = (MibNode2) " + parentName +
                    ".addChild(\"" + name + "\");");
            printMethodInvocation(rowVarName, "setMibNodeName", StringUtil.capitalizeFirstChar(node.getMibNodeName()));
            constantNames.put(name.toString(), node.getMibNodeName());
            printMethodInvocation(rowVarName, "setObjectName", OidTreeGenerator.createObjectName(StringUtil.capitalizeFirstChar(node.getMibNodeName())));
            printCompleteLine(rowVarName + ".setTableNode(true)");

            SnmpOID oid = node.getRowStatusOID();
            if (oid != null) {
                // The row status OID is embedded as a string literal built from the OID's string
                // form.
                printCompleteLine(rowVarName + ".setRowStatusOID( new SnmpOID(\"" + oid + "\" ))");
                if (node.isEntryStatus()) {
                    printCompleteLine(rowVarName + ".setEntryStatus(true)");
                }
            }
            // Only the table's first child is emitted as the entry.
            node = (MibNode2)node.getFirstChild();
            name = node.getName().toString();
            //write entry node
            String columnVarName = getOrCreateNodeName(node);
            println("MibNode2 " + columnVarName + " = (MibNode2) " + rowVarName +
                    ".addChild(\"" + name + "\");");
            printMethodInvocation(columnVarName, "setMibNodeName", StringUtil.capitalizeFirstChar(node.getMibNodeName()));
            constantNames.put(name.toString(), node.getMibNodeName());
            String indice[] = node.getIndice();
            if (indice != null && indice.length > 0) {
               // Indices are joined as quoted literals; for instance a and b produce "a","b",
               // emitted as new String[]{"a","b"}.
               String indiceString = "\"" + indice[0] + "\"";
               for (int j=1; j < indice.length; j++) {
                  indiceString = indiceString + ",\"" + indice[j] + "\"";
               }
               printCompleteLine(columnVarName + ".setIndice(new String[]{" + indiceString + "})");
            }
            println();
            //write column nodes
            for(node = (MibNode2)node.getFirstChild(); node != null; node = (MibNode2)node.getNextSibling()) {
                name = node.getName().toString();
                String varName = getOrCreateNodeName(node);
                println("MibNode2 " + varName + " = (MibNode2) " +
                    columnVarName + ".addChild(\"" + name + "\");");
                printMethodInvocation(varName, "setMibNodeName", StringUtil.capitalizeFirstChar(node.getMibNodeName()));
                constantNames.put(name.toString(), node.getMibNodeName());
                writeNodeProperties(node, varName);
            }
            println();
            // Returning the table node lets getTree assign it to the variable it declared for this
            // table.
            println("return " + rowVarName + ";");
            closeBrace();
            println();
        }
    }

    /**
     * Nodes are keyed by their name, so nodes with equal names share one variable, which is
     * generated on the first request.
     */
    private String getOrCreateNodeName(MibNode2 node) {
        Comparable name = node.getName();
        String varName = (String)nodeNames.get(name);
        if (varName == null) {
            varName = generateNodeName(node);
            nodeNames.put(name, varName);
        }
        return varName;
    }

    /**
     * This yields the domain followed by :name= and the given name, for example d:name=IfTable;
     * when MibConfig.isAddPdu is false, ,noPdu=true is appended.
     */
    public static String createObjectName(String name) {
        if (MibConfig.isAddPdu()) {
            return MibConfig.getObjectNameDomain()+":name=" + name;
        } else {
            return MibConfig.getObjectNameDomain()+":name=" + name + ",noPdu=true";
        }

    }

    /**
     * Each entry becomes a constant named after the uppercased MIB node name, holding the node
     * name string. HashMap iteration gives no fixed order, and the map is cleared afterwards.
     */
    private void writeConstants() {
        Iterator iterator = constantNames.entrySet().iterator();
        String name, val;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            name = (String)entry.getKey();
            val = (String)entry.getValue();
            println("public static final String " + val.toUpperCase() + " = \"" + name + "\";");
        }
        constantNames.clear();
    }
}
