package com.fenbetix.mibgen.ui;

import com.fenbetix.snmp.pdu.MibModel;
import com.fenbetix.snmp.pdu.Oid;
import com.fenbetix.util.NumberUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Generates a class whose static getTree() builds and caches an OIDTreeNode tree mirroring the MIB
 * model, plus one add method per table and OID string constants.
 */
public class MibTreeGenerator extends MergeSettings {

  MibModel _tree;
  /**
   * Increases with every generated name, so names stay unique within one generator. The first root
   * named "foo" gets "node_foo_0".
   */
  int _seqNum = 0; // sequence number used in generated node variable names
  HashMap _nodeNameMap = new HashMap(); // node name ==> name of object var in source code
  Vector _tableNodes = new Vector(); // table node array
  /**
   * Keyed by OID string, so a repeated OID keeps the last MIB node name.
   */
  HashMap _oidConstants = new HashMap();

  /**
   * Construct a MibTreeGenerator
   * @param directory directory to save generated file
   * @param packageName name of class's package
   * @param className name of class
   */
  public MibTreeGenerator(MibModel tree, String basedir, String directory, String packageName, String className) {
    super(basedir, directory, packageName, className);
    this._tree = tree;
  }

  /**
   * Start generating the class
   */
  public void start() {
    println("import com.fenbetix.protocol.snmp.*;");
    println("public class " + this._className);
    openBrace();
    println("private static OIDTreeNode _root = null;");
    println();
    println("public static void resetTree()");
    openBrace();
    println("_root = null;");
    closeBrace();
    println();

    println("public static OIDTreeNode getTree()");
    openBrace();
    println("if(_root != null) return _root;");

    // add all children while walking the tree (pre-order traversal)
    MibModel root = this._tree;
    // Registered under the root's name so getMName returns the same variable later.
    String rootNodeName = generateNodeName(root);
    this._nodeNameMap.put(root.getName(), rootNodeName);
    println("OIDTreeNode " + rootNodeName + " = new OIDTreeNode(\"" + root.getName() + "\");");
    printMethodInvocation(rootNodeName, "setMibNodeName", NumberUtils.capitalizeFirstChar(root.getMibNodeName()));
    // With hasParent false the root is not declared again; only its descendants are emitted.
    walk(root, rootNodeName, false);
    printAssignment("_root", rootNodeName);
    printReturn(rootNodeName);
    closeBrace();
    // Table methods are written after getTree is closed so they sit at class level. They need
    // _tableNodes filled by walk.
    addTableNodes();
    // Written last because addTableNodes also adds entries to _oidConstants.
    addOidConstants();
    closeBrace();
  }

  // create the name of node
  protected String generateNodeName(MibModel node) {
    return "node_" + node.getMibNodeName() + "_" + this._seqNum++;
  }

  // determine if the node is in table
  private boolean isInTable(MibModel node) {
    // Nodes in a table are the entry, whose parent is the table, and the columns, whose
    // grandparent is the table.
    MibModel parent = (MibModel) node.getParent();
    if (parent == null) {
      return false;
    }
    if (parent.isTableNode()) {
      return true;
    }
    else {
      parent = (MibModel) parent.getParent(); // for indices node
    }
    if (parent == null) {
      return false;
    }
    else {
      return parent.isTableNode();
    }
  }

