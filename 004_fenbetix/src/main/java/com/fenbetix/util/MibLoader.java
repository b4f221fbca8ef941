/*
 * Parses SMI MIB modules, read from a file or a Reader, into a tree of MibTreeNode objects under a
 * per-module root, and keeps static caches of loaders by file, by module and by type name that
 * every loader shares. A load runs initTopNodes, picks a charset, tokenizes with MibTokenizer and
 * calls parseModule, which reads the header and IMPORTS and then hands each definition, by its
 * keyword, to parseTypeDefinition, parseObjectDefinition, parseTrapDefinition or
 * resolveObjectName. A name not yet defined is looked up in the module it is imported from, found
 * by scanning the known MIB directories and parsed on demand, and the needed subtrees are copied
 * into this tree; names still unknown become placeholder nodes in pendingNodes. After parsing,
 * resolvePendingNodes merges those placeholders, fills in trap variable OIDs and validates the
 * tree, and only a full-depth load is then registered in the caches.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.NameValue;
import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A simple MIB parsing utility. The MibLoader parses an ASN.1 module, but the only
 * supported syntax is the syntax used in SMI MIB modules. Refer to the
 * SMI specifications to learn more about the valid MIB syntax.
 */
public class MibLoader implements Serializable {
    private static final long serialVersionUID = -68497944707546670L;
    public static final String DELIMITER = "_#919#_";
    /**
     * Serves as the terminator passed to readDelimitedUntil for DESCRIPTION text, so reading stops
     * before an assignment, and as a definition name that parseObjectDefinition ignores.
     */
    public static final String ASSIGN = "::=";
    /**
     * Compared with single tokens, because parseModule makes ':' an ordinary character and "::="
     * therefore reaches the parser as the tokens ":", ":" and "=".
     */
    public static final String COLON = ":";
    /**
     * Compared with the depth field: parseModule returns right after the module name for
     * DEPTH_MODULE_NAME and right after the IMPORTS list for DEPTH_IMPORTS, and only a DEPTH_ALL
     * load is marked as checked, registered in moduleDataSet and stored in parsersByFile.
     */
    public static final int DEPTH_ALL = 1000;
    public static final int DEPTH_MODULE_NAME = 10;
    public static final int DEPTH_IMPORTS = 20;

    /**
     * parseModule compares the first token with this one-character string and, on a match, takes
     * the following token as the module name instead.
     */
    public static final String ZWNBSP = new String("\ufeff");
    /**
     * Node type codes that parseObjectDefinition passes to setNodeType; a node stored with
     * NOTIFICATION additionally gets a TrapNode added to traps.
     */
    public static final byte OBJECT_TYPE = 1;
    public static final byte OBJECT_IDENTITY = 2;
    public static final byte NOTIFICATION = 3;
    public static final byte NOTIFICATION_GROUP = 4;
    public static final byte OTHER = 0xf;

    // This is the root of the MIB tree.
    MibTreeNode root = null;

    // This hashtable is used to access the MIB nodes by their names.
    Hashtable nodesByName = new Hashtable(371);

    // Recently resolved nodes of the module being parsed.
    Hashtable nodeCache = new Hashtable();

    // What identifiers are imported from what module, i.e. <modulename, identifier set>
    Map importsInfo = Collections.synchronizedMap(new HashMap());

    // This collects the TrapNodes.
    Vector traps = new Vector();
    // This keeps the module name of the MIB module being parsed now.
    String mibModuleName;

    // This is the MIB tokenizer that is used.
    transient MibTokenizer lexer;

    /**
     * Filled with the parent directory of each file or named reader that is loaded and by
     * addMibDirectory; collectMibFiles lists the files below these entries when an imported module
     * has to be found.
     */
    static Set mibDirectories = Collections.synchronizedSet(new HashSet()); // Strings of fully qualified path names
    /**
     * Set to the number of directories by collectMibFiles and put back to -1 by releaseStaticMem.
     */
    static int mibDirectoryCount = -1;

    /**
     * For a file load this is the absolute path; for a reader load it is the given file name, or
     * the marker string set in the reader constructor. It is the key used in parsersByFile,
     * checkedParsersByFile and nonMibFiles.
     */
    String mibFilePath;

    /**
     * Read by loadSource and parseModule, so the constructors assign it before they start loading.
     */
    int depth = DEPTH_ALL;

    // Nodes that are referenced but not defined yet
    Hashtable pendingNodes = new Hashtable();

    // The well-known top nodes of the MIB tree
    static Hashtable knownNodes = new Hashtable();

    // mibFilename -> mibModuleName
    static Hashtable moduleNameByFile = new Hashtable();

    // moduleName -> parser
    static Hashtable parsersByModule = new Hashtable();
    /**
     * Absolute path to loader, stored only at the end of a successful DEPTH_ALL load; getMibParser
     * reads it, so a second loadMib of the same path returns the stored loader without parsing.
     */
    static Hashtable parsersByFile = new Hashtable();
    /**
     * A loader enters here before parseModule runs, so another loader opening the same path during
     * the parse, for example while imports are resolved, takes this loader's current root instead
     * of parsing again; the entry is removed when the parse fails.
     */
    static Hashtable checkedParsersByFile = new Hashtable();
    /**
     * Name of each textual convention to its DISPLAY-HINT text with the quotes removed, collected
     * from all modules into one table.
     */
    static Hashtable displayHints = new Hashtable();

    // index name -> name of the object defining the index
    private HashMap indexModuleMap = null;

    /**
     * Paths whose parse threw or produced no module name; loadSource returns at once for these,
     * leaving the tree of that loader null.
     */
    static Set nonMibFiles = Collections.synchronizedSet(new HashSet());
    /**
     * Entries of the form node@module for imports that could not be resolved, so
     * findNodeAcrossModules skips the directory scan the next time for the same pair.
     */
    static Set failedLookups = Collections.synchronizedSet(new HashSet());
    /**
     * registerModule adds at most one entry per module name, while every MODULE-IDENTITY that
     * yields clause text adds another; unloadMib removes the entries of one file.
     */
    static Set moduleDataSet = Collections.synchronizedSet(new HashSet());

    /**
     * When set, findNodeAcrossModules merges the IMPORTS of every module it pulled nodes from into
     * this loader's importsInfo.
     */
    static boolean resolveSyntax = false;

    /**
     * Holds only unnamed intermediate nodes created from purely numeric OID paths, so a later
     * named definition at the same OID renames and reuses that node; it is cleared at the end of
     * resolvePendingNodes.
     */
    private Hashtable nodesByOid = new Hashtable();

    /**
     * When false, an unknown MIB node or syntax type is logged and recorded instead of being
     * thrown, with the exception handled in resolvePendingNodes.
     */
    boolean throwOnError = true;

    /**
     * Set for the module-name probe in getModuleNameFromFile, making resolvePendingNodes return at
     * once so the probe never merges placeholders or validates a tree.
     */
    private boolean skipPending = false;

    /**
     * Upper-cased type name to Syntax; seeded with the built-in types below and extended by each
     * type definition parsed, where the first definition of a name is kept.
     */
    static Hashtable syntaxTypes = new Hashtable();
    /**
     * Upper-cased textual convention name to the loader that defined it, recorded when its SYNTAX
     * type is not yet in syntaxTypes; resolveSyntaxType asks that loader to import the type.
     */
    static Hashtable parsersByType = new Hashtable();

    /**
     * The three arrays are parallel: entry i gives a node name, its parent name and the last arc
     * of its OID, and initTopNodes needs each parent to appear at an earlier index or be "root".
     */
    public static final String[] TOP_NODES_CHILD;
    public static final String[] TOP_NODES_PARENT;
    public static final String[] TOP_NODES_OIDS;

    private String errorString = null;

    static {
        // Keys are upper case because getSyntaxFromMap upper-cases every lookup, so a SYNTAX of
        // "Integer32" finds the INTEGER32 entry.
        syntaxTypes.put("INTEGER", new Syntax((byte) 2, "INTEGER"));
        syntaxTypes.put("INTEGER32", new Syntax((byte) 2, "INTEGER32"));
        syntaxTypes.put("ROWSTATUS", new Syntax((byte) 2, "ROWSTATUS"));
        syntaxTypes.put("UNSIGNED32", new Syntax((byte) 3, "UNSIGNED32"));
        syntaxTypes.put("GAUGE", new Syntax((byte) 4, "GAUGE"));
        syntaxTypes.put("GAUGE32", new Syntax((byte) 4, "GAUGE32"));
        syntaxTypes.put("COUNTER", new Syntax((byte) 5, "COUNTER"));
        syntaxTypes.put("COUNTER32", new Syntax((byte) 5, "COUNTER32"));
        syntaxTypes.put("COUNTER64", new Syntax((byte) 6, "COUNTER64"));
        syntaxTypes.put("TIMETICKS", new Syntax((byte) 7, "TIMETICKS"));
        syntaxTypes.put("TIMESTAMP", new Syntax((byte) 7, "TIMESTAMP"));
        syntaxTypes.put("OPAQUE", new Syntax((byte) 10, "OPAQUE"));
        syntaxTypes.put("OBJECT IDENTIFIER", new Syntax((byte) 0, "OBJECT IDENTIFIER"));
        syntaxTypes.put("OCTET STRING", new Syntax((byte) 1, "OCTET STRING"));
        syntaxTypes.put("DISPLAYSTRING", new Syntax((byte) 1, "DISPLAYSTRING"));
        syntaxTypes.put("PHYSADDRESS", new Syntax((byte) 1, "PHYSADDRESS"));
        syntaxTypes.put("IPADDRESS", new Syntax((byte) 8, "IPADDRESS"));
        syntaxTypes.put("NETWORKADDRESS", new Syntax((byte) 8, "NETWORKADDRESS"));
        syntaxTypes.put("BITS", new Syntax((byte) 9, "BITS"));
        syntaxTypes.put("TESTANDINCR", new Syntax((byte) 2, "TESTANDINCR"));
        syntaxTypes.put("SNMPADMINSTRING", new Syntax((byte) 1, "SNMPADMINSTRING"));
        // Reading the arrays at the same index, entry 4 says "internet" is a child of "dod" with
        // arc "1", and entry 11 says "mib-2" is a child of "mgmt" with arc "1".
        TOP_NODES_CHILD = new String[]{"ccitt", "iso", "org", "dod", "internet", "directory", "mgmt", "experimental",
                "private", "snmpV2", "enterprises", "mib-2", "snmpDomains", "snmpProxys", "snmpModules", "system",
                "interfaces", "at", "ip", "icmp", "tcp", "udp", "egp", "transmission", "snmp"};
        TOP_NODES_PARENT = new String[]{"root", "root", "iso", "org", "dod", "internet", "internet", "internet",
                "internet", "internet", "private", "mgmt", "snmpV2", "snmpV2", "snmpV2", "mib-2", "mib-2", "mib-2",
                "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2"};
        TOP_NODES_OIDS = new String[]{"0L", "1", "3", "6", "1", "1", "2", "3", "4", "6", "1", "1", "1", "2", "3", "1",
                "2", "3", "4", "5", "6", "7", "8", "10", "11"};
    }

