/*
 * Turns one or more loaded SNMP MIB modules into Java source for an SNMP agent, plus a default
 * agent config file and a README. The start overloads go from a list of MIB names, to a merged
 * DisplayHintRegistry, to generateFiles. generateFiles collects scalar groups and tables from the
 * MIB tree, can let the user drop some in a ConfigDialog, and then writes the OID tree, group,
 * table, agent and AgentMib classes. All of them go through CodeWriter. The static option flags
 * and the static cancelled flag are shared by every instance and should be set before start is
 * called. generatedObjects and fileDescriptions pass results from the per-object generators to the
 * AgentMib, Agent and README writers, so the order of those calls matters.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.MibNode2;
import com.fenbetix.protocol.snmp.NameValuePair;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.MutableBoolean;
import com.fenbetix.util.ComponentCentering;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.ResourceUtil;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.CTreeNode;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

public class MibConfig  {	
	/**
	 * OID of the sysUpTime.0 instance; writeSpecialGetterBody compares each scalar's OID with it
	 * to choose a generated getter that reads the agent's own uptime.
	 */
	public final String SYS_UP_TIME_OID = ".1.3.6.1.2.1.1.3.0";
	/**
	 * Root of the merged MIB tree from the registry; the group and table collectors traverse it,
	 * and generateOidTree copies it.
	 */
	private  MibNode mibRoot;
	/**
	 * MibNode2 copy of mibRoot that generateOidTree hands to OidTreeGenerator.
	 */
	private  MibNode2 oidTreeRoot;
	private  String baseDir;
  /**
   * Directory for the generated .java files: baseDir plus the package path, worked out by
   * getSourceDirectory when start runs.
   */
  private String sourceDirectory;
  private String packageName;
  /**
   * Name of the generated agent main class and of its source file.
   */
  private String agentClassName = "Agent";
  /**
   * ObjectEntry records added by generateGroup and generateTable, groups first because
   * generateGroups runs before generateTables; generateAgentMib and the sub-agent branch of
   * generateAgentClass read it, so both must run after the group and table generators.
   */
  private ArrayList generatedObjects = new ArrayList();
  /**
   * Trap definitions gathered from every loaded MIB during start.
   */
  private Vector traps;
  private final SnmpOID systemOid = new SnmpOID(".1.3.6.1.2.1.1");
  /**
   * Prefix put before each column or scalar name to form the generated member variable; with "_" a
   * node ifIndex becomes field _ifIndex, and generated getters, setters and constructors all refer
   * to it.
   */
  private String memberVarPrefix= "_";
  /**
   * Values for agentType. They select the generated agent's superclass and constructor arguments
   * in generateAgentClass.
   */
  public static final int STANDARD_AGENT = 0;
  public static final int MASTER_SUB_AGENT = 1;
  public static final int SUB_AGENT_ONLY = 2;
  
  //Whether to generate preSetXXX methods
  private static boolean presetNeeded = true;
  /**
   * When true, SnmpValueFormatter maps MIB syntaxes to SNMP value classes instead of Java
   * primitives, and the generated agent calls setUseSnmpDataType(true).
   */
  private static boolean snmpDataType = false; //use non-java primitive datatypes
  /**
   * When true, generated getters and setters take the received SnmpPdu and setters take an Object
   * named setXxxValue; when false, setters are named setXxx and take the column's own type.
   */
  private static boolean addPdu = true; //add received pdu to getXXX and setXXX methods
  /**
   * Static, like the other options, so one value applies to every MibConfig in the JVM.
   */
  private static String objectNameDomain = "AgentDomain";
  

  /**
   * Chosen with setAgentType before start; generateAgentClass reads it.
   */
  private int agentType = STANDARD_AGENT;

  /**
   * Maps each generated file name to a one-line description; as a TreeMap it keeps names sorted,
   * so writeReadme lists, for example, AgentMib.java before OIDTree.java.
   */
  private TreeMap fileDescriptions = new TreeMap();
  
  /** Sets the memberVarPrefix.
  * @param memberVarPrefix The memberVarPrefix to set
  */
  public void setMemberVarPrefix(String memberVarPrefix) {
    this.memberVarPrefix = memberVarPrefix;
  }
  /**
   * Scalar groups left after removeIgnoredNodes: each key is the group's MibNode and each value
   * the name of the class generated for it.
   */
  private HashMap groups;
  /**
   * Table MibNodes left after removeIgnoredNodes, each producing an MBean interface, a table class
   * and an entry class.
   */
  private ArrayList tables;
  /**
   * Names of groups or tables to leave out, compared without case; the constructor replaces this
   * default set and ConfigDialog receives it.
   */
  private HashSet ignoredNames = new HashSet();
  /**
   * Owner for the ConfigDialog; when null, no dialog is shown and every collected group and table
   * is generated.
   */
  private Frame parentFrame;
  
  /**
   * Static and shared by all instances: each generator method copies it into a local cncled once
   * on entry, so a change made while a method runs is only seen by the methods that start after
   * it.
   */
  public static boolean cancelled=false;
  
  /**
   * ignoredNames must not be null, because removeIgnoredNodes iterates it during generation.
   */
  public MibConfig(Frame f,HashSet ignoredNames)
  {
    parentFrame = f;  
    this.ignoredNames = ignoredNames;
  }   
  
  /**
   * Splits the name list on commas, semicolons and line breaks and trims each part: "A.mib,
   * B.mib\nC.mib" becomes three names.
   */
  public boolean start(String mibNames, String baseDir, String packageName)throws IOException, ParseException {
    boolean cncled = cancelled;
		StringTokenizer st = new StringTokenizer(mibNames, ",;\n\r");
		String[] mibs = new String[st.countTokens()];
		int idx = 0;
		while(st.hasMoreTokens() ) {
			String mibFile = st.nextToken();			
			mibs[idx++] = mibFile.trim();	
			if (cncled) {break;}	
		}
		
		return start(mibs, baseDir, packageName);
	}
  

	/**
	 * The first name becomes the root registry; every further MIB's subtree is grafted onto it, so
	 * mibNames must hold at least one entry, or reading mibNames[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean start(String[] mibNames, String baseDir, String packageName) throws IOException, ParseException {
		boolean cncled = cancelled;
    DisplayHintRegistry root = null;
	  DisplayHintRegistry.setResolveSyntax(true);
    // Empties the trap list, creating it on first use, so traps from an earlier run are not kept.
    if (!cncled) {
      if (traps == null) {
        traps = new Vector();
        if (cncled)
        traps.clear();
      } else {
        traps.clear();
      }
    } else {
      if (traps == null) traps = new Vector();
      traps.clear();
    }
		
		String firstMib = mibNames[0];
    // Clears MIBs that DisplayHintRegistry still holds from an earlier run before the first module
    // is loaded.
    DisplayHintRegistry.unloadAllMibs();
    root = DisplayHintRegistry.loadMib(firstMib, true);	
    traps.addAll(root.getTraps());
		
		for(int i=1; i<mibNames.length; i++) {
			DisplayHintRegistry dhr = DisplayHintRegistry.loadMib(mibNames[i], true);
      CTreeNode dhrNode = dhr.getRoot();  
      if (cncled) {break;}
      // Grafts the later module's node two levels below its registry root onto the first registry,
      // but only when both of those levels exist; a module without them adds only its traps.
      if (dhrNode != null) {
        CTreeNode firstRoot = dhrNode.getFirstChild();        
        if (firstRoot != null) {
          firstRoot = dhrNode.getFirstChild().getFirstChild();
          if (firstRoot != null) {
            root.addOtherSubTree((MibNode) dhr.getRoot().getFirstChild().getFirstChild());
          }
        }
      }
      traps.addAll(dhr.getTraps());
		}    
    // Called only after every module has been loaded and grafted, since later loads use the
    // registry's static state.
    DisplayHintRegistry.releaseStaticMem();          
		
		return start(root, baseDir, packageName);
	}
	
  /**
   * Stores the tree root, base directory and package, creates the source directory if needed, and
   * then generates; the fields must be set first because every generator builds its CodeWriter
   * from them.
   */
  public boolean start(DisplayHintRegistry root, String baseDir, String packageName) throws IOException {
    this.mibRoot = root.getRoot();
    this.baseDir = baseDir;
    sourceDirectory = getSourceDirectory(baseDir, packageName);
    FileUtil.createDirectory(sourceDirectory);
    this.packageName = packageName;
    
    return generateFiles(root);
  }
	/** Returns the source code directory
	 */
	public static String getSourceDirectory(String baseDir, String packageName) {
		return FileUtil.getFullPath(baseDir, StringUtil.replaceString(packageName, ".", File.separator) );
	}
	
  /** Returns a flag indicating whether the agent uses preSetXXX methods
   * @return Returns the presetNeeded.
   */
  public static boolean isPresetNeeded()
  {
    return presetNeeded;
  }
  /** Indicates whether the agent uses preSetXXX methods
   * @param presetNeeded The presetNeeded to set.
   */
  public static void setPresetNeeded(boolean presetNeeded)
  {
    MibConfig.presetNeeded = presetNeeded;
  }
  
  public static void setSnmpDataType(boolean snmpDataType)
  {
    MibConfig.snmpDataType = snmpDataType;
    
  }
  
  /** returns snmpDataType
   * 
   */
  public static boolean isSnmpDataType()
  {
    return snmpDataType;
  }
  /** Returns a flag indicating whether the generated getXXX and setXXX methods have a <code>SnmpPdu</code> argument
   */
  public static boolean isAddPdu() {
    return addPdu;
  }
  
  /** Indicates whether the generated getXXX and setXXX methods have a <code>SnmpPdu</code> argument
   * @param addPdu The addPdu to set.
   */
  public static void setAddPdu(boolean addPdu) {
    MibConfig.addPdu = addPdu;
  }
  
  public static void setObjectNameDomain(String objectNameDomain)
  {
    MibConfig.objectNameDomain = objectNameDomain;
  }
  
  public static String getObjectNameDomain()
  {
    return objectNameDomain;
  }
  
  /** Generates Java files 
	 *
	 */
	private boolean generateFiles(DisplayHintRegistry root) {
    boolean cncled = cancelled;
    // Cleared so that repeated runs on the same instance do not register or describe objects from
    // an earlier MIB set.
    generatedObjects.clear();
    fileDescriptions.clear();
		MibNode.normalizeTreeNodeNames(root.getRoot());
		initialize();
		GroupNameCollector groupCollector = new GroupNameCollector();
		// Two full traversals of the same tree: one collects scalar groups into a map and one
		// collects table nodes into a list.
		CTreeNode.traverse(mibRoot.getRoot(), groupCollector);
		HashMap groups = groupCollector.getGroups();
		TableNodeCollector tableCollector = new TableNodeCollector();
		CTreeNode.traverse(mibRoot.getRoot(), tableCollector);
		ArrayList tables = tableCollector.getTables();
		
		if (!cncled) {
//		 Show config dialog
      if (parentFrame != null) {
        // The dialog is only offered when a parent frame exists and there is at least one group or
        // table to choose from.
        if ((groups != null && groups.size() > 0) || (tables != null && tables.size() > 0)) {
      		ConfigDialog cfgDialog = new ConfigDialog(parentFrame, groups, tables, ignoredNames);
      		ComponentCentering.centerOnFrame(parentFrame ,cfgDialog );
      		cfgDialog.setVisible(true);		
      		
      		boolean ok = cfgDialog.isOk();
          if (!ok) {
            return ok;
          }
      	}
      }
		
      // Drops the ignored names before storing the collections, so no generator sees them.
      removeIgnoredNodes(groups, tables);
  		this.groups = groups;
  		this.tables = tables;		
  		// The OID tree is written first; generateGroups and generateTables then fill
  		// generatedObjects, which generateAgentClass and generateAgentMib read, and each step adds
  		// to fileDescriptions for the README.
  		generateOidTree();
  		generateGroups();
  		generateTables();
  		generateAgentClass();
  		generateAgentMib();		
  		writeDefaultConfig();	      
    }
		writeReadme();
		return true;
	}
  
  // Removes the first group and the first table matching each ignored name
  private void removeIgnoredNodes(HashMap groups, ArrayList tables) {
    boolean cncled = cancelled;
    for(Iterator iter = ignoredNames.iterator(); iter.hasNext();) {
      String name = (String)iter.next();
      for(Iterator iter2 = groups.keySet().iterator(); iter2.hasNext();) {
        MibNode mn = (MibNode)iter2.next();
        String mnName = mn.getName().toString();
        if (mnName.equalsIgnoreCase(name))  {
          groups.remove(mn);
          // Stopping right after the removal also keeps the keySet iterator from being advanced
          // after the map has changed, which would throw ConcurrentModificationException.
          break;
        }
      }
      for(int i=0; i<tables.size(); i++) {
        MibNode tn = (MibNode)tables.get(i);
        if (tn.getName().toString().equalsIgnoreCase(name)) {
            tables.remove(tn);
            break;
        } 
      }
      if (cncled) {return;}
    }
    
  }

  /**
   * Builds baseDir/config/SnmpAgent.xml and collapses doubled separators: a baseDir of "out/"
   * gives "out//config/SnmpAgent.xml", which becomes "out/config/SnmpAgent.xml".
   */
  private String getConfigFilePath() {
    String configDir = baseDir + File.separator + "config";
    String fName = configDir + File.separator + "SnmpAgent.xml";
    fName = StringUtil.replaceString(fName, "\\\\", "\\");
    fName = StringUtil.replaceString(fName, "//", "/");
    return fName;
  }
  
  /**
   * Copies the SnmpAgent.xml resource line by line into baseDir/config; any failure is logged and
   * generation goes on without it.
   */
  private void writeDefaultConfig() {
    boolean cncled = cancelled;
    try {
      String configDir = baseDir + File.separator + "config";
      FileUtil.createDirectory(configDir);
      
      String fName = configDir + File.separator + "SnmpAgent.xml";
      File cfgFile = new File(fName);
      // An existing config file is never overwritten, so user edits survive a regeneration.
      if (cfgFile.exists()) return;
      
      BufferedReader in = (BufferedReader) ResourceUtil.getResourceAsReader("SnmpAgent.xml");
      PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fName)));
      
      String line;
      do {
        line = in.readLine();
        if (line == null) break;
        out.println(line);
        if (cncled) {break;}
      } while (true);
      in.close();
      out.close();
    } catch(Exception e) {
      Logger2.error(e);
    }
  }
  /**
   * Writes each generated file name with its description on an indented line below it, in the
   * TreeMap's sorted order.
   */
  private void writeReadme() {
    boolean cncled = cancelled;
    try {
      PrintWriter out = new PrintWriter(new FileOutputStream(sourceDirectory + File.separator + "README.txt"));
      out.println("Generated Java Classes:");
      out.println("");
      Set sets = fileDescriptions.entrySet();
      for(Iterator iter=sets.iterator(); iter.hasNext();) {
        Map.Entry entry = (Map.Entry) iter.next();
        out.println(entry.getKey() + " :");
        out.println("\t" + entry.getValue());
        if (cncled) {return;}
      }
      out.close();
    } catch(IOException e) {
      Logger2.error(e);
    }
   
         
  }
  
  /**
   * Copies the MibNode tree into MibNode2 nodes and writes the class OIDTree from it; the
   * generated Agent's setOIDTree calls OIDTree.getTree(), so this class must always be produced.
   */
  private void generateOidTree() {
    oidTreeRoot = MibNode2.copyMibTreeNode(mibRoot);
    OidTreeGenerator oidGenerator = new OidTreeGenerator(oidTreeRoot, baseDir, sourceDirectory, packageName, "OIDTree");
    oidGenerator.start();
    oidGenerator.close();
    fileDescriptions.put("OIDTree.java", "A tree data structure representing the MIB tree");
  }

  private void generateTables() {
    boolean cncled = cancelled;
    for(Iterator iter = tables.iterator(); iter.hasNext();) {
      MibNode tableNode = (MibNode)iter.next();
      generateTable(tableNode);
      if (cncled) {break;}
    }
  }
  /**
   * Generates the MBean interface, the table class and the table entry class of a MIB table
   */
  private void generateTable(MibNode tableNode) {
    boolean cncled = cancelled;
    
    String tableName = StringUtil.capitalizeFirstChar((String) tableNode.getName());
    String entryNodeName = (String) tableNode.getFirstChild().getName();
    String mbeanClassName;
    String entryClassName = StringUtil.capitalizeFirstChar(entryNodeName);
    
    // Registers the table for AgentMib with a JMX object name, the class name, the table flag set
    // and the table OID.
    generatedObjects.add( new ObjectEntry(OidTreeGenerator.createObjectName(tableName), tableName, true, tableNode.getOID().toString()));
    CodeWriter out = new CodeWriter(baseDir, sourceDirectory, packageName, tableName);
    writeImports(out);
    
    String methodName;
    ArgumentList nodeNames = new ArgumentList();
    ArgumentList defaultValues = new ArgumentList();
    ArgumentList moduleNames = new ArgumentList();
    ArgumentList types=new ArgumentList();
    ArgumentList accesses = new ArgumentList();
    ArgumentList oids = new ArgumentList();
    
    MibNode cur = (MibNode) tableNode.getFirstChild().getFirstChild();
    String tName = (String) tableNode.getName();  
    while (cur != null) {
      String name = (String) cur.getName();
      String nodeName = StringUtil.capitalizeFirstChar(name);
      nodeNames.add(name); 

      moduleNames.add(nodeName);
      defaultValues.add(cur.getDefVal());
      accesses.add(cur.getAccess());
      oids.add(cur.getOID().toString());
      // The Java type of a column depends on snmpDataType; the same mapping is used for index
      // types below so that the two agree.
      types.add(SnmpValueFormatter.getObjectName(cur.getRealSyntaxType(), snmpDataType));
      cur = (MibNode) cur.getNextSibling();
      if (cncled) {break;}
    }

    String[] indice = tableNode.getTableIndice();
    String[] indexNames = null;
    String[] dataTypes = null;
    Object[] implied = null;
    // For each INDEX name, looks up the node in the whole MIB tree, so an index may be a column of
    // another table; a name that cannot be found stops generation with a RuntimeException.
    if (indice != null) {
      int len = indice.length;
      indexNames = new String[len];
      implied = new Object[len];
      dataTypes = new String[len];
      
      for(int i=0; i<indice.length; i++) {
        MibNode idxNode = (MibNode)tableNode.getRoot().search(indice[i]);
        if (idxNode == null) throw new RuntimeException("Cannot find index node:" + indice[i]);
        indexNames[i] = SnmpValueFormatter.getObjectName(idxNode.getRealSyntaxType(), snmpDataType);
        // only the last index can be IMPLIED
        if (i == indice.length - 1) 
        implied[i] = new MutableBoolean(tableNode.isImplied());
        else
        implied[i] = MutableBoolean.FALSE;
        
        // Keeps the raw MIB syntax name, such as IpAddress or PhysAddress, because getIndexSuffix
        // encodes those index types in a special way.
        dataTypes[i] = idxNode.getSyntaxType();
        if (cncled) {break;}
      }
    }
    String[] nodeNameArray = nodeNames.toArray();
    String[] defValArray = defaultValues.toArray();
    String[] moduleNameArray = moduleNames.toArray();
    String[] typeArray =types.toArray();
    String[] accesArray = accesses.toArray();
    String[] oidArray = oids.toArray();

    // Write MBean interface
    
    mbeanClassName = tableName + "MBean";
    CodeWriter mbeanOut = new CodeWriter(baseDir, sourceDirectory, packageName, mbeanClassName);
    writeImports(mbeanOut);
    
    fileDescriptions.put(
      mbeanClassName + ".java", "MBean interface, specifying the public methods which can be called for SNMP operations");
    ArrayList values = new ArrayList();
    values.add(new NameValuePair("name", mbeanClassName));
    values.add(new NameValuePair("extends", "SnmpTableMBean"));
    mbeanOut.printJavadocComment("Interface represents " + tName + " MIB object in " + tableNode.getRoot().getName());
    mbeanOut.startClass(mbeanClassName);
    mbeanOut.println("public interface " + mbeanClassName + " extends SnmpTableMBean");
    mbeanOut.openBrace();	
    
    // The interface gets a getter only for readable columns and preSet/set methods only for
    // writable ones; a column without an ACCESS clause aborts generation.
    for (int i = 0; !cncled && i < nodeNameArray.length; i++) {  
      if (accesArray[i] == null) {
        throw new RuntimeException("node " + nodeNameArray[i] + " does not have ACCESS clause");
      }
      boolean readable = isReadable(accesArray[i]);
      if (readable) {
        methodName = "get" + moduleNameArray[i];  
        mbeanOut.openMethod();
        if (addPdu) {
          String strTemp = "Gets " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value";
          String[] strParaTemp={strTemp ,
              "@param " + entryNodeName + " table entry object",
    "@param pdu the received SnmpPdu object"};
          mbeanOut.printJavadocComment(strParaTemp);

          // Example with addPdu: column ifDescr of entry ifEntry mapped to String gives "public
          // String getIfDescr(SnmpTableEntry ifEntry, SnmpPdu pdu)".
          mbeanOut.printCompleteLine("public " + typeArray[i] + " " + methodName + "(SnmpTableEntry " + entryNodeName + ", SnmpPdu pdu)");
        } else {
          mbeanOut.printJavadocComment(new String[] {  
          "Gets " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
          "@param " + entryNodeName + " table entry object",
          });
          mbeanOut.printCompleteLine("public " + typeArray[i] + " " + methodName + "(SnmpTableEntry " + entryNodeName + ")");
        }       				
        mbeanOut.closeMethod();
        mbeanOut.println();		
      }
      
      // The variable named readable is reused here to hold the writable result.
      readable = isWritable(accesArray[i]);
      if (readable) {
        if (presetNeeded) {
          methodName = "preSet" + moduleNameArray[i] + "Value";
          mbeanOut.openMethod();
          mbeanOut.printJavadocComment( new String[] {
            "Gets called before corresponding setter method is invoked when agent receives  an SNMP SET request.",
            "@param " + entryNodeName + " table entry object",
            "@param newValue new value to be set",
          	"@param pdu the received SnmpPdu object",
            "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."});
          mbeanOut.printCompleteLine("public void " + methodName + "(SnmpTableEntry " + entryNodeName + ", Object newValue, SnmpPdu pdu)");
          mbeanOut.closeMethod();
          mbeanOut.println();   
        }
        // With addPdu the setter is setXxxValue and takes Object; without it, it is renamed setXxx
        // and takes the column's own type.
        methodName = "set" + moduleNameArray[i] + "Value";
        mbeanOut.openMethod();
        if (addPdu) {
          mbeanOut.printJavadocComment( new String[] {
            "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param " + entryNodeName + " table entry object",
            "@param newValue new value to be set",
          	"@param pdu the received SnmpPdu object"});
          mbeanOut.printCompleteLine("public void " + methodName + "(SnmpTableEntry " + entryNodeName + ", Object newValue, SnmpPdu pdu)");
        } else {
          methodName = "set" + moduleNameArray[i];
          mbeanOut.printJavadocComment( new String[] {
            "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param " + entryNodeName + " table entry object",
            "@param newValue new value to be set"});
          mbeanOut.printCompleteLine("public void " + methodName + "(SnmpTableEntry " + entryNodeName + ", " + typeArray[i] + " newValue)");
        }		
        mbeanOut.closeMethod();
        mbeanOut.println(); 
      }
    }
    mbeanOut.closeBrace();
    mbeanOut.close();
    fileDescriptions.put(tableName + ".java", "Snmp Table class represents " + tableName + " MIB table");
    
    // Write MBean implementation
    out.printJavadocComment("Class represents " + tName + " MIB object in " + tableNode.getRoot().getName());
    
    out.startClass(tableName);
    // The implementation class extends SnmpTable and implements the interface written above.
    out.println("public class " + tableName + " extends SnmpTable implements " + mbeanClassName);
    out.openBrace();
    out.openMethod();
   
    out.printJavadocComment(new String[] {
   		"Constructor",
   		"@param root SnmpOID tree root",
      "@param oid the SnmpOID of this table. For example, \".1.3.6.1.2.1.2.2\" for IfTable in RFC1213  ",
   		"@param args the objects passed from caller for Initialization purpose"});
   	
    out.println("public " + tableName + " (MibNode2 root, String oid, Object[] args)");
    out.openBrace();
    
    out.printCompleteLine("super(root, oid)");
    out.printComment("TODO: Add your implementation");	
    
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    out.printJavadocComment("Creates a new instance of table entry object");
    out.println("public SnmpTableEntry newEntryInstance()");
    out.openBrace();
    // The generated table creates its rows through the entry class written by
    // writeTableEntryClass.
    out.printCompleteLine("return new " + entryClassName + " (this)");
    out.closeBrace();
    out.println();
    
    // Unlike the interface, the class gets a getter, preSet and setter for every column; for
    // columns whose access rules one out, only a generated comment notes that the interface lacks
    // it.
    for (int i = 0; i < nodeNameArray.length; i++) { 
      methodName = "get" + moduleNameArray[i];
      out.openMethod();
      if (cncled) {return;}
      if (addPdu) {
        out.printJavadocComment( new String[] {
            "Gets " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param " + entryNodeName + " table entry object",
          	"@param pdu the received SnmpPdu object"});
        
        out.println("public " + typeArray[i] + " " + methodName + "(SnmpTableEntry " + entryNodeName + ", SnmpPdu pdu)");
      } else {
        out.printJavadocComment( new String[] {
            "Gets " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param " + entryNodeName + " table entry object"});
        out.println("public " + typeArray[i] + " " + methodName + "(SnmpTableEntry " + entryNodeName + ")");
      }       				
    		
      out.openBrace();
      
      boolean readable = isReadable(accesArray[i]);
      if (!readable) {
         out.printComment("This MIB node is not readable, so " + mbeanClassName + " does not have this method");
      }
    	
      // Generated accessors lock on the row object, so reads and writes of the same row's fields
      // do not interleave.
      out.println("synchronized (" + entryNodeName + ")");
      out.openBrace();
      out.printCompleteLine(entryClassName + " entry = (" + entryClassName + ") " + entryNodeName);        	
      String valueStr = memberVarPrefix + nodeNameArray[i];
      
      out.printComment("TODO: Add your implementation");
      
      // Reads the entry's field, named memberVarPrefix plus the column name, for example
      // entry._ifDescr.
      out.printCompleteLine( "return entry." + valueStr);
          
      out.closeBrace();
      
      out.closeBrace();
      out.closeMethod();
      out.println();  
    	
      if (presetNeeded) {
       methodName = "preSet" + moduleNameArray[i] + "Value";
        out.openMethod();
        out.printJavadocComment( new String[] {
          "Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
          "@param " + entryNodeName + " table entry object",
          "@param newValue new value to be set",
        	"@param pdu the received SnmpPdu object",
        "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."});
        out.println("public void " + methodName + "(SnmpTableEntry " + entryNodeName + ", Object newValue, SnmpPdu pdu)");
        out.openBrace();
        out.closeBrace();
        out.closeMethod();
        out.println();
      }
      methodName = "set" + moduleNameArray[i] + "Value";
      out.openMethod();
      if (addPdu) {
        out.printJavadocComment( new String[] {
          "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
          "@param " + entryNodeName + " table entry object",
          "@param newValue new value to be set",
        	"@param pdu the received SnmpPdu object"});
        out.println("public void " + methodName + "(SnmpTableEntry " + entryNodeName + ", Object newValue, SnmpPdu pdu)");
      } else {
        methodName = "set" + moduleNameArray[i];
        out.printJavadocComment( new String[] {
          "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
          "@param " + entryNodeName + " table entry object",
          "@param newValue new value to be set"});
        out.println("public void " + methodName + "(SnmpTableEntry " + entryNodeName + ", " + typeArray[i] + " newValue)");
      }		
      out.openBrace();
        boolean writable = isWritable(accesArray[i]);
        if (!writable) {
          out.printComment("This MIB node is not writeable, so " + mbeanClassName + " does not have this method");
        }
        
        out.println("synchronized (" + entryNodeName + ")");
        out.openBrace();
        out.printCompleteLine(entryClassName + " entry = (" + entryClassName + ") " + entryNodeName);
        
        // With addPdu the Object argument is converted to the field type: unboxed from Integer for
        // int, cast for String and for any other type; without addPdu it is assigned directly
        // because the parameter already has the field type.
        if (addPdu) {
          boolean isInt = typeArray[i].equals("int");
          if (isInt) {
            out.printCompleteLine("entry." + valueStr + " = ( (Integer) newValue).intValue() ");
          } else {
            isInt = typeArray[i].equals("String");
            if (isInt) {
              out.printCompleteLine("entry." + valueStr + " = (String) newValue");
            } else
              out.printCompleteLine("entry." + valueStr + " = (" + typeArray[i] + ") newValue");
            }
        } else { 
          out.printCompleteLine("entry." + valueStr + " = newValue");
        }
        out.printComment("TODO: Add your implementation");
        out.closeBrace();
      out.closeBrace();
      
      out.closeMethod();
      out.println();  
      if (cncled) {break;}
    }  

    out.closeBrace();
    out.close();
    // Hands the column and index data to writeTableEntryClass, which writes the row class named
    // after the entry node.
    writeTableEntryClass(tableNode, typeArray, nodeNameArray, indice, indexNames, implied, dataTypes, entryClassName, oidArray, defValArray);
    
  }
  
  /*
   * Finds the table whose columns are used as indexes of this table.
   * Index names that are not columns of this table are set to null in indexNames.
   * multipleDependency is set to true if more than one such index node is found.
   */
  private String findBaseTable(MibNode entryNode, String[] indexNames, MutableBoolean multipleDependency) {
    boolean cncled = cancelled;
    if (indexNames == null) return null;
    HashSet indexSet = new HashSet();
    // Collects the names of this table's own columns (children of the entry node) to tell local
    // indexes from external ones.
    MibNode node = (MibNode)entryNode.getFirstChild().getFirstChild();
    while (node != null) {
      indexSet.add(node.getName());
      if (cncled) {break;}
      node = (MibNode)node.getNextSibling();
    }

    boolean foundExternalNode = false;
    boolean multipleFound = false;
    String baseTable = null;
    for (int i = 0; i<indexNames.length; i++) {
      if (indexSet.contains(indexNames[i])) continue;
      if (!multipleFound) {
        node = (MibNode)entryNode.getRoot().search(indexNames[i]);
      }
      if (!foundExternalNode) {          
        // The first external index fixes baseTable; any later external index with a different name
        // sets multipleFound.
        baseTable = node.getName().toString();
        foundExternalNode = true; 
      }
      if (!multipleFound) {
        if (!node.getName().toString().equals(baseTable)) {
          multipleFound = true;
        }
      }
      indexNames[i] = null;
    }
    multipleDependency.setValue(multipleFound);
    if (foundExternalNode) {
      // Index column, then entry, then table: for an external index ifIndex the grandparent is
      // ifTable, so "ifTable" is returned.
      MibNode parent = (MibNode)node.getParent().getParent();
      if (!parent.isTableNode()) return null;
      return parent.getName().toString();
    }
    return null;
  }
  
  private void writeTableEntryClass(MibNode tableNode, String[] moduleType, String[] moduleName, 
    String[] indice, String[] indexNames, Object[] implied, String[] dataTypes, 
    String className, String[] oids, String[] defVals) {
    	
    boolean cncled = cancelled;
    // Gets a copy of the index names, because findBaseTable overwrites external ones with null and
    // getIndexSuffix relies on those nulls.
    String[] moduleNameCopy = null;
    if (!cncled) {
      if (indice != null) {
        moduleNameCopy = new String[indice.length];
System.arraycopy(indice, 0, moduleNameCopy, 0, indice.length);              
        }
    } else {
      moduleNameCopy = indice;
System.arraycopy(indice, 0, moduleNameCopy, 0, indice.length);        
    }
    fileDescriptions.put(className + ".java", "Snmp Table entry class");
    CodeWriter out = new CodeWriter(baseDir, sourceDirectory, packageName, className);
    writeImports(out);
    out.startClass(className);
    out.printJavadocComment("Table entry class");
      

    out.println("public class " + className + " extends SnmpTableEntry");
    out.openBrace();
    // One protected field per column, each with its OID and DEFVAL written as comments by
    // writeMemberVar.
    for (int i = 0; i < moduleName.length; i++) {
      writeMemberVar(out, moduleType[i], moduleName[i], oids[i], defVals[i]);
      if (cncled) {break;}
    }
    out.println();
    out.openMethod();
    out.printJavadocComment( new String[] {
      "Constructor",
    	"@param table the Table which contains this table entry class"});
    out.println("public " + className + "(SnmpTable table)");
    out.openBrace();
    out.printCompleteLine("super(table)");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    out.openMethod();
    out.printJavadocComment( new String[] {
      "Constructor. Initializes member variables",
    "@param table the Table which contains this table entry class"});
    // The second constructor takes one parameter per column in column order and assigns each to
    // its prefixed field; with columns a and b and prefix "_" it sets this._a = a and this._b = b.
    out.print("public " + className + "( SnmpTable table, ");
    int j = 0;
    int i=0;
    for ( i= 0; i < moduleName.length; i++) {
      out.print(moduleType[i] + " " + moduleName[i]);
      if (i != moduleName.length - 1) {
        out.print(", ");
      }
    }

    out.println(")");
    out.openBrace();
    out.printCompleteLine("super(table)");
    out.println();
    for (j = 0; j < i; j++) {
      out.printCompleteLine("this." + memberVarPrefix + moduleName[j] + " = " + moduleName[j]);
    }
    out.println();
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    String augTable = tableNode.getAugmentsTable();
    boolean checkInheritance = false;
    MutableBoolean multiDepFlag = new MutableBoolean();
    String baseTable = findBaseTable(tableNode, moduleNameCopy, multiDepFlag);
    // base table's index goes first when the first index comes from the base table
    boolean baseIndexFirst = true;
    if (baseTable != null) {
      baseIndexFirst = moduleNameCopy[0] == null;
    }
    
    // Helper methods are written only for augmenting tables or tables indexed by another table;
    // they reach the base table through the AgentMib getter named after it.
    if (augTable != null || baseTable != null) {
      out.openMethod();
      
      
      String tName = null;
      if (augTable != null)  {
        out.printJavadocComment("This table is a augmenting table. This method returns its base table");
        tName = StringUtil.capitalizeFirstChar(augTable);
      } else if (baseTable != null) {
        out.printJavadocComment("This table use index from other table. This method returns its base table");
        tName = StringUtil.capitalizeFirstChar(baseTable);
      }
        
      
      out.println("private SnmpTable getBaseTable()");
      out.openBrace();
      
      out.printComment("Gets the base table reference");
      out.printCompleteLine(tName + " table = AgentMib.get" + tName + "()");
      out.printCompleteLine("return table");
      out.closeBrace();
      out.closeMethod();
      out.println();
      out.openMethod();
      out.printJavadocComment("Returns the base table's row at specified index");
      out.println("private SnmpTableEntry getBaseTableEntry(int index)");
      out.openBrace();
      out.printCompleteLine("SnmpTable table = getBaseTable()");
      out.printCompleteLine("return table.getRow(index)");
      out.closeBrace();
      out.closeMethod();
      out.println();
    }
    
    out.openMethod();
    out.printJavadocComment( new String [] {
      "Returns the index string for this row",
    "@return the index string for this row. Return null to indicate that this row will not be added"});
    out.println("public String getIndexSuffix()");  
    out.openBrace();	
    // Generated getIndexSuffix computes the suffix only while _suffix is empty and then returns
    // the cached value.
    out.println("if(_suffix.length() == 0)");
    out.openBrace();
    // An augmenting table shares its base table's index, so only non-augmenting tables build an
    // expression from their own index fields.
    if (augTable == null) {
        String connector = "\".\" + ";
        String quotedDot = " + \".\" + ";
        String expr = connector;
        if (moduleNameCopy == null){
          Logger2.warn("no index, table =" + tableNode.getName());
        } else {
          for(int idx=0; idx<moduleNameCopy.length; idx++) {
            // indexes taken from the base table were set to null
            if (moduleNameCopy[idx] == null) continue;
            
            String type = dataTypes[idx];
            String indexType = indexNames[idx];
            boolean isImplied = ((MutableBoolean)implied[idx]).getValue();
            String moduleVar = "\"\" + " + memberVarPrefix + moduleNameCopy[idx];
            // Implied indexes, IpAddress and NetworkAddress use getIndexString(..., false);
            // PhysAddress is converted first and then uses true; String and SnmpOID types use
            // true; all others use false.
            if (isImplied || type.equals("IpAddress") || type.equals("NetworkAddress")) {
          		moduleVar = "SnmpTableEntry.getIndexString(" + moduleVar + ", false)";
            } else if (type.equals("PhysAddress")) {
              moduleVar = "SnmpTableEntry.getIndexString( physAddressToIndexSuffix(" + moduleVar + "), true)";
            } else if (indexType.equals("String") || indexType.equals("SnmpOID"))  {
              moduleVar = "SnmpTableEntry.getIndexString(" + moduleVar + ", true)";
            } else {
              moduleVar = "SnmpTableEntry.getIndexString(" + moduleVar + ", false)";
            }
          
            // For int index a and String index b with prefix "_", the expression becomes "." +
            // SnmpTableEntry.getIndexString("" + _a, false) + "." +
            // SnmpTableEntry.getIndexString("" + _b, true).
            expr += moduleVar;
          
    // do not append it to the last index
            if (idx != moduleNameCopy.length - 1) {
              expr += quotedDot;
            }
            if (cncled) {break;}
          }
        }
        // If nothing was appended, all indexes came from the base table or none exist; a dangling
        // separator left by skipped trailing indexes is removed before the assignment is written.
        if (!expr.equals(connector)) {
          if (expr.endsWith(quotedDot) ) {
  			  expr = expr.substring(0, expr.length() - quotedDot.length());
          }
          checkInheritance = true;
          out.printCompleteLine("_suffix = " + expr);
        } else if (baseTable == null) {
          out.printComment("Can't figure out table index based on MIB, it needs to be added manually.");
        }
    }
    
    
    if (augTable != null || baseTable != null) {
      out.printCompleteLine("SnmpTable baseTable = getBaseTable()");
      
      if (baseTable != null) {  
        out.println();
        out.printComment("========================================================================================");
        out.printComment("TODO: The following code is for reference only. It's not like augmentation relationship.");
        out.printComment("      There's no one to one mapping between this row and base table's row. So you may");
        out.printComment("      need to customize them to suite your needs.");
        out.printComment("========================================================================================");
        
        if (multiDepFlag.getValue()) {
          out.printComment("This table has more than one base tables. Index computing code has to be manually added!");
          out.printComment("========================================================================================");
        }
        
        out.println();
      }
      // Rows are paired by position: row n of this table uses row n of the base table, so once
      // this table holds as many rows as the base, getIndexSuffix returns null and the new row is
      // not added.
      out.printCompleteLine("int count = baseTable.getRowCount()");
      out.printCompleteLine("int currentNumOfRows = _table.getRowCount()");
      out.println("if(currentNumOfRows > count - 1)");
      out.openBrace();
      out.printComment("This table can not have more rows than base table. So this row won't be added");
      out.printCompleteLine("return null");
      out.closeBrace();
    
      out.printCompleteLine("SnmpTableEntry baseEntry = getBaseTableEntry(currentNumOfRows)");
      out.println();
      out.printComment("Important: Add this row to the base table's dependents list");
      out.printCompleteLine("baseEntry.addDependentRow(_table, this)");
      // A table with its own index parts joins the base row's suffix to them, on the side given by
      // baseIndexFirst; otherwise it takes the base row's suffix unchanged.
      if (checkInheritance) {
        if (baseIndexFirst) {
          out.printCompleteLine("_suffix = baseEntry.getIndexSuffix() + _suffix");        
        } else {
          out.printCompleteLine("_suffix =  _suffix + baseEntry.getIndexSuffix() ");
        }
        } else {
        out.printCompleteLine("_suffix = baseEntry.getIndexSuffix()");
      }
    }
    out.closeBrace();
    out.printCompleteLine("return _suffix");
    out.closeBrace();
    out.closeMethod();
    out.println();

    // Adds the positional set(int, SnmpDataType) method before the entry class is closed.
    writeSetMethod(out, moduleType, moduleName, oids);

      out.closeBrace();
      out.close();
    }
  
  /**
     * Writes the set(int, SnmpDataType) method, with columns ordered by their OIDs
     */
    void writeSetMethod(CodeWriter out, String[] moduleType, String[] moduleName, String[] oids) {
      boolean cncled = cancelled;
      NamedOid[] list = new NamedOid[moduleType.length];
      for (int n = 0; !cncled && n < moduleType.length; n++) {
        // The first constructor argument, the Java type, comes back as the field name and the
        // second, the column name, as module.
        list[n] = new NamedOid(moduleType[n], moduleName[n], oids[n]);
          if (cncled) {break;}
      }
      if (!cncled) {
        Arrays.sort(list);
        out.openMethod();
        out.printJavadocComment(new String[] {
          "Sets column value at specified index",
        	"@param index the index of column to be set new value, ordered by their corresponding OID values",
        "@param value new value of the column"});
        out.println("public void set(int index, SnmpDataType value)");
        out.openBrace();
        out.println("switch(index)");
        out.openBrace();
      }
      for (int i = 0; !cncled && i < list.length; i++) {
        out.println("case " + i + " :");
        String type = list[i].name;
        String name = memberVarPrefix + list[i].module;
          
        boolean isInt = type.equals("int");
        if (!cncled) {
          // int fields read the value from SnmpInt, String fields call toString2 on
          // SnmpOctetString, and other types are cast directly.
          if (isInt) {
            out.println("    " + name + " = ((SnmpInt) value).getValue();");
          } else if (!cncled) {
            isInt = type.equals("String");
            if (isInt) {
              out.println("    " + name + " = ((SnmpOctetString)value).toString2();");
            } else {
              out.println("    " + name + " = (" + type + ") value;");
            }
          }
        
        out.println("    break;");
        }
      if (cncled) {break;}
      }
    
      out.closeBrace();
      out.closeBrace();
      out.closeMethod();
      out.println();
    }
    
  /**
   * Walks every remaining group and writes its interface and class under the name stored as the
   * map value.
   */
  private void generateGroups() {   
    boolean cncled = cancelled;
    for(Iterator iter=groups.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();
      MibNode mibGroup = (MibNode) entry.getKey();
      String groupName = (String) entry.getValue();
      generateGroup(groupName, mibGroup);
      if (cncled) {break;}
    }
  }
  
  /**
   * Only scalar children of the group node are collected, and the same parallel-list layout as for
   * tables is used; non-scalar children such as tables are skipped here.
   */
  private void generateGroup(String groupName, MibNode mibGroup) {
    boolean cncled = cancelled;
    generatedObjects.add(new ObjectEntry(OidTreeGenerator.createObjectName(groupName), groupName, false, mibGroup.getOID().toString()));
    CodeWriter out = new CodeWriter(baseDir, sourceDirectory, packageName, groupName);
    writeImports(out);
    ArgumentList nodeNames = new ArgumentList();
    ArgumentList defaultValues = new ArgumentList();
    ArgumentList moduleNames = new ArgumentList();
    ArgumentList types = new ArgumentList();
    ArgumentList accesses = new ArgumentList();
    ArgumentList oids = new ArgumentList();

    String mbeanClassName;
    String getterFullName;
    String methodName;
    String tName = null;
    
  MibNode cur = (MibNode) mibGroup.getFirstChild();  
  tName = (String) mibGroup.getName();
  
  while (cur != null) {
    if (!cncled) {
      if (cur.isScalarNode()) {
        String name = (String) cur.getName();
        String nodeName = StringUtil.capitalizeFirstChar(name);
        nodeNames.add(name);
      	defaultValues.add(cur.getDefVal());
        moduleNames.add(nodeName);
        accesses.add(cur.getAccess());
        oids.add(cur.getOID().toString());
        types.add(SnmpValueFormatter.getObjectName(cur.getRealSyntaxType(), snmpDataType));
      }
      cur = (MibNode) cur.getNextSibling();
    }
    if (cncled) {break;}
  }
    
  String[] nodeNameArray = nodeNames.toArray();
  String[] defValArray = defaultValues.toArray();
  String[] moduleNameArray = moduleNames.toArray();
  String[] typeArray =types.toArray();
  String[] accessArray = accesses.toArray();
  String[] oidArray = oids.toArray();
    
    // Write Mbean interface
    mbeanClassName = groupName + "MBean";
    fileDescriptions.put(mbeanClassName + ".java", "MBean interface, specifying the public methods which can be called for SNMP operations");
    CodeWriter mbeanOut = new CodeWriter(baseDir, sourceDirectory, packageName, mbeanClassName);
    writeImports(mbeanOut);
    mbeanOut.printJavadocComment("Interface represents " + tName + " mib object in " + mibGroup.getRoot().getName());
    mbeanOut.startClass(mbeanClassName);
    // Group interfaces extend SetValueListener, while table interfaces extend SnmpTableMBean.
    mbeanOut.println("public interface " + mbeanClassName + " extends SetValueListener");
    mbeanOut.openBrace();	
    for (int i = 0; i < nodeNameArray.length; i++) {
      boolean readable = isReadable(accessArray[i]);
      if (cncled) {break;}
      if (readable) {
        methodName = "get" + moduleNameArray[i];  
        mbeanOut.openMethod();
        if (addPdu) {
          String temp[] = {
              "Gets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
        	"@param pdu the received SnmpPdu object"};
          mbeanOut.printJavadocComment(temp);
          mbeanOut.println("public " + typeArray[i] + " " + methodName + "(SnmpPdu pdu);");	  
        } else {
          mbeanOut.printJavadocComment( new String [] {"Gets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value" });
          mbeanOut.println("public " + typeArray[i] + " " + methodName + "();");	
        }
        mbeanOut.closeMethod();
        mbeanOut.println();
      }
      boolean writable = isWritable(accessArray[i]);
      if (writable) {
        if (presetNeeded) {
          methodName = "preSet" + moduleNameArray[i] + "Value";
          mbeanOut.openMethod();
          mbeanOut.printJavadocComment( new String [] {
            "Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
            "@param value the new value",
          	"@param pdu the received SnmpPdu object",
            "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."});
          mbeanOut.println("public void " + methodName + "(Object value, SnmpPdu pdu);");
          mbeanOut.closeMethod();
          mbeanOut.println();
        }
        
        methodName = "set" + moduleNameArray[i] + "Value";
        mbeanOut.openMethod();
        if (addPdu) {	
                
          String[] temp=new String[]{
            "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param value the new value",
        	"@param pdu the received SnmpPdu object"};
          mbeanOut.printJavadocComment(temp);

          mbeanOut.println("public void " + methodName + "(Object value, SnmpPdu pdu);");

        } else {
          methodName = "set" + moduleNameArray[i];
            mbeanOut.printJavadocComment(new String[]{
              "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
              "@param value the new value"});
            mbeanOut.println("public void " + methodName + "(" + typeArray[i] + " value);");	  
        }
        mbeanOut.closeMethod();
        mbeanOut.println();
      }
    }
    
    
    mbeanOut.closeBrace();
    mbeanOut.close();
    fileDescriptions.put(groupName + ".java", "Snmp Group class");
    
    // write implementation	
    out.printJavadocComment("Class represents " + tName + " mib object in " + mibGroup.getRoot().getName());
    out.startClass(groupName);
    // The group class extends AbstractMibSetHandler, and each scalar becomes a protected field
    // with a synchronized getter, preSet and setter.
    out.println("public class " + groupName + " extends AbstractMibSetHandler implements " + mbeanClassName);
    out.openBrace();
    
    for(int i=0; i<nodeNameArray.length; i++) {
      writeMemberVar(out, typeArray[i], nodeNameArray[i], oidArray[i], defValArray[i]);
      if (cncled) {break;}
    }
    
    out.println();
    out.openMethod();
    out.printJavadocComment(new String[] {
   		"Constructor",
   		"@param root SnmpOID tree root",
      "@param oid the SnmpOID of this group",
   		"@param args the objects passed from caller for Initialization purpose"});
   	
    out.println("public " + groupName + "(MibNode2 root, String oid, Object [] args)");
    out.openBrace();
    out.printCompleteLine("super(root, oid)");
    out.printComment("TODO: Add your implementation");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    for(int i=0; i<nodeNameArray.length; i++) {
      methodName = "get" + moduleNameArray[i];
      out.openMethod();
      if (cncled) {return;}
      
      if (addPdu) {
        out.printJavadocComment(new String[]{
          "Gets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
        	"@param pdu the received SnmpPdu object"});
        out.println("public synchronized " + typeArray[i] + " " + methodName + "(SnmpPdu pdu)");
      } else {
        
        out.printJavadocComment( new String[] {"Gets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value" });
        out.println("public synchronized " + typeArray[i] + " " + methodName + "()");
      }
    			
      out.openBrace();
      
      getterFullName = "this." + memberVarPrefix + nodeNameArray[i];  
      // Known OIDs get a fixed getter body; for all other scalars the getter returns the member
      // field.
      boolean handled = writeSpecialGetterBody(out, oidArray[i], true);
      if (!handled) {
        out.printComment("TODO: Add your implementation");
        out.printCompleteLine("return " + getterFullName);
      }
      out.closeBrace();
      out.closeMethod();
      out.println();

      // preSet methods are written with empty bodies only when presetNeeded is on; they are where
      // the agent can reject a value before the setter runs.
      boolean isValid = presetNeeded;
      if (isValid) {
        methodName = "preSet" + moduleNameArray[i] + "Value";
        out.openMethod();
        out.printJavadocComment(new String[]{
          "Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
          "@param newValue the new value",
          "@param pdu the received SnmpPdu object",
          "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."});
        out.println("public synchronized void " + methodName + "(Object newValue, SnmpPdu pdu)");
        out.openBrace();
        out.closeBrace();
        out.closeMethod();
        out.println();
      }
      out.openMethod();
      if (addPdu) {
        methodName = "set" + moduleNameArray[i] + "Value";
        out.printJavadocComment(new String[]{
            "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param value the new value",
          	"@param pdu the received SnmpPdu object"});
         
          out.println("public synchronized void " + methodName + "(Object newValue, SnmpPdu pdu)");
       } else {
        methodName = "set" + moduleNameArray[i];
          out.printJavadocComment( new String[]{
            "Sets new " + StringUtil.lowerFirstChar(moduleNameArray[i]) + " value",
            "@param value the new value"});
            
          out.println("public synchronized void " + methodName + "(" + typeArray[i] + " newValue)");
        }
      out.openBrace();
      out.printComment("TODO: Add your implementation");
      
      // Converts the Object argument to the field type as in the table setters: Integer is unboxed
      // for int, and other types are cast.
      if (addPdu) {
        boolean isInt = typeArray[i].equals("int");
        if (isInt) {
          out.printCompleteLine(getterFullName + " = ( (Integer) newValue).intValue() ");
        } else {
          isInt = typeArray[i].equals("String");
          if (isInt) {
            out.printCompleteLine(getterFullName + " = (String) newValue");
          } else {
            out.printCompleteLine(getterFullName + " = (" + typeArray[i] + ") newValue");
          }}
        } else {
        out.printCompleteLine(getterFullName + " = newValue");
      }
      out.closeBrace();
      out.closeMethod();
      out.println();
      if (cncled) {break;}
    }  
    out.closeBrace();
      out.close();
  }
  /**
   * Writes the getter body of nodes whose values the agent knows itself
   * @return true if a body was written
   */
  private boolean writeSpecialGetterBody(CodeWriter out, String oidStr, boolean logical) {
    
    boolean cncled = cancelled;
    boolean special = SYS_UP_TIME_OID.equals(oidStr);
    if (!cncled) {
      if (special) {
        out.printCompleteLine("return new SnmpTimeTicks( SnmpBaseAgent.getSysUpTime() )");
        return true;
      } else if (!cncled) {
        special = oidStr.equals(".1.3.6.1.2.1.2.1.0"); // number of rows in ifTable
        if (special) {
          if (snmpDataType) {
            out.printCompleteLine("return new SnmpInt(AgentMib.getIfTable().getRowCount())");
          } else 
          out.printCompleteLine("return AgentMib.getIfTable().getRowCount()");
          return true;
        }
      }
    }
    
    return false;
  }
  
  /**
   * Each field gets a default that compiles for its type: "" for String, 0 for int, and a
   * no-argument constructor call for any other type; a DEFVAL from the MIB is passed along as
   * descriptive text only.
   */
  private void writeMemberVar(CodeWriter out, String type, String name, String oid, String defVal) {
    boolean cncled = cancelled;
    out.printComment("SnmpOID: " + oid);
    
    String fullName = memberVarPrefix + name;
    if (!cncled) {
      if (defVal != null) 
      defVal = "DEFVAL is \"" + defVal + "\"";
    }
    boolean isString = type.equals("String");
    if (isString) {
      out.printMemberVar("protected " + type + " " + fullName + " = \"\"", defVal);
      return;
    }
    isString = type.equals("int");
    if (isString) {
      out.printMemberVar("protected " + type + " " + fullName + " = 0", defVal);
      return;
    }
    out.printMemberVar("protected " + type + " " + fullName + " = new " +  
          type + "()", defVal);
  }
  
  
  /**
   * Lowercases ACCESS and looks for "read": read-only, read-write and read-create count as
   * readable; not-accessible, accessible-for-notify and null do not.
   */
  private static boolean isReadable(String access) {
    boolean cncled = cancelled;
    String str = access;
    if(!cncled) {
      if (str == null) return false;
      access = access.toLowerCase();
    }
    str = access;
    int i = str.indexOf("read");
    if (!cncled) {
      if (i < 0) {
        return false;
      }
    }
    int j = 1;
    
    return (j & 1) != 0;
  }
  /**
   * Lowercases ACCESS and looks for "write" or "create": read-write, write-only and read-create
   * count as writable; read-only and null do not.
   */
  private boolean isWritable(String access) {
    boolean cncled = cancelled;
    String str = access;
    if (!cncled) {
      if (str == null) return false;
      access = access.toLowerCase();
    }
    str = access;
    int i = str.indexOf("write");
    if (!cncled) {
      if (i<0) {
        i = str.indexOf("create");
        if (!cncled) {
          if (i < 0) {
            return false;
          }
          
        }
      }
    }
    i = 1;
    return (i & 1) != 0;
  }
  
  
  
  /**
   * Writes the agent main class: its superclass, constructor arguments and main body depend on
   * agentType, and its setOIDTree and registerMBeans hooks link it to OIDTree and AgentMib.
   */
  private void generateAgentClass() {
    boolean cncled = cancelled;
    fileDescriptions.put(agentClassName + ".java", "Agent class");
    CodeWriter out = new CodeWriter(baseDir, sourceDirectory, packageName, agentClassName);
    
    writeImports(out);  
    
    out.println();
    out.startClass(agentClassName);
    
    out.printJavadocComment("Agent main class");
    String superClass = "SnmpBaseAgent";
    if (!cncled) {
      // Master-sub and sub-only agents extend SnmpAgentX; a standard agent extends SnmpBaseAgent.
      if (agentType != STANDARD_AGENT) {
        superClass = "SnmpAgentX"; 		
        
      }
      out.println("public class " + agentClassName + " extends " + superClass);
      
      out.openBrace();
      out.println();
      // Only a sub-agent-only agent gets constructors that load no config file.
      if (agentType == SUB_AGENT_ONLY) {
        out.openMethod();
        out.printJavadocComment( new String[] { "Constructor, without loading config file"});
        out.println("public  " + agentClassName + " () throws Exception");
        out.openBrace();
        out.println("super();");
        if (snmpDataType) out.println("setUseSnmpDataType(true);");
        out.closeBrace();
        out.closeMethod();
        out.println();
        out.openMethod();
        out.printJavadocComment( new String[] { "Constructor, without loading config file"});
        out.println("public  " + agentClassName + " (MBeanServer server) throws Exception");
        out.openBrace();
        out.println("super(server);");
        if (snmpDataType) out.println("setUseSnmpDataType(true);");
        out.closeBrace();
        out.closeMethod();
        out.println();   
      }
    
      out.openMethod();
      out.printJavadocComment(new String[]{
        "Constructor. Create MBeanServer instance internally. Agent will be listening on port specified in config file, which can be retrieved by using SnmpAgentConfig.getPort().",
      "@param configFileName Agent's config file name. If absolute path is not specified, the file will be assumed located under ./config directory or current directory"});
      out.println("public " + agentClassName + "(String configFileName) throws Exception");
      out.openBrace();
    }
    if (!cncled) {
      if (agentType == STANDARD_AGENT) {
        out.println("super(configFileName);");
      } else if (!cncled) {
        // The boolean passed to the SnmpAgentX constructors is true for a sub-agent-only agent and
        // false for a master-sub agent.
        if (agentType == SUB_AGENT_ONLY) {
          out.println("super(configFileName, true);");			
        } else {
          out.println("super(configFileName, false);");	  
        }
      }
    }
    if (snmpDataType) out.println("setUseSnmpDataType(true);");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    out.openMethod();
    out.printJavadocComment(new String[]{
      "Constructor. Use MBeanServer object passed from caller",
    	"@param server MBeanServer object",
      "@param configFileName Agent's config file name. If absolute path is not specified, the file will be assumed located under ./config directory or current directory"});
    out.println("public " + agentClassName + "(MBeanServer server, String configFileName) throws Exception");
    out.openBrace();
    if (agentType == STANDARD_AGENT) {
      out.println("super(server, configFileName);");
    } else if (!cncled) {
      if (agentType == SUB_AGENT_ONLY) {
        out.println("super(server, configFileName, true);");			
      } else {
        out.println("super(server, configFileName, false);");	  
        }
    }
    if (snmpDataType) out.println("setUseSnmpDataType(true);");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    out.openMethod();
    out.printMain();
    out.openBrace();
    out.printTry();
    if (!cncled) {
      if (agentType == SUB_AGENT_ONLY) {
        out.printCompleteLine("Agent agent = new Agent()");			
      } else {
        String configFile = getConfigFilePath();
        // Doubles backslashes so the path is a valid Java string literal:
        // C:\out\config\SnmpAgent.xml is written as C:\\out\\config\\SnmpAgent.xml.
        configFile = StringUtil.replaceString(configFile, "\\", "\\\\");
        out.printCompleteLine("String configFile = \"" + configFile + "\"");
        out.printCompleteLine("Agent agent = new Agent(configFile)");
      }
  
      if (agentType == SUB_AGENT_ONLY) {
        out.println();
        out.printComment("TODO : connect to master agent, write code like the followining:");
        out.printComment("String host = ...;");
        out.printComment("int port = ...;//default is 705");
        out.printComment("SubagentClient session = agent.connect(host, port);");
        out.printComment("To register OID subtrees ... ");
        // Lists a commented register call for the OID of every generated group and table, in
        // generatedObjects order.
        for(int i=0; i<generatedObjects.size(); i++) {
          ObjectEntry oe = (ObjectEntry)generatedObjects.get(i);
          out.printComment("session.register(\"" + oe.oid + "\"); //" + oe.name);
        }
        out.printComment("...");        
        out.printComment("Use sendTrapToMasterAgents(SnmpTrap trap) method to forward trap to master agent");
      } else {
        if (agentType != STANDARD_AGENT) {
          out.println("agent.startMasterAgent();//start master agent listening on a port specified in config file");
        }
    
        out.printComment("UnComment one of the following two lines if you want to send coldStart trap");
        out.printCompleteLine("// sendV1ColdStartTrap()");
        out.printCompleteLine("// sendV2ColdStartTrap()");
      }
    }
    out.printCatch("Exception", "Logger.error(e);");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    
    out.openMethod();
    out.printJavadocComment("Sets the MIB tree data structure. This method gets called by base class");
    out.println("protected void setOIDTree()");
    out.openBrace();
    out.printCompleteLine("_root = OIDTree.getTree()");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    out.openMethod();
    out.printJavadocComment("Registers necessary MBeans");
    out.println("protected void registerMBeans() throws SnmpException");
    out.openBrace();
    // Generated registerMBeans builds the OID tree on demand before AgentMib registers the MBeans
    // under it.
    out.printCompleteLine("if(_root == null) setOIDTree()");
    out.printCompleteLine("AgentMib.registerMBeans(_mbeanServer, _root)");
    out.closeBrace();
    out.closeMethod();
    out.println();
    
    out.openMethod();
    out.printJavadocComment("Unregisters necessary MBeans");
    out.println("protected void unregisterMBeans()");
    out.openBrace();
    out.printCompleteLine("AgentMib.unregisterMBeans()");
    out.printCompleteLine("OIDTree.resetTree()");
    out.closeBrace();
    out.closeMethod();
    out.closeBrace();
    out.close();

  }
  
  
  /**
   * Writes AgentMib, which keeps one static instance per generated group or table, with register,
   * unregister and lazy getter methods for each, named after the class.
   */
  private void generateAgentMib() {
    boolean cncled = cancelled;
    String agentMibName = "AgentMib";
    ArrayList objNames;
    ArrayList names;
    fileDescriptions.put(agentMibName + ".java", " Class stores and register MBeans");
    CodeWriter out = new CodeWriter(baseDir, sourceDirectory, packageName, agentMibName);
    // The MBeanManager import is printed before the common imports, since the generated class
    // relies on it.
    out.printCompleteLine("import com.fenbetix.core.jmx.MBeanManager");
    writeImports(out);
    
    out.println();
    out.startClass(agentMibName);
    out.printJavadocComment("Class for registering MBeans");
    out.println("public class " + agentMibName);
    out.openBrace();
    out.printCompleteLine("private static MBeanManager _mgr = MBeanManager.getInstance()");
    out.printComment("Root node of OID tree");
    out.printMemberVar("private static MibNode2 _root");


    // Write register
    out.println();
    out.openMethod();
    out.printJavadocComment("Registers all necessary MBeans");
    out.println("public static void registerMBeans(MBeanServer server, MibNode2 root)");
    out.openBrace();
    out.printCompleteLine("_root = root");
    out.printTry();
    Iterator iter;
    ObjectEntry oe;
    objNames = new ArrayList();
    names = new ArrayList();
    for (iter = generatedObjects.iterator(); iter.hasNext();) {
      oe = (ObjectEntry)iter.next();    
      // The static field is the class name with a lowercase first letter and an underscore in
      // front: IfTable becomes _ifTable.
      String var = "_" + StringUtil.lowerFirstChar(oe.name);
      objNames.add(oe.name);
      names.add(var);      
      out.printCompleteLine("register" + oe.name + "()");
      if (cncled) {break;}
    }
    
    out.printCatch("Exception", "Logger.error(e);", "throw new SnmpException(e.toString());");
    out.closeBrace();
    out.closeMethod();
    
    // write unregister
    out.println();
    out.openMethod();
    out.printJavadocComment("Unregisters MBeans");
    out.println("public static void unregisterMBeans()");
    out.openBrace();
    out.printTry();
    // The lists are rebuilt with the same entries in the same order, so index i in objNames and
    // names still matches generatedObjects.get(i) in the loops below.
    objNames = new ArrayList();
    names = new ArrayList();
    for (iter = generatedObjects.iterator(); iter.hasNext();) {
      oe = (ObjectEntry)iter.next();
    
      String var = "_" + StringUtil.lowerFirstChar(oe.name);
      objNames.add(oe.name);
      names.add(var);      
      out.printCompleteLine("unregister" + oe.name + "()");
      if (cncled) {break;}
    }
    
    out.printCatch("Exception", "Logger.error(e);", "throw new SnmpException(e.toString());");
    out.closeBrace();
    out.closeMethod();
    out.println();
    int i = 0;
    int size = objNames.size();
    //write register() and unregister() methods
    for (i = 0; i < size; i++) {      
      oe = (ObjectEntry)generatedObjects.get(i);
      String var = (String)names.get(i);
      out.openMethod();
      out.printJavadocComment("Creates instance and registers MBean");
      out.println("public static void register" + oe.name + "() throws Exception");
      out.openBrace();      
      // Generated registerXxx creates the instance only once and registers it only if the object
      // name is not registered yet, so repeated calls are harmless.
      out.println("if ( " + var +" == null )");
      out.openBrace();
      if (oe.isTable) {
          out.println(var + " = new " + oe.name + "(_root, \"" + oe.oid + "\", null);");
          if (cncled) {out.println(var + " = new " + oe.name + "(_root, \"" + oe.oid + "\", null);");}
      } else {
          out.println(var + " = new " + oe.name + "(_root, \"" + oe.oid + "\", null);");
        }
      out.closeBrace();
      out.printCompleteLine("ObjectName objName = new ObjectName(\"" + oe.objectName + "\")");
      out.println("if(!_mgr.isRegistered(objName))");
      out.openBrace();
      out.println("_mgr.registerMBean(" + var + ", objName);");
      out.closeBrace();
      out.closeBrace();  
      out.closeMethod();  
      out.println();
    
      out.openMethod();
      out.printJavadocComment("Unregisters MBean");
      out.println("public static void unregister" + oe.name + "() throws Exception");
      out.openBrace();
      out.println("_mgr.unregisterMBean(new ObjectName(\"" + oe.objectName + "\"));");
      out.println(var + " = null;");
      out.closeBrace();
      out.closeMethod();
      out.println();
    }
    
    // writer getXXX() methods
    for (i = 0; i < size; i++) {
      String cls = (String)objNames.get(i);
      String beanName = (String)names.get(i);
    
      out.openMethod();    
        // Generated getters register on first use, so a table's getBaseTable works even before
        // registerMBeans has run.
        out.printJavadocComment("Returns " + cls + " object. If " + cls + " is null, it 'll register the corresponding MBean first");
        out.println("public static " + cls + " get" + cls + "( )");
        out.openBrace();      
        out.println("if( " + beanName + " == null )");
        out.openBrace();
        out.printTry();
        out.printCompleteLine("register" + cls + "()");
        out.printCatch("Exception", "Logger.error(e);");
        out.closeBrace();
        out.printCompleteLine("return " + beanName);
        out.closeBrace();  
        out.closeMethod();
        out.println();    
        if (cncled) {break;}
    }
    out.println();
    // declare static Mbean object vars
    for (i = 0; i < size; i++) {
      String cls = (String)objNames.get(i);
      String beanName = (String)names.get(i);
      out.printMemberVar("static " + cls + " " + beanName);
      if (cncled) {return;}
    }
    out.closeBrace();
    out.close();
  }
  
  
  
	/**
	 * Common imports for every generated file: java.io and java.util through CodeWriter, then the
	 * library packages and JMX.
	 */
	private void writeImports(CodeWriter out) {
		out.printImportJavaIoAndUtil();
		out.println("import com.fenbetix.util.*;");
		out.println("import com.fenbetix.protocol.snmp.*;");
		out.println("import javax.management.*;");
		out.println();
	}
	
	/** Initialization hook, currently does nothing
	 *
	 */
	private void initialize() {
	}

  /**
   * Sets the agent type: STANDARD_AGENT, MASTER_SUB_AGENT or SUB_AGENT_ONLY
   */
  public void setAgentType(int agentType) {
    this.agentType = agentType;
  }

}
