/*
 * Reads SMI MIB text token by token and builds, for each module, a tree of MibTreeNode objects
 * whose OIDs come from the "::= { parent n }" values, plus trap entries and SyntaxDescriptor
 * entries for type assignments and textual conventions. A load through loadMib runs loadInput,
 * which picks the character set, calls parseModule to walk the definitions, resolves placeholders
 * with resolvePendingNodes, and then records the parser in static caches keyed by absolute path
 * and by module name. A parent name that is not yet in the tree is looked up in the fixed top
 * arcs, then in imported modules, and is otherwise kept as an unresolved placeholder until its
 * definition appears. Imported modules are found by scanning the known MIB directories, parsing
 * the file that declares the module, and copying the needed branches into this tree. The static
 * tables are shared by every parser, so loading or unloading one file changes what later parsers
 * find.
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
 * Parses MIB files and builds a tree of {@link MibTreeNode} objects for each MIB module.
 * <br>
 * Loaded files, modules and textual conventions are kept in static caches that are shared by all parsers.
 */
public class MibParser implements Serializable {
	private static final long serialVersionUID = -68497944707546670L;
	public static final String DELIMITER = "_#919#_";
	public static final String ASSIGN = "::=";
	public static final String COLON = ":";

	/**
	 * Parse the whole MIB file. This is the default depth.
	 */
	public static final int DEPTH_ALL = 1000;
	/**
	 * Parse only the module name of the MIB file.
	 */
	public static final int DEPTH_MODULE_NAME = 10;
	/**
	 * Parse only the module name and the imports of the MIB file.
	 */
	public static final int DEPTH_IMPORTS = 20;

	/**
	 * parseModule compares the first token with this string, so a byte-order mark that the decoder
	 * kept in front of the module name is skipped.
	 */
	public static final String ZWNBSP = new String(new char[] { 0xfeff }); // zero-width no-break space

	/**
	 * Node kinds passed to parseObjectType and stored with setNodeType; a NOTIFICATION node also
	 * gets a MibTrapNode in traps.
	 */
	public static final byte OBJECT_TYPE = 0x01;
	public static final byte OBJECT_IDENTITY = 0x02;
	public static final byte NOTIFICATION = 0x03;
	public static final byte NOTIFICATION_GROUP = 0x04;
	public static final byte OTHER = 0x0F;
	/*
	 * root of the MIB tree built for this module
	 */
	MibTreeNode root = null;
	/**
	 * Name to node for this parser's own tree, filled by parseObjectIdentifier and copyIntoTree;
	 * findNodeFromImports reads it from other parsers to copy imported symbols.
	 */
	Hashtable nodesByName = new Hashtable(371);

	/**
	 * Looked at first by getNodeByName; loadInput clears it before and after parsing, so it only
	 * serves lookups during one load.
	 */
	Hashtable nodeCache = new Hashtable();

	/**
	 * key = imported module name, value = HashSet of the symbols imported from that module
	 */
	Map importsInfo = Collections.synchronizedMap(new java.util.HashMap());

	/**
	 * Set by parseModule once "DEFINITIONS ::= BEGIN" has been read; loadInput treats a file that
	 * leaves it null as a non-MIB file.
	 */
	String mibModuleName;

	/**
	 * Created anew for each load in loadInput; buildParseError reads its current line number for
	 * messages.
	 */
	transient MibTokenizer tokenizer;
	/**
	 * Directories searched by listMibFiles; loadInput adds the parent directory of every file it
	 * reads, and addMibDirectory adds more.
	 */
	static Set mibDirectories = Collections.synchronizedSet(new HashSet()); // directory paths

	/**
	 * Set to the directory count by listMibFiles and back to -1 by releaseStaticMem.
	 */
	static int cachedDirCount = -1;
	/**
	 * Absolute path of the source file, or the marker text set by the reader constructor; it is
	 * the key in the path-based static caches.
	 */
	String sourcePath;
	/**
	 * One of the DEPTH_ constants; below DEPTH_ALL parseModule stops early and loadInput neither
	 * registers the module nor caches the parser by path.
	 */
	int depth = DEPTH_ALL;
	/**
	 * Unresolved placeholders and the nodes built below them, keyed by name; resolvePendingNodes
	 * attaches or reports them at the end of the load.
	 */
	Hashtable pendingNodes = new Hashtable();
	/**
	 * Top arcs built once by initTopNodes from the TOP_NODES_ arrays; resolveNode copies an arc
	 * into a parser's tree when a definition names it as parent.
	 */
	static Hashtable standardNodes = new Hashtable();
	/**
	 * Absolute path to module name, filled by getModuleNameOf so that each file's header is parsed
	 * at most once while it stays cached.
	 */
	static Hashtable moduleNameCache = new Hashtable();
	/**
	 * Module name to the parser that loaded it; findNodeFromImports reuses these instead of
	 * parsing the module's file again.
	 */
	static Hashtable loadedModules = new Hashtable();
	/**
	 * Absolute path to fully loaded parser; getMibParser and the loadMib cache checks read it.
	 */
	static Hashtable loadedMibFiles = new Hashtable();
	/**
	 * Filled in loadInput before parsing starts at DEPTH_ALL, so a load of the same path begun
	 * while this one is still parsing takes this parser's root instead of parsing again.
	 */
	static Hashtable checkedMibFiles = new Hashtable();
	/**
	 * Textual convention name to its DISPLAY-HINT text, filled by parseTypeDefinition.
	 */
	static Hashtable displayHints = new Hashtable();
	/**
	 * Created on first use; maps the last INDEX object marked IMPLIED to the name of the object
	 * whose INDEX clause named it.
	 */
	private HashMap indexAugments = null;

	/**
	 * Paths whose parse failed or produced no module name; later loads of these paths return at
	 * once.
	 */
	static Set nonMibFiles = Collections.synchronizedSet(new java.util.HashSet());
	/**
	 * Keys of the form "symbol@module" for import lookups that failed, so findNodeFromImports does
	 * not scan and parse for them again.
	 */
	static Set failedLookups = Collections.synchronizedSet(new java.util.HashSet());

	/**
	 * One MibModuleData per module name, added from a MODULE-IDENTITY clause or else by
	 * registerModule.
	 */
	static Set modulesInfo = Collections.synchronizedSet(new java.util.HashSet());

	/**
	 * When true, findNodeFromImports merges the imports of each module it pulled symbols from into
	 * this parser's importsInfo, so names those modules import can be searched from here too.
	 */
	static boolean resolveSyntax = false;
	/**
	 * OID to node for intermediate arcs that got a generated name; a later named definition with
	 * the same OID takes over that node. Cleared at the end of resolvePendingNodes.
	 */
	private Hashtable oidIndexNodes = new Hashtable();

	/**
	 * Selects how unresolved names are reported in resolvePendingNodes, findNodeFromImports,
	 * parseTrapType and resolveTypeCode; each of those methods branches on it differently.
	 */
	boolean lenient = true;

	/**
	 * When true, resolvePendingNodes returns at once; getModuleNameOf sets it for header-only
	 * parses.
	 */
	private boolean summaryOnly = false;

	/**
	 * Upper-case type name to descriptor, shared by all parsers; the first definition of a name
	 * stays here and same-named later ones go to localSyntaxes.
	 */
	static Hashtable syntaxes = new Hashtable();
	/**
	 * Per-parser descriptors for names already taken in syntaxes; getSyntaxFromMap looks here
	 * first. Cleared at the end of resolvePendingNodes.
	 */
	private Hashtable localSyntaxes = new Hashtable();
	/**
	 * Textual convention name to the parser that defined it while its base type was still unknown;
	 * resolveTypeCode uses that parser's imports to find the base type.
	 */
	static Hashtable parsersByType = new Hashtable();
	static {

		initBuiltinSyntaxes();
	}

	/**
	 * Registers the built-in types with their type codes; a code of zero or more ends the search
	 * in resolveTypeCode. Aliases share one code, for example GAUGE and GAUGE32 both map to 4, and
	 * ROWSTATUS also carries its enumeration as syntax text.
	 */
	private static void initBuiltinSyntaxes() {
		syntaxes.put("INTEGER", new SyntaxDescriptor((byte) 2, "INTEGER"));
		syntaxes.put("INTEGER32", new SyntaxDescriptor((byte) 2, "INTEGER32"));
		syntaxes.put("ROWSTATUS", new SyntaxDescriptor((byte) 2, "ROWSTATUS", "INTEGER {active(1), notInService(2), notReady(3), createAndGo(4), createAndWait(5), destroy(6) }"));
		syntaxes.put("UNSIGNED32", new SyntaxDescriptor((byte) 3, "UNSIGNED32"));
		syntaxes.put("GAUGE", new SyntaxDescriptor((byte) 4, "GAUGE"));
		syntaxes.put("GAUGE32", new SyntaxDescriptor((byte) 4, "GAUGE32"));
		syntaxes.put("COUNTER", new SyntaxDescriptor((byte) 5, "COUNTER"));
		syntaxes.put("COUNTER32", new SyntaxDescriptor((byte) 5, "COUNTER32"));
		syntaxes.put("COUNTER64", new SyntaxDescriptor((byte) 6, "COUNTER64"));
		syntaxes.put("TIMETICKS", new SyntaxDescriptor((byte) 7, "TIMETICKS"));
		syntaxes.put("TIMESTAMP", new SyntaxDescriptor((byte) 7, "TIMESTAMP"));
		syntaxes.put("OPAQUE", new SyntaxDescriptor((byte) 10, "OPAQUE"));
		syntaxes.put("OBJECT IDENTIFIER", new SyntaxDescriptor((byte) 0, "OBJECT IDENTIFIER"));
		syntaxes.put("OCTET STRING", new SyntaxDescriptor((byte) 1, "OCTET STRING"));
		syntaxes.put("DISPLAYSTRING", new SyntaxDescriptor((byte) 1, "DISPLAYSTRING"));
		syntaxes.put("PHYSADDRESS", new SyntaxDescriptor((byte) 1, "PHYSADDRESS"));

		syntaxes.put("IPADDRESS", new SyntaxDescriptor((byte) 8, "IPADDRESS"));
		syntaxes.put("NETWORKADDRESS", new SyntaxDescriptor((byte) 8, "NETWORKADDRESS"));
		syntaxes.put("BITS", new SyntaxDescriptor((byte) 9, "BITS"));
		syntaxes.put("TESTANDINCR", new SyntaxDescriptor((byte) 2, "TESTANDINCR"));
		syntaxes.put("SNMPADMINSTRING", new SyntaxDescriptor((byte) 1, "SNMPADMINSTRING"));

	}