  private void walk(MibModel mibNode, String parentNodeVarName, boolean hasParent) {
    if (mibNode == null) {
      return;
    }

    // Every visited node gets its name here, including table entries and columns, so addTableNodes
    // reuses the same names.
    String curNodeName = getMName(mibNode); // node var name

    // the root and nodes inside a table are not added here
    if (hasParent && !isInTable(mibNode)) {
      String mibObjName = mibNode.getName().toString();
      if (mibNode.isTableNode()) {
        // The called method is emitted by addTableNodes under the same capitalized name.
        println("OIDTreeNode " + curNodeName + " = add" + NumberUtils.capitalizeFirstChar(mibNode.getMibNodeName()) + "((OIDTreeNode) " + parentNodeVarName + ");");

        // remembered so the table methods are generated later
        this._tableNodes.add(mibNode);
        // The table's children produce no lines here because isInTable holds for them, but they
        // still receive variable names.
        walk((MibModel) mibNode.getFirstChild(), curNodeName, true);

        MibModel siblingNode = (MibModel) mibNode.getNextSibling();
        walk(siblingNode, parentNodeVarName, true);
        return;
      }

      // add var name for current node & then add it to the tree
      println("OIDTreeNode " + curNodeName + " = (OIDTreeNode) " + parentNodeVarName + ".addChild(\"" + mibObjName + "\");");
      printMethodInvocation(curNodeName, "setMibNodeName", NumberUtils.capitalizeFirstChar(mibNode.getMibNodeName()));
      // Recorded for the constants written by addOidConstants.
      this._oidConstants.put(mibObjName.toString(), mibNode.getMibNodeName());
      if (mibNode.isGroupNode()) {
        printCompleteLine(curNodeName + ".setGroupNode(true)");
      }

      addScalarOrTableColumnNode(mibNode, curNodeName);

      // walk down to children
      walk((MibModel) mibNode.getFirstChild(), curNodeName, true);

      MibModel siblingNode = (MibModel) mibNode.getNextSibling();
      // Siblings are attached to the same parent variable.
      walk(siblingNode, parentNodeVarName, true);
    }
    else {
      // walk down to children
      walk((MibModel) mibNode.getFirstChild(), curNodeName, true);

      // walk down to sibilings
      MibModel siblingNode = (MibModel) mibNode.getNextSibling();
      walk(siblingNode, parentNodeVarName, true);
    }
  }

  /**
   * A node with a non-negative syntax type is treated as an object type.
   */
  private boolean isObjectType(MibModel mibNode) {
    // For a negative type the remaining expression is always false, so the result equals type >=
    // 0.
    byte type = mibNode.getRealSyntaxType();
    if (type >= 0) {
      return true;
    }
    type = 0;
    return (type & 1) != 0;
  }

  // we suppose that this node has been added to method tree, and its var name is given
  // add a statement to determine that whether scalar or table column node
  private void addScalarOrTableColumnNode(MibModel mibNode, String mibNodeVarName) {
    if (!isObjectType(mibNode))
       return;

    boolean isScalar = mibNode.isScalarNode();
    // Only scalar and table column nodes get flags, syntax type, object name and access.
    if (!isScalar && !mibNode.isTableColumnNode()) {
      return;
    }

    if (isScalar)
      printCompleteLine(mibNodeVarName + ".setScalarNode(true)");
    else if (mibNode.isTableColumnNode())
      printCompleteLine(mibNodeVarName + ".setTableColumnNode(true)");

    // The generated code casts the number back to byte.
    printCompleteLine(mibNodeVarName + ".setRealSyntaxType( (byte) " + mibNode.getRealSyntaxType() + ")");

    // set OBJECT VAR for each node
    String mibOidName = null;
    String objVar = null;
    if (isScalar) { // scalar: named after its parent group
      // A scalar is named after its parent group. Parent "system" gives "SystemGroup".
      mibOidName = ((MibModel) mibNode.getParent()).getMibNodeName() + "Group";
      objVar = createObjectName(NumberUtils.capitalizeFirstChar(mibOidName));
      isScalar = mibNode.isScalarNode();
    }
    else if (!mibNode.isTableColumnNode()) {
      objVar = createObjectName(NumberUtils.capitalizeFirstChar(mibOidName));
      isScalar = mibNode.isScalarNode();
    }
    else {
      if (isScalar = mibNode.isIndexNode())
        printCompleteLine(mibNodeVarName + ".setIndexNode(true)");
      // table column: named after its table node
      MibModel parent = (MibModel) mibNode.getParent().getParent();
      mibOidName = parent.getMibNodeName();
      objVar = createObjectName(NumberUtils.capitalizeFirstChar(mibOidName));
      isScalar = mibNode.isScalarNode();
    }
    if (isScalar) {
      printMethodInvocation(mibNodeVarName, "setObjectName", objVar);
    }
    // Emitted for every scalar or table column node.
    printCompleteLine(mibNodeVarName + ".setAccess(" + mibNode.getAccess() + ")");
  }

