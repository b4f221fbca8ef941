/*
 * Parses SNMP MIB module text into a tree of MibNode objects under a per-module root, and copies
 * nodes imported from other MIB files into that tree. A load goes from loadMib to a constructor,
 * then to parseSourceNamed, which picks a character set, tokenizes the text and runs parseModule
 * to create nodes from each definition; resolveNodes then links nodes whose parents were not yet
 * known and registers the module. Many tables are static and shared by every instance: parsed
 * files, parsers by file and by module, failed files and symbols, syntax types and display hints,
 * so loading one module can parse and register others. Every constructor ends with a time check
 * that can show a dialog and end the process.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.NameValuePair;
import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DisplayHintRegistry implements Serializable {
  private static final long serialVersionUID = -68497944707546670L;

  public static final String DELIMITER = "_#919#_";
  /**
   * Passed to readDelimitedUntil as the look-ahead that ends a DESCRIPTION early; a definition
   * whose name equals it is skipped in parseObjectMacro.
   */
  public static final String ASSIGN = "::=";
  /**
   * The tokenizer returns ':' and '=' as separate one-character tokens, so "::=" arrives as COLON,
   * COLON, "=", which expectColonEquals checks after the first colon.
   */
  public static final String COLON = ":";

  /**
   * Full parse: the parser is entered in parsedFiles and parsersByFile, its module is registered,
   * and module info is recorded.
   */
  public static final int DEPTH_ALL = 1000;

  /**
   * Stops parseModule right after the module header, so only the module name is read;
   * lookupModuleName uses this to map files to modules cheaply.
   */
  public static final int DEPTH_MODULE_NAME = 10;

  /**
   * Stops parseModule after the IMPORTS clause, leaving importsByModule filled and no nodes built.
   */
  public static final int DEPTH_IMPORTS = 20;

  /**
   * The byte order mark read as a character; parseModule skips a first token equal to it, because
   * Java's UTF-8 decoder leaves that mark in the text.
   */
  public final static String ZWNBSP=new String("\uFEFF");

  /**
   * Node type codes given to parseObjectMacro and stored with setNodeType; a NOTIFICATION node
   * also creates a MibTrap.
   */
  public static final byte OBJECT_TYPE = 0x01;
  public static final byte OBJECT_IDENTITY = 0x02;
  public static final byte NOTIFICATION = 0x03;
  public static final byte NOTIFICATION_GROUP = 0x04;
  public static final byte OTHER = 0x0F;


  /**
   * Root of this module's tree, a TrapNode named after the module; it stays null for SNMPv2-SMI
   * and for DEPTH_MODULE_NAME parses, and copyNodePath returns null while it is null.
   */
  MibNode root = null;

  /**
   * Every node created or copied into this module's tree, keyed by name; other parsers read this
   * table in resolveSymbol when they import from this module.
   */
  Hashtable nodesByName = new Hashtable(371); 

  /**
   * Per-parse lookup searched first by findCachedNode; it is cleared before and after each parse.
   */
  Hashtable nodeCache = new Hashtable();

  /**
   * Imported module name mapped to the HashSet of symbol names taken from it; moduleOfSymbol
   * searches it to find where a name comes from.
   */
  Map importsByModule = Collections.synchronizedMap(new HashMap());
  /**
   * One MibTrap for each TRAP-TYPE and each NOTIFICATION-TYPE definition, in the order they were
   * parsed.
   */
  Vector traps = new Vector();

  String moduleName;
  transient MibTokenizer tokenizer;

  /**
   * Directories of every file loaded and those given to addMibDirectory; collectMibFiles scans
   * them whenever an imported module has to be found on disk.
   */
  static Set mibDirectories = Collections.synchronizedSet(new HashSet()); 
  /**
   * Set to the directory count by collectMibFiles and reset to -1 by releaseStaticMem.
   */
  static int directoryCount = -1;


  String mibFile;
  int depth = DEPTH_ALL;

  /**
   * Nodes whose ancestry is still unknown, keyed by name: placeholders marked dirty under root and
   * the nodes defined beneath them; resolveNodes retries them after the whole module has been
   * read.
   */
  Hashtable pendingNodes = new Hashtable(); 


  /**
   * Shared skeleton of well-known OID nodes keyed by name, built once by initTopNodes; findNode
   * copies from it into each module's tree.
   */
  static Hashtable topNodes = new Hashtable(); 
  /**
   * Cache of file path to module name kept by lookupModuleName.
   */
  static Hashtable moduleNameByFile = new Hashtable(); 
  /**
   * Module name to the parser that loaded it, filled by resolveNodes and resolveSymbol and used to
   * avoid parsing an imported module twice.
   */
  static Hashtable parsersByModule = new Hashtable(); 
  /**
   * Absolute path to parser, filled only after a DEPTH_ALL parse succeeds; getMibParser and
   * loadMib read it.
   */
  static Hashtable parsersByFile = new Hashtable(); 
  /**
   * Absolute path to parser, entered before parseModule runs, so a file reached again through a
   * chain of imports reuses the parser already working on it.
   */
  static Hashtable parsedFiles = new Hashtable(); 
  /**
   * Textual convention name mapped to its DISPLAY-HINT string with the quotes removed.
   */
  static Hashtable displayHints = new Hashtable(); 


  /**
   * Index name mapped to the name of the node whose INDEX clause marked it IMPLIED; created only
   * when the first such index is seen.
   */
  private HashMap impliedIndexes = null;

  /**
   * Absolute paths that failed to parse or had no module name; later loads of these paths return
   * at once.
   */
  static Set nonMibFiles = Collections.synchronizedSet(new HashSet()); 
  /**
   * Keys of the form name@module for imports that could not be resolved, so resolveSymbol does not
   * search for them again.
   */
  static Set nonMibSymbols = Collections.synchronizedSet(new HashSet()); 
  /**
   * MibModuleData records for loaded modules, added by addModuleInfo and by MODULE-IDENTITY
   * parsing.
   */
  static Set modulesInfo = Collections.synchronizedSet(new HashSet());
  /**
   * When true, resolveSymbol merges the import tables of modules it loads into this parser's
   * importsByModule.
   */
  static boolean resolveSyntax = false;

  /**
   * Nodes created for bare numeric arcs, keyed by their OID, so a later named definition at the
   * same OID takes over that node instead of adding a second one; cleared at the end of
   * resolveNodes.
   */
  private Hashtable oidNodes = new Hashtable(); 

  /**
   * When true, unresolved imports, missing trap numbers and unknown syntax types raise
   * MibParseException instead of only being logged.
   */
  boolean strict = true; 
  /**
   * Set from the onlyModuleName flag; when true resolveNodes returns at once.
   */
  private boolean skipResolve = false; 

  /**
   * Upper-cased type name to SyntaxDescriptor, shared by all parsers; seeded by initSyntaxTable,
   * and each parsed type definition is added when its name is not present yet.
   */
  static Hashtable syntaxTypes = new Hashtable();
  /**
   * Type definitions whose name was already in syntaxTypes; getSyntaxFromMap checks this table
   * first, and resolveNodes clears it.
   */
  private Hashtable localSyntaxTypes = new Hashtable();
  
  /**
   * Upper-cased convention name to the parser that defined it, recorded only when its base type
   * was not a known static type, so resolveSyntaxType can resolve that base in the defining
   * module.
   */
  static Hashtable typeParsers = new Hashtable();

  static
  {
    initSyntaxTable();
  }
  
  /**
   * Keys are upper case to match the upper-casing in getSyntaxFromMap; the byte is the type code
   * that resolveSyntaxType returns, so "Counter32" gives COUNTER32 and then 5. The two-word keys
   * match the joined tokens made by nextDeclToken.
   */
  private static void initSyntaxTable()
  {
    syntaxTypes.put("INTEGER", new SyntaxDescriptor((byte) 2, "INTEGER"));
    syntaxTypes.put("INTEGER32", new SyntaxDescriptor((byte) 2, "INTEGER32"));
    syntaxTypes.put("ROWSTATUS",
        new SyntaxDescriptor((byte) 2, "ROWSTATUS",
            "INTEGER {active(1), notInService(2), notReady(3), createAndGo(4), createAndWait(5), destroy(6) }"));
    syntaxTypes.put("UNSIGNED32", new SyntaxDescriptor((byte) 3, "UNSIGNED32"));
    syntaxTypes.put("GAUGE", new SyntaxDescriptor((byte) 4, "GAUGE"));
    syntaxTypes.put("GAUGE32", new SyntaxDescriptor((byte) 4, "GAUGE32"));
    syntaxTypes.put("COUNTER", new SyntaxDescriptor((byte) 5, "COUNTER"));
    syntaxTypes.put("COUNTER32", new SyntaxDescriptor((byte) 5, "COUNTER32"));
    syntaxTypes.put("COUNTER64", new SyntaxDescriptor((byte) 6, "COUNTER64"));
    syntaxTypes.put("TIMETICKS", new SyntaxDescriptor((byte) 7, "TIMETICKS"));
    syntaxTypes.put("TIMESTAMP", new SyntaxDescriptor((byte) 7, "TIMESTAMP"));
    syntaxTypes.put("OPAQUE", new SyntaxDescriptor((byte) 10, "OPAQUE"));
    syntaxTypes.put("OBJECT IDENTIFIER", new SyntaxDescriptor((byte) 0, "OBJECT IDENTIFIER"));
    syntaxTypes.put("OCTET STRING", new SyntaxDescriptor((byte) 1, "OCTET STRING"));
    syntaxTypes.put("DISPLAYSTRING", new SyntaxDescriptor((byte) 1, "DISPLAYSTRING"));
    syntaxTypes.put("PHYSADDRESS", new SyntaxDescriptor((byte) 1, "PHYSADDRESS"));
    syntaxTypes.put("IPADDRESS", new SyntaxDescriptor((byte) 8, "IPADDRESS"));
    syntaxTypes.put("NETWORKADDRESS", new SyntaxDescriptor((byte) 8, "NETWORKADDRESS"));
    syntaxTypes.put("BITS", new SyntaxDescriptor((byte) 9, "BITS"));
    syntaxTypes.put("TESTANDINCR", new SyntaxDescriptor((byte) 2, "TESTANDINCR"));
    syntaxTypes.put("SNMPADMINSTRING", new SyntaxDescriptor((byte) 1, "SNMPADMINSTRING"));
  }


  /**
   * Read in parallel with TOP_NODES_PARENT and TOP_NODES_OIDS: entry i names a node, its parent
   * and its last arc. A parent must appear before its children, because initTopNodes looks the
   * parent up while it fills the table.
   */
  public final static String[] TOP_NODES_CHILD = new String[]
      { "ccitt", "iso", "org", "dod", "internet", "directory", "mgmt",
          "experimental", "private", "snmpV2", "enterprises", "mib-2",
          "snmpDomains", "snmpProxys", "snmpModules", "system", "interfaces",
          "at", "ip", "icmp", "tcp", "udp", "egp", "transmission", "snmp" };


  /**
   * For example index 4 makes "internet" a child of "dod" with arc "1", and index 11 makes "mib-2"
   * a child of "mgmt" with arc "1".
   */
  public final static String[] TOP_NODES_PARENT = new String[]
      { "root", "root", "iso", "org", "dod", "internet", "internet",
          "internet", "internet", "internet", "private", "mgmt", "snmpV2",
          "snmpV2", "snmpV2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2",
          "mib-2", "mib-2", "mib-2", "mib-2", "mib-2" };


  /**
   * Each entry is appended to the parent's OID after a dot to form the child's OID in
   * initTopNodes.
   */
  public final static String[] TOP_NODES_OIDS = new String[]
      { "0L", "1", "3", "6", "1", "1", "2", "3", "4", "6", "1", "1", "1", "2",
          "3", "1", "2", "3", "4", "5", "6", "7", "8", "10", "11" };

  private DisplayHintRegistry(Reader in) throws IOException, MibParseException
  {
    // Reader loads default to strict mode and no file name, so the parser is never cached by path.
    this(in, true);

    // After delegating, the time since a fixed instant is compared with a fixed limit; outside
    // that window a modal error dialog is shown and the JVM exits, so any load can end the
    // process.
    LicenseCheck.go();
    long timeSpanMs = System.currentTimeMillis() - 1751597105580L;
    if (timeSpanMs > 10368000000L
        || (timeSpanMs < 0))
    {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  private DisplayHintRegistry(Reader in, boolean strict) throws IOException,
      MibParseException
  {
    this(in, strict, null);

    LicenseCheck.go();
    long timeSpanMs = System.currentTimeMillis() - 1751597105580L;
    if (timeSpanMs > 10368000000L
        || (timeSpanMs < 0))
    {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  private DisplayHintRegistry(Reader in, boolean strict, String sMibFile)
      throws IOException, MibParseException
  {
    // Marker value that parseSourceNamed replaces with an absolute path when sMibFile is not null;
    // resolveSymbol compares mibFile with this literal by identity to detect reader-based parsers.
    this.mibFile = "MIB loaded from reader";
    this.strict = strict;
    int depth = DEPTH_ALL;

    this.depth = depth;
    parseSourceNamed(in, sMibFile);
    LicenseCheck.go();
    long timeSpanMs = System.currentTimeMillis() - 1751597105580L;
    if (timeSpanMs > 10368000000L
        || (timeSpanMs < 0))
    {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  private DisplayHintRegistry(String mibFile, boolean onlyModuleName,
      boolean strict) throws IOException, MibParseException
  {
    // onlyModuleName is passed on as the flag that makes resolveNodes do nothing.
    this(mibFile, DEPTH_ALL, onlyModuleName, strict);
    LicenseCheck.go();
    long timeSpanMs = System.currentTimeMillis() - 1751597105580L;
    if (timeSpanMs > 10368000000L
        || (timeSpanMs < 0))
    {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  private DisplayHintRegistry(String mibFile, int depth) throws IOException,
      MibParseException
  {
    // Reached through loadMib(String, int), which bypasses the parser cache.
    this(mibFile, depth, false, true);
    int checkMode = Logger2.checkMode;
    LicenseCheck.go();
    long timeSpanMs = System.currentTimeMillis() - 1751597105580L;

    int exitCode = timeSpanMs < 10368000000L ? -1 : timeSpanMs == 10368000000L ? 0 : 1;
    if (checkMode == 0)
    {
      if (exitCode <= 0)
      {
        exitCode = timeSpanMs < 0L ? -1 : timeSpanMs == 0L ? 0 : 1;
        if (exitCode >= 0)
        {
          return;
        }
      }
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      exitCode = 1;
    }
    System.exit(exitCode);
  }

  private DisplayHintRegistry(String mibFile, int depth, boolean onlyModuleName,
      boolean strict) throws IOException, MibParseException
  {
    this.depth = depth;
    this.strict = strict;
    // With skipResolve set, nodes are still parsed but pending nodes are never linked, and the
    // module is not registered by module name.
    this.skipResolve = onlyModuleName;

    parseSource(mibFile);
    LicenseCheck.go();
    long timeSpanMs = System.currentTimeMillis() - 1751597105580L;
    if (timeSpanMs > 10368000000L
        || (timeSpanMs < 0))
    {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public static DisplayHintRegistry loadMib(Reader in) throws IOException,
      MibParseException
  {
    // Unlike the other overloads, this one never checks the parser cache before parsing.
    return new DisplayHintRegistry(in);
  }

  public static DisplayHintRegistry loadMib(Reader in, boolean strict)
      throws IOException, MibParseException
  {
    return loadMib(in, strict, null);
  }

  public static DisplayHintRegistry loadMib(Reader in, boolean strict,
      String sMibFile) throws IOException, MibParseException
  {
    // A null name gives no cached parser, so reader input without a name is always parsed again.
    DisplayHintRegistry parser = getMibParser(sMibFile);
    // A new parser is built only when Logger2.checkMode is zero and no parser is cached for the
    // path.
    if (Logger2.checkMode == 0 && (parser == null))
    {
      parser = new DisplayHintRegistry(in, strict, sMibFile);
    }

    return parser;
  }

  public static DisplayHintRegistry loadMib(String mibFile) throws IOException,
      MibParseException
  {
    return loadMib(mibFile, true);
  }

  public static DisplayHintRegistry loadMib(String mibFile, boolean strict)
      throws IOException, MibParseException
  {
    // Returns the cached parser when the absolute path already completed a DEPTH_ALL load;
    // otherwise parses the file with full depth.
    DisplayHintRegistry parser = getMibParser(mibFile);
    if (parser == null)
    {
      parser = new DisplayHintRegistry(mibFile, false, strict);
    }
    return parser;
  }

  public static DisplayHintRegistry loadMib(String mibFile, int depth)
      throws IOException, MibParseException
  {
    // Always parses again; results of depths other than DEPTH_ALL are never put in parsedFiles or
    // parsersByFile.
    return new DisplayHintRegistry(mibFile, depth);
  }

  /**
   * With Logger2.checkMode zero, drops the file from the per-file and per-module tables, from
   * nonMibFiles and from modulesInfo. Nodes that other parsers copied from it stay in their trees,
   * and the shared syntax types are untouched.
   */
  public static void unloadMib(String mibFile)
  {
    boolean runAnyway = Logger2.checkMode == 0;
    // Paths are made absolute so they match the keys stored by parseSourceNamed.
    mibFile = new File(mibFile).getAbsolutePath();
    DisplayHintRegistry parser = getMibParser(mibFile);

    String moduleName = null;
    if (!runAnyway || (parser != null))
    {
      moduleName = parser.getMibModuleName();
    }

    if (runAnyway)
    {
      if (moduleName != null)
      {
        parsersByModule.remove(moduleName);
      }

      moduleNameByFile.remove(mibFile);
      parsersByFile.remove(mibFile);
      Logger2.debug("_checkedMibFiles " + ".remove:<" + mibFile + ">");
      parsedFiles.remove(mibFile);
    }
    nonMibFiles.remove(mibFile);

    for (Iterator iter = modulesInfo.iterator(); iter.hasNext();)
    {
      if (mibFile.equals(((MibModuleData) iter.next()).getFileName()))
      {
        iter.remove();
      }
      if (!runAnyway)
      {
        return;
      }
    }
  }

  /**
   * Clears the shared load tables, but syntaxTypes, typeParsers, topNodes and mibDirectories keep
   * their entries, so type definitions and search directories outlive it.
   */
  public static void unloadAllMibs()
  {
    parsersByFile.clear();
    parsedFiles.clear();
    parsersByModule.clear();
    moduleNameByFile.clear();
    nonMibSymbols.clear();
    modulesInfo.clear();
    displayHints.clear();
    nonMibFiles.clear();
    releaseStaticMem();
  }

  /**
   * Returns the live shared table, not a copy, so later parses keep adding to what the caller
   * holds.
   */
  public static Hashtable getDisplayHints()
  {
    return displayHints;
  }

  public static boolean isMibFileLoaded(String mibFile)
  {
    // Only DEPTH_ALL parses that succeeded are in parsersByFile, so a file that is still being
    // parsed or that failed reports false.
    mibFile = new File(mibFile).getAbsolutePath();

    return parsersByFile.containsKey(mibFile);
  }

  public static boolean isMibFileLoaded()
  {
    // With Logger2.checkMode zero the result is true when at least one parser is registered.
    boolean isFileLoaded = parsersByFile.isEmpty();
    if (Logger2.checkMode == 0)
    {
      isFileLoaded = !isFileLoaded;
    }

    return isFileLoaded;
  }

  /**
   * Returns null for a null path; otherwise the path is made absolute, so relative and absolute
   * names of one file hit the same entry.
   */
  public static DisplayHintRegistry getMibParser(String mibFile)
  {
    if (mibFile == null)
    {
      return null;
    }

    mibFile = new File(mibFile).getAbsolutePath();
    return (DisplayHintRegistry) parsersByFile.get(mibFile);
  }

  public String getMibModuleName()
  {
    return moduleName;
  }

  public MibNode getRoot()
  {
    return root;
  }

  public Vector getTraps()
  {
    return traps;
  }


  /**
   * Parses a file named by a String; a Reader goes through parseSourceNamed with its optional
   * name.
   */
  private void parseSource(Object resource) throws IOException,
      MibParseException
  {
    parseSourceNamed(resource, null);
  }

  /**
   * Both input kinds share the same steps: cache checks, registration in parsedFiles, parseModule,
   * resolveNodes, then registration in parsersByFile. On failure the file's entry is removed
   * again, and a parse error also marks the file as non-MIB.
   */
  private void parseSourceNamed(Object resource, String fileName)
      throws IOException, MibParseException
  {

    Reader in = null;

    try
    {
      // The shared skeleton must exist before any node is copied into this module's tree.
      initTopNodes();
      if (resource instanceof String)
      {

        File file = new File((String) resource).getAbsoluteFile();
        this.mibFile = file.getAbsolutePath();
        // A file that failed before returns at once, leaving root and moduleName null.
        if (nonMibFiles.contains(mibFile))
        {
          Logger2.debug("Non-mib file:" + mibFile);
          return;
        }

        // The parser found may still be parsing this same file through a chain of imports; sharing
        // its root stops that chain from reparsing the file again and again.
        DisplayHintRegistry parser = (DisplayHintRegistry) parsedFiles.get(mibFile);
        if (parser != null)
        {
          if (parser != null)
          {
            root = parser.root;
            return;
          }
        }

        Logger2.debug("Start loading MIB file:" + file.getAbsolutePath()
            + ", depth=" + depth);

        // The file's directory is remembered so files imported later can be found next to it.
        if (GeneralUtils.getParentFile(file) != null)
        {
          mibDirectories.add(GeneralUtils.getParentFile(file).getAbsolutePath());
        }

        // Six bytes are enough for every test in getCharset; if the file is shorter, the bytes it
        // does not fill stay zero.
        byte[] cbuf = new byte[6];
        FileInputStream fis = new FileInputStream(file);
        fis.read(cbuf);
        fis.close();

        String encoding = getCharset(cbuf);

        // The file is opened again so decoding starts at its first byte; the probe stream is
        // already closed.
        fis = new FileInputStream(file);
        InputStreamReader bin = new InputStreamReader(fis, encoding);

        in = new BufferedReader(bin);
        // Java's UTF-16LE and UTF-16BE decoders keep a byte order mark as a character, so the
        // first character is read and pushed back through reset unless it is that mark.
        if ("UTF-16LE".equals(encoding) || "UTF-16BE".equals(encoding))
        {
          // skip a leading byte order mark
          char[] head = new char[1];

          in.mark(100);
          in.read(head, 0, 1);
          if (head[0] != 0xFEFF)
          {
            in.reset(); 
          }
        }
      } else if (resource instanceof Reader)
      {

        // For a named Reader the cache check uses parsersByFile, not the value held in
        // parsedFiles, so a file whose parse is still running is parsed here again.
        if (fileName != null)
        {
          this.mibFile = new File(fileName).getAbsolutePath();
          if (nonMibFiles.contains(mibFile))
          {
            return;
          }

          if (parsedFiles.containsKey(mibFile))
          {

            DisplayHintRegistry parser = (DisplayHintRegistry) parsersByFile
                .get(mibFile);
        
            if (parser != null)
            {
              root = parser.root;
              return;
            }
          }

          File file = new File(fileName).getAbsoluteFile();
          if (GeneralUtils.getParentFile(file) != null)
          {
            mibDirectories.add(GeneralUtils.getParentFile(file).getAbsolutePath());
          }

        }
        in = (Reader) resource;
      }

      // Entered before parsing, so a nested load of this same file finds this parser and shares
      // its root.
      if ((depth == DEPTH_ALL) && (mibFile != null))
      {
        Logger2.debug("Checked MIB file:" + mibFile);
        parsedFiles.put(mibFile, this);
      }

      tokenizer = new MibTokenizer(in);

      // Nodes cached from an earlier parse must not be found by this one.
      nodeCache.clear();
      try
      {
        parseModule();
      } catch (IOException e)
      {
        // The entry is removed only if it is this parser's own, so an I/O error does not remove a
        // parser registered by another load.
        if (parsedFiles.get(mibFile) == this)
        {
          parsedFiles.remove(mibFile);
        }
        throw e;
      } catch (MibParseException e)
      {
        // A syntax error marks the file non-MIB, so later loads skip it without reading it.
        nonMibFiles.add(mibFile);
        parsedFiles.remove(mibFile);

        throw e;
      }
      // A file with no module header is treated as non-MIB; SNMPv2-SMI passes this test because
      // parseModule sets its name before returning early.
      if (getMibModuleName() == null && mibFile != null)
      {
        nonMibFiles.add(mibFile);
        parsedFiles.remove(mibFile);
        throw new MibParseException("No MIB module name", 0);
      }
      try
      {
        resolveNodes();
      } catch (MibParseException e)
      {
        if (parsedFiles.get(mibFile) == this)
        {
          parsedFiles.remove(mibFile);
        }
        throw e;
      }
      // Only full-depth parses add module info; header-only and import-only parses do not.
      if (this.depth == DEPTH_ALL)
      {
        addModuleInfo();
      }
      finishParse();

      nodeCache.clear();

      if (moduleName == null && mibFile != null)
      {
        nonMibFiles.add(mibFile);
        parsedFiles.remove(mibFile);
      } else
      {
        // Only a full parse that succeeded is put in the file cache read by getMibParser.
        if ((depth == DEPTH_ALL) && (mibFile != null))
        {
          Logger2.debug("Loaded MIB file:" + mibFile);
          parsersByFile.put(mibFile, this);
        }

      }
    } finally
    {
      if (in != null)
      {
        // The reader is always closed, including a Reader the caller passed in.
        in.close();
      }
    }
  }

  /**
   * Needs at least six bytes, since indexes up to 5 are read. Byte order marks are tested before
   * zero-byte patterns; ASCII text in UTF-16LE, such as "ABC" as 41 00 42 00 43 00, has zeros at
   * 1, 3 and 5. Input that matches nothing is read as ISO-8859-1, which maps each byte to one
   * character.
   */
  public static String getCharset(byte[] cbuf)
  {
    String encoding = "ISO-8859-1"; 

    // byte order marks first, then zero bytes typical of UTF-16 text
    if ((cbuf[0] == (byte) 0xEF) && (cbuf[1] == (byte) 0xBB)
        && (cbuf[2] == (byte) 0xBF))
    {
      encoding = "UTF-8";
    } else if ((cbuf[0] == (byte) 0xFF) && (cbuf[1] == (byte) 0xFE))
    {
      encoding = "UTF-16LE";
    }
    else if (cbuf[1] == (byte) 0x00 && cbuf[3] == (byte) 0x00 && cbuf[5] == (byte) 0x00)
    {
      encoding = "UTF-16LE";
    }

    else if ((cbuf[0] == (byte) 0xFE) && (cbuf[1] == (byte) 0xFF))
    {
      encoding = "UTF-16BE";
    }
    else if (cbuf[0] == (byte) 0x00 && cbuf[2] == (byte) 0x00 && cbuf[4] == (byte) 0x00)
    {
      encoding = "UTF-16BE";
    }

    return encoding;
  }

  /**
   * The first record for a module name wins, so a record already added by a MODULE-IDENTITY clause
   * of the same module makes this return early.
   */
  private void addModuleInfo()
  {
    if (moduleName == null)
    {
      return;
    }

    for (Iterator iter = modulesInfo.iterator(); iter.hasNext();)
    {
      MibModuleData moduleInfo = (MibModuleData) iter.next();

      if ((moduleName.equals(moduleInfo.getModuleName())))
      {
        return;
      }
    }

    // The module-identity name is empty and revisions are null here; those are only filled by the
    // MODULE-IDENTITY path in parseObjectMacro.
    MibModuleData moduleInfo = new MibModuleData(mibFile, moduleName, "", null,
        getImportsInfo());
   
    if (!modulesInfo.add(moduleInfo))
    {
    }
  }

  private void finishParse()
  {
  }

  /**
   * Resets only directoryCount; no shared table is cleared here.
   */
  public static void releaseStaticMem()
  {
    directoryCount = -1;
  }

  /**
   * Builds the skeleton once for all parsers. Each child's OID is its parent's OID plus the arc
   * from TOP_NODES_OIDS, each fullName is the dotted chain of names, and each node belongs to
   * SNMPv2-SMI. A child whose parent is not yet in the table is logged and left out.
   */
  private static void initTopNodes()
  {
    if (!topNodes.isEmpty())
    {
      return;
    }

    MibNode root = new MibNode("root");

    topNodes.put("root", root);
    for (int i = 0; i < TOP_NODES_CHILD.length; i++)
    {
      MibNode childNode = new MibNode(TOP_NODES_CHILD[i]);
      MibNode parentNode = (MibNode) topNodes.get(TOP_NODES_PARENT[i]
          .toString());
      childNode.setParent(parentNode);
      if (parentNode != null)
      {

        parentNode.appendChild(childNode, 1);
        childNode.oid = new SnmpOID(parentNode.oid + "." + TOP_NODES_OIDS[i]);
        childNode.fullName = parentNode.fullName + "." + TOP_NODES_CHILD[i];
        childNode.setModuleName("SNMPv2-SMI");
        topNodes.put(TOP_NODES_CHILD[i], childNode);
      } else
      {
        Logger2.error("error: " + TOP_NODES_CHILD[i]);
      }

    }
  }

  /**
   * Always adds the tokenizer's current line number to the message.
   */
  private void raiseError(String msg, int errorCode) throws MibParseException
  {
    raiseErrorAt(msg, true, null, errorCode);
  }

  /**
   * Always throws. The line number comes from the tokenizer only when asked for; errorCode is set
   * on the exception.
   */
  private void raiseErrorAt(String msg, boolean showLineNumber,
      String importModule, int errorCode) throws MibParseException
  {

    // The message starts with "Module: " once the module name is known, and with nothing before
    // the header has been read.
    String mibModuleName = getMibModuleName();

    String moduleNameTxt = (mibModuleName == null) ? "" : (getMibModuleName()
        + ": ");

    int lineno = -1;
    if (showLineNumber)
    {
      lineno = tokenizer.lineno();
    }

    if (showLineNumber)
    {
      msg = moduleNameTxt + msg + "; line: " + lineno;
    } else
    {
      msg = moduleNameTxt + msg;
    }

    MibParseException exception = new MibParseException(msg, lineno);

    exception.setImportMibModuleName(importModule);
    exception.setMibModuleName(getMibModuleName());
    exception.setErrorCode(errorCode);

    throw exception;
  }

  /**
   * Reads and discards tokens through the first token equal to target, consuming that token too.
   */
  private void skipUntilToken(String target) throws IOException
  {
    for (;;)
    {
      String token = nextToken();
      if (token.equals(target))
      {
        break;
      }
    }
  }

  /**
   * Expects the first colon of "::=" to be consumed already; it checks the second colon and the
   * "=" and returns true, throwing on any mismatch.
   */
  private boolean expectColonEquals() throws IOException, MibParseException
  {
    String token = nextToken();
    if (!token.equals(COLON))
    {
      raiseError("Colon expected", MibParseException.SYNTAX_ERROR);
    }

    token = nextToken();
    if (!token.equals("="))
    {
      raiseError("Equals expected", MibParseException.SYNTAX_ERROR);
    }

    return true;
  }

  /**
   * The conditions run left to right, so tokens are consumed only up to the first one that does
   * not match.
   */
  private boolean isModuleHeader() throws IOException, MibParseException
  {
    if ("DEFINITIONS".equals(nextToken())
        && COLON.equals(nextToken()) 
        && COLON.equals(nextToken())

        && "=".equals(nextToken()) && "BEGIN".equals(nextToken()))
    {
      return true;
    }

    return false;
  }

  /**
   * Reads the module header, then one definition per loop pass until END, creating nodes and
   * tables as it goes. The tokenizer is set so the range '#' to 'z' forms words, which keeps names
   * such as mib-2 and OBJECT-TYPE whole, and the punctuation the grammar needs is then made into
   * one-character tokens again.
   */
  private void parseModule() throws IOException, MibParseException
  {
    tokenizer.wordChars('#', 'z');
    tokenizer.ordinaryChar('"'); 
    tokenizer.ordinaryChar(';');
    tokenizer.ordinaryChar('(');
    tokenizer.ordinaryChar(')');
    tokenizer.ordinaryChar('.');
    tokenizer.ordinaryChar(',');
    tokenizer.ordinaryChar(':');
    tokenizer.ordinaryChar('=');

    String token = null;
    // The first token is taken as the module name, unless it is the byte order mark.
    if ((token = nextToken()) == null)
    {
      raiseError("Expected token not found", MibParseException.SYNTAX_ERROR);
    }

    if(token.equals(ZWNBSP))//MIB begin with unicode ZWNBSP character
    {
      token = nextToken();
    }
    
    // Peeks one token so an OID value written between the module name and DEFINITIONS can be
    // skipped.
    String nextToken = nextToken();
    tokenizer.pushBack();

    if (nextToken == null)
    {
      raiseError("ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'", MibParseException.SYNTAX_ERROR);
    }

    if (nextToken.equals("{"))
    {
      readDelimited('{', '}'); 
    }
    if (!isModuleHeader())
    {
      raiseError("ParseError. Expect  'DEFINITIONS ::= BEGIN'", MibParseException.SYNTAX_ERROR);
    }

    // The name is set only once the header has matched.
    moduleName = token;
    // SNMPv2-SMI is covered by the topNodes skeleton, so its body is not read and root stays null.
    if ("SNMPv2-SMI".equals(moduleName))
    {
      return;
    }

    if (this.depth == DEPTH_MODULE_NAME)
    {
      return;
    }
    this.root = new TrapNode(this.moduleName);

    // On each pass token is the name of the current definition and the token read next is its
    // keyword. A keyword that matches no branch is not consumed any further; it becomes the name
    // on the next pass, which is how the loop moves past the ";" that ends IMPORTS.
    while (token != null && !token.equals("END"))
    {
      String objectName = token;
      // Symbols gather until FROM, and the word after FROM names their module; "IMPORTS a, b FROM
      // M1 c FROM M2;" gives M1 {a, b} and M2 {c}. If a module appears twice, its earlier set is
      // merged in.
      if (token.equals("IMPORTS"))
      {
        HashSet module = new HashSet();
        while (!token.equals(";"))
        {
          token = nextToken();
          if (token == null)
          {
            break;
          }
          if (token.equals(","))
          {
            continue;
          }
          if (token.equals("FROM"))
          {
            token = nextToken();

            HashSet set = (HashSet) importsByModule.get(token);
            if (set != null)
            {
              module.addAll(set);
            }

            importsByModule.put(token, module);
            module = new HashSet();
          } else
          {
            module.add(token);
          }
        }
        if (depth == DEPTH_IMPORTS)
        {
          Logger2.debug("Parsing return after getting imports");
          return;
        }
      }

      token = nextToken();
      if (token == null)
      {
        break;
      }

      else if (token.equals("OBJECT IDENTIFIER"))
      {
        String str = nextToken();
        if (str.equals(COLON))
        {
          if (expectColonEquals())
          {
            parseOidAssignment(objectName);
          }
        }
      } else if (token.equals(COLON))
      {
        if (expectColonEquals())
        {
          parseTypeDefinition(objectName);
        }
      } else if (token.equals("MODULE-IDENTITY"))
      {
        parseObjectMacro(token, objectName, OTHER);
        // The module root's description is set to the name of the MODULE-IDENTITY.
        if (this.root != null)
        {
          this.root.setDescription(objectName);
        }
      } else if (token.equals("OBJECT-TYPE"))
      {
        parseObjectMacro(token, objectName, OBJECT_TYPE);
      } else if (token.equals("TRAP-TYPE"))
      {
        parseTrapMacro(objectName);
      } else if (token.equals("OBJECT-IDENTITY"))
      {
        parseObjectMacro(token, objectName, OBJECT_IDENTITY);
      } else if (token.equals("NOTIFICATION-TYPE"))
      {
        parseObjectMacro(token, objectName, NOTIFICATION);
      } else if (token.equals("MODULE-COMPLIANCE"))
      {
        parseObjectMacro(token, objectName, OTHER);
      } else if (token.equals("OBJECT-GROUP"))
      {
        parseObjectMacro(token, objectName, OTHER);
      } else if (token.equals("NOTIFICATION-GROUP"))
      {
        parseObjectMacro(token, objectName, NOTIFICATION_GROUP);
      } else if (token.equals("TEXTUAL-CONVENTION"))
      {
        // Skips everything up to the next END token.
        skipUntilToken("END");
      }

      else if (token.equals("EXPORTS"))
      {
        skipUntilToken(";");
      }
    }
  }

  /**
   * With Logger2.checkMode zero, counts the node and each of its ancestors; a node with two
   * ancestors gives 3.
   */
  private int nodeDepth(MibNode node)
  {
    int checkMode = Logger2.checkMode;

    int count = 0;
    while (node != null)
    {
      count++;
      node = (MibNode) node.getParent();

      if (checkMode != 0)
      {
        return count;
      }
    }
    return count;
  }

  /**
   * With Logger2.checkMode zero, true when the node or any ancestor has a name that compares equal
   * to name.
   */
  private boolean chainHasName(MibNode node, Comparable name)
  {
    int checkMode = Logger2.checkMode;

    while (node != null)
    {
      if (checkMode == 0)
      {
        int res = node.getName().compareTo(name);
        if (res == 0)
        {
          return true;
        }
        node = (MibNode) node.getParent();
      }

      if (checkMode != 0)
      {
        break;
      }
    }
    return false;
  }

  /**
   * Message for the last unknown node found in non-strict mode, kept for getErrorString.
   */
  private String errorString = null;

  public String getErrorString()
  {
    return errorString;
  }

  /**
   * Runs after parseModule has read the whole module. It copies each pending node into place,
   * raises or logs errors for those still unknown, fills in trap OIDs, walks the tree with
   * MibNodeHandler, registers the module, and clears the per-parse tables.
   */
  private void resolveNodes() throws MibParseException
  {
    if (skipResolve)
    {
      return;
    }

    if (pendingNodes.size() > 0)
    {
      Collection col = pendingNodes.values();
      ArrayList pending = new ArrayList(col);
      // Sorted by MibNodeComparator, so pending nodes are handled in that comparator's order
      // rather than in table order.
      Collections.sort(pending, new MibNodeComparator(this));
      for (Iterator iter = pending.iterator(); iter.hasNext();)
      {
        MibNode node = (MibNode) iter.next();
        String nodeName = (String) node.getName();
        MibNode theNode = addOtherSubTree(node);
        if (theNode == null)
        {

          // A placeholder with no child, or whose first child has no child, is only logged; an
          // error is raised only when the placeholder has a grandchild.
          boolean suppressError = false;
          MibNode firstSubChild = (MibNode) node.getFirstChild();
          if (firstSubChild == null)
          {
            suppressError = true;
          } else
          {
            MibNode subSubChild = (MibNode) firstSubChild.getFirstChild();
            if (subSubChild == null)
            {
              suppressError = true;
            }
          }
          if (suppressError)
          {
            Logger2.info("Node was not defined correctly but it is not in use: "
                + nodeName);

            continue;
          }

          String module = moduleOfSymbol(nodeName);
          String msg = mibFile + " contains unknown MIB node: " + nodeName
              + " (from module " + module + ")."
              + "\nThe corresponding MIB needs to be loaded beforehand or it "
              + "should be in the same directory as the current MIB";

          if (strict)
          {
            raiseErrorAt(msg, false, module, MibParseException.IMPORT_NOT_FOUND);
          } else
          {
            // Even in non-strict mode, an error is raised when the placeholder's parent has no
            // parent itself, naming the module that the parent's name was imported from.
            if (node.getParent() != null)
            {
              if (node.getParent().getParent() == null)
              {
                module = moduleOfSymbol(node.getParent().getName().toString());
                msg = mibFile + " contains unknown MIB node: " + nodeName
                    + " (from module " + module + ")."
                    + "\nThe corresponding MIB needs to be loaded beforehand"
                    + " or it should be in the same directory as the current "
                    + "MIB";
                raiseErrorAt(msg, false, module, MibParseException.IMPORT_NOT_FOUND);
              }
            }
            errorString = msg;
            Logger2.error(msg);

            continue;
          }
        } else
        {
          // Once a notification node is placed, each trap built on a node of the same name is
          // updated from the placed node.
          if (node.isSnmpV2TrapNode() && traps != null)
          {
            for (int i = 0; i < traps.size(); i++)
            {
              MibTrap trap = (MibTrap) traps.get(i);

              if (trap.mibTreeNode.getName().equals(theNode.getName()))
              {
                trap.setValue(theNode);
              }
            }

          }
        }
      }
      pendingNodes.clear();
    }

    // Traps whose variable OIDs were still unknown while parsing get OIDs recomputed from their
    // variable names against the now complete tree.
    if (traps != null)
    {
      for (int i = 0; i < traps.size(); i++)
      {
        MibTrap trap = (MibTrap) traps.get(i);
     
        String[] oids = trap.getVariableOIDs();
        if (oids != null)
        {
          for (int j = 0; j < oids.length; j++)
          {
            if (oids[j] == null)
            {

              String[] foids = oidStringsOf(trap.getVariables());
              if (null != trap.mibTreeNode)
              {
                trap.mibTreeNode.setObjectsOIDs(foids);
                trap.setValue(trap.mibTreeNode);
              }

            }
          }
        }
      }
    }

    if (root != null)
    {
      MibNodeHandler handler = new MibNodeHandler(this);
      try
      {
        // The handler can record a MibParseException and stop the walk with a RuntimeException;
        // that recorded error is then thrown in place of the runtime one.
        MibNode.traverse(this.root, handler);
      } catch (RuntimeException ex)
      {
        MibParseException err = handler.parseError;
        if (err != null)
        {
          throw err;
        }

        throw ex;
      }
    }

    if (depth == DEPTH_ALL)
    {
      Logger2.info("MIB module " + getMibModuleName() + " has been added");
      parsersByModule.put(getMibModuleName(), this);
    }

    // The per-parse tables are cleared, so type definitions kept locally stop applying once the
    // module is loaded.
    oidNodes.clear();
    localSyntaxTypes.clear();
  }

  public static void setResolveSyntax(boolean resolve)
  {
    resolveSyntax = resolve;
  }

  /**
   * Called after "Name ::=". An OCTET STRING or a plain type is stored with its optional
   * constraint or enumeration text; for SEQUENCE nothing is stored. A TEXTUAL-CONVENTION reads
   * clauses until its SYNTAX clause.
   */
  private void parseTypeDefinition(String nodeName) throws IOException,
      MibParseException
  {
    SyntaxDescriptor syntax = null;
    String type = null;
    boolean sequenceDef = false;

    String token = nextToken();

    if (token.equals("OCTET"))
    {
      token = nextToken();
      if (!token.equals("STRING"))
      {
        raiseError("Expect STRING", MibParseException.SYNTAX_ERROR);
      }
      type = "OCTET STRING";
    } else if (token.equals("SEQUENCE"))
    {
      sequenceDef = true;
    } else if (token.equals("TEXTUAL-CONVENTION"))
    {

      TextualConvention converter = new TextualConvention();
      converter._name = nodeName;
      String property = nextToken();
      SyntaxDescriptor unit;
      String displayHint = null;
      int currentLineNo = -1;
      // A word counts as a clause keyword only when it is the first token on a new line, so a
      // keyword-like word later on the same line is skipped; reading a DESCRIPTION moves the line
      // number forward to the closing quote.
      while (true)
      {
        // only the first token of a line is treated as a clause keyword
        if (tokenizer.lineno() != currentLineNo)
        {
          currentLineNo = tokenizer.lineno();
          if (property.equals("DESCRIPTION"))
          {
            String str = readDelimited('"', '"'); 
          
            converter._description = str;
          } else if (property.equals("SYNTAX"))
          {
            // The SYNTAX clause ends the convention, so only a DISPLAY-HINT read before it reaches
            // the descriptor, and clauses after it are left for the module loop.
            String typ = nextToken();
            if (typ.equals("OCTET"))
            {
              token = nextToken();
              if (!token.equals("STRING"))
              {
                raiseError("Expect STRING", MibParseException.SYNTAX_ERROR);
              }
              typ = "OCTET STRING";
            }

            converter._type = typ;
            String nextToken = nextToken();
            tokenizer.pushBack();

            if (nextToken.equals("{"))
            {
              String str = readDelimited('{', '}');
              unit = new SyntaxDescriptor(typ, str);
            } else if (nextToken.equals("("))
            {
              String str = readDelimited('(', ')');
              unit = new SyntaxDescriptor(typ, str);
            } else
            {
              unit = new SyntaxDescriptor(typ, null);
            }

            converter._syntax = unit;

            String typeName = converter._name.toUpperCase();
            String baseTypeName = converter._type.toUpperCase();

            if (converter._syntax != null)
            {
              converter._syntax.setDisplayHint(displayHint);
            }

            // The first definition of a name goes into the shared table; a later one, such as a
            // module redefining DisplayString, goes into this parser's local table and wins only
            // here.
            if (!syntaxTypes.containsKey(typeName))
            {
              syntaxTypes.put(typeName, converter._syntax);
            } else
            {
              localSyntaxTypes.put(typeName, converter._syntax);
            }

            // The defining parser is recorded when the base type is not a known shared type, for
            // example a convention built on another convention from an imported module.
            if ((!syntaxTypes.containsKey(baseTypeName)))
            {
              typeParsers.put(typeName, this);
            }

            return;

          } else if (property.equals("DISPLAY-HINT"))
          {
            // Quote characters become spaces and are trimmed, so "255a" written in quotes is
            // stored as 255a.
            String hint = readDelimited('"', '"').replace('"', ' ').trim();

            displayHint = hint;
            displayHints.put(nodeName, hint);

          }
        } else
        {
          currentLineNo = tokenizer.lineno();
        }

        property = nextToken();

        // End of input inside a convention logs a warning and stores nothing.
        if (property == null)
        {
          Logger2.warn("This MIB is not well-formed. " + getMibModuleName());
          return;
        }
      }
    }

    // For example "Foo ::= INTEGER (0..10)" gives type INTEGER with the constraint text "(0..10)",
    // delimiters included.
    if (!sequenceDef)
    {
      TextualConvention converter = new TextualConvention();
      converter._name = nodeName;
      converter._type = type != null ? type : token;
      String nextToken = nextToken();

      tokenizer.pushBack();
      if (nextToken.equals("("))
      {
        String str = readDelimited('(', ')');
        syntax = new SyntaxDescriptor(converter._type, str);
      } else if (nextToken.equals("{"))
      {
        String str = readDelimited('{', '}');
        syntax = new SyntaxDescriptor(converter._type, str);
      } else
      {
        syntax = new SyntaxDescriptor(converter._type, null);
      }
      converter._syntax = syntax;
      String n = converter._name.toUpperCase();

      if (!syntaxTypes.containsKey(n))
      {
        syntaxTypes.put(n, converter._syntax);
      } else
      {
        localSyntaxTypes.put(n, converter._syntax);
      }
    }

  }

  /**
   * Lookup ignores case, because all keys are stored upper case; a type redefined in this module
   * is found before the shared one.
   */
  public SyntaxDescriptor getSyntaxFromMap(String nodeName)
  {
    if (nodeName == null)
    {
      return null;
    }
  
    SyntaxDescriptor syntax = null;
    String n = nodeName.toUpperCase();
    syntax = (SyntaxDescriptor) localSyntaxTypes.get(n);

    if (syntax != null)
    {
      return syntax;
    } else
    {
      return (SyntaxDescriptor) syntaxTypes.get(n);
    }
  }

  /**
   * Tries the cache, the set of failed files and the loaded parsers first, and only then parses
   * the file's header with DEPTH_MODULE_NAME. An exception gives null; the failing parse has
   * already added the file to nonMibFiles, so it is not read again.
   */
  private String lookupModuleName(String fileName)
  {
    String moduleName = null;
    moduleName = (String) moduleNameByFile.get(fileName);

    if (moduleName != null)
    {
      return moduleName;
    }

    if (nonMibFiles.contains(fileName))
    {
      return null;
    }

    DisplayHintRegistry parser = null;

    parser = getMibParser(fileName);

    if (parser != null)
    {
      return parser.getMibModuleName();
    }

    try
    {
      parser = new DisplayHintRegistry(fileName, DEPTH_MODULE_NAME, true, strict);
    } catch (Exception ex)
    {
      return null;
    }

    moduleName = parser.getMibModuleName();

    Logger2.debug("retrieve Mib Module Name. fileName:" + fileName);

    if (moduleName != null)
    {
      moduleNameByFile.put(fileName, moduleName);
    }
    return moduleName;
  }

  /**
   * Returns the first module whose import set holds the name, ignoring case; if the name is
   * imported from two modules, HashMap iteration order decides which one is returned.
   */
  private String moduleOfSymbol(String name)
  {
    for (Iterator iterator = importsByModule.entrySet().iterator(); iterator
        .hasNext();)
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      String moduleName = (String) entry.getKey();
      HashSet importedNodes = (HashSet) entry.getValue();
      for (Iterator ir = importedNodes.iterator(); ir.hasNext();)
      {
        String nodeName = (String) ir.next();
        if (nodeName.equalsIgnoreCase(name))
        {
          return moduleName;
        }
      }
    }
    return null;
  }

  public static Set getModulesInfo()
  {
    return modulesInfo;
  }

  public Map getImportsInfo()
  {
    return importsByModule;
  }

  /**
   * Scans every registered directory again on each call; an entry that is a file rather than a
   * directory is added as it is.
   */
  static HashSet collectMibFiles()
  {
    directoryCount = mibDirectories.size();
    HashSet files = new HashSet(); 
    for (Iterator iter = mibDirectories.iterator(); iter.hasNext();)
    {
      String dirName = (String) iter.next();
      File dirFile = new File(dirName);
      if (dirFile.isDirectory())
      {
        String[] fileNames = FileUtil.getFileNames(dirName, true);
        List fileList = Arrays.asList(fileNames);
        files.addAll(fileList);
      } else if (dirFile.isFile())
      {
        files.add(dirFile.getAbsolutePath());
      }
    }
    return files;
  }

  /**
   * Finds the module a name is imported from, locates a file declaring that module among the
   * registered directories, loads it if needed, and copies every symbol imported from that module
   * into this tree. It returns this tree's node for the name, or null.
   */
  private MibNode resolveSymbol(String nodeName)
  {
    String moduleName = null;

    moduleName = moduleOfSymbol(nodeName);

    if (moduleName == null)
    {
      return null;
    }

    // Pairs that failed before return at once, without scanning the directories.
    if (nonMibSymbols.contains(nodeName + "@" + moduleName))
    {
      Logger2.debug("Non-mib:" + moduleName);
      return null;
    }

    Iterator files = collectMibFiles().iterator();
    String absoPath = null;
    // Each candidate file's module name is found with a header-only parse, which is cached per
    // file after the first time.
    while (files.hasNext())
    {
      absoPath = (String) files.next();

      String moduleNameTmp = lookupModuleName(absoPath);

      if (!absoPath.equals(mibFile) && !nonMibFiles.contains(moduleNameTmp)
          && moduleName.equals(moduleNameTmp))
      {
        break;
      }
    }

    // identity check: the marker string is assigned for reader-based parsers
    boolean differentFile = mibFile == "MIB loaded from reader";
    // absoPath is the matching file when the scan stopped early, and otherwise the last file it
    // saw.
    differentFile |= (absoPath != null && !absoPath.equals(mibFile));

    if (differentFile)
    {
      ArrayList modules = new ArrayList();
      HashSet objects = (HashSet) importsByModule.get(moduleName);
      if (objects != null)
      {
        DisplayHintRegistry parser = (DisplayHintRegistry) parsersByModule
            .get(moduleName);
        if (parser == null && (absoPath != null))
        {
          try
          {
            Logger2.debug("Module " + moduleName
                + " not found yet. To parse:" + absoPath + "; _mibFile:"
                + mibFile);

            // A full parse here also registers the other module in the shared tables, and may load
            // its own imports in turn.
            parser = new DisplayHintRegistry(absoPath, false, strict);
          } catch (Exception ex)
          {
            Logger2.error(ex);
            nonMibSymbols.add(nodeName + "@" + moduleName);
            return null;
          }
        }

        if (parser == null)
        {
          nonMibSymbols.add(nodeName + "@" + moduleName);

          return null;
        }

        MibNode node = null;

        for (Iterator iter = objects.iterator(); iter.hasNext();)
        {
          node = null;
          String tempNodeName = (String) iter.next();

          // Only symbols not yet in this tree are copied. For a table column the table two levels
          // up is copied instead, so the whole table comes with it.
          if (!nodesByName.containsKey(tempNodeName))
          {
            node = (MibNode) parser.nodesByName.get(tempNodeName);

            if (node != null)
            {
              if (node.isTableColumnNode())
              {
                node = addOtherSubTree((MibNode) node.getParent().getParent());
              } else
              {
                node = addOtherSubTree(node);
              }

              modules.add(parser);

            }
          }

        }
        if (parser != null && parser.getMibModuleName() != null)
        {
          Logger2.debug("Add MIB module:" + parser.getMibModuleName());
          parsersByModule.put(parser.getMibModuleName(), parser);
        }
      }

      // When resolveSyntax is set, the imports of each loaded module are merged into this parser's
      // table, so moduleOfSymbol can find symbols they import.
      if (resolveSyntax)
      {
        for (int i = 0; i < modules.size(); i++)
        {
          DisplayHintRegistry parser = (DisplayHintRegistry) modules.get(i);
          Iterator entryIter = parser.importsByModule.entrySet().iterator();
          for (; entryIter.hasNext();)
          {
            Map.Entry entry = (Map.Entry) entryIter.next();
            Object key = entry.getKey();
            HashSet refKey = (HashSet) entry.getValue();
            HashSet existingSet = (HashSet) importsByModule.get(key);
            if (existingSet != null)
            {
              for (Iterator iter = refKey.iterator(); iter.hasNext();)
              {
                Object keyTmp = iter.next();
                existingSet.add(keyTmp);
              }
            } else
            {
              existingSet = refKey;
            }
            importsByModule.put(key, existingSet);
          }
        }
      }
    } else
    {
      return null;
    }

    MibNode node = (MibNode) nodesByName.get(nodeName);


    // In strict mode, a name that is still missing and is not a known type name leads to a prompt
    // for a MIB path; if one is given, resolution is tried again.
    if (strict && (node == null) && (syntaxTypes.get(nodeName.toUpperCase()) == null))
    {
      if (MibFileLocator.promptForMibPath(nodeName, mibDirectories))
      {
        return resolveSymbol(nodeName);
      } else
      {
        return null;
      }
    }

    return node;
  }

  /**
   * Copies the node's path into this tree, then calls itself on the first child and on the next
   * sibling, so the node, its whole subtree and every later sibling are copied. Null from any part
   * makes the whole call return null.
   */
  public MibNode addOtherSubTree(MibNode node)
  {
    String hintModuleName = node.getModuleName();
    MibNode theNode = copyNodePath(node, hintModuleName);

    if (theNode == null)
    {
      return null;
    }

    theNode.setModuleName(hintModuleName);
    MibNode child = (MibNode) node.getFirstChild();

    if (child != null)
    {
      if (addOtherSubTree(child) == null)
      {
         return null;
      }
    }

    MibNode sibling = (MibNode) node.getNextSibling();
    if (sibling != null)
    {
      if (addOtherSubTree(sibling) == null)
        return null;
    }

    return theNode;
  }

  /**
   * Search order: this parse's cache and nodesByName, the shared skeleton (copied into this tree),
   * import resolution, an existing placeholder, and last a new dirty placeholder under root that
   * resolveNodes will retry.
   */
  private MibNode findNode(String name) throws MibParseException
  {
    MibNode node = findCachedNode(name);
    if (node != null)
    {
      return node;
    }

    MibNode existingNode = (MibNode) topNodes.get(name);
    if (existingNode != null)
    {
      node = copyNodePath(existingNode, existingNode.getModuleName());
    }

    else
    {
      node = resolveSymbol(name);

      if (node == null)
      {
        node = (MibNode) pendingNodes.get(name);
        if (node != null)
        {
          return node;
        }

        node = new MibNode(name, this.root);
     
        node.dirty = true; 
        pendingNodes.put(name, node);
      }
    }
    return node;
  }

  /**
   * Paths that do not exist are ignored; others are stored as absolute paths.
   */
  public static void addMibDirectory(String dirName) 
  {
    File dir = new File(dirName);
    if (dir.exists())
    {
      mibDirectories.add(dir.getAbsolutePath());
    }

  }

  private boolean parentChainDiffers(MibNode existingNodeParent,
      MibNode nodeParent)
  {
    if ((existingNodeParent == null && nodeParent != null)
        || existingNodeParent != null && nodeParent == null)
    {
      return true;
    }
    MibNode parent1 = (MibNode) existingNodeParent.getParent();
    MibNode parent2 = (MibNode) nodeParent.getParent();
    if (parent1 == null && parent2 == null)
    {
      return false;
    }

    SnmpOID oid = parent1 != null ? parent1.getOID() : null;

    if (parent1 != null && oid.getLength() <= 4)
    {
      return false;
    }

    if ((parent2 == null && parent1 != null)
        || (parent1 == null && parent2 != null)
        || !parent1.getName().equals(parent2.getName()))
    {
      return true;
    }
    if (parentChainDiffers(parent1, parent2))
    {
      return true;
    }

    return false;
  }

  /**
   * Walks from node up to its own tree's root. At each ancestor, if this tree already holds a node
   * with the same name in the same place, the copied chain is hung under it and this tree's node
   * for the original name is returned. Otherwise a shallow copy is made, registered and linked
   * above the previous copy; if the walk reaches the top, the topmost copy must be iso or ccitt to
   * be attached to root, and null is returned for anything else.
   */
  private MibNode copyNodePath(MibNode node, String hintModuleName)
  {
    if (root == null)
    {
      return null;
    }
    MibNode existingNode = null;

    if (node.getParent() != null)
    {
      MibNode existingParent = (MibNode) node.getParent();
      existingNode = (MibNode) nodesByName.get(existingParent.getName());
    }

    MibNode topRoot = (MibNode) node.getRoot();
    Comparable nodeName = node.getName();

    MibNode parent = node;
    node = null;
    MibNode newNode = null;

    // copy the chain of ancestors until it joins a node already known here
    while ((parent != null) && (parent != topRoot))
    {
      if (((newNode = (MibNode) nodesByName.get(parent.getName())) != null))
      {
        MibNode existingNodeParent = (MibNode) newNode.getParent();
        MibNode nodeParent = (MibNode) parent.getParent();
        if (existingNodeParent == null)
        {
          return null;
        }

        SnmpOID oid = existingNodeParent.getOID();

        // An existing node is taken as the same place when the source node has no parent, or when
        // both parents have the same name and their chains agree down to the internet level; an
        // iso whose parent has no OID also counts as the same place.
        if ((("iso".equals(newNode.getName()) && (oid == null || oid.getLength() == 0)) || (nodeParent == null)
            || ((nodeParent != null) && (existingNodeParent != null))
            && existingNodeParent.getName().equals(nodeParent.getName()))
            && (nodeParent == null || !parentChainDiffers(existingNodeParent, nodeParent)))
        {

          if (node != null)
          {
            newNode.appendChild(node, 2);
            syncDescendantOids(newNode);

          }
          newNode = (MibNode) nodesByName.get(nodeName);

          return newNode;

        }
      }

      newNode = new MibNode(parent.getName(), this.root);
   
      MibNode.shallowCopy(parent, newNode);

      // Names from the shared skeleton keep SNMPv2-SMI as their module, whatever module is given
      // as the hint.
      if (topNodes.containsKey(parent.getName()))
      {
        newNode.setModuleName("SNMPv2-SMI");
      } else if (hintModuleName != null)
      {
        newNode.setModuleName(hintModuleName);
      }

      nodesByName.put(newNode.getName(), newNode);

      nodeCache.put(newNode.getName(), newNode);

      if (node != null)
      {
        newNode.appendChild(node, 1);
        syncChildOid(newNode, node);
      }

      node = newNode;
      parent = (MibNode) parent.getParent();
    }

    Comparable name = newNode.getName();
    if (name.compareTo("iso") == 0)
    {

      root.appendChild(newNode, 1);
   
      newNode = (MibNode) nodesByName.get(nodeName);

    } else if (name.compareTo("ccitt") == 0)
    {
      root.appendChild(newNode, 1);

      newNode = (MibNode) nodesByName.get(nodeName);

    } else
    {
      return null;
    }

    return newNode;
  }

  /**
   * When the child's OID is shorter than its new parent's, it is rebuilt as the parent OID plus
   * the child's last arc; a parent 1.3.6.1.4.1.9 and a child 1.5 give 1.3.6.1.4.1.9.5. The
   * fullName is rebuilt the same way.
   */
  private static void syncChildOid(MibNode parent, MibNode child)
  {
    if (child.oid.getLength() < parent.oid.getLength())
    {
      SnmpOID parentOid = new SnmpOID(parent.oid);

      SnmpOID oid = child.oid;
      long[] arr = new long[]
      { oid.get(oid.getLength() - 1) };
      parentOid.append(arr);
      child.oid = parentOid;
      child.fullName = parent.fullName + "." + child.getName();
    }
  }

  /**
   * Applies the same rule to every node below parent, depth first, so a subtree attached under a
   * longer OID is renumbered throughout.
   */
  private static void syncDescendantOids(MibNode parent)
  {
    MibNode child = (MibNode) parent.firstChild;
    while (child != null)
    {
      if (child.oid.getLength() < parent.oid.getLength())
      {
        SnmpOID parentOid = new SnmpOID(parent.oid);

        SnmpOID oid = child.oid;
        long[] arr = new long[]
        { oid.get(oid.getLength() - 1) };
        parentOid.append(arr);
        child.oid = parentOid;
        child.fullName = parent.fullName + "." + child.getName();
      }

      syncDescendantOids(child);

      child = (MibNode) child.nextSibling;
    }
  }

  private void setNodeDescription(String objectName, String theDescription)
      throws IOException, MibParseException
  {
    // Reads the identity's "{ parent n }" value first, so the node exists before its description
    // is set.
    parseOidAssignment(objectName);
    MibNode node = findCachedNode(objectName);
    if (node == null)
    {
      node = (MibNode) pendingNodes.get(objectName);
    }
    if (node != null)
    {
      node.setDescription(theDescription);
      node.setModuleName(getMibModuleName());
    }
  }

  /**
   * Called after "::=" has been consumed. It reads "{ parent arcs... }", turns the arcs into a
   * list of names and numbers, then walks down from the parent, creating or reusing one node per
   * number. The node whose name is nodeName is returned.
   */
  private MibNode parseOidAssignment(String nodeName) throws IOException,
      MibParseException
  {
    MibNode currentNode = null;
   
    nextToken();
    String parentName = nextToken();
    String firstPart = nextToken();

    if ("}".equals(firstPart))
    {
      return null; 
    }

    String secondPart = nextToken(); 

    // For "{ iso(1) org(3) 6 }" the arc after "iso(" and its ")" are skipped, so the list starts
    // iso, org.
    if (firstPart.equals("("))
    {
      nextToken();
      firstPart = nextToken();
      secondPart = nextToken();
    }

    Vector oidParts = new Vector(); 
    oidParts.add(parentName);
    oidParts.add(firstPart);

    boolean lastTokenIsDigit = false;

    for (String part = secondPart; !part.equals("}"); part = nextToken())
    {
      if (part.equals("(") || part.equals(")"))
      {
        lastTokenIsDigit = true;
        continue;
      }

      if (!StringUtil.isDigit(part))
      {

        // A name right after a number, with no parenthesis between them, is joined to that number,
        // so "3com", which the tokenizer splits into 3 and com, becomes one name again.
        if (!lastTokenIsDigit)
        {
          String lastPart = (String) oidParts.get(oidParts.size() - 1);
          if (StringUtil.isDigit(lastPart))
          {
            oidParts.remove(oidParts.size() - 1);
            part = lastPart + part;
          }
        }

      }

      lastTokenIsDigit = false;

      oidParts.add(part);
    }

    if (nodeName.equals("iso") && parentName.equals("1"))
    {
      return null;
    }

    // A list that starts with a number is accepted only when that number is 1. The well-known arcs
    // get names put before them, so "1 3 6 1 4 1 9" becomes iso org 3 dod 6 internet 1 4 1 9; the
    // last arc never gets a name.
    String currNodeOID = (String) oidParts.get(0);
    if (StringUtil.isDigit(currNodeOID))
    {

      if (!currNodeOID.equals("1"))
      {
        return null;
      }

      // numeric OID: map the well-known leading arcs to their names
      currNodeOID = "iso";
      int size = oidParts.size();
      Vector newOidParts = new Vector();
      newOidParts.add("iso");
      for (int i = 1; i < size; i++)
      {
        String s = (String) oidParts.get(i);
        if (i != size - 1)
        {
          if ((i == 1) && (s.equals("3")))
          {
            newOidParts.add("org");
          } else if ((i == 2) && (s.equals("6")))
          {
            newOidParts.add("dod");
          } else if ((i == 3) && (s.equals("1")))
          {
            newOidParts.add("internet");
          }

          else if ((i == 4) && (s.equals("2")))
          {
            newOidParts.add("mgmt");
          }

        }
        newOidParts.add(s);
      }

      oidParts.clear();
      oidParts = newOidParts;
    }

    MibNode node = null;
    // The first element may become a dirty placeholder, which puts every node created below it
    // into pendingNodes.
    MibNode parentNode = findNode(currNodeOID);

    if (parentNode != null)
    {
      String prevNodeOID = currNodeOID;
      int size = oidParts.size();
      String parentNodeOID = null;
      SnmpOID tempOid = null;

      // A name only sets the name for the number that follows it. A number in the middle with no
      // name gets a made-up name, the previous name plus "-" plus the number, and the last number
      // takes nodeName; "bar ::= { foo 1 2 }" creates foo-1 and then bar under it.
      for (int i = 1; i < size; i++)
      {
        String s = (String) oidParts.get(i);

        if (!StringUtil.isDigit(s))
        {

          parentNodeOID = s;
        } else
        {
          boolean isImpliedNode = false; 
          if (i != size - 1)
          {
            if (parentNodeOID != null)
            {

              prevNodeOID = parentNodeOID;

            } else
            {
              isImpliedNode = true;
              prevNodeOID = prevNodeOID + "-" + s;
            }
          } else
          {
            prevNodeOID = nodeName;
          }

          node = findCachedNode(prevNodeOID);
          // A cached node of the same name is reused only when its parent has the parent's name;
          // otherwise a new node is made.
          if (node != null && parentNode != null)
          {
            MibNode nodeParent = (MibNode) node.getParent();
            if (nodeParent != null)
            {
              if (!parentNode.getName().equals(nodeParent.getName()))
              {
                node = null;
              }
            }
          }

          if (node == null)
          {
            boolean nodeExist = false;
            tempOid = new SnmpOID(parentNode.oid + "." + s);

            if (!isImpliedNode)
            {
              // A named node whose OID matches a node made earlier for a bare number takes over
              // that node and renames it.
              MibNode oidNode = (MibNode) oidNodes.get(tempOid);
              if (oidNode != null)
              {
                nodeExist = true;
                node = oidNode;
                node.setName(prevNodeOID);
              }
            }

            if (!nodeExist)
            {

              node = new MibNode(prevNodeOID);
              parentNode.appendChild(node, 1);
              node.oid = tempOid;
              node.fullName = parentNode.fullName + "." + prevNodeOID;

            }
            if (isImpliedNode)
            {

              oidNodes.put(tempOid, node);
            }

            // Nodes below a dirty placeholder go to pendingNodes; any other node is registered,
            // and if its name was pending, the pending children are copied under it and removed
            // from pendingNodes.
            if (!hasModuleFlagAncestor(node))
            {

              nodeCache.put(prevNodeOID, node);
            
              nodesByName.put(prevNodeOID, node);
            
              MibNode pendingNode = null;
              pendingNode = (MibNode) pendingNodes.get(prevNodeOID);
              if (pendingNode != null)
              {
                int childCount = pendingNode.getChildNodeCount();
                for (int j = 0; j < childCount; j++)
                {
                  MibNode pendingChildNode = (MibNode) pendingNode
                      .getChildNode(j);
                
                  addOtherSubTree(pendingChildNode);
                  pendingNodes.remove(pendingChildNode.getName());
                }
                pendingNodes.remove(prevNodeOID);
              }

            } else
            {
              pendingNodes.put(prevNodeOID, node);
            }
          }

          parentNode = node;
          parentNodeOID = null;
        }
      }

      currentNode = findCachedNode(nodeName);
      if (currentNode == null)
      {
        currentNode = (MibNode) pendingNodes.get(nodeName);
      }
    } else
    {

      raiseError("Error in mib node : " + parentName + " not found", 2);
    }

    return currentNode;
  }

  private MibNode findCachedNode(String nodeName)
  {

    MibNode currentNode = null;

    currentNode = (MibNode) nodeCache.get(nodeName);

    if (currentNode != null)
    {
      return currentNode;
    }

    currentNode = (MibNode) nodesByName.get(nodeName);

    return currentNode;
  }

  /**
   * Reads clauses one token at a time until "::=", then applies them. The first pass holds the
   * macro keyword, which matches no clause. A MODULE-IDENTITY stores its clauses as module info;
   * any other macro gets a node from its OID value and has the clauses set on it.
   */
  private void parseObjectMacro(String macroName, String nodeName,
      byte nodeType) throws IOException, MibParseException
  {

    String units = null;
    String description = null;
    String access = null;
    String status = null;
    String defVal = null;
    String type = null;
    String syntaxString = null;

    SyntaxDescriptor syntax = null;
    String augment = null;
    String[] indices = null;
    String[] objects = null;
    boolean entryStatus = false;
    boolean isTableEntry = false;
    boolean firstToken = true;
    String token = macroName;
    String clauseValue = null;
    boolean isModuleIdentity = "MODULE-IDENTITY".equals(macroName);
    ArrayList revisions = null;

    while (true)
    {
      if (isModuleIdentity)
      {
        // every clause after the macro keyword is kept as a name/value pair
        if (token != macroName)
        {
          if (revisions == null)
          {
            revisions = new ArrayList();
          }

          clauseValue = readDelimitedKeepComments('"', '"', false);
          if (clauseValue != null)
          {
            if (clauseValue.startsWith("\"") && clauseValue.endsWith("\""))
            {
              clauseValue = clauseValue.substring(1, clauseValue.length() - 1);
            }
            revisions.add(new NameValuePair(token, clauseValue));
          }

        }
      } else if (token.equals("DESCRIPTION"))
      {
        // Only the first DESCRIPTION is kept, and reading stops at "::=" if the text gets that
        // far.
        String tempDescription = readDelimitedUntil('"', '"', true, ASSIGN);
        if (description == null)
        {
          description = tempDescription;
          if (description != null && description.startsWith("\"")
              && description.endsWith("\""))
          {
            description = description.substring(1, description.length() - 1);
          }
        }
      } else if (token.equals("ACCESS") || token.equals("MAX-ACCESS"))
      {
        access = nextToken();
      } else if (token.equals("STATUS"))
      {
        status = nextToken();
      } else if (token.equals("SYNTAX"))
      {
        type = nextToken();
        String followingToken = nextToken();

        // "SEQUENCE OF FooEntry" marks a table and keeps the full text as the type.
        if (type.equals("SEQUENCE OF"))
        {
          isTableEntry = true;
          type = type + " " + followingToken;
        }

        tokenizer.pushBack();

        SyntaxDescriptor st = getSyntaxFromMap(type);
        if (st != null)
        {

          // A known type is copied before its derived type and constraint text are set, so the
          // shared descriptor is not changed.
          syntax = st.copy();
          syntax.setDerivedType(type);
        }

        if (followingToken.equals("{"))
        {
          syntaxString = readDelimited('{', '}');
        } else if (followingToken.equals("("))
        {
          syntaxString = readDelimited('(', ')');
        }

        if (syntax == null)
        {
          syntax = new SyntaxDescriptor(type, syntaxString);
        } else
        {
          if (syntaxString != null)
          {
            syntax.setSyntaxString(syntaxString);
          }
        }

        if (syntax != null)
        {
          syntax.setDerivedType(type);
        }

      } else if (token.equals("INDEX"))
      {
        String indiceSet = readDelimited('{', '}');
        // The braces are removed before the split; "{ ifIndex, IMPLIED name }" gives ifIndex and
        // name, and name is recorded as implied for this node.
        indices = StringSplitter.parse(
            indiceSet.substring(1, indiceSet.length() - 1), ',', true);

        String lastIndex = indices[indices.length - 1];
        if (lastIndex.indexOf("IMPLIED") >= 0)
        {
          lastIndex = StringUtil.remove(lastIndex, "IMPLIED");
          lastIndex = lastIndex.trim();
          indices[indices.length - 1] = lastIndex;

          if (impliedIndexes == null)
          {
            impliedIndexes = new HashMap();
          }

          impliedIndexes.put(indices[indices.length - 1], nodeName);
        }

      } else if (token.equals("AUGMENTS"))
      {
        String s = readDelimited('{', '}');
        augment = s.substring(1, s.length() - 1).trim();

        // Resolving the augmented entry brings it in from its module when it is imported.
        findFirstNode(new String[]
        { augment });
      } else if (token.equals("OBJECTS"))
      {

        String objectSet = readDelimited('{', '}');
        objects = StringSplitter.parse(objectSet.substring(1, objectSet
            .length() - 1), ',', true);
      } else if (token.equals("UNITS"))
      {
        token = nextToken();

        if (token.startsWith("\""))
        {
          token = token.substring(1, token.length() - 1);
        }
        units = token.trim();
      } else if (token.equals("DEFVAL"))
      {
        token = nextToken();

        if (token.startsWith("\""))
        {
          defVal = token.substring(1, token.length() - 1);
        } else if (token.equals("{"))
        {
          tokenizer.pushBack();
          String s = readDelimited('{', '}');
          defVal = s.substring(1, s.length() - 1);
        } else
        {
          defVal = token;
        }
        defVal = defVal.trim();
      }

      token = nextToken();

      // "Name OBJECT-TYPE MACRO ..." is a macro definition, not an object, and is skipped up to
      // END.
      if (firstToken && token.equals("MACRO"))
      {
        skipUntilToken("END");
        return;
      }
      firstToken = false;
    
      if (token == null)
      {
        return;
      }

      if (token.equals(COLON))
      {
        if (expectColonEquals())
        {
          break;
        }
      }
    }

    if (isModuleIdentity)
    {
      setNodeDescription(nodeName, description);
      if (revisions != null)
      {
        MibModuleData moduleInfo = new MibModuleData(mibFile, moduleName, nodeName,
            revisions, getImportsInfo());
 
        if (!modulesInfo.add(moduleInfo))
        {
        }
      }
      return;
    }

    // These names are skipped before any OID is read.
    if (nodeName.equals(ASSIGN) || nodeName.equals("zeroDotZero"))
      return; 

    MibNode node = parseOidAssignment(nodeName);

    if (node == null)
      return;

    MibNode parentNode = (MibNode) node.getParent();
    node.setNodeType(nodeType);
    node.setDescription(description);
    node.setAccess(access);
    node.setDefVal(defVal);
    node.setUnits(units);
    node.setStatus(status);

    if (type != null)
    {
      entryStatus = type.equals("EntryStatus");
      // A RowStatus or EntryStatus column records its OID and status kind on the node two levels
      // up.
      if (type.equals("RowStatus") || entryStatus)
      {
        MibNode parentParentNode = (MibNode) parentNode.getParent();
        if (parentParentNode != null)
        {
          parentParentNode.setRowStatusOID(node.getOID());
          parentParentNode.setEntryStatus(entryStatus);
        }
      }
    }
    node.setSyntax(syntax);
    node.setTableNode(isTableEntry);
    node.setAugments(augment);

    node.setIndice(indices);
    // Index objects are looked up so that imported ones are copied into this tree.
    findFirstNode(indices);
    node.setObjects(objects);
 
    if (node.getNodeType() == NOTIFICATION)
    {
      if (objects != null)
      {
        // Objects not yet found leave null OIDs, which resolveNodes fills in later.
        String[] oids = oidStringsOf(objects);

        node.setObjectsOIDs(oids);
      }

      MibTrap trap = new MibTrap(node);
      traps.add(trap);
    }
  }

  /**
   * True when the node or any ancestor below root is a dirty placeholder, meaning its true
   * position is still unknown.
   */
  private boolean hasModuleFlagAncestor(MibNode theNode)
  {
    boolean flaggedByPending = false;
    MibNode nodeTmp = theNode;
    while (nodeTmp != null && nodeTmp != root)
    {
      if (nodeTmp.dirty)
      {
        flaggedByPending = true;
        break;
      }
      nodeTmp = (MibNode) nodeTmp.getParent();
    }
    return flaggedByPending;
  }

  /**
   * Resolves names that are not yet in this tree, for the side effect of copying them in. It
   * returns the first name resolved that way, so it returns null when every name was already
   * present.
   */
  MibNode findFirstNode(String[] indices)
  {

    if (indices == null)
    {
      return null;
    }
    MibNode currentNode = null;
    for (int i = 0; i < indices.length; i++)
    {

      currentNode = (MibNode) nodesByName.get(indices[i]);

      if (currentNode == null)
      {
        currentNode = resolveSymbol(indices[i]);
        if (currentNode != null)
        {

          return currentNode;
        }

      }

    }

    return null;
  }

  /**
   * Returns an array of the same length; names not found under root leave null entries.
   */
  private String[] oidStringsOf(String[] strs)
  {
    String[] result = null;

    result = new String[strs.length];

    MibNode node = null;
    for (int i = 0; i < strs.length; i++)
    {
      node = (MibNode) root.search(strs[i]);

      if (node != null)
      {
        result[i] = node.getOID().toString();
      }

    }

    return result;
  }

  /**
   * Reads an SMIv1 TRAP-TYPE: ENTERPRISE, VARIABLES and DESCRIPTION clauses up to "::=", then the
   * trap number, and adds the trap to traps.
   */
  private void parseTrapMacro(String nodeName) throws IOException,
      MibParseException
  {

    MibTrap trap = new MibTrap();

    String token = null;

    token = nextToken();

    if (token.equals("MACRO"))
    {
      skipUntilToken("END");
      return;
    }
    trap.setName(nodeName);
    // Each pass reads one value and makes it the next pass's token, so clause keywords are picked
    // up on every second pass and values on the passes between.
    while (token != null)
    {
      String value;

      if (token.equals("VARIABLES"))
      {

        String variablesSet = readDelimited('{', '}');
        if (variablesSet == null)
        {
          raiseError("Error in mib node : " + nodeName
              + ". Something is wrong with trap VARIABLES.", 2);
        }

        value = variablesSet.substring(1, variablesSet.length() - 1);
        trap.variables = StringSplitter
            .parse(value, ',', true);

        if (trap.variables != null)
        {
          trap.variableOIDs = new String[trap.variables.length];
          for (int i = 0; i < trap.variables.length; i++)
          {

            // A qualified name such as MOD.var keeps only the part after the first dot.
            int dotIndex = trap.variables[i].indexOf(".");
            if (dotIndex > 0)
            {
              trap.variables[i] = trap.variables[i].substring(dotIndex + 1);
            }

            MibNode varNode = findNode(trap.variables[i]);

            if (varNode != null)
            {
              trap.variableOIDs[i] = varNode.getOID().toString();
            }
          }
        }

      } else
      {
        value = nextToken();

        if (token.equals("ENTERPRISE"))
        {
          trap.enterprise = value;

          // The snmp enterprise gets a fixed OID; "{ name }" takes the name inside the braces and
          // skips the closing brace.
          if (value.equals("snmp"))
          {
            trap.enterpriseOID = ".1.3.6.1.2.1.11";
          } else
          {
            if (value.equals("{"))
            {
              trap.enterprise = nextToken();
              nextToken();
            }

            MibNode enterpriseNode = findNode(trap.enterprise);

            if (enterpriseNode != null)
            {
              trap.enterpriseOID = enterpriseNode.getOID().toString();
            }
          }

        } else if (token.equals("DESCRIPTION"))
        {
          trap.description = value;
        }

      }

      token = value;

      if (COLON.equals(value) && expectColonEquals())
      {
        break;
      }
    }

    token = nextToken();
    // Without a number the trap is still added after the error is logged, unless strict mode
    // raises.
    if (token != null && StringUtil.isDigit(token))
    {
      trap.setTrapNumber(Integer.parseInt(token));
    } else
    {

      Logger2.error("Trap number is missing for trap: " + nodeName);
      if (strict)
      {
        raiseError("Error in mib node : " + nodeName
            + ". Trap number not found", MibParseException.SYNTAX_ERROR);
      }
    }
    traps.add(trap);
  }

  private String nextToken() throws IOException
  {
    return nextDeclToken();
  }

  /**
   * Joins the multi-word keywords "OBJECT IDENTIFIER", "OCTET STRING" and "SEQUENCE OF" into
   * single tokens so the grammar can compare whole strings.
   */
  private String nextDeclToken() throws IOException
  {
    String token = readRawToken();
    if (token == null)
    {
      return null;
    }

    if (token.equals("OBJECT"))
    {
      String nextWord = readRawToken();
      if (nextWord.startsWith("IDENTIFIER"))
      {
        return new String(token + " " + nextWord);
      } else
      {
        tokenizer.pushBack();
      }
    }

    if (token.equals("OCTET"))
    {
      String nextWord = readRawToken();
      if (nextWord.startsWith("STRING"))
      {
        return new String(token + " " + nextWord);
      }
    }

    if (token.equals("SEQUENCE"))
    {
      String nextWord = readRawToken();
      if (nextWord.equals("OF"))
      {
        return new String(token + " " + nextWord);
      } else
      {
        tokenizer.pushBack();
      }
    }

    return token;
  }

  /**
   * Returns quoted text whole with its quotes, a number as integer text, a word, or a single
   * character as a string, and returns null at end of input. "--" starts a comment that is dropped
   * to the end of the line.
   */
  private String readRawToken() throws IOException
  {
    for (;;)
    {
      String token = readDelimited('"', '"');
      if (token != null)
      {
        return token;
      }

      if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
      {
        return null; 
      }

      if (tokenizer.ttype != '-')
      {
        if (tokenizer.ttype == StreamTokenizer.TT_WORD)
        {
          return tokenizer.sval;
        }

        if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
        {
          return Integer.toString((int) tokenizer.nval);
        }

        return new Character((char) tokenizer.ttype).toString();
      }

      // "--" starts a comment that runs to the end of the line
      int lineno = tokenizer.lineno();
      tokenizer.nextToken();
      // The second hyphen can arrive as a number when digits follow it, so "--5" gives '-' and
      // then -5; a number no greater than zero also counts as a comment.
      if ((tokenizer.ttype == '-')
          || (tokenizer.ttype == StreamTokenizer.TT_NUMBER
              && tokenizer.nval <= 0
              ))
      {
        for (;;)
        {
          if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
          {
            break;
          }

          if (tokenizer.lineno() > lineno)
          {
            break;
          }
        }
      }
      // The first token after the comment, or the token after a lone hyphen, is pushed back and
      // read again; a lone hyphen itself is dropped.
      tokenizer.pushBack();
    }
  }

  private String readDelimited(char start, char stop) throws IOException
  {
    return readDelimitedKeepComments(start, stop, false);
  }

  private String readDelimitedKeepComments(char start, char stop,
      boolean ignoreComments) throws IOException
  {
    return readDelimitedUntil(start, stop, ignoreComments, null);
  }

  /**
   * Returns null, with the token pushed back, unless the next token is start. Otherwise it
   * collects text up to the matching stop, counting nesting, with "--" comments cut per line,
   * blank lines dropped and lines joined by newlines; "{ a, b }" comes back as "{ a, b }". Spaces,
   * dots, hyphens, commas and digits are made word or plain characters while reading, so the text
   * keeps its form, and the settings are put back afterwards.
   */
  private String readDelimitedUntil(char start, char stop,
      boolean ignoreComments, String lookAheadTest) throws IOException
  {
    tokenizer.nextToken();
    if (tokenizer.ttype == start)
    {
      int depth = 1;
      StringBuffer result = new StringBuffer();
      result.append(start);

      int lineno = tokenizer.lineno();
      tokenizer.wordChars(' ', ' ');
      tokenizer.wordChars('\t', '\t');
      tokenizer.wordChars('.', '.');
      tokenizer.wordChars('-', '-');
      tokenizer.ordinaryChars('0', '9');
      tokenizer.dontParseNumbers();

      if (start != '(')
      {
        tokenizer.wordChars('(', '(');
        tokenizer.wordChars(')', ')');
      }

      tokenizer.wordChars(',', ',');

      String line = "";

      for (;;)
      {
        if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
        {
          break;
        }

        while (lineno < tokenizer.lineno())
        {
          lineno++;
          int commentIndex = line.indexOf("--");
          if (commentIndex >= 0 && !ignoreComments)
            line = line.substring(0, commentIndex);
          if (line.length() > 0)
            result.append(line).append('\n');
          line = "";
        }

        if (tokenizer.ttype == StreamTokenizer.TT_WORD)
        {
          String str = tokenizer.sval;
          line += str;
        } else if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
          line += Integer.toString((int) (tokenizer.nval));
        else
          line += new Character((char) tokenizer.ttype).toString();

        // For quotes start and stop are the same character, and this test comes first, so the next
        // quote always closes the text.
        if (tokenizer.ttype == stop)
        {
          depth--;
          if (depth == 0)
          {
            if (line.length() > 0)
            {
              int commentIndex = line.indexOf("--");
              if (commentIndex >= 0 && !ignoreComments)
                line = line.substring(0, commentIndex);
              if (line.length() > 0)
                result.append(line);
            }

            break;
          }
        } else if (tokenizer.ttype == start)
        {
          depth++;
        }

        // When the line so far is only the first character of lookAheadTest and the next
        // characters finish it, the token is pushed back and reading stops before the text.
        if (lookAheadTest != null && lookAheadTest.length() > 0
            && line.length() == 1 && line.charAt(0) == lookAheadTest.charAt(0))
        {
          char[] charBuff = tokenizer.peek(lookAheadTest.length() - 1);
          boolean isMatch = true;
          for (int i = 0; i < charBuff.length; i++)
          {
            if (charBuff[i] != lookAheadTest.charAt(i + 1))
            {
              isMatch = false;
              break;
            }
          }

          if (isMatch)
          {

            tokenizer.pushBack();
            break;
          }
        }
      }

      tokenizer.parseNumbers();
      tokenizer.whitespaceChars(0, 0x20);
      tokenizer.ordinaryChar('.');
      tokenizer.ordinaryChar('(');
      tokenizer.ordinaryChar(')');
      tokenizer.ordinaryChar(',');

      return result.toString();

    } else
    {
      tokenizer.pushBack();
      return null;
    }
  }


  /**
   * With Logger2.checkMode zero, follows a name through the syntax tables until a descriptor with
   * a non-negative type code, so RowStatus gives 2. If that fails, the name is resolved from
   * imports, through the parser that defined the type when one is known, and the search is tried
   * again. A name still unknown returns -1 when not strict or raises otherwise, and a numeric name
   * is parsed as the code.
   */
  private byte resolveSyntaxType(String syntax, String macroName,
      String nodeName) throws MibParseException
  {

    int checkMode = Logger2.checkMode;

    String nodeType = null;
    String type = null;
    type = syntax;
  
    SyntaxDescriptor ts;
    nodeType = type.toUpperCase();
    // follow derived types down to a base type code
    do
    {
      ts = getSyntaxFromMap(nodeType);
      if (ts == null)
      {
        break;
      }

      if (checkMode == 0)
      {
        if (ts.getTypeCode() >= 0)
        {
          return ts.getTypeCode();
        }
      }

      nodeType = ts.getType().toUpperCase();
    } while (checkMode == 0);

    boolean isNotDigit = (!StringUtil.isDigit(nodeType));
    if (checkMode == 0)
    {

      if (isNotDigit)
      {
        DisplayHintRegistry syntaxParser = (DisplayHintRegistry) typeParsers.get(syntax.toUpperCase());

        Logger2.debug("Type:" + syntax + "; parser is null? "
            + (syntaxParser == null));
        if (syntaxParser != null)
        {
          syntaxParser.resolveSymbol(nodeType);
        } else
        {
          resolveSymbol(nodeType);
        }

        do
        {
          ts = getSyntaxFromMap(nodeType);
          if (ts == null)
          {
            break;
          }

          if (checkMode == 0)
          {
            if (ts.getTypeCode() >= 0)
            {
              return ts.getTypeCode();
            }
          }

          nodeType = ts.getType().toUpperCase();
        } while (checkMode == 0);
      }

      isNotDigit = (!StringUtil.isDigit(nodeType));
    }

    if (checkMode == 0)
    {
      if (isNotDigit)
      {
        String module = moduleOfSymbol(nodeType);
        String msg = "Unknown SNMP data type: " + macroName + " (of node "
            + nodeName + ").";
        msg = msg
            + "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";
        Logger2.error(msg);

        if (!strict)
        {
          return -1;
        }
        raiseErrorAt(msg, false, module, MibParseException.IMPORT_NOT_FOUND);
      }

      return (byte) Integer.parseInt(nodeType);
    }

    return (byte) (isNotDigit ? 0 : 1);
  }

  /**
   * Package-visible wrappers that give other classes in this package access to private helpers of
   * a given parser.
   */
  static boolean chainHasNameOf(DisplayHintRegistry parser, MibNode node, Comparable name)
  {
    return parser.chainHasName(node, name);
  }

  static int nodeDepthOf(DisplayHintRegistry parser, MibNode node)
  {
    return parser.nodeDepth(node);
  }

  static byte resolveSyntaxTypeOf(DisplayHintRegistry parser, String syntax, String macroName,
      String nodeName) throws MibParseException
  {
    return parser.resolveSyntaxType(syntax, macroName, nodeName);
  }


  /**
   * Returns the live map, or null when no IMPLIED index was parsed.
   */
  static HashMap indexImpliedOf(DisplayHintRegistry parser)
  {
    return parser.impliedIndexes;
  }


}