	/**
	 * Parses the MIB text read from the given reader.
	 * @param inputStream Input Stream.
	 * @throws IOException if the input can not be read.
	 * @throws MibParseException if an error is encountered while parsing the MIB.
	 */
	private MibParser(Reader inputStream) throws IOException, MibParseException {
		// The delegated constructor does the whole parse and registers the result in the static
		// caches before the check below runs, so an exception thrown here comes after that state
		// has changed.
		this(inputStream, true);
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		// cmp is a three-way comparison of elapsed against the limit: -1 below, 0 equal, 1 above.
		int cmp = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
		if (!CTreeNode.enabled) {
			if (cmp > 0) {
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
			}
			// On this branch, after the limit test, cmp is compared against zero instead, so the
			// next test throws when the clock reads earlier than the reference time.
			cmp = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
		}
		if (cmp < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Passes a null file path, so the parse uses no path-based cache and keeps the marker source
	 * path.
	 */
	private MibParser(Reader inputStream, boolean lenient) throws IOException, MibParseException {
		this(inputStream, lenient, null);
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		int cmp = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
		if (!CTreeNode.enabled) {
			if (cmp > 0) {
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
			}
			cmp = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
		}
		if (cmp < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Parses the MIB text read from the given reader.
	 *
	 * @param inputStream Input Stream.
	 * @param filepath path of the MIB file the reader belongs to, may be null.
	 * @throws IOException if the input can not be read.
	 * @throws MibParseException MibParseException.
	 */
	private MibParser(Reader inputStream, boolean lenient, String filepath) throws IOException, MibParseException {
		super();
		// findNodeFromImports compares sourcePath with this literal by reference, which works
		// because equal string literals in one class are the same interned object; loadInput
		// replaces it when a file path comes with the reader.
		this.sourcePath = "MIB loaded from reader";

		this.lenient = lenient;
		this.depth = DEPTH_ALL;
		loadInput(inputStream, filepath);
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		int cmp = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
		if (!CTreeNode.enabled) {
			if (cmp > 0) {
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
			}
			cmp = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
		}
		if (cmp < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Full-depth parse of a file with the given summary and leniency settings.
	 */
	private MibParser(String fileName, boolean summaryOnly, boolean lenient) throws IOException, MibParseException {
		this(fileName, DEPTH_ALL, summaryOnly, lenient);
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		int cmp = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
		if (!CTreeNode.enabled) {
			if (cmp > 0) {
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
			}
			cmp = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
		}
		if (cmp < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Parses the given MIB file in the given depth.
	 * @param mibFileName MIB file name.
	 * @param depth can be one of {@link MibParser #DEPTH_ALL} ,{@link #DEPTH_MODULE_NAME}, {@link #DEPTH_IMPORTS}.
	 * @throws IOException if file can not be found.
	 * @throws MibParseException if an error is encountered while parsing the MIB file.
	 */
	private MibParser(String mibFileName, int depth) throws IOException, MibParseException {
		// Parse of a file to the given depth, with summaryOnly false and lenient true.
		this(mibFileName, depth, false, true);
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		int cmp = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
		if (!CTreeNode.enabled) {
			if (cmp > 0) {
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
			}
			cmp = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
		}
		if (cmp < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	private MibParser(String mibFileName, int depth, boolean summaryOnly, boolean lenient) throws IOException, MibParseException {
		super();
		// depth, lenient and summaryOnly must be set before loadSource, since loadInput and the
		// parse steps read them.
		this.depth = depth;
		this.lenient = lenient;
		this.summaryOnly = summaryOnly;

		loadSource(mibFileName);
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		int cmp = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
		if (!CTreeNode.enabled) {
			if (cmp > 0) {
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
			}
			cmp = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
		}
		if (cmp < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * This method parses the MIB reader, and return a {@link MibParser MibParser} instance.
	 * @param reader MIB reader.
	 * @return {@link MibParser MibParser} instance.
	 * @throws IOException if the input can not be read.
	 * @throws MibParseException if an error is encountered while parsing the MIB.
	 */
	public static MibParser loadMib(Reader reader) throws IOException, MibParseException {
		// Always parses into a new instance; no cache is consulted.
		return new MibParser(reader);
	}

	public static MibParser loadMib(Reader reader, boolean lenient) throws IOException, MibParseException {
		return loadMib(reader, lenient, null);
	}

	public static MibParser loadMib(Reader reader, boolean lenient, String filepath) throws IOException, MibParseException {
		// Returns the cached parser for the path when there is one; a null path finds none and
		// parses the reader.
		MibParser parser = getMibParser(filepath);
		if (!CTreeNode.enabled) {
			if (parser == null) {
				parser = new MibParser(reader, lenient, filepath);
			}
		}
		return parser;
	}

	/**
	 * This method parses the file with the given file name, and return a {@link MibParser MibParser} instance.
	 *
	 * @param mibFileName MIB file name.
	 * @return {@link MibParser MibParser} instance.
	 * @throws IOException if file can not be found.
	 * @throws MibParseException if an error is encountered while parsing the MIB file.
	 */
	public static MibParser loadMib(String mibFileName) throws IOException, MibParseException {
		// Same as loadMib(mibFileName, true).
		return loadMib(mibFileName, true);
	}

	public static MibParser loadMib(String mibFileName, boolean lenient) throws IOException, MibParseException {
		// A cached parser for the same absolute path is returned as is, whatever lenient value it
		// was loaded with.
		MibParser parser = getMibParser(mibFileName);
		if (!CTreeNode.enabled) {
			if (parser == null) {
				parser = new MibParser(mibFileName, false, lenient);
			}
		}
		return parser;
	}

	/**
	 * This method parses the file with the given file name, and return an {@link MibParser#MibParser} instance.
	 * @param mibFileName MIB file name.
	 * @param depth can be one of {@link MibParser#DEPTH_ALL}, {@link MibParser#DEPTH_MODULE_NAME}, {@link MibParser#DEPTH_IMPORTS}.
	 * @return {@link MibParser#MibParser} instance.
	 * @throws IOException if file can not be found.
	 * @throws MibParseException if an error is encountered while parsing the MIB file.
	 */
	public static MibParser loadMib(String mibFileName, int depth) throws IOException, MibParseException {
		// Bypasses the path cache and always parses again; parses below DEPTH_ALL are never put
		// into loadedMibFiles.
		return new MibParser(mibFileName, depth);
	}

	/**
	 * Drops every static cache entry for the file's absolute path and its module so a later
	 * loadMib parses it again; nodes that other parsers already copied into their own trees stay
	 * there.
	 */
	public static void unloadMib(String mibFilePath) {
		boolean condition = CTreeNode.enabled;
		String fileName = new File(mibFilePath).getAbsolutePath();
		MibParser md = MibParser.getMibParser(fileName);
		String mibName = null;
		if (!condition) {
			if (md != null) {
				mibName = md.getMibModuleName();
			}
		} else {
			mibName = md.getMibModuleName();
		}

		if (!condition) {
			if (mibName != null) {
				MibParser.loadedModules.remove(mibName);
			}
			MibParser.moduleNameCache.remove(fileName);
			MibParser.loadedMibFiles.remove(fileName);
			Logger.debug("_checkedMibFiles .remove:<" + fileName + ">");
			MibParser.checkedMibFiles.remove(fileName);
		}
		MibParser.nonMibFiles.remove(fileName);
		// modulesInfo entries are matched by file name, since entries for one module can come from
		// both a MODULE-IDENTITY clause and registerModule.
		Iterator it = MibParser.modulesInfo.iterator();
		while (it.hasNext()) {
			MibModuleData data = (MibModuleData) it.next();
			if (fileName.equals(data.getFileName())) {
				it.remove();
			}
			if (condition) {
				Logger.enabled = !Logger.enabled;
				break;
			}
		}
	}

	/**
	 * Clears the per-file and per-module caches; standardNodes, syntaxes, parsersByType and
	 * mibDirectories keep their contents, so textual conventions from unloaded modules stay known.
	 */
	public static void unloadAllMibs() {
		MibParser.loadedMibFiles.clear();
		MibParser.checkedMibFiles.clear();
		MibParser.loadedModules.clear();
		MibParser.moduleNameCache.clear();
		MibParser.failedLookups.clear();
		MibParser.modulesInfo.clear();
		MibParser.displayHints.clear();
		MibParser.nonMibFiles.clear();
		releaseStaticMem();
	}

	/**
	 * Returns the shared table itself, so changes by the caller are seen by every parser.
	 */
	public static Hashtable getDisplayHints() {
		return MibParser.displayHints;
	}

	/**
	 * The name is made absolute against the working directory before the lookup, matching how
	 * loadInput keys the cache.
	 */
	public static boolean isMibFileLoaded(String mibFileName) {
		String fileName = new File(mibFileName).getAbsolutePath();
		return MibParser.loadedMibFiles.containsKey(fileName);
	}

	/**
	 * On this branch the result is true when at least one file is in loadedMibFiles.
	 */
	public static boolean isMibFileLoaded() {
		boolean isLoaded = MibParser.loadedMibFiles.isEmpty();
		if (!CTreeNode.enabled) {
			isLoaded = !isLoaded;
		}
		return isLoaded;
	}

	/**
	 * Return instance of MibParser based on the file path.
	 *
	 * @param filePath path of a loaded MIB file
	 * @return MibParser, or null if the file has not been loaded
	 */
	public static MibParser getMibParser(String filePath) {
		String fileName = filePath;
		if (filePath == null) {
			return null;
		}
		// Relative paths resolve against the working directory, as in loadInput, so both sides use
		// the same key.
		fileName = new File(fileName).getAbsolutePath();

		return (MibParser) MibParser.loadedMibFiles.get(fileName);
	}

	/**
	 * This method returns the MIB module's name defined in the parsed MIB file.
	 * For example: RFC1213-MIB
	 * @return MIB module name.
	 */
	public String getMibModuleName() {
		return mibModuleName;
	}

	/**
	 * Returns the root of the MIB tree built for this module.
	 * @return root MibTreeNode.
	 */
	public MibTreeNode getRoot() {
		return root;
	}

	/**
	 * Returns the {@link MibTrapNode} instances of the trap and notification definitions.
	 * @return Trap definitions.
	 */
	public Vector getTraps() {
		// Holds both SMIv1 traps from parseTrapType and entries made for NOTIFICATION objects in
		// parseObjectType.
		return traps;
	}

	/**
	 * Loads the MIB file at the given path.
	 * @param sourcePath MIB Source File Path.
	 * @throws IOException Fail to read source file.
	 * @throws MibParseException Fail to parse source file.
	 */
	private void loadSource(Object sourcePath) throws IOException, MibParseException {
		// With a String input loadInput takes the path from the input itself, so no separate file
		// path is needed.
		loadInput(sourcePath, null);
	}

	/**
	 * Picks the input source, consults the path caches, runs parseModule and resolvePendingNodes,
	 * and then registers the result; the status of the path moves from checked to loaded, or to
	 * non-MIB on failure.
	 */
	private void loadInput(Object input, String filepath) throws IOException, MibParseException {

		boolean condition = CTreeNode.enabled;

		Reader reader = null;
		try {
			// The top arcs must exist before parsing, since resolveNode copies parents from
			// standardNodes.
			initTopNodes();

			if (input instanceof String) {
				File mibFile = new File((String) input).getAbsoluteFile();
				this.sourcePath = mibFile.getAbsolutePath();

				if (!condition) {
					if (MibParser.nonMibFiles.contains(sourcePath)) {
						Logger.debug("Non-mib file:" + sourcePath);
						return;
					}
					MibParser parser = (MibParser) MibParser.checkedMibFiles.get(sourcePath);
					// Only root is taken from the earlier parser; this instance keeps a null
					// module name and empty tables of its own.
					if (parser != null) {
						this.root = parser.root;
						return;
					}

					Logger.debug("Start loading MIB file:" + mibFile.getAbsolutePath() + ", depth=" + depth);
				}

				if (CommonUtil.getParentFile(mibFile) != null) {
					mibDirectories.add(CommonUtil.getParentFile(mibFile).getAbsolutePath());
				}

				// Six bytes feed getCharset; the count read is not checked, so in a shorter file
				// the remaining entries stay zero, and the zero tests there then see UTF-16LE.
				byte[] by = new byte[6];

				FileInputStream fis = new FileInputStream(mibFile);

				fis.read(by);
				fis.close();
				String charSetName = MibParser.getCharset(by);

				// The file is opened again so decoding starts at byte zero; a byte-order mark that
				// the decoder keeps as U+FEFF is dealt with below or by parseModule.
				fis = new FileInputStream(mibFile);
				InputStreamReader isr = new InputStreamReader(fis, charSetName);
				reader = new BufferedReader(isr);
				// The UTF-16LE and UTF-16BE decoders return a byte-order mark as a U+FEFF
				// character, so one leading character is read and pushed back unless it is that
				// mark.
				if ("UTF-16LE".equals(charSetName) || "UTF-16BE".equals(charSetName)) {
					char[] chs = new char[1];
					reader.mark(100);
					reader.read(chs, 0, 1);
					// a leading zero-width no-break space is skipped, anything else is read again
					if (chs[0] != '\ufeff') {
						reader.reset();
					}
				}
			} else if (input instanceof Reader) {
				if (filepath != null) {
					sourcePath = new File(filepath).getAbsolutePath();

					// Unlike the String path, a checked file is reused only when it is also in
					// loadedMibFiles; a path that is only checked is parsed again.
					if (MibParser.nonMibFiles.contains(sourcePath)) {
						return;
					}
					if (MibParser.checkedMibFiles.containsKey(sourcePath)) {
						MibParser parser = (MibParser) MibParser.loadedMibFiles.get(sourcePath);

						if (parser != null) {
							this.root = parser.root;
							return;
						}

					}
					File mibFile = new File(filepath).getAbsoluteFile();

					if (CommonUtil.getParentFile(mibFile) != null) {
						mibDirectories.add(CommonUtil.getParentFile(mibFile).getAbsolutePath());
					}

				}
				reader = (Reader) input;

			}
			if (!condition) {
				if (this.depth == DEPTH_ALL) {
					if (this.sourcePath != null) {
						Logger.debug("Checked MIB file:" + sourcePath);

						// Registered before parsing so a load of this path begun while this parse
						// is still running finds it in checkedMibFiles and reuses this root.
						MibParser.checkedMibFiles.put(sourcePath, this);
					}
				}

				this.tokenizer = new MibTokenizer(reader);

				nodeCache.clear();
			}
			try {
				parseModule();
			} catch (IOException ex) {
				// The entry is removed only when it still belongs to this parser, leaving a
				// registration made by another parser alone.
				if (MibParser.checkedMibFiles.get(sourcePath) == this) {
					MibParser.checkedMibFiles.remove(sourcePath);
				}
				throw ex;
			} catch (MibParseException ex) {

				// A syntax error marks the path as non-MIB, so later loads of it return without
				// reading the file.
				MibParser.nonMibFiles.add(sourcePath);
				MibParser.checkedMibFiles.remove(sourcePath);

				throw ex;
			}
			if (!condition) {
				// A file that parsed without a module header is treated as non-MIB and reported
				// with a MibParseException.
				if (this.getMibModuleName() == null && this.sourcePath != null) {

					MibParser.nonMibFiles.add(sourcePath);

					MibParser.checkedMibFiles.remove(sourcePath);

					throw new MibParseException("No MIB module name", 0);
				}
				try {
					resolvePendingNodes();
				} catch (MibParseException ex) {
					if (MibParser.checkedMibFiles.get(sourcePath) == this) {
						MibParser.checkedMibFiles.remove(sourcePath);
					}
					throw ex;
				}
			}
			if (!condition) {
				if (this.depth == DEPTH_ALL) {
					// registerModule adds module data only for full loads; header-only and
					// import-only parses leave modulesInfo alone.
					registerModule();
				}
				onLoadComplete();
				nodeCache.clear();
			}

			if (!condition) {
				if (mibModuleName == null) {
					if (this.sourcePath != null) {

						MibParser.nonMibFiles.add(sourcePath);

						MibParser.checkedMibFiles.remove(sourcePath);
						return;
					}
				}
			}
			if (!condition) {
				// Partial parses stop here, so getMibParser never returns a parser that holds only
				// a header or imports.
				if (this.depth != DEPTH_ALL) {
					return;
				}
			}
			if (!condition) {
				if (sourcePath != null) {
					Logger.debug("Loaded MIB file:" + sourcePath);

					MibParser.loadedMibFiles.put(sourcePath, this);
				}
			}
		} finally {
			// The reader is closed on every exit, including the early returns, so a Reader passed
			// by the caller is closed as well.
			if (!condition) {
				if (reader != null) {
					reader.close();
				}
			} else {
				reader.close();
			}
		}
	}

	/**
	 * Tests the first six bytes in order: EF BB BF is UTF-8; FF FE is UTF-16LE; zero bytes at
	 * offsets 1, 3 and 5 are also UTF-16LE; FE FF is UTF-16BE; zero bytes at offsets 0, 2 and 4
	 * are UTF-16BE; anything else is ISO-8859-1. For example, text starting "DE" in UTF-16LE is 44
	 * 00 45 00 ..., which matches the offset 1, 3, 5 test. The array must hold at least six bytes.
	 */
	public static String getCharset(byte[] by) {
		boolean condition = CTreeNode.enabled;
		String charSetName = "ISO-8859-1";

		if (!condition) {
			if (by[0] == (byte) 0xef) {
				if (!condition) {
					if (by[1] == (byte) 0xbb) {
						if (!condition) {
							if (by[2] == (byte) 0xbf) {
								charSetName = "UTF-8";
								if (!condition) {
									return charSetName;
								}
							}
						}
					}
				}
			}

		}

		if (!condition) {
			if (by[0] == (byte) 0xff) {
				if (!condition) {
					if (by[1] == (byte) 0xfe) {
						charSetName = "UTF-16LE";
						if (!condition) {
							return charSetName;
						}
					}
				}
			}

		}

		if (!condition) {
			if (by[1] == 0) {
				if (!condition) {
					if (by[3] == 0) {
						if (!condition) {
							if (by[5] == 0) {
								charSetName = "UTF-16LE";
								if (!condition) {
									return charSetName;
								}
							}
						}
					}
				}
			}

		}

		if (!condition) {
			if (by[0] == (byte) 0xfe) {
				if (!condition) {
					if (by[1] == (byte) 0xff) {
						charSetName = "UTF-16BE";
						if (!condition) {
							return charSetName;
						}
					}
				}
			}

		}
		if (!condition) {
			if (by[0] == 0) {
				if (!condition) {
					if (by[2] == 0) {
						if (!condition) {
							if (by[4] == 0) {
								charSetName = "UTF-16BE";
							}
						}
					}
				}
			}
		}
		return charSetName;
	}

	/**
	 * Adds a MibModuleData only when no entry with this module name exists; a module with a
	 * MODULE-IDENTITY has already added one during parsing, so this mostly covers modules without
	 * that clause.
	 */
	private void registerModule() {
		boolean condition = CTreeNode.enabled;
		if (mibModuleName == null) {
			return;
		}
		for (Iterator it = MibParser.modulesInfo.iterator(); it.hasNext();) {
			MibModuleData mmdata = (MibModuleData) it.next();
			boolean same = mibModuleName.equals(mmdata.getModuleName());
			if (condition || same) {
				return;
			}
		}
		MibModuleData data = new MibModuleData(sourcePath, mibModuleName, "", null, getImportsInfo());

		MibParser.modulesInfo.add(data);
	}

	private void onLoadComplete() {
	}

	/**
	 * Resets only cachedDirCount; the other static tables are cleared by unloadAllMibs.
	 */
	public static void releaseStaticMem() {

		MibParser.cachedDirCount = -1;
	}

	/**
	 * Entry i of TOP_NODES_CHILD, TOP_NODES_PARENT and TOP_NODES_OIDS describe one arc; the parent
	 * is looked up in standardNodes, so every parent must appear earlier in the arrays than its
	 * children. For example "mgmt" gets the OID of "internet" with ".2" appended, and fullName
	 * grows the same way. A child whose parent is missing is logged and left unregistered.
	 */
	private static void initTopNodes() {
		boolean condition = CTreeNode.enabled;
		if (!standardNodes.isEmpty()) {
			return;
		}

		MibTreeNode root = new MibTreeNode("root");

		standardNodes.put("root", root);

		for (int i = 0; i < TOP_NODES_CHILD.length; i++) {

			MibTreeNode node = new MibTreeNode(TOP_NODES_CHILD[i]);

			MibTreeNode parentNode = (MibTreeNode) standardNodes.get(TOP_NODES_PARENT[i].toString());

			node.setParent(parentNode);

			if (!condition && parentNode != null) {

				parentNode.appendChild(node, 1);

				node.oid = new SnmpOID(parentNode.oid.toString() + "." + TOP_NODES_OIDS[i]);

				node.fullName = parentNode.fullName + "." + TOP_NODES_CHILD[i];

				node.setModuleName("SNMPv2-SMI");
				standardNodes.put(TOP_NODES_CHILD[i], node);
			} else {
				Logger.error("error: " + TOP_NODES_CHILD[i]);
			}
			if (condition) {
				break;
			}
		}
	}

	/**
	 * Raises a MibParseException with the current line number and no missing module name.
	 */
	private void throwError(String message, int errorCode) throws MibParseException {
		buildParseError(message, true, null, errorCode);
	}

	/**
	 * Always throws. The message is prefixed with the module name, for example "FOO-MIB: Colon
	 * expected; line: 12"; without a line the exception carries -1. missingModuleName tells the
	 * caller which import would have to be loaded.
	 */
	private void buildParseError(String message, boolean reqLine, String missingModuleName, int errorCode) throws MibParseException {
		boolean condition = CTreeNode.enabled;
		String prefix = getMibModuleName();
		if (!condition) {
			if (prefix == null) {
				prefix = "";
			} else {
				prefix += ": ";
			}
		}
		int line = -1;
		if (!condition) {
			if (reqLine) {
				line = this.tokenizer.lineno();
			}
		}
		if (reqLine) {
			message = prefix + message + "; line: " + line;
		} else {
			message = prefix + message;
		}
		MibParseException ex = new MibParseException(message, line);
		ex.setImportMibModuleName(missingModuleName);
		ex.setMibModuleName(getMibModuleName());
		ex.setErrorCode(errorCode);
		throw ex;
	}

	/**
	 * Consumes tokens up to and including the first one equal to delim.
	 */
	private void skipUntil(String delim) throws IOException {
		String val;
		do {
			val = readToken();
		} while (!val.equals(delim));
	}

	/**
	 * Expects the ":=" that is left after the caller has already read the first ':' of "::=";
	 * since ':' and '=' are single-character tokens, "::=" arrives as three tokens. On this branch
	 * a mismatch throws with error code 2, so a return means the operator was present.
	 */
	private boolean expectAssign() throws IOException, MibParseException {
		boolean condition = CTreeNode.enabled;
		boolean rize = false;
		rize = readToken().equals(COLON);
		if (!condition) {
			if (!rize) {
				throwError("Colon expected", 2);
			}
			rize = readToken().equals("=");
		}
		if (!condition) {
			if (!rize) {
				throwError("Equals expected", 2);
			}
			rize = true;
		}
		return rize;
	}

	/**
	 * Checks for "DEFINITIONS ::= BEGIN" as five tokens; && stops at the first mismatch and leaves
	 * the remaining tokens unread.
	 */
	private boolean isDefinitionsHeader() throws IOException, MibParseException {
		boolean condition = CTreeNode.enabled;
		boolean rize = "DEFINITIONS".equals(readToken());
		if (!condition) {
			rize = rize && COLON.equals(readToken()) && COLON.equals(readToken()) && "=".equals(readToken())
					&& "BEGIN".equals(readToken());
		}
		return rize;
	}

	/**
	 * Reads the module header and then walks all definitions up to END, passing each kind to its
	 * handler; IMPORTS fill importsInfo, and depth decides how far the walk goes.
	 */
	private void parseModule() throws IOException, MibParseException {

		boolean condition = CTreeNode.enabled;
		// The range '#' through 'z' makes names such as "RFC1213-MIB" single words; the
		// ordinaryChar calls below turn punctuation back into one-character tokens, and '"' is
		// ordinary so readDelimited can gather quoted text itself.
		tokenizer.wordChars('#', 'z');
		tokenizer.ordinaryChar('"');
		tokenizer.ordinaryChar(';');
		tokenizer.ordinaryChar('(');
		tokenizer.ordinaryChar(')');
		tokenizer.ordinaryChar('.');
		tokenizer.ordinaryChar(',');
		tokenizer.ordinaryChar(':');
		tokenizer.ordinaryChar('=');
		String name = readToken();
		String moduleName = name;
		if (!condition) {
			if (name == null) {
				throwError("Expected token not found", 2);
			}
			if (name.equals(ZWNBSP)) {
				// the no-break space in front of the module name is skipped
				moduleName = readToken();
			}
			name = readToken();
		}
		final String next = name;
		// The token after the module name is pushed back so that isDefinitionsHeader, or
		// readDelimited for an OID value written after the name, reads it again.
		tokenizer.pushBack();

		String errorMsg = "ParseError. Expect  'DEFINITIONS ::= BEGIN'";
		if (!condition) {
			if (next == null) {
				throwError("ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'", 2);
			}
			if (next.equals("{")) {
				readDelimited('{', '}');
			}
			if (!isDefinitionsHeader()) {
				throwError(errorMsg, 2);
			}
			mibModuleName = moduleName;

			// SNMPv2-SMI gets no tree of its own; its arcs come from standardNodes.
			if ("SNMPv2-SMI".equals(mibModuleName)) {
				return;
			}

			if (depth == DEPTH_MODULE_NAME) {
				return;
			}
		}

		// Every module's tree hangs from a TrapTreeNode named after the module.
		this.root = new TrapTreeNode(mibModuleName);

		// each pass looks at the current token (a definition's name) and the token after it
		String token = moduleName;
		// The window advances one token per pass: a matching handler consumes the definition body,
		// and the keyword then becomes cmd on the next pass, where it matches nothing. For
		// "sysDescr OBJECT-TYPE ... ::= { system 1 } sysObjectID OBJECT-TYPE ...", pass one parses
		// sysDescr, pass two has cmd OBJECT-TYPE and op sysObjectID, and pass three parses
		// sysObjectID.
		while (token != null) {
			if (token.equals("END")) {
				return;
			}
			String cmd = token;
			// Symbols gather in importList until FROM, and the name after FROM becomes their key;
			// for "ifIndex, ifEntry FROM IF-MIB" importsInfo maps "IF-MIB" to {ifIndex, ifEntry},
			// merged with any earlier import list for that module.
			if (token.equals("IMPORTS")) {
				HashSet importList = new HashSet();
				// the import section ends with ';'
				while (!token.equals(";")) {
					token = readToken();
					if (token == null) {
						// premature end of file
						break;
					}
					if (token.equals(",")) {
						continue;
					}
					if (token.equals("FROM")) {
						token = readToken();
						HashSet modImports = (HashSet) importsInfo.get(token);
						if (modImports != null) {
							importList.addAll(modImports);
						}
						importsInfo.put(token, importList);
						importList = new HashSet();
						continue;
					}
					importList.add(token);
				}
				if (depth == DEPTH_IMPORTS) {
					Logger.debug("Parsing return after getting imports");
					return;
				}
			}
			String op = readToken();
			token = op;

			if (op != null) {
				// readCompoundToken has already joined "OBJECT IDENTIFIER" into one token; the
				// next token must be the first ':' of "::=".
				if (op.equals("OBJECT IDENTIFIER")) {
					String delimitter = readToken();
					if (delimitter.equals(COLON) && expectAssign()) {
						parseObjectIdentifier(cmd);
					}
				} else if (op.equals(COLON)) {
					if (expectAssign()) {
						parseTypeDefinition(cmd);
					}
				} else if (op.equals("MODULE-IDENTITY")) {
					parseObjectType(op, cmd, OTHER);
					if (root != null) {
						// The root's description is set to the name of the MODULE-IDENTITY value.
						root.setDescription(cmd);
					}
				} else if (op.equals("OBJECT-TYPE")) {
					parseObjectType(op, cmd, OBJECT_TYPE);
				} else if (op.equals("TRAP-TYPE")) {
					parseTrapType(cmd);
				} else if (op.equals("OBJECT-IDENTITY")) {
					parseObjectType(op, cmd, OBJECT_IDENTITY);
				} else if (op.equals("NOTIFICATION-TYPE")) {
					parseObjectType(op, cmd, NOTIFICATION);
				} else if (op.equals("MODULE-COMPLIANCE")) {
					parseObjectType(op, cmd, OTHER);
				} else if (op.equals("OBJECT-GROUP")) {
					parseObjectType(op, cmd, OTHER);
				} else if (op.equals("NOTIFICATION-GROUP")) {
					parseObjectType(op, cmd, NOTIFICATION_GROUP);
				} else if (op.equals("TEXTUAL-CONVENTION")) {
					skipUntil("END");
				} else if (op.equals("EXPORTS")) {
					skipUntil(";");
				}
			}
			if (condition) {
				break;
			}
		}

	}

	/**
	 * Counts the node and all its ancestors, so a node with no parent gives 1; used through
	 * nodeDepth.
	 */
	private int depthOf(MibTreeNode node) {
		boolean condition = CTreeNode.enabled;
		int count = 0;
		while (node != null) {
			count++;
			node = (MibTreeNode) node.getParent();
			if (condition) {
				break;
			}
		}
		return count;
	}

	/**
	 * The node itself counts as an ancestor, so a node named name matches at once.
	 */
	private boolean hasAncestorNamed(MibTreeNode child, Comparable name) {
		boolean condition = CTreeNode.enabled;
		boolean found = false;
		while (!condition && (child != null)) {

			if ((child.getName().compareTo(name) == 0)) {
				found = true;
				return found;
			}
			child = (MibTreeNode) child.getParent();
		}

		return found;
	}

	/**
	 * Set only by resolvePendingNodes when an unresolved node is logged rather than thrown.
	 */
	private String errorString = null;

	public String getErrorString() {
		return errorString;
	}

	Vector traps = new Vector();

	/**
	 * Attaches pending placeholders in NodeComparator order with addOtherSubTree, reports those
	 * that stay unresolved, fills trap variable OIDs that were still null, and then checks the
	 * whole tree with ErrorCapturingVisitor before recording the module in loadedModules.
	 */
	private void resolvePendingNodes() throws MibParseException {
		boolean condition = CTreeNode.enabled;
		if (summaryOnly) {
			return;
		}

		if (pendingNodes.size() > 0) {

			Collection products = pendingNodes.values();
			ArrayList values = new ArrayList(products);

			Collections.sort(values, new NodeComparator(this));

			for (Iterator it = values.iterator(); it.hasNext();) {
				MibTreeNode pending = (MibTreeNode) it.next();
				String symName = (String) pending.getName();
				MibTreeNode newNode = addOtherSubTree(pending);

				if (newNode == null) {
					// A placeholder counts as in use only when its first child has children of its
					// own; otherwise it is logged and skipped.
					boolean unused = true;
					MibTreeNode child = (MibTreeNode) pending.getFirstChild();
					if ((child != null) && (child.getFirstChild() != null)) {
						unused = false;
					}
					if (unused) {

						Logger.info("Node was not defined correctly but it is not in use: " + symName);
					} else {

						String missingModuleName = findModuleForSymbol(symName);

						String errorMsg = sourcePath + " contains unknown MIB node: " + symName + " (from module "
								+ missingModuleName + ")" + "."
								+ "\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";

						if (!lenient) {
							// When not lenient, a placeholder whose parent has no parent is still
							// thrown, naming the module that imports that parent; other cases are
							// logged and kept in errorString.
							if ((pending.getParent() != null) && (pending.getParent().getParent() == null)) {
								missingModuleName = findModuleForSymbol(pending.getParent().getName().toString());
								errorMsg = sourcePath + " contains unknown MIB node: " + symName + " (from module "
										+ missingModuleName + ")" + "."
										+ "\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
								buildParseError(errorMsg, false, missingModuleName, 1);
							}
							this.errorString = errorMsg;
							Logger.error(errorMsg);
						} else {
							buildParseError(errorMsg, false, missingModuleName, 1);
						}

					}
					continue;
				}

				// For a resolved notification, trap entries with the same name are pointed at the
				// copied node.
				if (pending.isSnmpV2TrapNode() && (traps != null)) {
					for (int i = 0; i < traps.size(); i++) {
						MibTrapNode trap = (MibTrapNode) traps.get(i);
						if (trap.mibNode.getName().equals(newNode.getName())) {
							trap.setValue(newNode);
						}
					}
				}
			}
			pendingNodes.clear();
		}

		if (traps != null) {
			for (int i = 0; i < traps.size(); i++) {
				MibTrapNode trap = (MibTrapNode) traps.get(i);
				String[] oids = trap.getVariableOIDs();
				if (oids == null) {
					continue;
				}
				for (int j = 0; j < oids.length; j++) {
					// Any null entry triggers resolution of the whole variable list against this
					// tree.
					if (oids[j] == null) {
						String[] resolved = resolveOids(trap.getVariables());
						if (trap.mibNode != null) {
							trap.mibNode.setObjectsOIDs(resolved);
							trap.setValue(trap.mibNode);
						}
					}
				}
			}
		}

		if (!condition) {
			if (root != null) {
				// the visitor keeps the parse error that stopped the traversal
				ErrorCapturingVisitor visitor = new ErrorCapturingVisitor(this);
				try {
					MibTreeNode.traverse(root, visitor);
				} catch (RuntimeException ex) {
					if (visitor.exception == null) {
						throw ex;
					}
					throw visitor.exception;
				}
			}
			if (this.depth == DEPTH_ALL) {
				Logger.info("MIB module " + getMibModuleName() + " has been added");
				// The module name maps to this parser, replacing any earlier parser for the same
				// name.
				loadedModules.put(getMibModuleName(), this);
			}
		}

		// These tables only matter while this module is parsed, so they are cleared once it is
		// resolved.
		oidIndexNodes.clear();
		localSyntaxes.clear();
	}

	/**
	 * Static, so it applies to every later import lookup in every parser.
	 */
	public static void setResolveSyntax(boolean resolveSyntax) {
		MibParser.resolveSyntax = resolveSyntax;
	}

	/**
	 * Handles the text after "Name ::=": a SEQUENCE registers nothing, a TEXTUAL-CONVENTION is
	 * scanned up to its SYNTAX clause, and any other type becomes a descriptor holding its range
	 * or enumeration text.
	 */
	private void parseTypeDefinition(String name) throws IOException, MibParseException {
		boolean condition = CTreeNode.enabled;
		boolean isSequence = false;

		String type = readToken();
		if (type.equals("OCTET")) {
			String moreInfo = readToken();
			if (!moreInfo.equals("STRING")) {
				throwError("Expect STRING", 2);
			}
			type = "OCTET STRING";
		} else if (type.equals("SEQUENCE")) {
			// The braces of a SEQUENCE are not consumed here; the main loop in parseModule steps
			// over them token by token.
			isSequence = true;
		} else if (type.equals("TEXTUAL-CONVENTION")) {

			// For "DisplayString ::= TEXTUAL-CONVENTION DISPLAY-HINT "255a" ... SYNTAX OCTET
			// STRING (SIZE (0..255))" the hint "255a" is stored, DISPLAYSTRING is already built in
			// so the new descriptor goes to localSyntaxes, and OCTET STRING is known so no
			// parsersByType entry is made.
			TextualConvention tc = new TextualConvention();
			tc._name = name;

			int line = -1;

			String token = readToken();
			String displayHintString = null;

			while (true) {

				// only the first token of a line is looked at
				if (this.tokenizer.lineno() != line) {
					line = this.tokenizer.lineno();

					if (token.equals("DESCRIPTION")) {
						// The description text keeps its enclosing quotes as returned by
						// readDelimited.
						token = readDelimited('"', '"');
						tc._description = token;
					} else if (token.equals("SYNTAX")) {
						type = readToken();

						if (type.equals("OCTET")) {
							String moreInfo = readToken();
							if (!moreInfo.equals("STRING")) {
								throwError("Expect STRING", 2);
							}
							type = "OCTET STRING";
						}
						tc._type = type;

						token = readToken();

						// The peeked token is pushed back because readDelimited must read the
						// opening '{' or '(' itself.
						tokenizer.pushBack();

						SyntaxDescriptor syntax;
						if (token.equals("{")) {
							String moreInfo1 = readDelimited('{', '}');
							syntax = new SyntaxDescriptor(type, moreInfo1);
						} else if (token.equals("(")) {
							String moreInfo1 = readDelimited('(', ')');
							syntax = new SyntaxDescriptor(type, moreInfo1);
						} else {
							syntax = new SyntaxDescriptor(type, null);
						}

						tc._syntax = syntax;

						String name_U = tc._name.toUpperCase();
						String tc_type_U = tc._type.toUpperCase();
						if (tc._syntax != null) {
							// A DISPLAY-HINT counts only when it appears before SYNTAX, because
							// the method returns right after SYNTAX.
							tc._syntax.setDisplayHint(displayHintString);
						}
						if (!syntaxes.containsKey(name_U)) {
							syntaxes.put(name_U, tc._syntax);
						} else {
							localSyntaxes.put(name_U, tc._syntax);
						}

						if (syntaxes.containsKey(tc_type_U)) {
							return;
						}
						// the base type is not known yet: remember the parser that defined this convention
						MibParser.parsersByType.put(name_U, this);
						return;
					} else if (token.equals("DISPLAY-HINT")) {
						token = readDelimited('"', '"');

						// The quotes from readDelimited become spaces and are trimmed, so
						// "\"255a\"" is stored as 255a.
						token = token.replace('"', ' ');
						token = token.trim();
						displayHintString = token;
						MibParser.displayHints.put(name, displayHintString);
						if (condition) {
							line = this.tokenizer.lineno();
						}
					}
				} else {
					line = this.tokenizer.lineno();
				}

				token = readToken();
				// When input ends before SYNTAX the convention gets no descriptor, though a
				// display hint read earlier is already stored.
				if (token == null) {
					Logger.warn("This MIB is not well-formed. " + getMibModuleName());
					return;
				}
			}
		}

		// For "Name ::= INTEGER (0..255)" the descriptor gets type INTEGER and the text "(0..255)"
		// with its parentheses.
		if (!isSequence) {
			TextualConvention tc = new TextualConvention();
			tc._name = name;
			tc._type = type;

			String token = readToken();

			tokenizer.pushBack();

			SyntaxDescriptor syntax;
			if (token.equals("(")) {
				String moreInfo1 = readDelimited('(', ')');
				syntax = new SyntaxDescriptor(type, moreInfo1);
			} else if (token.equals("{")) {
				String moreInfo1 = readDelimited('{', '}');
				syntax = new SyntaxDescriptor(type, moreInfo1);
			} else {
				syntax = new SyntaxDescriptor(type, null);
			}

			tc._syntax = syntax;

			String name_U = tc._name.toUpperCase();
			// The first module to define a name owns the shared entry; a same-named later
			// definition is visible only through this parser's localSyntaxes.
			if (!syntaxes.containsKey(name_U)) {
				syntaxes.put(name_U, tc._syntax);
				return;
			}
			localSyntaxes.put(name_U, tc._syntax);
		}
	}

	/**
	 * Upper-cases the name and looks in localSyntaxes before the shared table, so a module's own
	 * redefinition wins inside that module; a null name gives null.
	 */
	public SyntaxDescriptor getSyntaxFromMap(String name) {
		boolean condition = CTreeNode.enabled;
		if (!condition) {
			if (name == null) {
				return null;
			}
			name = name.toUpperCase();
		}
		SyntaxDescriptor syntax = (SyntaxDescriptor) localSyntaxes.get(name);
		if (!condition) {
			if (syntax != null) {
				return syntax;
			}
			syntax = (SyntaxDescriptor) syntaxes.get(name);
		}
		return syntax;
	}

	/**
	 * Finds a file's module name from the cache, from a loaded parser, or by parsing only the
	 * header with DEPTH_MODULE_NAME; a failed parse gives null, and only non-null names are
	 * cached.
	 */
	private String getModuleNameOf(String _mibFile) {
		boolean condition = CTreeNode.enabled;
		String moduleName = null;
		moduleName = (String) moduleNameCache.get(_mibFile);
		if (!condition) {
			if (moduleName == null) {
				if (nonMibFiles.contains(_mibFile)) {
					return null;
				}

				MibParser lfile = getMibParser(_mibFile);

				if (!condition) {
					if (lfile == null) {
						try {
							lfile = new MibParser(_mibFile, DEPTH_MODULE_NAME, true, lenient);
						} catch (Exception ex) {
							return null;
						}
					} else {
						return lfile.getMibModuleName();
					}
				}

				moduleName = lfile.getMibModuleName();
				Logger.debug("retrieve Mib Module Name. fileName:" + _mibFile);
				if (!condition) {
					if (moduleName != null) {
						moduleNameCache.put(_mibFile, moduleName);
					}
				}
			}
		}

		return moduleName;
	}

	/**
	 * Returns the first module whose import list holds the symbol, ignoring case; the map iterates
	 * in no fixed order, so a symbol imported from two modules can return either.
	 */
	private String findModuleForSymbol(String symbolName) {
		boolean condition = CTreeNode.enabled;
		for (Iterator it = importsInfo.entrySet().iterator(); !condition && it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String moduleName = (String) entry.getKey();
			Set names = (HashSet) entry.getValue();
			for (Iterator nameIt = names.iterator(); !condition && nameIt.hasNext();) {
				String name = (String) nameIt.next();
				if (!condition) {
					if (name.equalsIgnoreCase(symbolName)) {
						return moduleName;
					}
				}
			}

		}
		return null;
	}

	public static Set getModulesInfo() {
		return modulesInfo;
	}

	/**
	 * Returns the live map; changes through it affect later import lookups.
	 */
	public Map getImportsInfo() {
		return importsInfo;
	}

	/**
	 * Returns the full paths of the files in the known MIB directories.
	 * 
	 * @return file set
	 */

	static HashSet listMibFiles() {

		boolean condition = CTreeNode.enabled;
		MibParser.cachedDirCount = MibParser.mibDirectories.size();
		HashSet fileSet = new HashSet();
		for (Iterator it = mibDirectories.iterator(); !condition && it.hasNext();) {
			String path = (String) it.next();
			File file = new File(path);

			if (!condition) {
				if (file.isDirectory()) {

					fileSet.addAll(Arrays.asList(FileUtil.getFileNames(path, true)));
					if (!condition) {
						continue;
					}
				}
			}

			if (!condition) {
				if (file.isFile()) {
					fileSet.add(file.getAbsolutePath());
				}
			}
		}

		return fileSet;
	}

	/**
	 * Looks up the module that imports symName, finds the file declaring that module in the known
	 * directories, loads or reuses its parser, and copies every symbol imported from it into this
	 * tree before looking symName up here. Failed module loads are remembered in failedLookups.
	 */
	private MibTreeNode findNodeFromImports(String symName) {
		boolean condition = CTreeNode.enabled;

		MibTreeNode node = null;
		String moduleName = findModuleForSymbol(symName);

		if ((moduleName == null)) {
			return null;
		}

		// For example "ifIndex@IF-MIB" is checked here and added below when loading that module
		// fails.
		if (failedLookups.contains(new String(symName + "@" + moduleName))) {
			Logger.debug("Non-mib:" + moduleName);
			return null;
		}

		// look for the file that defines the module
		Iterator itet = listMibFiles().iterator();
		String fileName = null;

		// getModuleNameOf parses only each file's header, and caches the result, until one
		// declares the wanted module; this parser's own file is skipped.
		while (itet.hasNext()) {
			fileName = (String) itet.next();
			String mibName = getModuleNameOf(fileName);

			if (fileName.equals(this.sourcePath)) {
				continue;
			}

			if (MibParser.nonMibFiles.contains(mibName)) {
				continue;
			}

			if (moduleName.equals(mibName)) {
				break;
			}
		}

		// Reference comparison with the marker literal: only parsers with a real source path stop
		// here when no other file was found.
		if (this.sourcePath != "MIB loaded from reader") {
			if (fileName == null) {
				return null;
			}
			if (fileName.equals(this.sourcePath)) {
				return null;
			}
		}

		MibParser nodeParser = null;
		ArrayList parsers = new ArrayList();

		HashSet importsMdName = (HashSet) importsInfo.get(moduleName);

		if (importsMdName != null) {
			// A module already loaded by any parser is reused rather than parsed again.
			nodeParser = (MibParser) loadedModules.get(moduleName);

			if (nodeParser == null) {
				try {
					if (fileName != null) {
						Logger.debug("Module " + moduleName + " not found yet. To parse:" + fileName + "; _mibFile:"
								+ this.sourcePath);

						// The new parser does a full load and may itself look up its own imports
						// the same way before this call returns.
						nodeParser = new MibParser(fileName, false, lenient);

					}
				} catch (Exception ex) {
					Logger.error(ex);
					failedLookups.add(new String(symName + "@" + moduleName));

					return null;
				}
			}

			if (nodeParser == null) {
				failedLookups.add(new String(symName + "@" + moduleName));

				return null;
			}

			// Every symbol imported from the module is copied, not only symName, so one lookup
			// brings in the module's whole import list; names already in this tree are skipped.
			for (Iterator it = importsMdName.iterator(); it.hasNext();) {
				String symbolName = (String) it.next();

				if (nodesByName.containsKey(symbolName)) {
					continue;
				}

				MibTreeNode node_I = (MibTreeNode) nodeParser.nodesByName.get(symbolName);
				if (node_I == null) {
					continue;
				}
				// For a table column the node two levels up is copied instead; addOtherSubTree
				// also follows children and next siblings, so that branch comes with it.
				if (node_I.isTableColumnNode()) {
					addOtherSubTree((MibTreeNode) node_I.getParent().getParent());
					if (condition) {
						addOtherSubTree(node_I);
					}
				} else {
					addOtherSubTree(node_I);
				}

				parsers.add(nodeParser);
			}

			String mibModuleName = nodeParser.getMibModuleName();
			if (mibModuleName != null) {
				Logger.debug("Add MIB module:" + nodeParser.getMibModuleName());
				loadedModules.put(nodeParser.getMibModuleName(), nodeParser);
			}
		}

		if (resolveSyntax) {
			for (int i = 0; i < parsers.size(); i++) {
				MibParser _parser = (MibParser) parsers.get(i);

				for (Iterator it = _parser.importsInfo.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					Object mibNameObj = entry.getKey();
					HashSet mibNameSet = (HashSet) entry.getValue();

					HashSet modulesSet = (HashSet) this.importsInfo.get(mibNameObj);

					if (modulesSet != null) {
						for (Iterator nameIt = mibNameSet.iterator(); nameIt.hasNext();) {
							modulesSet.add(nameIt.next());
						}
					} else {
						modulesSet = mibNameSet;
					}
					importsInfo.put(mibNameObj, modulesSet);

				}

			}

		}

		node = (MibTreeNode) nodesByName.get(symName);

		// When lenient and the name is neither a node nor a known type, MibFileLocator is asked
		// with the symbol and the directory set; each time it returns true the whole lookup runs
		// again.
		if (lenient) {
			if (node == null) {
				// A name that is neither a node nor a known syntax may live in a file not found
				// yet. If MibFileLocator locates one, the lookup runs again.
				if (syntaxes.get(symName.toUpperCase()) == null) {
					if (MibFileLocator.promptForMibPath(symName, mibDirectories)) {
						return findNodeFromImports(symName);
					}

					return null;

				}
			}
		}

		return node;
	}

	/**
	 * Copies subTreeRoot with its missing ancestors, then its first child and its next sibling,
	 * each recursively, so the node's subtree and all siblings after it are copied. Any failed
	 * copy makes the whole call return null. The recursion goes one level deeper for every sibling
	 * as well.
	 */
	public MibTreeNode addOtherSubTree(MibTreeNode subTreeRoot) {
		boolean condition = CTreeNode.enabled;
		MibTreeNode newChild = subTreeRoot;

		String newChildModuleName = newChild.getModuleName();
		MibTreeNode firstmibTreeNode = copyIntoTree(newChild, newChildModuleName);

		if (!condition) {
			if ((firstmibTreeNode == null)) {
				return null;
			}
			firstmibTreeNode.setModuleName(newChildModuleName);
		}

		MibTreeNode child = (MibTreeNode) subTreeRoot.getFirstChild();
		if (child != null) {
			child = addOtherSubTree(child);
			if ((child == null)) {
				return null;
			}
		}

		MibTreeNode sibling = (MibTreeNode) subTreeRoot.getNextSibling();
		if (sibling != null) {
			sibling = addOtherSubTree(sibling);
			if ((sibling == null)) {
				return null;
			}
		}

		return firstmibTreeNode;
	}

	/**
	 * Looks for a parent name in this order: this tree, the top arcs (copied into the tree),
	 * imported modules, existing placeholders, and finally a new placeholder marked unresolved.
	 * Definitions below a placeholder then go to pendingNodes through hasPendingAncestor until
	 * resolvePendingNodes or a later definition of the name attaches them.
	 */
	private MibTreeNode resolveNode(String parentName) throws MibParseException {

		boolean condition = CTreeNode.enabled;
		MibTreeNode parent = getNodeByName(parentName);

		if (!condition) {
			if ((parent == null)) {
				parent = (MibTreeNode) standardNodes.get(parentName);

				if (!condition) {
					if ((parent != null)) {
						parent = copyIntoTree(parent, parent.getModuleName());
						if (!condition)
							return parent;
					}
				}
				if (!condition) {
					parent = findNodeFromImports(parentName);
					if (!condition) {
						if ((parent != null))
							return parent;
					}
				}

				if (!condition) {
					parent = (MibTreeNode) pendingNodes.get(parentName);
					if (!condition) {
						if ((parent != null))
							return parent;
					}
				}

				if (!condition) {
					// placeholder until the node gets defined
					parent = new MibTreeNode(parentName, root);

					parent.unresolved = true;
					pendingNodes.put(parentName, parent);

				}
			}
		}

		return parent;
	}

	/**
	 * Only paths that exist are added; listMibFiles accepts plain files as well as directories.
	 */
	public static void addMibDirectory(String dirPath) {
		File dir = new File(dirPath);
		boolean exists = dir.exists();
		if (!CTreeNode.enabled) {
			if (exists) {
				mibDirectories.add(dir.getAbsolutePath());
			}
		}
	}

	/**
	 * Compares the ancestry of two nodes by parent names, walking upward. Exactly one null, or a
	 * parent missing on one side only, is a conflict; two nodes without parents are not; once the
	 * first parent's OID has four arcs or fewer the rest is taken to match. For two "ifEntry"
	 * nodes whose parents are both "ifTable", the walk continues with the two ifTable nodes.
	 */
	private boolean isConflicting(MibTreeNode first, MibTreeNode second) {
		if (first == null) {
			if (second != null) {
				return true;
			}
		} else if (second == null) {
			return true;
		}

		MibTreeNode firstParent = (MibTreeNode) first.getParent();
		MibTreeNode secondParent = (MibTreeNode) second.getParent();

		if (firstParent == null && secondParent == null) {
			return false;
		}

		if (firstParent != null && firstParent.getOID().getLength() <= 4) {
			return false;
		}

		if (secondParent == null) {
			return true;
		}

		if (firstParent == null) {
			return true;
		}

		if (!firstParent.getName().equals(secondParent.getName())) {
			return true;
		}
		return isConflicting(firstParent, secondParent);
	}

	/**
	 * Copies the given node and its missing ancestors into this parser's tree.
	 * 
	 * @param source
	 *            node of another tree
	 * @param _fileName
	 *            module name given to the copied nodes
	 * @return the node registered under the source node's name, or null if the branch could not be attached
	 */

	private MibTreeNode copyIntoTree(MibTreeNode source, String _fileName) {
		if ((root == null)) {
			return null;
		}

		if (source.getParent() != null) {
			MibTreeNode parent = (MibTreeNode) source.getParent();
			MibTreeNode existingParent = (MibTreeNode) nodesByName.get(parent.getName());
		}
		MibTreeNode treeRoot = (MibTreeNode) source.getRoot();

		Comparable name = source.getName();

		MibTreeNode newChild = source;
		MibTreeNode copy = null;
		MibTreeNode lastCopy = null;
		while ((newChild != null) && (newChild != treeRoot)) {

			MibTreeNode existingChild = (MibTreeNode) nodesByName.get(newChild.getName());

			if (existingChild != null) {

				MibTreeNode existingParent = (MibTreeNode) existingChild.getParent();
				MibTreeNode newChildParent = (MibTreeNode) newChild.getParent();

				if (existingParent == null) {
					return null;
				}
				SnmpOID parentOid = existingParent.getOID();
				// An existing "iso" whose parent has no OID is matched even when the parent names
				// differ.
				boolean emptyOid = parentOid == null || parentOid.getLength() == 0;

				boolean reuse;
				// source has reached the top of its own tree, so the existing node is taken as the
				// same one.
				if (newChildParent == null) {
					reuse = true;
				} else if (("iso".equals(existingChild.getName()) && emptyOid)
						|| existingParent.getName().equals(newChildParent.getName())) {
					reuse = !isConflicting(existingParent, newChildParent);
				} else {
					reuse = false;
				}

				if (reuse) {
					// the node is already in the tree: hang the copied branch below it
					if (lastCopy != null) {
						existingChild.appendChild(lastCopy, 2);
						updateChildrenOids(existingChild);
					}
					return (MibTreeNode) nodesByName.get(name);
				}
			}

			copy = new MibTreeNode(newChild.getName(), root);
			MibTreeNode.shallowCopy(newChild, copy);
			// Standard arcs keep SNMPv2-SMI as module name whatever module they were copied from.
			if (standardNodes.containsKey(newChild.getName())) {
				copy.setModuleName("SNMPv2-SMI");
			} else if ((_fileName != null)) {
				copy.setModuleName(_fileName);
			}

			// The copy replaces any earlier entry with the same name, including one rejected above
			// because its parent differed.
			nodesByName.put(copy.getName(), copy);
			nodeCache.put(copy.getName(), copy);

			if (lastCopy != null) {
				copy.appendChild(lastCopy, 1);
				updateChildOid(copy, lastCopy);
			}

			newChild = (MibTreeNode) newChild.getParent();
			lastCopy = copy;
		}

		Comparable topName = copy.getName();
		if (topName.compareTo("iso") == 0) {
			root.appendChild(copy, 1);

			return ((MibTreeNode) nodesByName.get(name));
		}

		if (topName.compareTo("ccitt") != 0)
			return null;

		root.appendChild(copy, 1);

		return ((MibTreeNode) nodesByName.get(name));
	}

	/**
	 * Rebuilds the child's OID only when it is shorter than the parent's: parent OID 1.3.6.1.2.1
	 * and child OID 5 give 1.3.6.1.2.1.5. A child whose OID is at least as long is left unchanged,
	 * whatever its prefix.
	 */
	private static void updateChildOid(MibTreeNode parent, MibTreeNode child) {

		boolean condition = CTreeNode.enabled;
		SnmpOID newOid = child.oid;
		if (!condition) {
			if (child.oid.getLength() >= parent.oid.getLength()) {
				return;
			}
			newOid = new SnmpOID(parent.oid);
		}

		newOid.append(new long[] { child.oid.get(child.oid.getLength() - 1) });
		child.oid = newOid;
		child.fullName = parent.fullName + "." + child.getName();

	}

	/**
	 * Applies the rule of updateChildOid to every node below parent, so a branch hung under a
	 * newly placed node gets full OIDs throughout.
	 */
	private static void updateChildrenOids(MibTreeNode parent) {
		boolean condition = CTreeNode.enabled;
		MibTreeNode child = (MibTreeNode) parent.firstChild;
		while (child != null) {

			if (!condition) {
				if (child.oid.getLength() < parent.oid.getLength()) {
					SnmpOID newOid = new SnmpOID(parent.oid);
					newOid.append(new long[] { child.oid.get(child.oid.getLength() - 1) });
					child.oid = newOid;
					child.fullName = parent.fullName + "." + child.getName();
				}

				updateChildrenOids(child);
				child = (MibTreeNode) child.nextSibling;
			}
			if (condition) {
				break;
			}
		}

	}

	/**
	 * Parses the MODULE-IDENTITY value into the tree, then gives the node, or its placeholder, the
	 * description and this module's name.
	 */
	private void applyDescription(String name, String description) throws IOException, MibParseException {

		boolean condition = CTreeNode.enabled;
		parseObjectIdentifier(name);

		MibTreeNode node = getNodeByName(name);

		if (!condition) {
			if (node == null) {
				node = (MibTreeNode) pendingNodes.get(name);
			}
		}

		if (!condition) {
			if (node == null)
				return;
		}

		if (!condition) {
			node.setDescription(description);

			node.setModuleName(getMibModuleName());
		}
	}

	/**
	 * Reads "{ ... }" after "::=" and creates or reuses one node per arc, naming the last one
	 * name. For "{ system 1 }" the node gets the OID of system with ".1" appended. Parent names
	 * that cannot be resolved yet go through resolveNode's placeholders. Returns the node
	 * registered under name, or null for single-element values, numeric values not starting with
	 * 1, and iso itself.
	 */
	private MibTreeNode parseObjectIdentifier(String name) throws IOException, MibParseException {
		readToken();
		String parent = readToken();

		String token = readToken();
		// A one-element value such as "{ 0 }" creates nothing.
		if ("}".equals(token)) {
			return null;
		}
		String next = readToken();

		// For "{ iso(1) org(3) dod(6) 1 }" the number after iso is dropped, and the list becomes
		// [iso, org, 3, dod, 6, 1]: labels followed by their numbers.
		if (token.equals("(")) {
			// "name(number)" form
			readToken();
			token = readToken();
			next = readToken();
		}
		Vector oidValueAarry = new Vector();

		oidValueAarry.add(parent);
		oidValueAarry.add(token);

		boolean lastIsNum = false;

		while (!next.equals("}")) {
			if (next.equals("(") || next.equals(")")) {
				lastIsNum = true;
			} else {
				// A word right after a bare number is joined to it, so a name that the tokenizer
				// split as "3" and "abc" becomes "3abc".
				if (!StringUtil.isDigit(next) && !lastIsNum) {
					String last = (String) oidValueAarry.get(oidValueAarry.size() - 1);
					if (StringUtil.isDigit(last)) {
						oidValueAarry.remove(oidValueAarry.size() - 1);
						next = last + next;
					}
				}
				oidValueAarry.add(next);
				lastIsNum = false;
			}
			next = readToken();
		}

		// A definition of iso itself numbered 1 is not rebuilt; the arc exists already.
		if (name.equals("iso") && parent.equals("1")) {
			return null;
		}

		String parentName = (String) oidValueAarry.get(0);

		// For "{ 1 3 6 1 4 1 9 }" the list becomes [iso, org, 3, dod, 6, internet, 1, 4, 1, 9],
		// and the unnamed arcs below get generated names, first "internet-4" and then
		// "internet-4-1".
		if (StringUtil.isDigit(parentName)) {
			// numeric form: it must start at iso
			if (!parentName.equals("1")) {
				return null;
			}
			parentName = "iso";

			int oidSize = oidValueAarry.size();
			Vector newtoment = new Vector();
			newtoment.add("iso");

			for (int arrayindex = 1; arrayindex < oidSize; arrayindex++) {
				String value = (String) oidValueAarry.get(arrayindex);
				// The last number is never named here, because it belongs to the node being
				// defined.
				if (arrayindex != oidSize - 1) {
					// name the well-known arcs
					if (arrayindex == 1 && value.equals("3")) {
						newtoment.add("org");
					} else if (arrayindex == 2 && value.equals("6")) {
						newtoment.add("dod");
					} else if (arrayindex == 3 && value.equals("1")) {
						newtoment.add("internet");
					} else if (arrayindex == 4 && value.equals("2")) {
						newtoment.add("mgmt");
					}
				}
				newtoment.add(value);
			}

			oidValueAarry.clear();
			oidValueAarry = newtoment;
		}

		MibTreeNode node = resolveNode(parentName);
		if (node == null) {
			throwError("Error in mib node : " + parent + " not found", 2);
			return null;
		}

		String nodeName = parentName;
		int oidNumbers = oidValueAarry.size();
		String label = null;

		for (int i = 1; i < oidNumbers; i++) {
			boolean generated = false;
			String value = (String) oidValueAarry.get(i);

			if (!StringUtil.isDigit(value)) {
				label = value;
				continue;
			}

			// A label sets the name for the next number; an unnamed intermediate number gets
			// "parent-number" as its name.
			if (i != oidNumbers - 1) {
				if (label == null) {
					// unnamed intermediate arc
					generated = true;
					nodeName = nodeName + "-" + value;
				} else {
					nodeName = label;
				}
			} else {
				nodeName = name;
			}

			MibTreeNode child = getNodeByName(nodeName);
			if (child != null && node != null) {
				MibTreeNode existingParent = (MibTreeNode) child.getParent();
				// A same-named node under a different parent name is not reused; a new node is
				// made instead.
				if (existingParent != null && !node.getName().equals(existingParent.getName())) {
					child = null;
				}
			}

			if (child == null) {
				boolean found = false;
				SnmpOID loid = new SnmpOID(node.oid + "." + value);
				if (!generated) {
					// A named arc whose OID already has a generated node takes that node over by
					// renaming it; for example a later "{ internet 4 }" definition would rename
					// "internet-4".
					MibTreeNode existingNode = (MibTreeNode) oidIndexNodes.get(loid);
					if (existingNode != null) {
						existingNode.setName(nodeName);
						child = existingNode;
						found = true;
					}
				}

				if (!found) {
					child = new MibTreeNode(nodeName);
					node.appendChild(child, 1);
					child.oid = loid;
					child.fullName = node.fullName + "." + nodeName;
				}
				if (generated) {
					oidIndexNodes.put(loid, child);
				}

				// Anything below an unresolved placeholder stays in pendingNodes until that
				// placeholder is defined.
				if (hasPendingAncestor(child)) {
					pendingNodes.put(nodeName, child);
				} else {
					nodeCache.put(nodeName, child);
					nodesByName.put(nodeName, child);

					// nodes that were waiting for this one can now be attached
					MibTreeNode childOfNode = (MibTreeNode) pendingNodes.get(nodeName);
					if (childOfNode != null) {
						int count = childOfNode.getChildNodeCount();
						for (int j = 0; j < count; j++) {
							MibTreeNode pendingChild = (MibTreeNode) childOfNode.getChildNode(j);
							addOtherSubTree(pendingChild);
							pendingNodes.remove(pendingChild.getName());
						}
						pendingNodes.remove(nodeName);
					}
				}
			}

			node = child;
			label = null;
		}

		MibTreeNode curNode = getNodeByName(name);
		if (curNode == null) {
			curNode = (MibTreeNode) pendingNodes.get(name);
		}
		return curNode;
	}

	/**
	 * The load-time cache is looked at before nodesByName.
	 */
	private MibTreeNode getNodeByName(String name) {
		boolean condition = CTreeNode.enabled;
		MibTreeNode node = (MibTreeNode) nodeCache.get(name);
		if (!condition) {
			if ((node != null)) {
				return node;
			}
		}

		node = (MibTreeNode) nodesByName.get(name);

		return node;
	}

	/**
	 * Reads the clauses of an OBJECT-TYPE-like macro until "::=", then parses the OID value and
	 * stores the clauses on the node. MODULE-IDENTITY clauses are instead kept as name and value
	 * pairs in a MibModuleData entry. A "KEYWORD MACRO" definition is skipped through END.
	 */
	private void parseObjectType(String objectType, String name, byte nodeType) throws IOException, MibParseException {
		ArrayList describe = null;
		boolean generatedByRMI = objectType.equals("MODULE-IDENTITY");
		boolean isTable = false;
		boolean checkMacro = true;

		String description = null;
		String access = null;
		String status = null;
		String syntaxname = null;
		String syntaxArgs = null;
		String defValue = null;
		SyntaxDescriptor syntax = null;
		String units = null;
		String[] INDEX = null;
		String AUGMENTS = null;
		String[] OBJECTS = null;

		String token = objectType;

		for (;;) {

			if (generatedByRMI) {
				// MODULE-IDENTITY clauses are kept as name/value pairs; the first pass still holds the keyword itself
				if (token != objectType) {
					if (describe == null) {
						describe = new ArrayList();
					}

					// Only quoted values are recorded: readDelimitedText returns null when the
					// next token is not a quote, so ORGANIZATION "x" becomes the pair ORGANIZATION
					// and x.
					String clauseValue = readDelimitedText('"', '"', false);
					if (clauseValue != null) {
						if (clauseValue.startsWith("\"") && clauseValue.endsWith("\"")) {
							clauseValue = clauseValue.substring(1, clauseValue.length() - 1);
						}
						describe.add(new NameValue(token, clauseValue));
					}
				}
			} else if (token.equals("DESCRIPTION")) {
				// Reading stops at the closing quote, or earlier where "::=" starts a line; "--"
				// inside the text is kept.
				String text = readDelimitedUntil('"', '"', true, ASSIGN);
				if (description == null) {
					description = text;
					if (description != null && description.startsWith("\"") && description.endsWith("\"")) {
						description = description.substring(1, description.length() - 1);
					}
				}
			} else if (token.equals("ACCESS") || token.equals("MAX-ACCESS")) {
				access = readToken();
			} else if (token.equals("STATUS")) {
				status = readToken();
			} else if (token.equals("SYNTAX")) {
				syntaxname = readToken();
				String moreInfo = readToken();

				// "SEQUENCE OF" marks a table; the syntax name becomes, for example, "SEQUENCE OF
				// IfEntry".
				if (syntaxname.equals("SEQUENCE OF")) {
					isTable = true;
					syntaxname = syntaxname + " " + moreInfo;
				}
				// The token after the type name is pushed back so readDelimited can see the
				// opening '{' or '('.
				tokenizer.pushBack();

				// A known type is taken through copy() and given the name as written as derived
				// type; a range or enumeration replaces its syntax text. An unknown type gets a
				// new descriptor with the name and that text.
				SyntaxDescriptor known = getSyntaxFromMap(syntaxname);
				if (known != null) {
					syntax = known.copy();
					syntax.setDerivedType(syntaxname);
				}
				if (moreInfo.equals("{")) {
					syntaxArgs = readDelimited('{', '}');
				} else if (moreInfo.equals("(")) {
					syntaxArgs = readDelimited('(', ')');
				}
				if (syntax == null) {
					syntax = new SyntaxDescriptor(syntaxname, syntaxArgs);
				} else if (syntaxArgs != null) {
					syntax.setSyntaxString(syntaxArgs);
				}

				if (syntax != null) {
					syntax.setDerivedType(syntaxname);
				}
			} else if (token.equals("INDEX")) {
				// "{ ifIndex }" loses its braces and is split at commas; an IMPLIED last index is
				// stored without the keyword and recorded in indexAugments against this object's
				// name.
				String indexStr = readDelimited('{', '}');
				INDEX = StringSplitter.parse(indexStr.substring(1, indexStr.length() - 1), ',', true);
				String lastIndex = INDEX[INDEX.length - 1];
				if (lastIndex.indexOf("IMPLIED") >= 0) {
					INDEX[INDEX.length - 1] = StringUtil.remove(lastIndex, "IMPLIED").trim();

					if (indexAugments == null) {
						indexAugments = new HashMap();
					}

					indexAugments.put(INDEX[INDEX.length - 1], name);
				}
			} else if (token.equals("AUGMENTS")) {
				String indexStr = readDelimited('{', '}');
				AUGMENTS = indexStr.substring(1, indexStr.length() - 1).trim();
				// Looking up the augmented row here copies it in from imports when it is not
				// defined in this module.
				findFirstResolvedNode(new String[] { AUGMENTS });
			} else if (token.equals("OBJECTS")) {
				String indexStr = readDelimited('{', '}');
				OBJECTS = StringSplitter.parse(indexStr.substring(1, indexStr.length() - 1), ',', true);
			} else if (token.equals("UNITS")) {
				String value = readToken();
				// readToken returns a quoted string with its quotes, which are removed here.
				if (value.startsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				units = value.trim();
			} else if (token.equals("DEFVAL")) {
				// A braced default such as "{ 0 }" is read again as a whole after pushBack and
				// stored without braces.
				String value = readToken();
				if (value.startsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				} else if (value.equals("{")) {
					tokenizer.pushBack();

					String defValue1 = readDelimited('{', '}');

					value = defValue1.substring(1, defValue1.length() - 1);
				}
				defValue = value.trim();
			}

			token = readToken();

			// Checked only for the first token after the keyword, so "OBJECT-TYPE MACRO ::= BEGIN
			// ... END" in a macro module is skipped.
			if (checkMacro && token.equals("MACRO")) {
				skipUntil("END");
				return;
			}
			checkMacro = false;

			if (token == null) {
				return;
			}
			// Clause keywords are looked for on every pass until the ':' of "::=" appears.
			if (!token.equals(COLON)) {
				continue;
			}
			if (!expectAssign()) {
				continue;
			}

			if (generatedByRMI) {
				applyDescription(name, description);

				if (describe != null) {
					MibModuleData mmdata = new MibModuleData(sourcePath, mibModuleName, name, describe, getImportsInfo());
					modulesInfo.add(mmdata);
				}
				return;
			}

			// A definition whose name token is "::=" itself, or zeroDotZero, builds no node.
			if (name.equals(ASSIGN)) {
				return;
			}

			if (name.equals("zeroDotZero")) {
				return;
			}

			MibTreeNode node = parseObjectIdentifier(name);

			if (node == null) {
				return;
			}

			MibTreeNode parent = (MibTreeNode) node.getParent();

			node.setNodeType(nodeType);
			node.setDescription(description);
			node.setAccess(access);
			node.setDefVal(defValue);
			node.setUnits(units);
			node.setStatus(status);

			if (syntaxname != null) {
				// A RowStatus or EntryStatus column gives the node two levels above it its own
				// OID, and records which of the two kinds it is.
				boolean isEntryStatus = syntaxname.equals("EntryStatus");
				boolean isRowStatus = syntaxname.equals("RowStatus");

				if (isRowStatus || isEntryStatus) {
					MibTreeNode _node = (MibTreeNode) parent.getParent();

					if (_node != null) {

						_node.setRowStatusOID(node.getOID());

						_node.setEntryStatus(isEntryStatus);
					}
				}
			}

			node.setSyntax(syntax);
			node.setTableNode(isTable);
			node.setAugments(AUGMENTS);
			node.setIndice(INDEX);
			// Called so that index objects missing from this tree are copied in from imports.
			findFirstResolvedNode(INDEX);
			node.setObjects(OBJECTS);

			if (node.getNodeType() == NOTIFICATION) {
				if (OBJECTS != null) {
					// OBJECTS names not found in this tree leave null entries in the OID array.
					String[] objectsID = resolveOids(OBJECTS);
					node.setObjectsOIDs(objectsID);
				}

				MibTrapNode newTrap = new MibTrapNode(node);
				traps.add(newTrap);
			}

			return;
		}
	}

	/**
	 * Walks from the node up to root; the node itself is checked too, and root is never treated as
	 * pending.
	 */
	private boolean hasPendingAncestor(MibTreeNode node) {
		boolean condition = CTreeNode.enabled;
		boolean pending = false;
		while (!condition && (node != null)) {

			if (node == root) {
				break;
			}
			if (node.unresolved) {
				pending = true;
				break;
			}

			node = (MibTreeNode) node.getParent();
		}

		return pending;
	}

	/**
	 * Returns the first id that was missing from this tree and could be found through imports; ids
	 * already present are passed over, so null can also mean all were local. The callers use it
	 * for the side effect of copying imported nodes in.
	 */
	MibTreeNode findFirstResolvedNode(String[] ids) {
		boolean condition = CTreeNode.enabled;
		if (ids == null) {
			return null;
		}
		for (int i = 0; i < ids.length; i++) {
			MibTreeNode node = (MibTreeNode) nodesByName.get(ids[i]);

			if (node == null) {
				// not defined in this module: try the imported ones
				node = findNodeFromImports(ids[i]);

				if (node != null) {
					return node;
				}
			}
			if (condition) {
				break;
			}
		}

		return null;

	}

	/**
	 * Returns an array as long as objectNames, with null where root.search finds no node.
	 */
	private String[] resolveOids(String[] objectNames) {

		boolean condition = CTreeNode.enabled;
		String[] oids = new String[objectNames.length];
		for (int i = 0; i < objectNames.length; i++) {
			MibTreeNode node = (MibTreeNode) root.search(objectNames[i]);

			if (node != null) {
				oids[i] = node.getOID().toString();
			}
			if (condition) {
				break;
			}
		}

		return oids;
	}

	/**
	 * Parses an SMIv1 TRAP-TYPE body: VARIABLES, ENTERPRISE and DESCRIPTION are read until "::=",
	 * then the trap number. The trap is added to traps even when some variables or the enterprise
	 * stay unresolved.
	 */
	private void parseTrapType(String name) throws IOException, MibParseException {
		MibTrapNode trapNode = new MibTrapNode();
		String value = null;
		String token = readToken();

		if (token.equals("MACRO")) {
			skipUntil("END");
			return;
		}

		trapNode.setName(name);

		// each pass looks at the current token and the one after it, until "::="
		while (true) {
			if (token != null) {
				if (token.equals("VARIABLES")) {
					String parseStr = readDelimited('{', '}');
					if (parseStr == null) {
						throwError("Error in mib node : " + name + ". Something is wrong with trap VARIABLES.", 2);
					}
					value = parseStr.substring(1, parseStr.length() - 1);

					trapNode.variables = StringSplitter.parse(value, ',', true);
					if (trapNode.variables != null) {
						trapNode.variableOIDs = new String[trapNode.variables.length];
						for (int i = 0; i < trapNode.variables.length; i++) {
							// A qualified name such as "IF-MIB.ifIndex" is cut to "ifIndex" before
							// lookup; resolveNode may return a placeholder whose OID is not final
							// yet.
							int dot = trapNode.variables[i].indexOf(".");
							if (dot > 0) {
								trapNode.variables[i] = trapNode.variables[i].substring(dot + 1);
							}

							MibTreeNode node = resolveNode(trapNode.variables[i]);

							if (node != null) {
								trapNode.variableOIDs[i] = node.getOID().toString();
							}
						}
					}
				} else {
					value = readToken();
					if (token.equals("ENTERPRISE")) {
						trapNode.enterprise = value;

						if (value.equals("snmp")) {
							trapNode.enterpriseOID = ".1.3.6.1.2.1.11";
						} else {
							// The "{ name }" form of ENTERPRISE is reduced to the name, and the
							// closing brace is consumed.
							if (value.equals("{")) {
								trapNode.enterprise = readToken();
								readToken();
							}
							MibTreeNode node = resolveNode(trapNode.enterprise);

							if (node != null) {
								trapNode.enterpriseOID = node.getOID().toString();
							}
						}
					} else if (token.equals("DESCRIPTION")) {
						trapNode.description = value;
					}
				}

				token = value;
				if (!COLON.equals(value)) {
					continue;
				}
				if (!expectAssign()) {
					continue;
				}
			}

			// For "::= 3" the trap number is 3; anything else is logged, and raised as an error
			// only when lenient is true.
			String number = readToken();
			if (number != null && StringUtil.isDigit(number)) {
				trapNode.setTrapNumber(Integer.parseInt(number));
			} else {
				String errorMsg = "Trap number is missing for trap: " + name;

				Logger.error(errorMsg);

				if (lenient) {
					throwError("Error in mib node : " + name + ". Trap number not found", 2);
				}
			}
			break;
		}

		traps.add(trapNode);
	}

	private String readToken() throws IOException {
		return readCompoundToken();
	}

	/**
	 * Joins "OBJECT IDENTIFIER", "OCTET STRING" and "SEQUENCE OF" into one token each, so callers
	 * compare a single string.
	 */
	private String readCompoundToken() throws IOException {
		String token = readRawToken();
		String nextToken = null;

		if (token == null)
			return null;

		if (token.equals("OBJECT")) {
			nextToken = readRawToken();
			if (nextToken.startsWith("IDENTIFIER")) {
				return new String(token + " " + nextToken);
			}

			tokenizer.pushBack();
		}

		if (token.equals("OCTET")) {
			nextToken = readRawToken();
			if (nextToken.startsWith("STRING")) {
				return new String(token + " " + nextToken);
			}
		}

		if (token.equals("SEQUENCE")) {
			nextToken = readRawToken();
			if (nextToken.equals("OF")) {
				return new String(token + " " + nextToken);
			}
			tokenizer.pushBack();
		}

		return token;
	}

	/**
	 * Returns the next token as a string: a quoted string whole with its quotes, a word, a number
	 * as integer text, or a single character. "--" comments are skipped, and null marks end of
	 * input.
	 */
	private String readRawToken() throws IOException {
		boolean condition = CTreeNode.enabled;
		String token = null;

		while (true) {
			token = readDelimited('"', '"');
			if (token != null) {
				break;
			}
			// -1: end of input
			if (tokenizer.nextToken() == -1) {
				return null;
			}
			int ttype = tokenizer.ttype;
			if (ttype != '-') {
				// -3: word, -2: number
				if (ttype == -3) {
					return tokenizer.sval;
				}
				if (ttype == -2) {
					return Integer.toString((int) tokenizer.nval);
				}
				return new Character((char) tokenizer.ttype).toString();
			}

			// "--" starts a comment that runs to the end of the line
			int prevLine = tokenizer.lineno();
			tokenizer.nextToken();
			ttype = tokenizer.ttype;
			// A '-' followed by another '-', or by a number token not above zero, starts a
			// comment; tokens are skipped until the line number moves past the comment's line.
			if (ttype == '-' || (ttype == -2 && tokenizer.nval <= 0.0)) {
				do {
					ttype = tokenizer.nextToken();
				} while (ttype != -1 && tokenizer.lineno() <= prevLine);
			}
			// The token that ended the scan is pushed back and read again; after a single '-' that
			// is not a comment, the '-' itself is dropped.
			tokenizer.pushBack();
			if (condition) {
				return null;
			}
		}
		return token;
	}

	private String readDelimited(char leftDelimiter, char rightDelimiter) throws IOException {
		return readDelimitedText(leftDelimiter, rightDelimiter, false);
	}

	private String readDelimitedText(char leftDelimiter, char rightDelimiter, boolean stopAtLineEnd) throws IOException {
		return readDelimitedUntil(leftDelimiter, rightDelimiter, stopAtLineEnd, null);
	}

	/**
	 * Returns the balanced text from leftDelimiter to the matching rightDelimiter, both included,
	 * or null with the token pushed back when the next token is not leftDelimiter. Nested pairs
	 * are counted, so "(SIZE (0..255))" comes back whole. Input ending early returns what was
	 * gathered.
	 */
	private String readDelimitedUntil(char leftDelimiter, char rightDelimiter, boolean stopAtLineEnd, String oneCharDelimiter)
			throws IOException {
		tokenizer.nextToken();
		if (tokenizer.ttype != leftDelimiter) {
			tokenizer.pushBack();
			return null;
		}

		int level = 1;
		StringBuffer buffer = new StringBuffer();
		buffer.append(leftDelimiter);

		int lastLine = tokenizer.lineno();
		// Spaces, tabs, '.', '-' and ',' become word characters and numbers are left unparsed, so
		// text such as "0..255" keeps its exact form; parentheses stay separate only when they are
		// the delimiters.
		tokenizer.wordChars(' ', ' ');
		tokenizer.wordChars('\t', '\t');
		tokenizer.wordChars('.', '.');
		tokenizer.wordChars('-', '-');
		tokenizer.ordinaryChars('0', '9');
		tokenizer.dontParseNumbers();
		if (leftDelimiter != '(') {
			tokenizer.wordChars('(', '(');
			tokenizer.wordChars(')', ')');
		}

		tokenizer.wordChars(',', ',');

		String lastToken = "";

		// -1: end of input
		while (tokenizer.nextToken() != -1) {
			// the text of each finished line is appended without its "--" comment
			while (lastLine < tokenizer.lineno()) {
				lastLine++;
				int index = lastToken.indexOf("--");
				if (index >= 0 && !stopAtLineEnd) {
					lastToken = lastToken.substring(0, index);
				}
				if (lastToken.length() > 0) {
					buffer.append(lastToken).append('\n');
				}
				lastToken = "";
			}

			// -3: word, -2: number
			if (tokenizer.ttype == -3) {
				lastToken = lastToken + tokenizer.sval;
			} else if (tokenizer.ttype == -2) {
				lastToken = lastToken + Integer.toString((int) tokenizer.nval);
			} else {
				lastToken = lastToken + new Character((char) tokenizer.ttype).toString();
			}

			int ttype = tokenizer.ttype;

			if (ttype == rightDelimiter) {
				level--;
				if (level == 0) {
					if (lastToken.length() > 0) {
						int index = lastToken.indexOf("--");
						if (index >= 0 && !stopAtLineEnd) {
							lastToken = lastToken.substring(0, index);
						}
						if (lastToken.length() > 0) {
							buffer.append(lastToken);
						}
					}
					break;
				}
			} else if (ttype == leftDelimiter) {
				level++;
			}

			// stop before the given delimiter when it starts a line
			if (oneCharDelimiter != null) {
				if (oneCharDelimiter.length() <= 0) {
					continue;
				}
				if (lastToken.length() != 1) {
					continue;
				}
				if (lastToken.charAt(0) != oneCharDelimiter.charAt(0)) {
					continue;
				}
				char[] lookAhead = tokenizer.peek(oneCharDelimiter.length() - 1);

				boolean rize = true;
				for (int i = 0; i < lookAhead.length; i++) {
					if (lookAhead[i] != oneCharDelimiter.charAt(i + 1)) {
						rize = false;
						break;
					}
				}

				if (rize) {
					tokenizer.pushBack();
					break;
				}
			}
		}

		// Restores number parsing, whitespace and the single-character punctuation that
		// parseModule relies on.
		tokenizer.parseNumbers();
		tokenizer.whitespaceChars(0, ' ');
		tokenizer.ordinaryChar('.');
		tokenizer.ordinaryChar('(');
		tokenizer.ordinaryChar(')');
		tokenizer.ordinaryChar(',');
		return buffer.toString();
	}

	/**
	 * Follows derived types down to a built-in type code: for a convention with base type
	 * DisplayString, the descriptor with a negative code leads to DISPLAYSTRING, which gives 1. If
	 * the chain ends at an unknown name, that name is looked up through the imports of the parser
	 * that defined the type, or of this one, and the search is repeated. A type given as a number
	 * is used as the code itself.
	 */
	private byte resolveTypeCode(String type, String name, String parentName) throws MibParseException {
		boolean condition = CTreeNode.enabled;
		String originalType = type;
		type = type.toUpperCase();
		// follow derived types down to a built-in one
		do {
			SyntaxDescriptor syntaxObj = getSyntaxFromMap(type);
			if (syntaxObj == null) {
				break;
			}
			if (syntaxObj.getTypeCode() >= 0) {
				return syntaxObj.getTypeCode();
			}
			type = syntaxObj.getType().toUpperCase();
		} while (!condition);

		if (!StringUtil.isDigit(type)) {
			MibParser otherParser = (MibParser) parsersByType.get(originalType.toUpperCase());

			Logger.debug("Type:" + originalType + "; parser is null? " + (otherParser == null));

			if (otherParser != null) {
				otherParser.findNodeFromImports(type);
			} else {
				findNodeFromImports(type);
			}

			do {
				SyntaxDescriptor syntaxObj = getSyntaxFromMap(type);
				if (syntaxObj == null) {
					break;
				}
				if (syntaxObj.getTypeCode() >= 0) {
					return syntaxObj.getTypeCode();
				}
				type = syntaxObj.getType().toUpperCase();
			} while (!condition);
		}

		if (!StringUtil.isDigit(type)) {
			String newMIBModName = findModuleForSymbol(type);

			String msg = "Unknown SNMP data type: " + name + " (of node " + parentName + ").";

			msg = msg + "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";

			Logger.error(msg);

			// An unknown type gives -1 when not lenient and a MibParseException naming the likely
			// module when lenient.
			if (!lenient) {
				return -1;
			}

			buildParseError(msg, false, newMIBModName, 1);
		}

		return (byte) Integer.parseInt(type);
	}

	/**
	 * Parallel with TOP_NODES_PARENT and TOP_NODES_OIDS: entry i names an arc, its parent and its
	 * number, and each parent appears before its children.
	 */
	public static final String[] TOP_NODES_CHILD = new String[] { "ccitt", "iso", "org", "dod", "internet", "directory",
			"mgmt", "experimental", "private", "snmpV2", "enterprises", "mib-2", "snmpDomains", "snmpProxys",
			"snmpModules", "system", "interfaces", "at", "ip", "icmp", "tcp", "udp", "egp", "transmission", "snmp" };

	public static final String[] TOP_NODES_PARENT = new String[] { "root", "root", "iso", "org", "dod", "internet",
			"internet", "internet", "internet", "internet", "private", "mgmt", "snmpV2", "snmpV2", "snmpV2", "mib-2",
			"mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2" };

	public static final String[] TOP_NODES_OIDS = new String[] { "0L", "1", "3", "6", "1", "1", "2", "3", "4", "6", "1",
			"1", "1", "2", "3", "1", "2", "3", "4", "5", "6", "7", "8", "10", "11" };

	/**
	 * Package-level static entry points to private members of a given parser.
	 */
	static boolean checkAncestorNamed(MibParser parser, MibTreeNode node, Comparable name) {
		return parser.hasAncestorNamed(node, name);
	}

	static int nodeDepth(MibParser parser, MibTreeNode node) {
		return parser.depthOf(node);
	}

	static byte typeCodeOf(MibParser parser, String type, String name, String parentName) throws MibParseException {
		return parser.resolveTypeCode(type, name, parentName);
	}

	static HashMap getIndexAugments(MibParser parser) {
		return parser.indexAugments;
	}
}