    /**
     * The reader constructors always parse the whole module, and this one throws on errors.
     */
    private MibLoader(Reader in) throws IOException, MibParseException {
        this(in, true);
    }

    private MibLoader(Reader in, boolean throwOnError) throws IOException, MibParseException {
        this(in, throwOnError, null);
    }

    // the optional filename is used to cache the parser
    private MibLoader(Reader in, boolean throwOnError, String filename) throws IOException, MibParseException {
        // Assigned before loadSource runs, so a reader load without a file name keeps this marker
        // as its path; loadSource replaces it when a file name is given.
        mibFilePath = "MIB loaded from reader";
        this.throwOnError = throwOnError;
        depth = DEPTH_ALL;
        loadSource(in, filename);
    }

    private MibLoader(String fileName, boolean skipPending, boolean throwOnError)
            throws IOException, MibParseException {
        this(fileName, DEPTH_ALL, skipPending, throwOnError);
    }

    private MibLoader(String fileName, int depth) throws IOException, MibParseException {
        this(fileName, depth, false, true);
    }

    // depth: DEPTH_MODULE_NAME stops after the module name,
    //        DEPTH_IMPORTS stops after the imports,
    //        DEPTH_ALL parses the whole module
    private MibLoader(String fileName, int depth, boolean skipPending, boolean throwOnError)
            throws IOException, MibParseException {
        // The fields are set before load because loadSource, parseModule and resolvePendingNodes
        // read them during that call.
        this.depth = depth;
        this.throwOnError = throwOnError;
        this.skipPending = skipPending;
        load(fileName);
    }

    /**
     * Loads the MIB module which is defined in <code>reader</code>.
     *
     * @param reader the Reader where the MIB definitions are read from
     * @return the MibLoader created
     * @throws IOException       if an IO error occurs
     * @throws MibParseException if a parsing error occurs
     */
    public static MibLoader loadMib(Reader reader)
            throws IOException, MibParseException {
        return new MibLoader(reader);
    }

    public static MibLoader loadMib(Reader reader, boolean throwOnError)
            throws IOException, MibParseException {
        return loadMib(reader, throwOnError, null);
    }

    /**
     * Loads the MIB module which is defined in <code>reader</code>.
     *
     * @param reader        the Reader where the MIB definitions are read from
     * @param throwOnError  throws an exception when an error occurs during load
     * @param fileName      name under which the loaded module is cached
     * @return the MibLoader created
     * @throws IOException  if an IO error occurs
     * @throws MibParseException if a parsing error occurs
     */
    public static MibLoader loadMib(Reader reader, boolean throwOnError, String fileName)
            throws IOException, MibParseException {
        // A null fileName makes getMibParser return null, so an unnamed reader is always parsed;
        // with a cached loader the reader is returned unread.
        MibLoader parser = getMibParser(fileName);
        if (parser == null) {
            parser = new MibLoader(reader, throwOnError, fileName);
        }

        return parser;
    }

    /**
     * Loads the MIB module which is defined in the file whose path and name is
     * <code>fileName</code>. In addition to that, the parent directory of this file
     * is added to the MIB directories so that the dependent MIBs can be found
     * in this directory.
     *
     * @param fileName the fully qualified path name of the file to load
     * @return the MibLoader created
     * @throws IOException       if an IO error occurs
     * @throws MibParseException if a parsing error occurs
     */
    public static MibLoader loadMib(String fileName) throws IOException, MibParseException {
        return loadMib(fileName, true);
    }

    public static MibLoader loadMib(String fileName, boolean throwOnError)
            throws IOException, MibParseException {
        // The cache key is the absolute path, so relative and absolute names of the same file
        // share one cached loader.
        MibLoader parser = getMibParser(fileName);
        if (parser == null) {
            parser = new MibLoader(fileName, false, throwOnError);
        }

        return parser;
    }

    public static MibLoader loadMib(String fileName, int level)
            throws IOException, MibParseException {
        // Always creates a loader and bypasses the cache; with DEPTH_MODULE_NAME or DEPTH_IMPORTS
        // nothing is stored in parsersByFile.
        return new MibLoader(fileName, level);
    }

    /**
     * Unloads the MIB module which is defined in the file whose path and name is
     * <code>fileName</code>.
     *
     * @param fileName the fully qualified path name of the file to unload
     */
    public static void unloadMib(String fileName) {
        // Every static cache keyed by file uses the absolute path, so the name is normalized
        // before any removal.
        String path = new File(fileName).getAbsolutePath();
        MibLoader parser = getMibParser(path);
        String moduleName = null;
        // The module entry can only be dropped when a loader is cached for the file, because the
        // module name is taken from that loader.
        if (parser != null) {
            moduleName = parser.getMibModuleName();
        }

        if (moduleName != null) {
            parsersByModule.remove(moduleName);
        }

        moduleNameByFile.remove(path);

        parsersByFile.remove(path);
        Logger.debug("_checkedMibFiles .remove:<" + path + ">");
        checkedParsersByFile.remove(path);

        nonMibFiles.remove(path);

        // Removes through the iterator every module data entry recorded for this file, whether it
        // came from registerModule or from a MODULE-IDENTITY.
        Iterator it = moduleDataSet.iterator();
        while (it.hasNext()) {
            MibModuleData md = (MibModuleData) it.next();
            if (path.equals(md.getFileName())) {
                it.remove();
            }
        }
    }

    public static void unloadAllMibs() {
        // Clears the file, module, lookup and hint caches; syntaxTypes, parsersByType, knownNodes
        // and mibDirectories are left as they are.
        parsersByFile.clear();
        checkedParsersByFile.clear();
        parsersByModule.clear();
        moduleNameByFile.clear();
        failedLookups.clear();
        moduleDataSet.clear();
        displayHints.clear();
        nonMibFiles.clear();
        releaseStaticMem();
    }

    public static Hashtable getDisplayHints() {
        return displayHints;
    }

    public static boolean isMibFileLoaded(String file) {
        // Normalized the same way as the cache keys, so a relative name finds a file loaded
        // through its absolute path.
        file = new File(file).getAbsolutePath();
        boolean flag = parsersByFile.containsKey(file);

        return flag;
    }

    public static boolean isMibFileLoaded() {
        boolean flag = parsersByFile.isEmpty();
        return !flag;
    }

    public static MibLoader getMibParser(String mibFile) {
        if (mibFile == null) {
            return null;
        } else {
            // Resolved against the working directory, which matches the key loadSource stored for
            // the same file.
            mibFile = new File(mibFile).getAbsolutePath();
            // if it is not cached, null will be returned
            MibLoader parser = (MibLoader) parsersByFile.get(mibFile);

            return parser;
        }
    }

    /**
     * Retrieves the name of the MIB module which was parsed the last
     *
     * @return the name of the MIB module
     */
    public String getMibModuleName() {
        return this.mibModuleName;
    }

    /**
     * Returns the root of the MIB tree.
     *
     * @return the TreeNode which is the root of the MIB tree.
     */
    public MibTreeNode getRoot() {
        return root;
    }

    /**
     * Returns a Vector containing all the Traps that have been parsed so far.
     *
     * @return a Vector containing all the TrapNodes that have been parsed so far.
     */
    public Vector getTraps() {
        return traps;
    }

    private void load(Object source) throws IOException, MibParseException {
        // A String source is taken as a file name, and no separate cache name is needed because
        // the path itself is the key.
        loadSource(source, null);
    }