  // writes a private add<Table> method for each remembered table node
  private void addTableNodes() {
    int size = this._tableNodes.size();
    println();
    for (int i = 0; i < size; i++) {
      MibModel tableMibNode = (MibModel) this._tableNodes.get(i);
      if (tableMibNode == null) {
        return;
      }

      String tableName = tableMibNode.getName().toString();
      // write the method head
      String treeNodeVarName = "parentNode";
      println("private static OIDTreeNode add" + NumberUtils.capitalizeFirstChar(tableMibNode.getMibNodeName()) + "(OIDTreeNode " + treeNodeVarName + ")");
      openBrace();

      //add table node as a child of parent node
      String mName = getMName(tableMibNode); // name of node's var
      // The table variable reuses the name given during walk.
      println("OIDTreeNode " + mName + " = (OIDTreeNode) " + treeNodeVarName + ".addChild(\"" + tableName + "\");");
      printMethodInvocation(mName, "setMibNodeName", NumberUtils.capitalizeFirstChar(tableMibNode.getMibNodeName()));
      this._oidConstants.put(tableName.toString(), tableMibNode.getMibNodeName());
      printMethodInvocation(mName, "setObjectName", createObjectName(NumberUtils.capitalizeFirstChar(tableMibNode.getMibNodeName())));
      printCompleteLine(mName + ".setTableNode(true)");

      Oid rowStatusOID = tableMibNode.getRowStatusOID();
      if (rowStatusOID != null) {
        printCompleteLine(mName + ".setRowStatusOID( new SnmpOID(\"" + rowStatusOID + "\" ))");
        if (tableMibNode.isEntryStatus()) {
          printCompleteLine(mName + ".setEntryStatus(true)");
        }
        // The table's first child is taken as the entry node; the row status only adds lines
        // before this step.
        tableMibNode = (MibModel) tableMibNode.getFirstChild(); // entry node
        tableName = tableMibNode.getName().toString();
      }
      else {
        tableMibNode = (MibModel) tableMibNode.getFirstChild(); // entry node
        tableName = tableMibNode.getName().toString();
      }

      //add row node as a child of table node
      String entryNodeName = getMName(tableMibNode);
      println("OIDTreeNode " + entryNodeName + " = (OIDTreeNode) " + mName + ".addChild(\"" + tableName + "\");");
      printMethodInvocation(entryNodeName, "setMibNodeName", NumberUtils.capitalizeFirstChar(tableMibNode.getMibNodeName()));
      this._oidConstants.put(tableName.toString(), tableMibNode.getMibNodeName());
      String[] indice = tableMibNode.getIndice();
      // Indices ["a","b"] are written as "a","b" inside the array literal. A null or empty list
      // writes no setIndice call.
      if (indice != null && indice.length > 0) {
        String strIndice = "\"" + indice[0] + "\"";
        for (int j = 1; j < indice.length; j++) {
          strIndice += ",\"" + indice[j] + "\"";
        }
        printCompleteLine(entryNodeName + ".setIndice(new String[]{" + strIndice + "})");
      }
      println();

      // add object nodes to row node
      tableMibNode = (MibModel) tableMibNode.getFirstChild();
      // Every child of the entry is emitted as a column of the row.
      while (tableMibNode != null) {
        String childNodeName = getMName(tableMibNode);
        String childOid = tableMibNode.getName().toString();
        println("OIDTreeNode " + childNodeName + " = (OIDTreeNode) " + entryNodeName + ".addChild(\"" + childOid + "\");");
        printMethodInvocation(childNodeName, "setMibNodeName", NumberUtils.capitalizeFirstChar(tableMibNode.getMibNodeName()));
        this._oidConstants.put(childOid.toString(), tableMibNode.getMibNodeName());
        addScalarOrTableColumnNode(tableMibNode, childNodeName);
        tableMibNode = (MibModel) tableMibNode.getNextSibling();
      }

      println();
      println("return " + mName + ";");
      closeBrace();
      println();
    }
  }

  private String getMName(MibModel node) {
    Object old = node.getName();
    String mName = (String) _nodeNameMap.get(old);
    if (mName == null) {
      mName = generateNodeName(node);
      this._nodeNameMap.put(old, mName);
    }
    return mName;
  }

  public static String createObjectName(String mName) {
    // For name "IfTable" this gives the domain, then ":name=IfTable", with ",noPdu=true" appended
    // when PDUs are off.
    if(CodeGenerator.isAddPdu())
      return CodeGenerator.getObjectNameDomain() + ":name=" + mName;
    else
      return CodeGenerator.getObjectNameDomain() + ":name=" + mName + ",noPdu=true";
  }

  private void addOidConstants() {
    // HashMap order is unspecified, so the order of the constants can vary between runs.
    Iterator iterator = this._oidConstants.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      String oid = (String) entry.getKey();
      String mibOidName = (String) entry.getValue();
      println("public static final String " + mibOidName.toUpperCase() + " = \"" + oid + "\";");
    }
    // Cleared so a later call does not write the same constants again.
    this._oidConstants.clear();
  }

}