    private void loadSource(Object source, String fileName) throws IOException, MibParseException {
        Reader in = null;
        try {
            // The well-known top nodes must exist before parsing, because lookupNode and
            // copyNodeTree read knownNodes.
            initTopNodes();
            if (source instanceof String) {
                // This is really a file name
                File absFile = new File((String) source).getAbsoluteFile();
                mibFilePath = absFile.getAbsolutePath();

                // A file that failed before is not reopened; the loader ends with a null root and
                // no module name.
                if (nonMibFiles.contains(mibFilePath)) {
                    // not a valid mib file
                    Logger.debug("Non-mib file:" + mibFilePath);
                    return;
                }
                // if a MIB parser has been cached, use it.
                MibLoader tmp = (MibLoader) checkedParsersByFile.get(mibFilePath);
                // The checked loader may still be parsing, in which case its root is whatever it
                // has built so far.
                if (tmp != null) {
                    root = tmp.root;
                    return;
                }

                Logger.debug("Start loading MIB file:" + absFile.getAbsolutePath()
                        + ", depth=" + depth);

                // The directory of every loaded file is remembered so modules it imports can be
                // found next to it.
                if (FileUtils.getParentFile(absFile) != null) {
                    mibDirectories.add(FileUtils.getParentFile(absFile).getAbsolutePath());
                }

                // The first six bytes choose the charset, then the file is opened again so
                // decoding starts at byte zero; for UTF-8 the byte order mark stays in the text
                // and parseModule skips it as the ZWNBSP token.
                byte[] headerBuff = new byte[6];

                FileInputStream fis = new FileInputStream(absFile);
                fis.read(headerBuff);
                fis.close();
                String charset = getCharset(headerBuff);
                fis = new FileInputStream(absFile);
                InputStreamReader reader = new InputStreamReader(fis, charset);
                in = new BufferedReader(reader);

                // skip the BOM of UTF-16 files
                if ("UTF-16LE".equals(charset) || "UTF-16BE".equals(charset)) {
                    char[] ch = new char[1];
                    in.mark(100);
                    in.read(ch, 0, 1);
                    if (ch[0] != '\ufeff') {
                        in.reset();
                    }
                }
            } else if (source instanceof Reader) {
                // This is a reader we want to parse from
                if (fileName != null) {
                    mibFilePath = fileName;
                    if (nonMibFiles.contains(mibFilePath)) {
                        // not a valid mib file
                        return;
                    }
                    if (checkedParsersByFile.containsKey(mibFilePath)) {
                        // a valid mib file; reuse the cached tree
                        MibLoader tmp = (MibLoader) parsersByFile.get(mibFilePath);
                        if (tmp != null) {
                            root = tmp.root;
                            return;
                        }
                    }
                    File absFile = new File(fileName).getAbsoluteFile();
                    if (FileUtils.getParentFile(absFile) != null) {
                        mibDirectories.add(FileUtils.getParentFile(absFile).getAbsolutePath());
                    }
                }
                in = (Reader) source;
            }

            // Marked as checked before the parse, so a nested load of the same path during import
            // resolution reuses this loader.
            if (depth == DEPTH_ALL) {
                if (mibFilePath != null) {
                    Logger.debug("Checked MIB file:" + mibFilePath);
                    checkedParsersByFile.put(mibFilePath, this);
                }
            }
            // Each load gets a fresh tokenizer, and nodeCache starts empty so no node from an
            // earlier parse is found by getNodeByName.
            lexer = new MibTokenizer(in);
            nodeCache.clear();
            try {
                parseModule();
            } catch (MibParseException e) {
                // A parse failure marks the path as a non-MIB file and withdraws the checked entry
                // before the exception reaches the caller.
                nonMibFiles.add(mibFilePath);
                checkedParsersByFile.remove(mibFilePath);

                throw e;
            }

            // A module without a name is only rejected when a path is known; an unnamed reader
            // load carries on with a null module name.
            if (getMibModuleName() == null) {
                if (mibFilePath != null) {
                    nonMibFiles.add(mibFilePath);
                    checkedParsersByFile.remove(mibFilePath);

                    throw new MibParseException("No MIB module name", 0);
                }
            }

            // Pending placeholders are resolved before the module is registered and cached, so
            // other loaders reading parsersByFile see a tree with imports merged.
            resolvePendingNodes();
            if (depth == DEPTH_ALL) {
                registerModule();
            }

            finishLoad();
            nodeCache.clear();

            if (mibModuleName == null) {
                if (mibFilePath != null) {
                    nonMibFiles.add(mibFilePath);
                    checkedParsersByFile.remove(mibFilePath);

                    return;
                }
            }

            if (depth != DEPTH_ALL) {
                return;
            }

            if (mibFilePath != null) {
                Logger.debug("Loaded MIB file:" + mibFilePath);
                parsersByFile.put(mibFilePath, this);
            }
        } finally {
            // The reader is closed in every case, including one handed in by the caller.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Needs an array of at least six bytes, and falls back to ISO-8859-1 when no pattern matches.
     */
    public static String getCharset(byte bs[]) {
        String s = "ISO-8859-1";
        // These byte values, EF BB BF as unsigned bytes, are the UTF-8 byte order mark.
        if (bs[0] == -17 && bs[1] == -69 && bs[2] == -65) {
            s = "UTF-8";
            return s;
        }
        if (bs[0] == -1 && bs[1] == -2) {
            s = "UTF-16LE";
            return s;
        }
        // Without a mark, zero bytes at positions 1, 3 and 5 are taken as ASCII text in UTF-16LE,
        // as in the bytes 'D', 0, 'E', 0, 'F', 0.
        if (bs[1] == 0 && bs[3] == 0 && bs[5] == 0) {
            s = "UTF-16LE";
            return s;
        }
        if (bs[0] == -2 && bs[1] == -1) {
            s = "UTF-16BE";
            return s;
        }
        // Likewise zeros at positions 0, 2 and 4, as in 0, 'D', 0, 'E', 0, 'F', are taken as
        // UTF-16BE.
        if (bs[0] == 0 && bs[2] == 0 && bs[4] == 0) {
            s = "UTF-16BE";
        }
        return s;
    }

    // records module name and filename, unless the module is already registered
    private void registerModule() {
        // A loader that read no module name adds no entry.
        if (mibModuleName == null) {
            return;
        }

        // A linear scan over the shared set keeps one registerModule entry per module name, so
        // loading a second file with the same module name adds nothing.
        Iterator it = moduleDataSet.iterator();
        while (it.hasNext()) {
            MibModuleData md = (MibModuleData) it.next();
            if (mibModuleName.equals(md.getModuleName())) {
                return;
            }
        }

        // The entry keeps a reference to this loader's importsInfo map, so imports merged into it
        // later are visible through the entry.
        MibModuleData md = new MibModuleData(mibFilePath, mibModuleName, "", null,
                this.getImportsInfo());
        moduleDataSet.add(md);
    }

    private void finishLoad() {
    }

    public static void releaseStaticMem() {
        mibDirectoryCount = -1;
    }

    private static void initTopNodes() {
        // The top nodes are built once and shared by all loaders; unloadAllMibs leaves them in
        // place.
        if (!knownNodes.isEmpty()) {
            return;
        }

        MibTreeNode _root = new MibTreeNode("root");
        knownNodes.put("root", _root);

        for (int i = 0; i < TOP_NODES_CHILD.length; i++) {
            MibTreeNode c = new MibTreeNode(TOP_NODES_CHILD[i]);
            // Parents are found in knownNodes, which only holds entries added earlier in the loop
            // or "root".
            MibTreeNode p = (MibTreeNode) knownNodes.get(TOP_NODES_PARENT[i].toString());
            c.setParent(p);
            if (p == null) {
                Logger.error("error: " + TOP_NODES_CHILD[i]);
                continue;
            }
            p.appendChild(c, true);
            // OIDs and full names are chained from the parent, so "iso" gets the root's OID string
            // plus ".1" and "org" gets that plus ".3".
            c.oid = new SnmpOID(p.oid.toString() + "." + TOP_NODES_OIDS[i]);
            c.fullName = p.fullName + "." + TOP_NODES_CHILD[i];

            // All well-known top nodes are attributed to the SNMPv2-SMI module, which parseModule
            // does not build a tree for.
            c.setModuleName("SNMPv2-SMI");
            knownNodes.put(TOP_NODES_CHILD[i], c);
        }
    }

    private void throwParseError(String msg, int errorCode) throws MibParseException {
        throwParseErrorDetailed(msg, true, null, errorCode);
    }

    private void throwParseErrorDetailed(String msg, boolean withLine, String importedMibModuleName, int errorCode)
            throws MibParseException {
        // Messages are prefixed with the module name when it is known, so "Colon expected" in
        // module FOO-MIB reads "FOO-MIB: Colon expected; line: " followed by the tokenizer's
        // current line.
        String prefix = this.getMibModuleName();
        if (prefix == null) {
            prefix = "";
        } else {
            prefix += ": ";
        }

        int line = -1;
        if (withLine) {
            // The line number is only taken from the lexer when withLine is set; otherwise -1 goes
            // into the exception.
            line = lexer.lineno();
        }

        if (withLine) {
            msg = prefix + msg + "; line: " + line;
        } else {
            msg = prefix + msg;
        }
        MibParseException e = new MibParseException(msg, line);
        e.setImportMibModuleName(importedMibModuleName);
        e.setMibModuleName(getMibModuleName());
        e.setErrorCode(errorCode);
        throw e;
    }

    private void skipUntil(String input)
            throws IOException {
        // Consumes tokens up to and including the first one equal to input.
        while (!nextWord().equals(input)) {
        }
    }

    /**
     * Callers have already consumed the first colon of "::=", so this reads the second colon and
     * the equals sign, returning true or throwing with error code 2.
     */
    private boolean expectColonEquals() throws IOException, MibParseException {
        if (!nextWord().equals(COLON)) {
            throwParseError("Colon expected", 2);
        }

        if (!nextWord().equals("=")) {
            throwParseError("Equals expected", 2);
        }

        return true;
    }

    private boolean isDefinitionsStart()
            throws IOException, MibParseException {
        // Stops at the first token that does not match, and the tokens already read are not pushed
        // back.
        return "DEFINITIONS".equals(nextWord())
                && COLON.equals(nextWord())
                && COLON.equals(nextWord())
                && "=".equals(nextWord())
                && "BEGIN".equals(nextWord());
    }

    private void parseModule()
            throws IOException, MibParseException {
        // The range from '#' to 'z' covers letters, digits and '-', so names such as "mib-2" or
        // "ifInOctets" come out as single words; the characters made ordinary below then come out
        // as one-character tokens.
        lexer.wordChars('#', 'z');

        lexer.ordinaryChar('"');
        lexer.ordinaryChar(';');
        lexer.ordinaryChar('(');
        lexer.ordinaryChar(')');
        lexer.ordinaryChar('.');
        lexer.ordinaryChar(',');
        lexer.ordinaryChar(':');
        lexer.ordinaryChar('=');

        // The first token is the module name, kept in w until the header has been verified.
        String first = nextWord();
        String w = first;
        if (first == null) {
            throwParseError("Expected token not found", 2);
        }

        // skip a leading byte order mark
        if (first.equals(ZWNBSP)) {
            w = nextWord();
        }

        // Peeks at the token after the name and pushes it back; a braced block there is read and
        // dropped before DEFINITIONS is checked.
        String check = nextWord();
        lexer.pushBack();
        if (check == null) {
            throwParseError("ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'", 2);
        }

        if (check.equals("{")) {
            readDelimited('{', '}');
        }

        if (!isDefinitionsStart()) {
            throwParseError("ParseError. Expect  'DEFINITIONS ::= BEGIN'", 2);
        }

        // The module name is assigned only after "DEFINITIONS ::= BEGIN" has been read.
        mibModuleName = w;
        // No tree is built for SNMPv2-SMI, whose top nodes come from initTopNodes instead.
        if ("SNMPv2-SMI".equals(mibModuleName)) {
            return;
        }
        if (depth == DEPTH_MODULE_NAME) {
            return;
        }

        root = new ModuleRootNode(mibModuleName);

        // Each pass treats w as the name of a definition and reads one more token as its keyword;
        // a token matching no keyword becomes the name tried in the next pass, so unknown text is
        // scanned one token at a time.
        while (w != null) {
            if (w.equals("END")) {
                return;
            }

            // the previous token is the name of the definition that follows
            String name = w;
            // Names are collected until FROM and then filed under the module named after it,
            // merged with any set already filed for that module; "IMPORTS a, b FROM X-MIB c FROM
            // Y-MIB;" gives X-MIB to {a, b} and Y-MIB to {c}.
            if (w.equals("IMPORTS")) {
                HashSet imports = new HashSet();
                while (!w.equals(";")) {
                    w = nextWord();
                    if (w == null) {
                        break;
                    }

                    if (w.equals(",")) {
                        continue;
                    }

                    if (w.equals("FROM")) {
                        w = nextWord();
                        HashSet oldImports = (HashSet) importsInfo.get(w);
                        if (oldImports != null) {
                            imports.addAll(oldImports);
                        }
                        importsInfo.put(w, imports);
                        imports = new HashSet();
                        continue;
                    }
                    imports.add(w);
                }

                if (depth == DEPTH_IMPORTS) {
                    Logger.debug("Parsing return after getting imports");
                    return;
                }
            }

            w = nextWord();
            if (w == null) {
                break;
            }

            // Handles "name OBJECT IDENTIFIER ::= { parent number }"; only a following colon and
            // "::=" lead to resolveObjectName.
            if (w.equals("OBJECT IDENTIFIER")) {
                boolean isObjDef = nextWord().equals(COLON);
                if (isObjDef) {
                    if (expectColonEquals()) {
                        resolveObjectName(name);
                    }
                }
            } else if (w.equals(COLON)) {
                if (expectColonEquals()) {
                    parseTypeDefinition(name);
                }
            } else if (w.equals("MODULE-IDENTITY")) {
                parseObjectDefinition(w, name, OTHER);
                // The module root's description is set to the name of the MODULE-IDENTITY.
                if (root != null) {
                    root.setDescription(name);
                }
            } else if (w.equals("OBJECT-TYPE")) {
                parseObjectDefinition(w, name, OBJECT_TYPE);
            } else if (w.equals("TRAP-TYPE")) { // v1
                parseTrapDefinition(name);
            } else if (w.equals("OBJECT-IDENTITY")) {
                parseObjectDefinition(w, name, OBJECT_IDENTITY);
            } else if (w.equals("NOTIFICATION-TYPE")) {
                parseObjectDefinition(w, name, NOTIFICATION);
            } else if (w.equals("MODULE-COMPLIANCE")) {
                parseObjectDefinition(w, name, OTHER);
            } else if (w.equals("OBJECT-GROUP")) {
                parseObjectDefinition(w, name, OTHER);
            } else if (w.equals("NOTIFICATION-GROUP")) {
                parseObjectDefinition(w, name, NOTIFICATION_GROUP);
            } else if (w.equals("TEXTUAL-CONVENTION")) {
                skipUntil("END");
            } else if (w.equals("EXPORTS")) {
                skipUntil(";");
            }
        }
    }

    /**
     * Counts the node and every ancestor, so a node with a parent and a grandparent and no further
     * ancestor gives 3.
     */
    private int getNodeDepth(MibTreeNode node) {
        int count = 0;
        while (node != null) {
            count++;
            node = (MibTreeNode) node.getParent();
        }

        return count;
    }

    /**
     * The node's own name is checked first, so a node named like the target counts as its own
     * ancestor.
     */
    private boolean hasAncestorNamed(MibTreeNode node, Comparable name) {
        while (node != null) {
            if (node.getName().compareTo(name) == 0) {
                return true;
            }

            node = (MibTreeNode) node.getParent();
        }

        return false;
    }

    public String getErrorString() {
        return errorString;
    }

    private void resolvePendingNodes() throws MibParseException {
        // A module-name probe returns here, so it never registers itself in parsersByModule.
        if (skipPending) {
            return;
        }

        if (pendingNodes.size() > 0) {
            Collection c = pendingNodes.values();
            ArrayList al = new ArrayList(c);
            // The placeholders are handled in the order given by NodeOrderComparator rather than
            // hash table order.
            Collections.sort(al, new NodeOrderComparator(this, null));

            Iterator iter = al.iterator();
            while (iter.hasNext()) {
                MibTreeNode node = (MibTreeNode) iter.next();
                String nodeName = (String) node.getName();

                // addOtherSubTree copies the placeholder, its subtree and the subtrees of its
                // following siblings into this module's tree; null means the copy could not be
                // linked to "iso" or "ccitt".
                MibTreeNode mTreeNode = addOtherSubTree(node);
                if (mTreeNode == null) {
                    // A placeholder with no grandchild, meaning nothing was defined two levels
                    // below it, is only logged; a deeper failing placeholder is reported as an
                    // unknown node.
                    boolean isNodeNotDefinedCorrectly = false;
                    MibTreeNode nc = (MibTreeNode) node.getFirstChild();
                    if (nc == null) {
                        isNodeNotDefinedCorrectly = true;
                    } else {
                        nc = (MibTreeNode) nc.getFirstChild();
                        if (nc == null) {
                            isNodeNotDefinedCorrectly = true;
                        }
                    }

                    if (isNodeNotDefinedCorrectly) {
                        Logger.info("Node was not defined correctly but it is not in use: " + nodeName);
                    } else {
                        String importingModule = findImportingModule(nodeName);

                        String errorMessage = mibFilePath + " contains unknown MIB node: " + nodeName +
                                " (from module " + importingModule + ")" +
                                ".\nThe corresponding MIB needs to be " +
                                "loaded beforehand or it should be in the same directory as the current MIB";

                        // Even without throwOnError the error is thrown when the placeholder's
                        // parent has no parent, using the module that imports that parent;
                        // otherwise the message is logged and kept in errorString.
                        if (!throwOnError) {
                            CTreeNode parent = node.getParent();
                            if (parent != null) {
                                parent = node.getParent().getParent();
                                if (parent == null) {
                                    importingModule = findImportingModule(node.getParent().getName().toString());
                                    errorMessage = mibFilePath + " contains unknown MIB node: " + nodeName +
                                            " (from module " + importingModule + ")" +
                                            ".\nThe corresponding MIB needs to be " +
                                            "loaded beforehand or it should be in the same directory as the current MIB";
                                    throwParseErrorDetailed(errorMessage, false, importingModule, 1);
                                }
                            }

                            errorString = errorMessage;
                            Logger.error(errorMessage);
                        } else {
                            throwParseErrorDetailed(errorMessage, false, importingModule, 1);
                        }
                    }
                    continue;
                }

                // update the trap nodes too
                if (node.isSnmpV2TrapNode() && traps != null) {
                    for (int i = 0; i < traps.size(); i++) {
                        TrapNode trapNode = (TrapNode) traps.get(i);
                        if (trapNode.node.getName().equals(mTreeNode.getName())) {
                            trapNode.setValue(mTreeNode);
                        }
                    }
                }
            }
            pendingNodes.clear();
        }

        // A trap with any unresolved variable OID gets all its variables resolved again from the
        // tree, which now holds the merged placeholders.
        if (traps != null) {
            for (int i = 0; i < traps.size(); i++) {
                TrapNode trapNode = (TrapNode) traps.get(i);
                String oids[] = trapNode.getVariableOIDs();

                if (oids != null) {
                    for (int j = 0; j < oids.length; j++) {
                        if (oids[j] == null) {
                            String[] resolved = resolveOids(trapNode.getVariables());
                            if (trapNode.node != null) {
                                trapNode.node.setObjectsOIDs(resolved);
                                trapNode.setValue(trapNode.node);
                            }
                        }
                    }
                }
            }
        }

        // verify the integrity of the MIB tree
        if (root != null) {
            // The validator walks the whole tree; when it fails, the error it recorded is thrown
            // in preference to the raw runtime exception.
            SubtreeValidator debug = new SubtreeValidator(this);
            try {
                MibTreeNode.traverse(root, debug);
            } catch (RuntimeException e) {
                if (debug.error != null) {
                    throw debug.error;
                } else {
                    throw e;
                }
            }
        }

        Logger.info("MIB module " + getMibModuleName() + " has been added");
        // The loader is registered under its module name here, before loadSource stores it by
        // file, and the numeric-node table is emptied.
        parsersByModule.put(getMibModuleName(), this);

        nodesByOid.clear();
    }

    public static void setResolveSyntax(boolean flag) {
        resolveSyntax = flag;
    }

    /**
     * Called after "name ::=" has been consumed; SEQUENCE types record nothing, while other types
     * and textual conventions are stored in syntaxTypes under the upper-cased name.
     */
    private void parseTypeDefinition(String name)
            throws IOException, MibParseException {
        boolean isSequence = false;
        String w = nextWord();
        if (w.equals("OCTET")) {
            String next = nextWord();
            if (!next.equals("STRING")) {
                throwParseError("Expect STRING", 2);
            }

            w = "OCTET STRING";
        } else if (w.equals("SEQUENCE")) {
            isSequence = true;
        } else if (w.equals("TEXTUAL-CONVENTION")) {
            SyntaxDefinition definition = new SyntaxDefinition();
            definition._name = name;

            int lastLine = -1;

            String token = nextWord();

            String display = null;
            while (true) {
                // only a clause that starts a new line is considered
                if (lastLine != lexer.lineno()) {
                    lastLine = lexer.lineno();
                    if (token.equals("DESCRIPTION")) {
                        token = readDelimited('"', '"');
                        definition._description = token;
                    } else if (token.equals("SYNTAX")) {
                        String type = nextWord();
                        if (type.equals("OCTET")) {
                            String next = nextWord();
                            if (!next.equals("STRING")) {
                                throwParseError("Expect STRING", 2);
                            }
                            type = "OCTET STRING";
                        }

                        definition._type = type;
                        String nextToken = nextWord();
                        lexer.pushBack();
                        Syntax syn;
                        // The token after the type is peeked and pushed back, so the braces or
                        // parentheses are included in the text readDelimited returns.
                        if (nextToken.equals("{")) {
                            syn = new Syntax(type, readDelimited('{', '}'));
                        } else if (nextToken.equals("(")) {
                            syn = new Syntax(type, readDelimited('(', ')'));
                        } else {
                            syn = new Syntax(type, null);
                        }
                        definition._syntax = syn;

                        final String upperName = definition._name.toUpperCase();
                        final String upperType = definition._type.toUpperCase();

                        // DISPLAY-HINT is only attached when it came before SYNTAX, because the
                        // method returns as soon as SYNTAX is handled.
                        if (definition._syntax != null) {
                            definition._syntax.setDisplayHint(display);
                        }

                        // The first module to define a name wins; a convention whose base type is
                        // still unknown, such as one with SYNTAX BarTC before BarTC is loaded,
                        // records this loader in parsersByType.
                        if (!syntaxTypes.containsKey(upperName)) {
                            syntaxTypes.put(upperName, definition._syntax);
                        }

                        if (!syntaxTypes.containsKey(upperType)) {
                            parsersByType.put(upperName, this);
                        }
                        return;
                    } else if (token.equals("DISPLAY-HINT")) {
                        // The quotes are blanked and trimmed, so a hint read as "\"1x:\"" is
                        // stored as "1x:".
                        display = readDelimited('"', '"').replace('"', ' ').trim();
                        displayHints.put(name, display);
                    }
                } else {
                    lastLine = lexer.lineno();
                }

                token = nextWord();
                if (token == null) {
                    Logger.warn("This MIB is not well-formed. " + getMibModuleName());
                    return;
                }
            }
        }

        // A plain assignment such as "MyType ::= INTEGER (0..10)" becomes a Syntax of INTEGER with
        // the text "(0..10)", stored under "MYTYPE" unless that key already exists.
        if (!isSequence) {
            SyntaxDefinition definition = new SyntaxDefinition();
            definition._name = name;
            definition._type = w;

            final String token = nextWord();
            lexer.pushBack();

            Syntax syn;
            if (token.equals("(")) {
                final String s = readDelimited('(', ')');
                syn = new Syntax(w, s);
            } else if (!token.equals("{")) {
                syn = new Syntax(w, null);
            } else {
                final String s = readDelimited('{', '}');
                syn = new Syntax(w, s);
            }
            definition._syntax = syn;

            final String upperName = definition._name.toUpperCase();
            if (syntaxTypes.containsKey(upperName)) {
                return;
            }
            syntaxTypes.put(upperName, definition._syntax);
        }
    }

    public static Syntax getSyntaxFromMap(String n) {
        if (n == null) {
            return null;
        }
        // The lookup is case-insensitive because every key is stored upper case.
        Syntax syn = (Syntax) syntaxTypes.get(n.toUpperCase());
        return syn;
    }

    private String getModuleNameFromFile(String fileName) {
        // Checks the module-name cache, then the non-MIB set, then a fully loaded parser, and only
        // then parses the file header.
        String ret = (String) moduleNameByFile.get(fileName);
        if (ret != null) {
            return ret;
        }

        if (nonMibFiles.contains(fileName)) {
            return null;
        }

        MibLoader p = MibLoader.getMibParser(fileName);
        if (p != null) {
            return p.getMibModuleName();
        }
        try {
            // The probe parses only up to the module name and skips pending resolution; any
            // exception, including a parse error that marks the file as non-MIB, yields null.
            p = new MibLoader(fileName, DEPTH_MODULE_NAME, true, throwOnError);
        } catch (Exception e) {
            return null;
        }

        String moduleName = p.getMibModuleName();

        Logger.debug("retrieve Mib Module Name. fileName:" + fileName);
        if (moduleName != null) {
            // Only names that were found are cached, so a file without a module name is probed
            // again on the next call unless it was marked as non-MIB.
            moduleNameByFile.put(fileName, moduleName);
        }

        return moduleName;
    }

    private String findImportingModule(String node) {
        // Names are compared case-insensitively; when a name is filed under several modules, the
        // one met first while iterating the map wins.
        for (Iterator it = importsInfo.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            final String moduleName = (String) entry.getKey();
            Iterator it2 = ((HashSet) entry.getValue()).iterator();
            while (it2.hasNext()) {
                String tmpNode = (String) it2.next();
                if (tmpNode.equalsIgnoreCase(node)) {
                    return moduleName;
                }
            }
        }

        return null;
    }

    public static Set getModulesInfo() {
        return moduleDataSet;
    }

    public Map getImportsInfo() {
        return importsInfo;
    }

    /**
     * Collects the files in all the known MIB directories (including their subdirectories).
     *
     * @return the fully qualified file names
     */
    static HashSet collectMibFiles() {
        // Lists the files under each directory, and under its subdirectories, on every call; an
        // entry that is a plain file is added as it is.
        mibDirectoryCount = mibDirectories.size();

        HashSet mms = new HashSet();
        for (Iterator iter = mibDirectories.iterator(); iter.hasNext(); ) {
            String dirName = (String) iter.next();
            File dir = new File(dirName);
            if (dir.isDirectory()) {
                String[] ls = FileLister.getFileNames(dirName, true);
                mms.addAll(Arrays.asList(ls));
            } else if (dir.isFile()) {
                mms.add(dir.getAbsolutePath());
            }
        }
        return mms;
    }

    // finds a node in the module it is imported from, parsing that module if necessary
    private MibTreeNode findNodeAcrossModules(String nodeToResolve) {
        // A name that this module does not import cannot be looked up elsewhere, so null is
        // returned at once.
        String importingModule = findImportingModule(nodeToResolve);
        if (importingModule == null) {
            return null;
        }

        // skip lookups that failed before
        if (failedLookups.contains(nodeToResolve + "@" + importingModule)) {
            Logger.debug("Non-mib:" + importingModule);
            return null;
        }

        String filename = null;

        // getModuleNameFromFile may parse the header of each file, caching the name; the loop
        // breaks at the file of the importing module.
        Iterator iter = collectMibFiles().iterator();
        while (iter.hasNext()) {
            filename = (String) iter.next();
            String name = getModuleNameFromFile(filename);
            // When the break is not taken, filename is left holding the last file scanned, or null
            // if no file was found.
            if (filename.equals(mibFilePath)) {
                continue;
            }
            if (nonMibFiles.contains(name)) {
                continue;
            }
            if (importingModule.equals(name)) {
                break;
            }
        }
        // identity check against the marker assigned for modules loaded from a reader
        if (mibFilePath != "MIB loaded from reader") {
            // For a file load, an empty scan or a scan that ended on this module's own file gives
            // null.
            if (filename == null) {
                return null;
            }
            if (filename.equals(mibFilePath)) {
                return null;
            }
        }

        ArrayList mibsNeedImport = new ArrayList();
        HashSet names = (HashSet) importsInfo.get(importingModule);

        if (names != null) {
            // An already registered loader for the importing module is reused; otherwise the found
            // file is parsed fully with this loader's throwOnError setting.
            MibLoader p = (MibLoader) parsersByModule.get(importingModule);
            if (p == null) {
                if (filename != null) {
                    try {
                        Logger.debug("Module " + importingModule + " not found yet. " +
                                "To parse:" + filename + "; _mibFile:" + mibFilePath);
                        p = new MibLoader(filename, false, throwOnError);
                    } catch (Exception ex) {
                        Logger.error(ex);
                        failedLookups.add(nodeToResolve + "@" + importingModule);
                        return null;
                    }
                }
            }
            if (p == null) {
                failedLookups.add(nodeToResolve + "@" + importingModule);
                return null;
            }

            // Every name imported from that module, not only the one asked for, is copied unless
            // this tree already holds it.
            for (Iterator it = names.iterator(); it.hasNext(); ) {
                String name = (String) it.next();
                if (nodesByName.containsKey(name)) {
                    continue;
                }

                MibTreeNode node = (MibTreeNode) p.nodesByName.get(name);
                if (node == null) {
                    continue;
                }
                // a table column is added together with its whole table
                if (node.isTableColumnNode()) {
                    addOtherSubTree((MibTreeNode) node.getParent().getParent());
                } else {
                    addOtherSubTree(node);
                }

                // The loader is added once per copied name, so it can appear several times; its
                // imports are merged again each time with no further effect.
                mibsNeedImport.add(p);
            }

            String importedModuleName = p.getMibModuleName();
            if (importedModuleName != null) {
                Logger.debug("Add MIB module:" + p.getMibModuleName());
                parsersByModule.put(p.getMibModuleName(), p);
            }
        }

        if (resolveSyntax) {
            for (int j = 0; j < mibsNeedImport.size(); j++) {
                for (Iterator it = ((MibLoader) mibsNeedImport.get(j)).importsInfo.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object importingModuleName = entry.getKey();
                    HashSet names2 = (HashSet) entry.getValue();
                    HashSet importedNames = (HashSet) this.importsInfo.get(importingModuleName);

                    if (importedNames != null) {
                        for (Iterator it2 = names2.iterator(); it2.hasNext(); ) {
                            importedNames.add(it2.next());
                        }
                    } else {
                        // When this module imports nothing from that module yet, the other
                        // loader's set object itself is filed in this importsInfo.
                        importedNames = names2;
                    }

                    importsInfo.put(importingModuleName, importedNames);
                }
            }
        }

        MibTreeNode ret = (MibTreeNode) nodesByName.get(nodeToResolve);

        // With throwOnError, a name that is neither a node nor a syntax type triggers a retry of
        // the whole lookup when MibFileFinder.find returns true for it.
        if (throwOnError) {
            if ((ret == null) && (syntaxTypes.get(nodeToResolve.toUpperCase()) == null)) {
                if (MibFileFinder.find(nodeToResolve, mibDirectories)) {
                    return findNodeAcrossModules(nodeToResolve);
                }
                return null;
            }
        }

        return ret;
    }

    /**
     * Copies the node and then recurses into its first child and next sibling, so the node's
     * subtree and the subtrees of all siblings after it are copied; any failed copy makes the
     * result null.
     */
    public MibTreeNode addOtherSubTree(MibTreeNode node) {
        String currentModule = node.getModuleName();
        MibTreeNode ret = copyNodeTree(node, currentModule);
        if (ret == null) {
            return null;
        }

        // The copied node takes the module name of the source node.
        ret.setModuleName(currentModule);

        MibTreeNode c = (MibTreeNode) node.getFirstChild();
        if (c != null) {
            if (addOtherSubTree(c) == null) {
                return null;
            }
        }

        c = (MibTreeNode) node.getNextSibling();
        if (c != null) {
            if (addOtherSubTree(c) == null) {
                return null;
            }
        }

        return ret;
    }

    private MibTreeNode lookupNode(String nodeName) throws MibParseException {
        // Lookup order: this module's nodes, the well-known top nodes, imported modules, existing
        // placeholders, and last a new placeholder.
        MibTreeNode mtn = getNodeByName(nodeName);
        if (mtn != null) {
            return mtn;
        }

        MibTreeNode mtnTmp = (MibTreeNode) knownNodes.get(nodeName);
        if (mtnTmp != null) {
            // A well-known node is copied into this tree along with its ancestors.
            return copyNodeTree(mtnTmp, mtnTmp.getModuleName());
        }

        MibTreeNode impt = findNodeAcrossModules(nodeName);
        if (impt != null) {
            return impt;
        }

        MibTreeNode pmt = (MibTreeNode) pendingNodes.get(nodeName);
        if (pmt != null) {
            return pmt;
        }

        // not known yet: create a placeholder to be resolved later
        mtn = new MibTreeNode(nodeName, root);
        // The placeholder flag makes hasMarkedAncestor true for every node later defined beneath
        // it, so those nodes go to pendingNodes until resolvePendingNodes merges them.
        mtn.placeholder = true;

        pendingNodes.put(nodeName, mtn);
        return mtn;
    }

    public static void addMibDirectory(String directoryName) {
        File fd = new File(directoryName);
        // A directory that does not exist is ignored.
        if (fd.exists()) {
            mibDirectories.add(fd.getAbsolutePath());
        }
    }

    // copies the path from the node up to its tree root into this module's tree
    private MibTreeNode copyNodeTree(MibTreeNode node, String currentModule) {
        // A loader without a module root, such as a name-only probe or SNMPv2-SMI, cannot take
        // copies.
        if (root == null) {
            return null;
        }

        // The walk upward stops below the source tree's root, so another module's root node is
        // never copied.
        MibTreeNode tree = (MibTreeNode) node.getRoot();
        Comparable name0 = node.getName();

        MibTreeNode curr = null;
        MibTreeNode child = null;
        while (node != null && node != tree) {
            // An existing node of the same name only counts as a match when its parent has the
            // same name as the source parent, when the source node has no parent, or when it is
            // "iso" under a parent with an empty OID.
            MibTreeNode existing = (MibTreeNode) nodesByName.get(node.getName());
            if (existing != null) {
                MibTreeNode hp = (MibTreeNode) existing.getParent();
                MibTreeNode ep = (MibTreeNode) node.getParent();
                if (hp == null) {
                    return null;
                }
                SnmpOID oid = hp.getOID();
                boolean emptyOid = oid == null || oid.getLength() == 0;
                boolean isIso = "iso".equals(existing.getName());
                // merge into the existing node when it has the same parent
                if ((isIso && emptyOid) || ep == null || hp.getName().equals(ep.getName())) {
                    // The chain built so far is hung under the matching node with OIDs extended;
                    // for example copying ifIndex when this tree already has "interfaces" under
                    // "mib-2" creates ifTable, ifEntry and ifIndex and appends ifTable under the
                    // existing "interfaces".
                    if (child != null) {
                        extendOid(existing, child);
                        existing.appendChild(child, true);
                    }
                    // The result is looked up by the first node's name, so it is the copy, or the
                    // existing node when the first node itself matched.
                    return (MibTreeNode) nodesByName.get(name0);
                }
            }

            curr = new MibTreeNode(node.getName(), root);
            MibTreeNode.shallowCopy(node, curr);
            // Copies of well-known names are attributed to SNMPv2-SMI, whatever module they were
            // copied from.
            if (knownNodes.containsKey(node.getName())) {
                curr.setModuleName("SNMPv2-SMI");
            } else if (currentModule != null) {
                curr.setModuleName(currentModule);
            }
            // Each copy is registered by name before its parent is copied, so later lookups during
            // the walk find it.
            nodesByName.put(curr.getName(), curr);
            nodeCache.put(curr.getName(), curr);

            if (child != null) {
                curr.appendChild(child, true);
                extendOid(curr, child);
            }
            node = (MibTreeNode) node.getParent();
            child = curr;
        }

        Comparable topName = curr.getName();
        // A chain reaching the top is attached to this module's root only when its topmost name is
        // "iso" or "ccitt"; otherwise null is returned.
        if (topName.compareTo("iso") == 0) {
            root.appendChild(curr, true);
            return (MibTreeNode) nodesByName.get(name0);
        }
        if (topName.compareTo("ccitt") != 0) {
            return null;
        }
        root.appendChild(curr, true);
        return (MibTreeNode) nodesByName.get(name0);
    }

    private static void extendOid(MibTreeNode parent, MibTreeNode child) {
        SnmpOID oldoid = child.oid;
        if (oldoid.getLength() >= parent.oid.getLength()) {
            return;
        }

        SnmpOID newoid = new SnmpOID(parent.oid);
        long suffix = oldoid.get(oldoid.getLength() - 1);

        newoid.append(new long[]{suffix});
        child.oid = newoid;

        // The full name is rebuilt from the parent's full name in the same step so both stay in
        // line.
        child.fullName = parent.fullName + "." + child.getName();
    }

    private void setNodeDescription(String name, String description)
            throws IOException, MibParseException {
        // Parses the "{ parent number }" value that follows, then takes the node from the tree or
        // from the pending placeholders.
        resolveObjectName(name);
        MibTreeNode node = getNodeByName(name);
        if (node == null) {
            node = (MibTreeNode) pendingNodes.get(name);
        }

        if (node != null) {
            node.setDescription(description);
        }

        node.setModuleName(getMibModuleName());
    }

    // parses "{ parent ... number }" and creates the node and any missing intermediate nodes
    private MibTreeNode resolveObjectName(String name)
            throws IOException, MibParseException {
        // the opening brace
        nextWord();
        // The parent name and the first item are read ahead; "{ name }" with nothing after the
        // parent yields null.
        String parentName = nextWord();
        String item = nextWord();
        if ("}".equals(item)) {
            return null;
        }

        String currentItem = nextWord();
        // A parenthesized number right after the parent name is consumed before the remaining
        // items are collected.
        if (item.equals("(")) {
            nextWord();
            item = nextWord();
            currentItem = nextWord();
        }

        Vector completeName = new Vector();
        completeName.add(parentName);
        completeName.add(item);

        boolean lastItemIsParen = false;
        while (!currentItem.equals("}")) {
            if (currentItem.equals("(") || currentItem.equals(")")) {
                lastItemIsParen = true;
            } else {
                // A name starting with digits reaches the parser as a number token followed by a
                // word, so a word right after a digit token, with no parenthesis between, is
                // joined back to it, as "1" and "abc" become "1abc".
                if (!StringUtils.isDigit(currentItem) && !lastItemIsParen) {
                    String lastToken = (String) completeName.get(completeName.size() - 1);
                    if (StringUtils.isDigit(lastToken)) {
                        completeName.remove(completeName.size() - 1);
                        currentItem = lastToken + currentItem;
                    }
                }
                completeName.add(currentItem);
                lastItemIsParen = false;
            }
            currentItem = nextWord();
        }

        // An "iso" definition valued "{ 1 ... }" describes the well-known node and is not added.
        if (name.equals("iso") && parentName.equals("1")) {
            return null;
        }

        String nodeToResolve = (String) completeName.get(0);
        // A numeric path is only accepted when it starts at 1, which is mapped to "iso"; other
        // roots give null.
        if (StringUtils.isDigit(nodeToResolve)) {
            if (!nodeToResolve.equals("1")) {
                return null;
            }

            // numeric path starting at iso: insert the names of the well-known nodes
            nodeToResolve = "iso";
            // Names are inserted for the well-known arcs, so "{ 1 3 6 1 2 1 99 }" becomes iso,
            // org, 3, dod, 6, internet, 1, mgmt, 2, 1, 99.
            int completeNameLength = completeName.size();
            Vector completeName2 = new Vector();
            completeName2.add("iso");
            for (int j = 1; j < completeNameLength; j++) {
                String v = (String) completeName.get(j);
                if (j != completeNameLength - 1) {
                    if (j == 1 && v.equals("3")) {
                        completeName2.add("org");
                    } else if (j == 2 && v.equals("6")) {
                        completeName2.add("dod");
                    } else if (j == 3 && v.equals("1")) {
                        completeName2.add("internet");
                    } else if (j == 4 && v.equals("2")) {
                        completeName2.add("mgmt");
                    }
                }
                completeName2.add(v);
            }

            completeName.clear();
            completeName = completeName2;
        }

        MibTreeNode parentNode = lookupNode(nodeToResolve);
        if (parentNode == null) {
            throwParseError("Error in mib node : " + parentName + " not found", 2);
            return null;
        }

        String objName = nodeToResolve;
        String lastName = null;
        int completeNameLength = completeName.size();
        MibTreeNode node = parentNode;
        // A name in the list only labels the number after it; each number creates or finds one
        // node below the previous one, and the last number always takes the defined name.
        for (int i = 1; i < completeNameLength; i++) {
            boolean isNumberedChild = false;
            String obj = (String) completeName.get(i);
            if (!StringUtils.isDigit(obj)) {
                lastName = obj;
                continue;
            }

            if (i != completeNameLength - 1) {
                // An unlabelled intermediate number is named from the previous node, so in the
                // path above the arc after "mgmt 2" gives a node "mgmt-1" before the last arc 99
                // takes the defined name.
                if (lastName == null) {
                    // unnamed intermediate node
                    isNumberedChild = true;
                    objName = objName + "-" + obj;
                } else {
                    objName = lastName;
                }
            } else {
                objName = name;
            }

            MibTreeNode current = getNodeByName(objName);
            // A node found by name is reused only when its parent has the name of the current
            // node; otherwise a new node is made under the current one.
            if (current != null && node != null) {
                MibTreeNode parent = (MibTreeNode) current.getParent();
                if (parent != null) {
                    if (!node.getName().equals(parent.getName())) {
                        current = null;
                    }
                }
            }

            if (current == null) {
                boolean reused = false;
                SnmpOID oid = new SnmpOID(node.oid + "." + obj);
                if (!isNumberedChild) {
                    // A named node at an OID where a numbered intermediate node was made earlier
                    // renames and reuses that node instead of adding a duplicate child.
                    MibTreeNode mtn = (MibTreeNode) nodesByOid.get(oid);
                    if (mtn != null) {
                        mtn.setName(objName);
                        current = mtn;
                        reused = true;
                    }
                }

                if (!reused) {
                    current = new MibTreeNode(objName);
                    node.appendChild(current, true);
                    current.oid = oid;
                    current.fullName = node.fullName + "." + objName;
                }

                if (isNumberedChild) {
                    nodesByOid.put(oid, current);
                }

                // A node under a placeholder waits in pendingNodes; any other node is registered,
                // and a placeholder of the same name has the subtrees of its children copied under
                // it and is then dropped.
                if (hasMarkedAncestor(current)) {
                    pendingNodes.put(objName, current);
                } else {
                    nodeCache.put(objName, current);
                    nodesByName.put(objName, current);

                    // the node is defined now; its pending subtree can be resolved
                    MibTreeNode tn = (MibTreeNode) pendingNodes.get(objName);
                    if (tn != null) {
                        int size = tn.getChildNodeCount();
                        for (int j = 0; j < size; j++) {
                            MibTreeNode childTn = (MibTreeNode) tn.getChildNode(j);
                            addOtherSubTree(childTn);
                            pendingNodes.remove(childTn.getName());
                        }
                        pendingNodes.remove(objName);
                    }
                }
            }
            node = current;
            lastName = null;
        }

        node = getNodeByName(name);
        if (node == null) {
            node = (MibTreeNode) pendingNodes.get(name);
        }
        return node;
    }

    private MibTreeNode getNodeByName(String name) {
        // nodeCache holds nodes created during the current parse and is checked before the full
        // name table.
        MibTreeNode node = (MibTreeNode) nodeCache.get(name);
        if (node != null) {
            return node;
        }

        return (MibTreeNode) nodesByName.get(name);
    }

    /**
     * Reads clauses until "::=", then resolves the value with resolveObjectName and stores the
     * clauses on the node; names "::=" and "zeroDotZero" are not added.
     */
    private void parseObjectDefinition(String type, String name, byte importantType)
            throws IOException, MibParseException {
        String access = null;
        String objectDescription = null;
        String defval = null;
        String status = null;
        String syntax = null;
        String syntaxString = null;
        String units = null;
        String augments = null;
        String[] objects = null;
        String[] indice = null;
        Syntax syn = null;
        boolean isSeqence = false;
        boolean firstToken = true;

        String w = type;
        boolean isModuleIdentity = "MODULE-IDENTITY".equals(type);
        ArrayList moduleInfo = null;

        while (true) {
            if (isModuleIdentity) {
                // every clause of a MODULE-IDENTITY is followed by a quoted text
                if (w != type) {
                    if (moduleInfo == null) {
                        moduleInfo = new ArrayList();
                    }
                    // readDelimited pushes back a token that does not open a quote and returns
                    // null, so clauses without quoted text are not recorded.
                    String text = readDelimitedComments('"', '"', false);
                    if (text != null) {
                        moduleInfo.add(new NameValue(w, text));
                    }
                }
            } else if (w.equals("DESCRIPTION")) {
                // The description also stops before a "::=" that begins a line, and only the first
                // DESCRIPTION is kept.
                String description = readDelimitedUntil('"', '"', true, ASSIGN);
                if (objectDescription == null) {
                    objectDescription = description;
                }
            } else if (w.equals("ACCESS") || w.equals("MAX-ACCESS")) {
                access = nextWord();
            } else if (w.equals("STATUS")) {
                status = nextWord();
            } else if (w.equals("SYNTAX")) {
                syntax = nextWord();

                String token = nextWord();

                // "SEQUENCE OF" arrives as one token and the row type name is appended, giving a
                // table node with syntax "SEQUENCE OF IfEntry" for such a definition.
                if (syntax.equals("SEQUENCE OF")) {
                    isSeqence = true;
                    syntax = syntax + " " + token;
                }
                lexer.pushBack();

                // A known type is copied before it is changed, so the shared entry in syntaxTypes
                // keeps its text; the copy records the name as written, such as "DisplayString".
                Syntax baseSyn = getSyntaxFromMap(syntax);
                if (baseSyn != null) {
                    syn = baseSyn.copy();
                    syn.setDerivedType(syntax);
                }
                if (token.equals("{")) {
                    syntaxString = readDelimited('{', '}');
                } else if (token.equals("(")) {
                    syntaxString = readDelimited('(', ')');
                }

                if (syn == null) {
                    syn = new Syntax(syntax, syntaxString);
                } else if (syntaxString != null) {
                    syn.setSyntaxString(syntaxString);
                }
            } else if (w.equals("INDEX")) {
                String indexString = readDelimited('{', '}');
                // The braces are stripped before splitting on commas; an IMPLIED last index is
                // stored without the keyword and mapped to this object's name in indexModuleMap.
                indice = StringSplitter.parse(indexString.substring(1, indexString.length() - 1), ',', true);
                String tmp = indice[indice.length - 1];
                if (tmp.indexOf("IMPLIED") >= 0) {
                    indice[indice.length - 1] = StringUtils.remove(tmp, "IMPLIED").trim();

                    if (indexModuleMap == null) {
                        indexModuleMap = new HashMap();
                    }
                    indexModuleMap.put(indice[indice.length - 1], name);
                }
            } else if (w.equals("AUGMENTS")) {
                String augmentsText = readDelimited('{', '}');
                augments = augmentsText.substring(1, augmentsText.length() - 1).trim();
                // The augmented row is looked up so that it is imported when it lives in another
                // module.
                findFirstKnownNode(new String[]{augments});
            } else if (w.equals("OBJECTS")) {
                String objectsText = readDelimited('{', '}');
                objects = StringSplitter.parse(objectsText.substring(1, objectsText.length() - 1), ',', true);
            } else if (w.equals("UNITS")) {
                String next = nextWord();
                // A quoted value is read as one token with its quotes, which are cut off here.
                if (next.startsWith("\"")) {
                    next = next.substring(1, next.length() - 1);
                }
                units = next.trim();
            } else if (w.equals("DEFVAL")) {
                String next = nextWord();

                if (next.startsWith("\"")) {
                    next = next.substring(1, next.length() - 1);
                } else if (next.equals("{")) {
                    lexer.pushBack();
                    final String tempv = readDelimited('{', '}');
                    next = tempv.substring(1, tempv.length() - 1);
                }
                defval = next.trim();
            }

            w = nextWord();

            // a MACRO definition is skipped entirely
            if (firstToken) {
                firstToken = false;
                if (w.equals("MACRO")) {
                    skipUntil("END");
                    return;
                }
            }

            if (w == null) {
                return;
            }
            // Any token other than a colon continues the loop, so unknown clauses are passed over
            // until "::=".
            if (!w.equals(COLON)) {
                continue;
            }
            if (!expectColonEquals()) {
                continue;
            }

            if (isModuleIdentity) {
                // For MODULE-IDENTITY the value is resolved through setNodeDescription, and the
                // clause texts are recorded as module data.
                setNodeDescription(name, objectDescription);
                if (moduleInfo != null) {
                    MibModuleData mdt = new MibModuleData(mibFilePath, mibModuleName, name,
                            moduleInfo, this.getImportsInfo());
                    moduleDataSet.add(mdt);
                }
                return;
            }

            if (name.equals(ASSIGN)) {
                return;
            }
            if (name.equals("zeroDotZero")) {
                return;
            }

            MibTreeNode node = resolveObjectName(name);
            if (node == null) {
                return;
            }
            MibTreeNode parent = (MibTreeNode) node.getParent();

            node.setNodeType(importantType);
            node.setDescription(objectDescription);
            node.setAccess(access);
            node.setDefVal(defval);
            node.setUnits(units);
            node.setStatus(status);

            if (syntax != null) {
                boolean isEntryStatus = syntax.equals("EntryStatus");
                boolean isRowStatus = syntax.equals("RowStatus");
                // For a RowStatus or EntryStatus column the parent is the entry and the
                // grandparent the table, which receives the column's OID.
                if (isRowStatus || isEntryStatus) {
                    MibTreeNode anotherNode = (MibTreeNode) parent.getParent();

                    anotherNode.setRowStatusOID(node.getOID());
                    anotherNode.setEntryStatus(isEntryStatus);
                }
            }

            node.setSyntax(syn);
            node.setTableNode(isSeqence);
            node.setAugments(augments);
            node.setIndice(indice);
            findFirstKnownNode(indice);
            node.setObjects(objects);

            // setting up a trap node
            if (node.getNodeType() == NOTIFICATION) {
                if (objects != null) {
                    node.setObjectsOIDs(resolveOids(objects));
                }

                TrapNode trapNode = new TrapNode(node);
                traps.add(trapNode);
            }
            return;
        }
    }

    private boolean hasMarkedAncestor(MibTreeNode node) {
        // The walk stops at the module root, so only placeholders below it count.
        while (node != null) {
            if (node == root) {
                return false;
            }

            if (node.placeholder) {
                return true;
            }

            node = (MibTreeNode) node.getParent();
        }

        return false;
    }

    // resolves index nodes that are not known yet
    MibTreeNode findFirstKnownNode(String[] nodeNames) {
        // Names already in this tree are skipped, and the first name that an imported module
        // supplies is returned; null when none does or the array is null.
        if (nodeNames == null) {
            return null;
        }

        for (int i = 0; i < nodeNames.length; i++) {
            MibTreeNode indice = (MibTreeNode) nodesByName.get(nodeNames[i]);
            if (indice == null) {
                indice = findNodeAcrossModules(nodeNames[i]);
                if (indice != null) {
                    return indice;
                }
            }
        }

        return null;
    }

    private String[] resolveOids(String[] objectNames) {
        String[] oids = new String[objectNames.length];
        for (int i = 0; i < objectNames.length; i++) {
            // A name not found in the tree leaves a null entry at its position.
            MibTreeNode objectNode = (MibTreeNode) root.search(objectNames[i]);
            if (objectNode == null) {
                continue;
            }
            String oid = objectNode.getOID().toString();
            // Scalars get the instance suffix ".0", so a scalar at 1.3.6.1.2.1.1.3 becomes
            // "1.3.6.1.2.1.1.3.0".
            if (objectNode.isScalarNode()) {
                oid = oid + ".0";
            }
            oids[i] = oid;
        }

        return oids;
    }

    /**
     * Parses a TRAP-TYPE: ENTERPRISE, VARIABLES and DESCRIPTION clauses up to "::=" and then the
     * trap number, and adds the trap to traps even when the number is missing and errors are not
     * thrown.
     */
    private void parseTrapDefinition(String name)
            throws IOException, MibParseException {
        final TrapNode trapNode = new TrapNode();

        String token = null;
        String w = nextWord();

        if (w.equals("MACRO")) {
            skipUntil("END");
            return;
        }

        trapNode.setName(name);

        // w always holds the last token read; a clause keyword's value is read into token and then
        // becomes w, so the next pass reads the following keyword.
        while (true) {
            if (w != null) {
                boolean isColon;
                if (w.equals("VARIABLES")) {
                    String variablesText = readDelimited('{', '}');

                    if (variablesText == null) {
                        throwParseError("Error in mib node : " + name + ". Something is wrong with trap VARIABLES.",
                                2);
                    }

                    // The braces are removed before splitting on commas, and a qualified name such
                    // as "IF-MIB.ifIndex" is cut to "ifIndex".
                    token = variablesText.substring(1, variablesText.length() - 1);
                    trapNode.variables = StringSplitter.parse(token, ',', true);

                    if (trapNode.variables != null) {
                        trapNode.variableOids = new String[trapNode.variables.length];
                        for (int i = 0; i < trapNode.variables.length; i++) {
                            // a variable may be qualified by its module name
                            int dotIn = trapNode.variables[i].indexOf(".");
                            if (dotIn > 0) {
                                trapNode.variables[i] = trapNode.variables[i].substring(dotIn + 1);
                            }
                            // lookupNode can return a placeholder, whose OID is recorded now and
                            // replaced later when resolvePendingNodes finds nulls.
                            MibTreeNode node = lookupNode(trapNode.variables[i]);
                            if (node != null) {
                                trapNode.variableOids[i] = node.getOID().toString();
                            }
                        }
                    }

                    w = token;
                    isColon = ":".equals(token);
                } else {
                    token = nextWord();
                    if (w.equals("ENTERPRISE")) {
                        trapNode.enterprise = token;
                        // "snmp" is given its OID directly, which matches the well-known "snmp"
                        // node below mib-2 with arc 11.
                        if (token.equals("snmp")) {
                            trapNode.enterpriseOid = ".1.3.6.1.2.1.11";
                        } else {
                            // A braced enterprise "{ name }" takes the name and consumes the
                            // closing brace.
                            if (token.equals("{")) {
                                trapNode.enterprise = nextWord();
                                nextWord();
                            }
                            MibTreeNode mtn = lookupNode(trapNode.enterprise);
                            if (mtn != null) {
                                trapNode.enterpriseOid = mtn.getOID().toString();
                            }
                        }
                    } else if (w.equals("DESCRIPTION")) {
                        // The description is the quoted token as read, quotes included.
                        trapNode.description = token;
                    }
                    w = token;
                    isColon = ":".equals(token);
                }

                if (!isColon) {
                    continue;
                }
                if (!expectColonEquals()) {
                    continue;
                }
            }

            // After "::=" only a plain number is accepted as the trap number.
            String number = nextWord();
            if (number != null && StringUtils.isDigit(number)) {
                trapNode.setTrapNumber(Integer.parseInt(number));
                break;
            }

            String errorMessage = "Trap number is missing for trap: " + name;
            Logger.error(errorMessage);
            if (throwOnError) {
                throwParseError("Error in mib node : " + name + ". Trap number not found", 2);
            }
            break;
        }

        traps.add(trapNode);
    }

    private String nextWord()
            throws IOException {
        return readToken();
    }

    // reads a token, joining "OBJECT IDENTIFIER", "OCTET STRING" and "SEQUENCE OF"
    private String readToken()
            throws IOException {
        // Joins the two-word keywords so the parser can compare them as single tokens.
        String s = readRawToken();
        if (s == null) {
            return null;
        }

        if (s.equals("OBJECT")) {
            String s2 = readRawToken();
            if (s2.startsWith("IDENTIFIER")) {
                return new String(s + " " + s2);
            }
            lexer.pushBack();
        }

        if (s.equals("OCTET")) {
            String s2 = readRawToken();
            if (s2.startsWith("STRING")) {
                return new String(s + " " + s2);
            }
            return s;
        }

        if (s.equals("SEQUENCE")) {
            String s2 = readRawToken();
            if (s2.equals("OF")) {
                return new String(s + " " + s2);
            }
            lexer.pushBack();
        }

        return s;
    }

    // reads a quoted string or a single token, skipping "--" comments
    private String readRawToken()
            throws IOException {
        String quoted;
        // A quoted string is tried first and returned with its quotes; otherwise one token is
        // read.
        while ((quoted = readDelimited('"', '"')) == null) {
            // -1: end of stream
            if (lexer.nextToken() == -1) {
                return null;
            }
            int type = lexer.ttype;
            if (type != '-') {
                // -3: word
                if (type == -3) {
                    return lexer.sval;
                }
                // -2: number
                if (type != -2) {
                    // Any other token type is a single character, returned as a one-character
                    // string such as "{".
                    return new Character((char) lexer.ttype).toString();
                }
                // Numbers are returned as integers, so a number token is truncated.
                int n = (int) lexer.nval;
                return Integer.toString(n);
            }

            int lastLine = lexer.lineno();
            lexer.nextToken();
            int next = lexer.ttype;
            // "--" starts a comment that runs to the end of the line
            if (next == '-' || (next == -2 && lexer.nval <= 0.0)) {
                // Tokens are dropped until one lies on a later line; that token is pushed back and
                // read next.
                do {
                    next = lexer.nextToken();
                } while (next != -1 && lexer.lineno() <= lastLine);
            }
            lexer.pushBack();
        }

        return quoted;
    }

    private String readDelimited(char begin, char end)
            throws IOException {
        return readDelimitedComments(begin, end, false);
    }

    private String readDelimitedComments(char begin, char end, boolean keepComments)
            throws IOException {
        return readDelimitedUntil(begin, end, keepComments, null);
    }

    // reads a (nested) block from begin to end; stops early before the terminator if given
    private String readDelimitedUntil(char begin, char end, boolean keepComments, String terminator)
            throws IOException {
        // When the next token is not the opening character it is pushed back and null is returned,
        // which readRawToken relies on.
        lexer.nextToken();
        if (lexer.ttype != begin) {
            lexer.pushBack();
            return null;
        }

        int depth = 1;
        StringBuffer result = new StringBuffer();
        result.append(begin);

        int lastLine = lexer.lineno();
        // While inside the block, spaces, tabs, '.', '-' and ',' are word characters and digits
        // are single characters, so each line is kept as text; the settings are restored after the
        // loop.
        lexer.wordChars(32, 32);
        lexer.wordChars('\t', '\t');
        lexer.wordChars('.', '.');
        lexer.wordChars('-', '-');
        lexer.ordinaryChars('0', '9');
        lexer.dontParseNumbers();
        if (begin != '(') {
            lexer.wordChars('(', '(');
            lexer.wordChars(')', ')');
        }
        lexer.wordChars(',', ',');

        String buf = "";
        while (lexer.nextToken() != -1) {
            // flush every completed line
            while (lastLine < lexer.lineno()) {
                lastLine++;
                int commentStart = buf.indexOf("--");
                if (commentStart >= 0 && !keepComments) {
                    buf = buf.substring(0, commentStart);
                }

                if (buf.length() > 0) {
                    result.append(buf).append('\n');
                }
                buf = "";
            }

            int ttype = lexer.ttype;
            if (ttype == -3) {
                buf += lexer.sval;
            } else if (ttype == -2) {
                buf += Integer.toString((int) lexer.nval);
            } else {
                buf += new Character((char) lexer.ttype).toString();
            }

            // Nested openings raise depth and closings lower it, so "{ a { b } }" ends at the
            // second closing brace.
            if (lexer.ttype == end) {
                if (--depth == 0) {
                    if (buf.length() > 0) {
                        int commentStart = buf.indexOf("--");
                        if (commentStart >= 0 && !keepComments) {
                            buf = buf.substring(0, commentStart);
                        }

                        if (buf.length() > 0) {
                            result.append(buf);
                        }
                    }
                    break;
                }
            } else if (lexer.ttype == begin) {
                depth++;
            }

            // buf holds exactly one character only at the first token since the last line break,
            // so the terminator is recognized only at the start of a line, and the token is pushed
            // back for the caller.
            if (terminator != null && terminator.length() > 0 && buf.length() == 1
                    && buf.charAt(0) == terminator.charAt(0)) {
                char peek[] = lexer.peek(terminator.length() - 1);
                boolean equal = true;
                for (int i = 0; i < peek.length; i++) {
                    if (peek[i] != terminator.charAt(i + 1)) {
                        equal = false;
                        break;
                    }
                }

                if (equal) {
                    lexer.pushBack();
                    break;
                }
            }
        }

        // Restores the settings parseModule made, including making space and tab whitespace again.
        lexer.parseNumbers();
        lexer.whitespaceChars(0, 32);
        lexer.ordinaryChar('.');
        lexer.ordinaryChar('(');
        lexer.ordinaryChar(')');
        lexer.ordinaryChar(',');

        return result.toString();
    }

    private byte resolveSyntaxType(String t, String objName, String parentObjName)
            throws MibParseException {
        // The type is followed through syntaxTypes until an entry reports a non-negative base
        // type, so a type defined as Counter32 ends at the built-in COUNTER32 entry and returns
        // its code.
        String type = t.toUpperCase();

        Syntax syntax;
        while ((syntax = getSyntaxFromMap(type)) != null) {
            if (syntax.getBaseType() >= 0) {
                return syntax.getBaseType();
            }

            type = syntax.getType().toUpperCase();
        }

        if (!StringUtils.isDigit(type)) {
            // the type may be defined in an imported module
            MibLoader p = (MibLoader) parsersByType.get(t.toUpperCase());
            Logger.debug("Type:" + t + "; parser is null? " + (p == null));
            if (p != null) {
                p.findNodeAcrossModules(type);
            } else {
                findNodeAcrossModules(type);
            }

            while ((syntax = getSyntaxFromMap(type)) != null) {
                if (syntax.getBaseType() >= 0) {
                    return syntax.getBaseType();
                }
                type = syntax.getType().toUpperCase();
            }
        }

        // A type that is still not a number is reported as unknown; without throwOnError the
        // result is -1.
        if (!StringUtils.isDigit(type)) {
            String importingModule = findImportingModule(type);
            String errorMessage = "Unknown SNMP data type: " + objName +
                    " (of node " + parentObjName + ").";

            errorMessage = errorMessage + "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";
            Logger.error(errorMessage);
            if (!throwOnError) {
                return (byte) -1;
            }

            throwParseErrorDetailed(errorMessage, false, importingModule, 1);
        }

        // A purely numeric type string is returned as the code itself.
        return (byte) Integer.parseInt(type);
    }

    /**
     * These static helpers give other classes in the package access to private members of a
     * loader.
     */
    static boolean ancestorNamed(MibLoader loader, MibTreeNode node, Comparable name) {
        return loader.hasAncestorNamed(node, name);
    }

    static int depthOf(MibLoader loader, MibTreeNode node) {
        return loader.getNodeDepth(node);
    }

    static byte baseSyntaxType(MibLoader loader, String type, String objName, String parentObjName)
            throws MibParseException {
        return loader.resolveSyntaxType(type, objName, parentObjName);
    }

    static HashMap indexModuleMapOf(MibLoader loader) {
        return loader.indexModuleMap;
    }
}
