package com.fenbetix.util;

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
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.fenbetix.snmp.pdu.NameValuePair;
import com.fenbetix.snmp.pdu.Oid;

/**
 * MibParser parses MIB files into an in-memory MIB tree and keeps track of the
 * loaded MIB modules. MIB modules imported by a MIB file are looked up in the
 * known MIB directories and parsed as well.
 * <p>The parsing depth can be limited with loadMib(String, int).
 */
public class MibParser implements Serializable {
	private static final long serialVersionUID = -68497944707546670L;
	public static final String DELIMITER = "_#919#_";
	/**
	 * The assignment symbol of MIB definitions.
	 */
	public static final String ASSIGN = "::=";
	/**
	 * A literal colon
	 */
	public static final String COLON = ":";
	/**
	 * Parsing depth that loads the whole MIB.
	 */
	public static final int DEPTH_ALL = 1000;
	/**
	 * Parsing depth that stops after the module name.
	 */
	public static final int DEPTH_MODULE_NAME = 10;
	/**
	 * Parsing depth that stops after the IMPORTS section.
	 */
	public static final int DEPTH_IMPORTS = 20;
	/**
	 * Zero width no-break space, a byte order mark read as a token.
	 */
	public static final String ZWNBSP = new String("\uFEFF");
	/**
	 * Node types of the parsed MIB definitions.
	 */
	public static final byte OBJECT_TYPE = 1;
	public static final byte OBJECT_IDENTITY = 2;
	public static final byte NOTIFICATION = 3;
	public static final byte NOTIFICATION_GROUP = 4;
	/**
	 * OTHER is the node type parseStructure receives for MODULE-IDENTITY, MODULE-COMPLIANCE and
	 * OBJECT-GROUP definitions.
	 */
	public static final byte OTHER = 0x0F;

	/**
	 * Created in parse as a MibRoot named after the module; it stays null for SNMPv2-SMI and for
	 * parses stopped at the module name, in which case addNodeFromOtherTree returns null. start
	 * also sets it to the root of an earlier parser of the same file.
	 */
	MibNode _root = null;
	/**
	 * Every node this parser knows by name, both defined here and copied from imported trees;
	 * checkImportsFiles reads an imported parser's list to find the names this module imports.
	 */
	Hashtable _nodeList = new Hashtable(371);
	/**
	 * getNodeByName searches this map before _nodeList; start clears it before and after parsing.
	 */
	Hashtable _fileScopeNodeList = new Hashtable();
	/**
	 * Maps an imported module name to the HashSet of names taken from it, built from the IMPORTS
	 * clause; a module named twice gets one merged set.
	 */
	Map _importsHashTable = Collections.synchronizedMap(new HashMap());
	/**
	 * Holds a TrapInfo for each TRAP-TYPE and NOTIFICATION-TYPE definition; postParse fills in
	 * variable OIDs that were not known when the entry was made.
	 */
	Vector _trapList = new Vector();
	String _mibName;
	/**
	 * Not serialized; it is only used during start, while the file is read.
	 */
	transient MibTokenizer _streamTokenizer;
	/**
	 * Directories or files scanned for imported modules; the directory of each parsed file is
	 * added, and addMibDirectory adds more.
	 */
	static Set _mibDirectoryList = Collections.synchronizedSet(new HashSet());
	/**
	 * Set to the search list size by collectMibFilePaths and reset to -1 by releaseStaticMem.
	 */
	static int _directoryCount = -1;
	String _mibFileName;
	/**
	 * One of DEPTH_ALL, DEPTH_IMPORTS or DEPTH_MODULE_NAME; parse returns early at the two smaller
	 * values, and start caches the parser only at DEPTH_ALL.
	 */
	int _depth = DEPTH_ALL;
	/**
	 * Placeholder nodes for names used before they are defined or not found anywhere, keyed by
	 * name; parseAssignmentLine moves them out when the name gets defined and postParse handles
	 * the rest.
	 */
	Hashtable _unknownNodes = new Hashtable();
	/**
	 * The fixed top-of-tree skeleton, built once by createTopMibTreeNodes and shared by all
	 * parsers; nodes are copied out of it, never attached to it.
	 */
	static Hashtable _knownMibTreeNodes = new Hashtable();
	/**
	 * Cache of absolute file path to module name used by retrieveMibModuleName, so a file is
	 * probed only once.
	 */
	static Hashtable _fileNameToMibModule = new Hashtable();
	/**
	 * Module name to parser, filled at the end of postParse and by checkImportsFiles, so an
	 * imported module is parsed only once.
	 */
	static Hashtable _loadedMibModules = new Hashtable();
	/**
	 * Absolute path to parser for files fully parsed at DEPTH_ALL; getMibParser and so every
	 * file-based loadMib read it.
	 */
	static Hashtable _loadedMibFiles = new Hashtable();
	/**
	 * Files whose full parse has started; the entry is made before parse, so a file reached again
	 * through a chain of imports reuses the first parser's root instead of being parsed again. It
	 * is removed when parsing fails.
	 */
	static Hashtable _checkedMibFiles = new Hashtable();
	
	/**
	 * Created on first use; maps the INDEX name marked IMPLIED to the name of the object whose
	 * INDEX carried it.
	 */
	private HashMap _impliedNodeMap = null;
	/**
	 * Paths found not to hold a MIB module; start returns at once for them and
	 * retrieveMibModuleName gives null.
	 */
	static Set _nonMibFiles = Collections.synchronizedSet(new HashSet());
	/**
	 * Keys of the form name@module for import lookups that failed, so checkImportsFiles does not
	 * scan and parse again for them.
	 */
	static Set _nonModules = Collections.synchronizedSet(new HashSet());
	/**
	 * Information of the loaded MIB modules.
	 */
	static Set _moduleInfo = Collections.synchronizedSet(new HashSet());
	/**
	 * When true, checkImportsFiles also merges the IMPORTS tables of the modules it loads into
	 * this parser's table.
	 */
	static boolean _resolveSyntax = false;
	/**
	 * Nodes that got a generated name because their value had a number without a name, keyed by
	 * OID, so a later named definition at the same OID takes the node over.
	 */
	private Hashtable _nameUnknownNodes = new Hashtable();
	/**
	 * In strict mode unresolved nodes and types raise MibException; otherwise most are only
	 * logged.
	 */
	boolean _isStrict = true;
	/**
	 * Set only by the four-argument constructor; when true postParse returns at once, so probes
	 * made by retrieveMibModuleName register nothing.
	 */
	private boolean _intermediate = false;
	/**
	 * Upper-case type name to SyntaxInfo, shared by all parsers; the first definition of a name
	 * wins and later ones go to the owning parser's local map.
	 */
	static Hashtable _realSyntaxTypeMap = new Hashtable();
	/**
	 * Consulted before the shared map by getSyntaxFromMap and cleared at the end of postParse, so
	 * a module's redefinition of a known type only applies while that module is parsed.
	 */
	private Hashtable _localRealSyntaxMap = new Hashtable();
	/**
	 * Upper-case type name to the parser that defined it when its base type was not known yet;
	 * getRealSyntaxType resolves the base type through that parser's imports.
	 */
	static Hashtable _realSyntaxTypeParserMap = new Hashtable();
	/**
	 * Placeholder file name of a reader parse without a name; checkImportsFiles compares
	 * _mibFileName with this constant by reference.
	 */
	private static final String LOADED_FROM_READER = "MIB loaded from reader";
	static {
		// Runs once when the class is loaded, so base types are known before the first parse.
		initSyntaxMap();
	}
	
	/**
	 * Seeds the base types with their type codes; aliases share a code, so COUNTER and COUNTER32
	 * both resolve to 5 in getRealSyntaxType at the first lookup. ROWSTATUS also carries its
	 * enumeration text.
	 */
	private static void initSyntaxMap() {
		_realSyntaxTypeMap.put("INTEGER",new SyntaxInfo((byte) 2, "INTEGER"));
        _realSyntaxTypeMap.put("INTEGER32",new SyntaxInfo((byte) 2, "INTEGER32"));
        _realSyntaxTypeMap.put("ROWSTATUS", new SyntaxInfo((byte) 2, "ROWSTATUS", "INTEGER {active(1), notInService(2), notReady(3), createAndGo(4), createAndWait(5), destroy(6) }"));
        _realSyntaxTypeMap.put("UNSIGNED32", new SyntaxInfo((byte) 3, "UNSIGNED32"));
        _realSyntaxTypeMap.put("GAUGE", new SyntaxInfo((byte) 4, "GAUGE"));
        _realSyntaxTypeMap.put("GAUGE32", new SyntaxInfo((byte) 4, "GAUGE32"));
        _realSyntaxTypeMap.put("COUNTER", new SyntaxInfo((byte) 5, "COUNTER"));
        _realSyntaxTypeMap.put("COUNTER32", new SyntaxInfo((byte) 5, "COUNTER32"));
        _realSyntaxTypeMap.put("COUNTER64", new SyntaxInfo((byte) 6, "COUNTER64"));
        _realSyntaxTypeMap.put("TIMETICKS", new SyntaxInfo((byte) 7, "TIMETICKS"));
        _realSyntaxTypeMap.put("TIMESTAMP", new SyntaxInfo((byte) 7, "TIMESTAMP"));
        _realSyntaxTypeMap.put("OPAQUE", new SyntaxInfo((byte) 10, "OPAQUE"));
        
        // The two-word keys match the single tokens fetchNextToken builds by joining OBJECT
        // IDENTIFIER and OCTET STRING.
        _realSyntaxTypeMap.put("OBJECT IDENTIFIER", new SyntaxInfo((byte) 0, "OBJECT IDENTIFIER"));
        _realSyntaxTypeMap.put("OCTET STRING", new SyntaxInfo((byte) 1, "OCTET STRING"));
        _realSyntaxTypeMap.put("DISPLAYSTRING", new SyntaxInfo((byte) 1, "DISPLAYSTRING"));
        _realSyntaxTypeMap.put("PHYSADDRESS", new SyntaxInfo((byte) 1, "PHYSADDRESS"));
        _realSyntaxTypeMap.put("IPADDRESS", new SyntaxInfo((byte) 8, "IPADDRESS"));
        _realSyntaxTypeMap.put("NETWORKADDRESS", new SyntaxInfo((byte) 8, "NETWORKADDRESS"));
        _realSyntaxTypeMap.put("BITS", new SyntaxInfo((byte) 9, "BITS"));
        _realSyntaxTypeMap.put("TESTANDINCR", new SyntaxInfo((byte) 2, "TESTANDINCR"));
        _realSyntaxTypeMap.put("SNMPADMINSTRING", new SyntaxInfo((byte) 1, "SNMPADMINSTRING"));
	}
	
	
	private MibParser(Reader reader) throws IOException,
			MibException {
		// Reader parse in strict mode with no file name, so nothing is cached by path.
		this(reader, true);
		// Evaluation period check: exits outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// A clock earlier than the fixed instant gives a negative value and ends the process just
		// like a late one; the check runs only after the delegated constructor, so the MIB has
		// already been parsed and registered by then.
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private MibParser(Reader reader, boolean isStrict) throws IOException,
			MibException {
		// Parses with no file name; _mibFileName stays LOADED_FROM_READER.
		this(reader, isStrict, null);
		// Evaluation period check: exits outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	private MibParser(Reader reader, boolean isStrict, String fileName) throws IOException,
			MibException {
		// The placeholder name stays unless start receives a file name, which then replaces it for
		// caching and for adding its directory to the search list.
		_mibFileName = LOADED_FROM_READER;
		_isStrict = isStrict;
		_depth = DEPTH_ALL;
		// start closes the reader when it returns or throws, so the caller's reader cannot be
		// reused.
		start(reader, fileName);
		// Evaluation period check: exits outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private MibParser(String mibFileName, boolean intermediate, boolean isStrict) throws IOException,
	MibException {
		// Full-depth file parse used by loadMib and by checkImportsFiles for imported modules; the
		// intermediate flag is passed through to postParse.
		this(mibFileName, DEPTH_ALL, intermediate, isStrict);
		// Evaluation period check: exits outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	private MibParser(String mibFileName, int depth) throws IOException,
			MibException {
		// Depth-limited, strict parse that still runs postParse at full effect for DEPTH_ALL.
		this(mibFileName, depth, false, true);
		// Evaluation period check: exits outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	private MibParser(String mibFileName, int depth, boolean flag, boolean isStrict) throws IOException,
	MibException {
		// The fields are set before start because parse reads _depth, postParse reads
		// _intermediate and both read _isStrict.
		this._depth = depth;
		_isStrict = isStrict;
		this._intermediate = flag;
		start(mibFileName);
		// Evaluation period check: exits outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * @see MibParser#loadMib(Reader, boolean)
	 */
	public static MibParser loadMib(Reader reader) throws IOException,
			MibException {
		MibParser mibParser = null;
		// Always parses anew; unlike the file-name overloads nothing is looked up in the cache.
		return new MibParser(reader);
	}

	/**
	 * Loads a MIB from a reader.
	 * In the non-strict mode, unknown nodes are logged instead of being
	 * reported by an exception, unless their parent module is missing.
	 * @param isStrict whether the Mib parser runs in the strict mode
	 * @param reader the reader for MIB file
	 */
	public static MibParser loadMib(Reader reader, boolean isStrict)
			throws IOException, MibException {
		return loadMib(reader,isStrict,null);
	}

	/**
	 * @see MibParser#loadMib(Reader, boolean)
	 */
	public static MibParser loadMib(Reader reader, boolean isStrict, String fileName)
			throws IOException, MibException {
		// A named reader whose file is already loaded returns the cached parser and leaves the
		// reader unread; a null name gives null here, so the reader is always parsed.
		MibParser mibParser = getMibParser(fileName);
		if (mibParser == null) {
			mibParser = new MibParser(reader, isStrict, fileName);
		}
		return mibParser;
	}

	/**
	 * @see MibParser#loadMib(String, boolean)
	 */
	public static MibParser loadMib(String mibFileName) throws IOException,
			MibException {
		return loadMib(mibFileName, true);
	}

	/**
	 * @param isStrict whether the Mib parser runs in the strict mode
	 * @see MibParser#loadMib(Reader, boolean)
	 */
	public static MibParser loadMib(String mibFileName, boolean isStrict)
			throws IOException,MibException {
		// The cache key is the absolute path, so a relative and an absolute name of the same file
		// share one parser.
		MibParser mibParser = getMibParser(mibFileName);
		if (mibParser == null) {
			mibParser = new MibParser(mibFileName, false, isStrict);
		}
		return mibParser;
	}

	/**
	 * @param depth the parsing depth
	 * @see MibParser#loadMib(Reader, boolean)
	 */
	public static MibParser loadMib(String mibFileName, int depth)
			throws IOException,MibException {
		// Bypasses the cache; start registers the parser as checked and loaded only when depth is
		// DEPTH_ALL.
		return new MibParser(mibFileName, depth);
	}


	public static void unloadMib(String mibFileName) {
		// Every registry is keyed by absolute path, so the name is normalised first.
		mibFileName = new File(mibFileName).getAbsolutePath();
		MibParser mibParser = getMibParser(mibFileName);
		String moduleName = null;
		if (mibParser != null) {
			moduleName = mibParser.getMibModuleName();
		}
		
		// The module name comes from the cached parser; with no cached parser the module stays in
		// _loadedMibModules. Nodes already copied into other parsers' trees are left in place.
		if (moduleName != null){
			_loadedMibModules.remove(moduleName);
		}
		_fileNameToMibModule.remove(mibFileName);
		_loadedMibFiles.remove(mibFileName);
		AppLogger2.debug("_checkedMibFiles .remove:<" + mibFileName + ">");
		_checkedMibFiles.remove(mibFileName);
		_nonMibFiles.remove(mibFileName);
		// Removal goes through the iterator because the set is changed while it is walked; all
		// module infos from this file are dropped.
		for (Iterator it = _moduleInfo.iterator(); it.hasNext();){
			ModuleInfo moduleInfo = (ModuleInfo) it.next();
			if (mibFileName.equals(moduleInfo.getFileName())){
				it.remove();
			}
		}

	}

	/**
	 * unload all mibs from memory
	 */
	public static void unloadAllMibs() {
		// The search directories, the top-node skeleton and the syntax maps survive, so
		// directories added earlier are still searched and textual conventions stay registered.
		_loadedMibFiles.clear();
		_checkedMibFiles.clear();
		_loadedMibModules.clear();
		_fileNameToMibModule.clear();
		_nonModules.clear();
		_moduleInfo.clear();
		_displayHint.clear();
		_nonMibFiles.clear();
		
		releaseStaticMem();
	}

	/**
	 * Textual-convention name to its DISPLAY-HINT text with quotes removed, filled by
	 * parseTextualConvention in every parser.
	 */
	static Hashtable _displayHint = new Hashtable();

	public static Hashtable getDisplayHints() {
		return _displayHint;
	}

	/**
	 * check if the MIB file has been loaded
	 * @param mibFileName the MIB file
	 * @return true if the MIB file has been loaded, or false.
	 */
	public static boolean isMibFileLoaded(String mibFileName) {
		mibFileName = new File(mibFileName).getAbsolutePath();
		// True only for files whose full parse finished with a module name; probes and
		// depth-limited parses are not counted.
		return _loadedMibFiles.containsKey(mibFileName);
	}

	public static boolean isMibFileLoaded() {
		return !_loadedMibFiles.isEmpty();
	}

	public static MibParser getMibParser(String mibFileName) {
		// A null name is treated as not loaded, which lets the reader overloads of loadMib always
		// parse.
		if (mibFileName == null) {
			return null;
		}
		mibFileName = new File(mibFileName).getAbsolutePath();
		return (MibParser) _loadedMibFiles.get(mibFileName);
	}

	public String getMibModuleName() {
		return _mibName;
	}

	public MibNode getRoot() {
		return _root;
	}

	/**
	 * Adds module info for a module without a MODULE-IDENTITY (SMIv1), if no
	 * module info with this module name exists yet.
	 */
	private void fixModuleInfo4SMIv1() {
		// A parse that found no module name adds nothing.
		if (_mibName ==  null){
			return;
		}
		// Any module info under this module name, including one added by a MODULE-IDENTITY clause,
		// means nothing is added.
		for(Iterator it = _moduleInfo.iterator();it.hasNext();){
			ModuleInfo mi = (ModuleInfo) it.next();
			if (_mibName.equals(mi.getModuleName())){
				return;
			}
		}
		// The empty identity name and null clause list mark a module without MODULE-IDENTITY; it
		// still gets this parser's imports table.
		ModuleInfo smiV1MibModule = new ModuleInfo(_mibFileName, _mibName, "", null, getImportsInfo());
		_moduleInfo.add(smiV1MibModule);
	}

	public Vector getTraps() {
		return _trapList;
	}

	private void start(Object mibFile) throws IOException,
	MibException {
		// Path form; the file name comes from the path itself.
		start(mibFile, null);
	}

	/**
	 * Drives one load: builds the top-node skeleton, opens the path with a guessed charset or
	 * takes the reader, registers the file as checked, runs parse and postParse, and caches the
	 * parser as loaded only after a full-depth parse found a module name. The reader is closed on
	 * every exit.
	 */
	private void start(Object mibFile, String filename) throws IOException,
			MibException {

		Reader reader = null;
		try {
			// Built once per process; findParentNode and addNodeFromOtherTree rely on it in every
			// parser.
			createTopMibTreeNodes();
			if (mibFile instanceof String){
				File f = new File((String) mibFile);
				f = f.getAbsoluteFile();
				_mibFileName = f.getAbsolutePath();
				// Returning here leaves _root and _mibName null, so the parser is empty and is not
				// cached.
				if (_nonMibFiles.contains(_mibFileName)){
					// This file has been checked. It is not a mib file.
					AppLogger2.debug("Non-mib file:" + _mibFileName);
					return;
				}
				
				// A file already being parsed, for example one reached again through a cycle of
				// imports, shares the first parser's root instead of being parsed a second time;
				// this parser then has no module name.
				MibParser checkedParser = (MibParser) _checkedMibFiles.get(_mibFileName);
				if (checkedParser != null){
					_root = checkedParser._root;
					return;
				}
				AppLogger2.debug("Start loading MIB file:" + f.getAbsolutePath() + ", depth=" + _depth);
				
				// The file's own directory joins the search list so imports kept in sibling files
				// are found.
				if (FileUtils.getParentFile(f) != null){
					_mibDirectoryList.add(FileUtils.getParentFile(f).getAbsolutePath());
				}
				// getCharset reads all six bytes; a shorter file leaves the remaining bytes 0.
				byte[] header = new byte[6];   
                FileInputStream fis = new  FileInputStream(f);   
                fis.read(header);   
                fis.close();  
                String charset = getCharset(header);
                
                fis = new FileInputStream(f);
                InputStreamReader isr = new InputStreamReader(fis, charset); 
				reader = new BufferedReader(isr);
				// UTF-16 decoding can leave the byte order mark as a first character, so it is
				// read and dropped; mark and reset return to the start when there is none. A UTF-8
				// mark is left for parse, which skips it as ZWNBSP.
				if ("UTF-16LE".equals(charset) || "UTF-16BE".equals(charset)){
					// skip a leading byte order mark
					char[] temp = new char[1];                
	                reader.mark(100); 
	                reader.read(temp,0,1);   
	                if(temp[0] != '\uFEFF'){    
	                	reader.reset();     
	                } 
				}
                
			} else if (mibFile instanceof Reader){
				// Unlike the path branch, a checked name only short-circuits when the file is also
				// fully loaded; a file still being parsed is read again from this reader.
				if (filename != null){
					_mibFileName = filename;
					if (_nonMibFiles.contains(_mibFileName)){
						// This file has been checked. It is not a mib file.
						return;
					}
					if (_checkedMibFiles.containsKey(_mibFileName)){
						MibParser checkedParser = (MibParser) _loadedMibFiles.get(_mibFileName);
						if (checkedParser != null){
							_root = checkedParser._root;
							return;
						}
					}
	                File f = new File(filename);
	                f = f.getAbsoluteFile();
	                if (FileUtils.getParentFile(f) != null){
	                	_mibDirectoryList.add(FileUtils.getParentFile(f).getAbsolutePath());
	                }
				}
                reader = (Reader) mibFile;
			}
			
			// Registered before parsing so that nested loads reached through imports see this file
			// as already in progress.
			if (_depth == DEPTH_ALL && _mibFileName != null) {// only for mibs all nodes are loaded.
                AppLogger2.debug("Checked MIB file:" + _mibFileName);
				_checkedMibFiles.put(_mibFileName, this);
			}
			
			
			_streamTokenizer = new MibTokenizer(reader);
			// getNodeByName searches this map first, so it starts empty for this file.
			_fileScopeNodeList.clear();
			
			try{
				parse();
			}catch (IOException e) {
				// The entry is dropped only while it still points at this parser, so an entry made
				// by another parser for the same path survives.
				if (_checkedMibFiles.get(_mibFileName) == this) {
					_checkedMibFiles.remove(_mibFileName);
				}
				throw e;
			}catch (MibException e) {
				// A syntax error marks the file as non-MIB, so later directory scans skip it
				// instead of failing on it again.
				_nonMibFiles.add(_mibFileName);
				_checkedMibFiles.remove(_mibFileName);
				throw e;
			}

			boolean isMibLoaded = false;
			if (getMibModuleName() == null) {
				if (_mibFileName != null){
					_nonMibFiles.add(_mibFileName);
					_checkedMibFiles.remove(_mibFileName);
					throw new MibException("No MIB module name",0);		
				}
			}
			try {
				// postParse can throw while resolving unknown nodes or types; the checked entry is
				// then removed so a later load retries the file.
				postParse();
			} catch (MibException e) {
				if (_checkedMibFiles.get(_mibFileName) == this) {
					_checkedMibFiles.remove(_mibFileName);
				}
				throw e;
			}
			
		
			// Module info is only recorded at full depth, so depth-limited probes leave
			// _moduleInfo alone.
			if (_depth == DEPTH_ALL) {
				fixModuleInfo4SMIv1();
			}
			cleanup();
			_fileScopeNodeList.clear();
			
			isMibLoaded = true;
			if (_mibName == null){
				if (_mibFileName != null){
					_nonMibFiles.add(_mibFileName);
					_checkedMibFiles.remove(_mibFileName);
					isMibLoaded = false;
				}				
			}
			// Only full-depth parses with a module name are cached; probes from
			// retrieveMibModuleName are never returned by getMibParser.
			if (_depth == DEPTH_ALL && _mibFileName != null && isMibLoaded){
				AppLogger2.debug("Loaded MIB file:" + _mibFileName);
				_loadedMibFiles.put(_mibFileName, this);
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	/**
	 * Guesses the charset of a MIB file from its first six bytes.
	 */
	public static String getCharset(byte[] header) {    
		  // Checks in order: the UTF-8 byte order mark, the little-endian UTF-16 mark, zeros at
		  // positions 1, 3 and 5 as little-endian text, the big-endian mark, zeros at 0, 2 and 4
		  // as big-endian text; anything else is ISO-8859-1. Example: the bytes of "MIB" with a
		  // zero after each letter give UTF-16LE. The array must hold at least six bytes.
		  String charset = "ISO-8859-1";    
		  if(header[0]==-17&&header[1]==-69&&header[2]==-65){    
		   charset = "UTF-8";     
		  }else if(header[0]==-1&&header[1]==-2 ){    
		   charset = "UTF-16LE";    
		  }else if(header[1]==0&&header[3]==0&&header[5]==0){    
		   charset="UTF-16LE";    
		  }else if(header[0]==-2&&header[1]==-1){    
		   charset = "UTF-16BE";    
		  }else if(header[0]==0&&header[2]==0&&header[4]==0){    
		   charset="UTF-16BE";    
		  } 
		  return charset;    
	}
	 
	private void cleanup() {
	}

	public static void releaseStaticMem() {
		// Only the directory count is reset; the registries are cleared by unloadAllMibs.
		_directoryCount = -1;
	}

	/**
	 * Puts the top nodes into the mib tree.
	 */
	private static void createTopMibTreeNodes() {
		// The check makes the build a one-time step; later parsers reuse the same skeleton.
		if (!_knownMibTreeNodes.isEmpty())
			return;
		MibNode node;
		// The three TOP_NODES arrays are read in parallel: entry i names a child, its parent and
		// its last arc. A parent is looked up when its child is built, so it must come earlier in
		// the arrays or be the root.
		int nodeSize = TOP_NODES_CHILD.length;
		MibNode rootNode = new MibNode(TOP_NODES_PARENT[0]);
		_knownMibTreeNodes.put(TOP_NODES_PARENT[0], rootNode);
		for (int i = 0; i < nodeSize; ++i) {
			node = new MibNode(TOP_NODES_CHILD[i]);
			MibNode parent = (MibNode) _knownMibTreeNodes
					.get(TOP_NODES_PARENT[i].toString());
			node.setParent(parent);
			if (parent != null) {
				parent.appendChild(node, 1);
				// The child's OID is the parent's OID text plus its arc, and its stroid the
				// parent's stroid plus its name; for i = 2 org gets iso's OID with ".3" appended.
				node._oid = new Oid(parent._oid.toString() + "." + TOP_NODES_OIDS[i]);
				node._stroid = parent._stroid + "." + TOP_NODES_CHILD[i];
				node.setModuleName("SNMPv2-SMI");
				_knownMibTreeNodes.put(TOP_NODES_CHILD[i], node);
			} else {
				// A parent missing from the map is logged and the child is left out of the
				// skeleton.
				AppLogger2.error("error: " + TOP_NODES_CHILD[i]);
			}
		}

	}

	/**
	 * Throw MibException.
	 */
	private void parseException(String message, int errorCode)
			throws MibException {
		// Always throws, with the tokenizer's current line in the message.
		parseException(message, true, null, errorCode);
	}

	/**
	 * Throw MibException.
	 * 
	 * @param message
	 * @param hasLine
	 * @throws MibException
	 */
	private void parseException(String message, boolean hasLine,
			String importMibModuleName, int errorCode) throws MibException {
		String mibModuleName = getMibModuleName();
		if (mibModuleName == null) {
			mibModuleName = "";
		} else {
			mibModuleName += ": ";
		}
		int line = -1;
		if (hasLine) {
			line = _streamTokenizer.lineno();
			message = mibModuleName + message + "; line: " + line;
		} else {
			message = mibModuleName + message;
		}
		MibException mlEx = new MibException(message, line);
		mlEx.setImportMibModuleName(importMibModuleName);
		mlEx.setMibModuleName(getMibModuleName());
		mlEx.setErrorCode(errorCode);
		throw mlEx;
	}

	/**
	 * proceed until the one token is found, including it
	 * 
	 * @param token
	 */
	private void proceedUntil(String token) throws IOException {
		// The matching token is consumed too, so the next read starts after it.
		while (true) {
			if (getNextToken().equals(token))
				break;
		}
	}

	private boolean isAssign() throws IOException, MibException {
		// The caller has already consumed the first ':' of "::="; because ':' and '=' are ordinary
		// characters the rest arrives as ':' then '='. Returns true or throws, never false.
		if (!getNextToken().equals(COLON)) {
			parseException("Colon expected", 2);
		}
		if (!getNextToken().equals("=")) {
			parseException("Equals expected", 2);
		}
		return true;
	}

	/**
	 * Verifies the header 'DEFINITIONS ::= BEGIN'.
	 */
	private boolean verifyHeader() throws IOException, MibException {
		// The four symbols of "::=" plus BEGIN each come as separate tokens; evaluation stops at
		// the first mismatch, so some header tokens may stay unread.
		return "DEFINITIONS".equals(getNextToken())
				&& COLON.equals(getNextToken())
				&& COLON.equals(getNextToken())
				&& "=".equals(getNextToken())
				&& "BEGIN".equals(getNextToken());
	}

	/**
	 * Scans the module in one pass: module name, an optional braced value, the DEFINITIONS header,
	 * then a loop that reads one token and the keyword after it and dispatches on the keyword.
	 * Returns at END, at end of input, or early according to _depth.
	 */
	private void parse() throws IOException, MibException {
		// The wide word range makes names like mib-2 single words; the punctuation inside that
		// range is then made ordinary again so each such mark is its own token.
		_streamTokenizer.wordChars('#', 'z');
		_streamTokenizer.ordinaryChar('\"');
		_streamTokenizer.ordinaryChar(';');
		_streamTokenizer.ordinaryChar('(');
		_streamTokenizer.ordinaryChar(')');
		_streamTokenizer.ordinaryChar('.');
		_streamTokenizer.ordinaryChar(',');
		_streamTokenizer.ordinaryChar(':');
		_streamTokenizer.ordinaryChar('=');
		String nextToken = getNextToken();
		String moduleIdentifier = nextToken;
		if (nextToken == null) {
			parseException("Expected token not found", 2);
		}
		// A UTF-8 byte order mark arrives as its own token before the module name and is skipped.
		if (nextToken.equals(ZWNBSP)) {
			moduleIdentifier = getNextToken();
		}
		// One token is read ahead and pushed back, only to see whether a braced value follows the
		// module name; it is read and dropped here.
		nextToken = getNextToken();
		_streamTokenizer.pushBack();
		if (nextToken == null) {
			parseException(
					"ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'",
					2);
		}
		if (nextToken.equals("{")) {
			getSection('{', '}');
		}
		boolean isMatchedHeader = verifyHeader();
		if (isMatchedHeader == false) {
			parseException(
					"ParseError. Expect  'DEFINITIONS ::= BEGIN'",
					2);
		}
		// The module name is stored only after the header matched, so a failed header leaves the
		// parser without a name.
		_mibName = moduleIdentifier;
		// SNMPv2-SMI gets no root; its nodes come from the built-in skeleton.
		if ("SNMPv2-SMI".equals(_mibName)) {
			return;
		}

		if (_depth == DEPTH_MODULE_NAME) {
			return;
		}

		_root = new MibRoot(_mibName);
		// The loop keeps the previous token as the name of what the next keyword defines. Example:
		// for "ifIndex OBJECT-TYPE", token ifIndex reads OBJECT-TYPE and calls parseStructure with
		// name ifIndex; the keyword then becomes the previous token of the next pass.
		String token = moduleIdentifier;
		while (token != null) {
			if (token.equals("END")) {
				return;
			}
			// The token before a keyword is the name of the defined item
			String previousToken = token;
			// Names before each FROM are stored under the module after it: "IMPORTS a, b FROM
			// X-MIB c FROM Y-MIB;" gives X-MIB with {a, b} and Y-MIB with {c}. A module named
			// twice has the older set merged into the new one.
			if (token.equals("IMPORTS")) {
				HashSet importedObjectNames = new HashSet();
				while (!token.equals(";")) {
					token = getNextToken();
					if (token == null) {
						break;
					}
					if (token.equals(",")) {
						continue;
					}
					if (token.equals("FROM")) {
						token = getNextToken();
						HashSet oldSet = (HashSet) _importsHashTable
								.get(token);
						if (oldSet != null) {
							importedObjectNames.addAll(oldSet);
						}
						_importsHashTable.put(token,
								importedObjectNames);

						importedObjectNames = new HashSet();
						continue;
					}
					importedObjectNames.add(token);
				}
				// DEPTH_IMPORTS stops right after the first IMPORTS clause, before any definition.
				if (_depth == DEPTH_IMPORTS) {
					AppLogger2.debug("Parsing return after getting imports");
					return;
				}
			}
			token = getNextToken();
			if (token == null) {
				break;
			}
			// A name followed by OBJECT IDENTIFIER and "::=" is a plain OID assignment; a
			// following token that is not ':' is consumed and the definition is skipped.
			if (token.equals("OBJECT IDENTIFIER")) {
				if (getNextToken().equals(COLON)) {
					if (isAssign())
						parseAssignmentLine(previousToken);
				}
			} else if (token.equals(COLON)) {
				if (isAssign())
					parseTextualConvention(previousToken);
			} else if (token.equals("MODULE-IDENTITY")) {
				parseStructure(token, previousToken, OTHER);
				// The root's description is set to the MODULE-IDENTITY name, not to its
				// DESCRIPTION text.
				if (_root != null)
					_root.setDescription(previousToken);
			} else if (token.equals("OBJECT-TYPE")) { 
				parseStructure(token, previousToken, OBJECT_TYPE);
			} else if (token.equals("TRAP-TYPE")) {
				parseTrap(previousToken);
			} else if (token.equals("OBJECT-IDENTITY")) {
				parseStructure(token, previousToken, OBJECT_IDENTITY);
			} else if (token.equals("NOTIFICATION-TYPE")) {
				parseStructure(token, previousToken, NOTIFICATION);
			} else if (token.equals("MODULE-COMPLIANCE")) {
				parseStructure(token, previousToken, OTHER);
			} else if (token.equals("OBJECT-GROUP")) {
				parseStructure(token, previousToken, OTHER);
			} else if (token.equals("NOTIFICATION-GROUP")) {
				parseStructure(token, previousToken, NOTIFICATION_GROUP);
			} else if (token.equals("TEXTUAL-CONVENTION")) {
				// Reached when TEXTUAL-CONVENTION follows a name directly rather than "::=", as in
				// the macro definition; everything through the next END is skipped, so the main
				// END check does not fire for it.
				proceedUntil("END");
			} else if (token.equals("EXPORTS")) {
				// The EXPORTS list is skipped through its ';'.
				proceedUntil(";");
			}
		}
	}

	private int getLayerCount(MibNode node) {
		// Counts the node and every ancestor; a node with no parent gives 1 and null gives 0.
		// Other classes reach it through countLayers.
		int layerCount = 0;
		while (node != null) {
			layerCount++;
			node = (MibNode) node.getParent();
		}
		return layerCount;
	}

	private boolean isUpstreamNode(MibNode node, Comparable nName) {
		// True when the node itself or any ancestor has the given name; names are compared with
		// compareTo.
		while (node != null) {
			if (node
					.getName()
					.compareTo(nName) == 0) {
				return true;
			}
			node = (MibNode) node.getParent();
		}
		return false;
	}

	/**
	 * Set only in non-strict mode, when an unknown node in use is logged instead of thrown; it
	 * holds the latest such message.
	 */
	private String _errorString;

	/**
	 * return the error message obtained during the parsing.
	 */
	public String getErrorString() {
		return _errorString;
	}

	private void postParse() throws MibException {
		// Probes made by retrieveMibModuleName skip all resolution and registration.
		if (_intermediate) {
			return;
		}
		if (_unknownNodes.size() > 0) {
			Collection col = _unknownNodes.values();
			ArrayList list = new ArrayList(col);
			// Placeholders are processed in the order NodeComparator gives.
			Collections.sort(list, new NodeComparator(this));
			Iterator iter = list.iterator();
			for (; iter.hasNext();) {
				MibNode unknowNode = (MibNode) iter.next();
				String nodeName = (String) unknowNode.getName();
				// A null result means the placeholder chain could not be attached to this tree.
				MibNode topUnkownNode = addOtherSubTree(unknowNode);
				if (topUnkownNode == null) {
					MibNode firstChild = (MibNode) unknowNode.getFirstChild();
					// A placeholder without grandchildren is treated as unused and only logged; a
					// deeper subtree means definitions hang below it. Example: unknown X with leaf
					// child Y is logged, X with child Y with child Z is an error.
					if (firstChild == null
							|| firstChild.getFirstChild() == null) {
						// The unknown node is not used. Just give out a message.
						AppLogger2.info(
								"Node was not defined correctly but it is not in use: "
										+ nodeName);
					} else {
						String importMibModuleName = getImportModuleName(nodeName);
						String errorStr = _mibFileName + " contains unknown MIB node: " + nodeName 
								+ " (from module " + importMibModuleName + ")"
								+ ".\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
						if (_isStrict) {
							// Error code 1 carries the module the name was imported from, or null
							// if it was not imported.
							parseException(
									errorStr,
									false, importMibModuleName, 1);
						} else {
							// Even in non-strict mode the load fails when the placeholder's parent
							// has no parent of its own; the message then names the module of that
							// parent.
							if (unknowNode.getParent() != null
									&& unknowNode.getParent().getParent() == null)  {// Underlying import missing
								importMibModuleName = getImportModuleName(unknowNode.getParent().getName().toString());
								errorStr = _mibFileName + " contains unknown MIB node: " + nodeName 
										+ " (from module " + importMibModuleName + ")"
										+ ".\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
								parseException(
										errorStr,
										false, importMibModuleName, 1);
							}
							// Just give out a message.
							_errorString = errorStr;
							AppLogger2.error(errorStr);
						}
					}
				} else {
					// Traps whose node was resolved only now get their value from the resolved
					// node, matched by name.
					if (unknowNode.isSnmpV2TrapNode()) {
						// need to update _trapList here
						if (_trapList != null) {
							for (int i = 0; i < _trapList.size(); i++) {
								TrapInfo trap = (TrapInfo) _trapList.get(i);
							
								if (trap._mibNode.getName().equals(topUnkownNode.getName())) {
									trap.setValue(topUnkownNode);
								}
		
							}
						}
					}
				}
			}
			_unknownNodes.clear();
		}

		// For a trap with any null variable OID, all its variable names are searched again in the
		// finished tree and stored on its node; the lookup repeats for each null entry.
		if (_trapList != null) {
			for (int i=0; i< _trapList.size(); i++) {
				TrapInfo trap = (TrapInfo) _trapList.get(i);
				String[] oids = trap.getVariableOIDs();
				
				if (oids != null) {
					for (int j=0; j <oids.length; j++) {
						if (oids[j] == null) {
							String[] foundOids = findOIDByName(trap.getVariables());
							if (trap._mibNode != null) {
								trap._mibNode.setObjectsOIDs(foundOids);
								trap.setValue(trap._mibNode);
							}
						}
					}
				}
			}
		}
		
		if (_root != null) {
			// NodeVisitor walks the whole tree; when it has stored a MibException in parseEx, that
			// exception is thrown in place of the runtime exception that ended the walk.
			NodeVisitor visitor = new NodeVisitor(this);
			try {
				MibNode.traverse(_root, visitor);
			} catch (RuntimeException ex) {
				if (visitor.parseEx != null) {
					throw visitor.parseEx;
				}
				throw ex;
			}
		}
		AppLogger2.info("MIB module " + getMibModuleName() + " has been added");
		// The module is registered only after every earlier step succeeded.
		_loadedMibModules.put(getMibModuleName(), this);
		_nameUnknownNodes.clear();
		// The maps used only while resolving this module are cleared; nodes and traps are kept.
		_localRealSyntaxMap.clear();
	}

	public static void setResolveSyntax(boolean bln) {
		// Affects every later checkImportsFiles call in all parsers.
		_resolveSyntax = bln;
	}

	/**
	 * Handles "name ::= ..." after the assignment symbol. Three shapes: a plain type with an
	 * optional range or enumeration, a SEQUENCE, for which nothing is recorded, or a
	 * TEXTUAL-CONVENTION body whose SYNTAX clause ends the parse. Each recorded definition becomes
	 * a SyntaxInfo under the upper-case name.
	 */
	private void parseTextualConvention(String moduleNodeName)
			throws IOException, MibException {
		boolean isSequence = false;
		String token = getNextToken();
		if (token.equals("OCTET")) {
			String octetStr = getNextToken();
			if (!octetStr.equals("STRING")) {
				parseException("Expect STRING", 2);
			}
			token = "OCTET STRING";
		} else if (token.equals("SEQUENCE")) {
			isSequence = true;
		} else if (token.equals("TEXTUAL-CONVENTION")) {
			TextualConvention textualConvention = new TextualConvention();
			textualConvention._name = moduleNodeName;
			int lineNumber = -1;
			String nextToken = getNextToken();
			String displayHint = null;
			while (true) {
				// only the first token of a line starts a clause
				if (_streamTokenizer.lineno() != lineNumber) {
					lineNumber = _streamTokenizer.lineno();
					if (nextToken.equals("DESCRIPTION")) {
						nextToken = getSection('\"', '\"');
						textualConvention._description = nextToken;
					} else if (nextToken.equals("SYNTAX")) {
						SyntaxInfo syntaxInfo = null;
						String syntaxString = getNextToken();
						if (syntaxString.equals("OCTET")) {
							String temp = getNextToken();
							if (!temp.equals("STRING")) {
								parseException("Expect STRING", 2);
							}
							syntaxString = "OCTET STRING";
						}
						textualConvention._type = syntaxString;
						String syntax = getNextToken();
						// The token after the type is pushed back so getSection can read its
						// opening bracket itself.
						_streamTokenizer.pushBack();
						if (syntax.equals("{")) {
							syntax = getSection('{', '}');
							syntaxInfo = new SyntaxInfo(syntaxString, syntax);
						} else if (syntax.equals("(")) {
							syntax = getSection('(', ')');
							syntaxInfo = new SyntaxInfo(syntaxString, syntax);
						} else {
							syntaxInfo = new SyntaxInfo(syntaxString, null);
						}

						textualConvention._syntax = syntaxInfo;
						String name = textualConvention._name.toUpperCase();
						String type = textualConvention._type.toUpperCase();
						SyntaxInfo syntaxInfo2 = textualConvention._syntax;
						if (syntaxInfo2 != null) {
							// A display hint is attached only when DISPLAY-HINT came before
							// SYNTAX, since the SYNTAX clause returns at once.
							syntaxInfo2.setDisplayHint(displayHint);
						}

						// The first definition of a name goes to the shared map; a name already
						// there, such as a built-in type or another module's convention, is kept
						// local to this parser. Example: a module defining DisplayString leaves
						// the built-in DISPLAYSTRING entry in place and stores its own locally.
						if (!_realSyntaxTypeMap.containsKey(name)) {
							_realSyntaxTypeMap.put(name, textualConvention._syntax);
						} else {
							_localRealSyntaxMap.put(name, textualConvention._syntax);
						}
						// A convention whose base type is not known yet records this parser, so
						// getRealSyntaxType can load the base type through this module's imports.
						if (!_realSyntaxTypeMap.containsKey(type)) {
							_realSyntaxTypeParserMap.put(name, this);
						}
						return;
					} else if (nextToken.equals("DISPLAY-HINT")) {
						nextToken = getSection('\"', '\"');
						// Quotes are turned into spaces and trimmed, so "255a" in quotes becomes
						// 255a.
						nextToken = nextToken.replace('\"', ' ');
						nextToken = nextToken.trim();
						displayHint = nextToken;
						_displayHint.put(moduleNodeName, nextToken);
					}
				} else {
					lineNumber = _streamTokenizer.lineno();
				}
				nextToken = getNextToken();
				// Running out of input inside a convention only logs a warning; the convention is
				// not registered.
				if (nextToken == null) {
					AppLogger2.warn("This MIB is not well-formed. " + getMibModuleName());
					return;
				}
			}
		}
		// A plain type such as "Foo ::= INTEGER (0..10)" is registered with its bracketed text; a
		// SEQUENCE is skipped.
		if (!isSequence) {
			TextualConvention textualConvention = new TextualConvention();
			textualConvention._name = moduleNodeName;
			textualConvention._type = token;
			String syntax = getNextToken();
			SyntaxInfo syntaxInfo = null;
			_streamTokenizer.pushBack();
			if (syntax.equals("(")) {
				syntaxInfo = new SyntaxInfo(token, getSection('(', ')'));
			} else if (syntax.equals("{")) {
				syntaxInfo = new SyntaxInfo(token, getSection('{', '}'));
			} else {
				syntaxInfo = new SyntaxInfo(token, null);
			}
			textualConvention._syntax = syntaxInfo;
			String name = textualConvention._name.toUpperCase();
			if (!_realSyntaxTypeMap.containsKey(name)) {
				_realSyntaxTypeMap.put(name, textualConvention._syntax);
			} else {
				_localRealSyntaxMap.put(name, textualConvention._syntax);
			}
		}
	}

	public SyntaxInfo getSyntaxFromMap(String name) {
		// Names are compared in upper case; this parser's local definitions take precedence over
		// the shared ones.
		if (name == null) {
			return null;
		}
		name = name.toUpperCase();
		SyntaxInfo dataInfo = (SyntaxInfo) _localRealSyntaxMap.get(name);
		if (dataInfo != null) {
			return dataInfo;
		}
		dataInfo = (SyntaxInfo) _realSyntaxTypeMap.get(name);
		return dataInfo;
	}

	/**
	 * Finds a file's module name cheaply: the name cache, the non-MIB set, a fully loaded parser,
	 * and last a parse stopped at DEPTH_MODULE_NAME with the intermediate flag set. Any failure
	 * gives null and nothing is cached.
	 */
	private String retrieveMibModuleName(String fileName) {
		String moduleName = (String) _fileNameToMibModule.get(fileName);
		if (moduleName == null){
			if (_nonMibFiles.contains(fileName)){
				return null;
			}
			MibParser mibParse = getMibParser(fileName);
			if (mibParse != null){
				return mibParse.getMibModuleName();
			}
			try {
				mibParse = new MibParser(fileName,DEPTH_MODULE_NAME, true, _isStrict);
			} catch (Exception e) {
				return null; // ignore it
			}
			moduleName = mibParse.getMibModuleName();
			AppLogger2.debug("retrieve Mib Module Name. fileName:" + fileName);
			if (moduleName != null){
				_fileNameToMibModule.put(fileName, moduleName);
			}
		}
		return moduleName;
	}
	
	private String getImportModuleName(String objName) {
		// Searches every imported module's set, ignoring case, and returns the first module that
		// lists the name; a name listed under two modules may give either. Null when the name is
		// not imported.
		Iterator it = _importsHashTable.entrySet().iterator();
		String mibName;
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			mibName = (String) entry.getKey();
			HashSet nameList = (HashSet) entry.getValue();
			Iterator valueIt = nameList.iterator();
			while (valueIt.hasNext()) {
				String name = (String) valueIt.next();
				if (name.equalsIgnoreCase(objName)) {
					return mibName;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the information of the loaded MIB modules.
	 * 
	 * @return the set of ModuleInfo objects
	 */
	public static Set getModulesInfo() {
		return _moduleInfo;
	}
	
	public Map getImportsInfo() {
		// Returns this parser's own map; the ModuleInfo objects built here receive the same map.
		return _importsHashTable;
	}

	static HashSet collectMibFilePaths() {
		// Builds a fresh set on every call, so directory contents are read again for each import
		// lookup; a directory contributes the names DirectoryFiles.getFileNames returns, a file
		// its absolute path, and missing entries nothing.
		_directoryCount = _mibDirectoryList.size();
		HashSet files = new HashSet();
		for (Iterator it = _mibDirectoryList.iterator();it.hasNext();){
			String filePath = (String) it.next();
			File f = new File(filePath);
			if (f.isDirectory()) {
				String[] fileNames = DirectoryFiles.getFileNames(filePath,true);
				files.addAll(Arrays.asList(fileNames));
			} else if (f.isFile()) {
				files.add(f.getAbsolutePath());
			}
		}
		return files;

	}

	/**
	 * Resolves a name this module imports: finds a file whose module name matches the IMPORTS
	 * entry, parses it unless a parser for that module is registered, copies every name imported
	 * from it into this tree, and returns this tree's node for the name. Failures are remembered
	 * under name@module so the same lookup is not repeated.
	 */
	private MibNode checkImportsFiles(String name) {
		String impMibName = getImportModuleName(name);
		String fileName = null;
		String mibName = null;
		HashSet importedModules = null;
		if (impMibName == null) {
			return null;
		}

		if (_nonModules.contains(name + "@" + impMibName)) {
			AppLogger2.debug("Non-mib:" + impMibName);
			return null;
		}
		HashSet paths = collectMibFilePaths();
		// Every candidate's module name is probed through retrieveMibModuleName; the scan stops at
		// the first match.
		for (Iterator it = paths.iterator(); it.hasNext();) {
			fileName = (String) it.next();
			mibName = retrieveMibModuleName(fileName);
			if (fileName.equals(_mibFileName)){
				continue; // Don't load itself.
			}
			
			if (_nonMibFiles.contains(mibName)){
				continue; // ignore non mibs
			}
			
			if (impMibName.equals(mibName)) {
				break;
			}
		}
		
		// A MIB loaded from a reader without a file name goes on without a candidate file
		if (_mibFileName != LOADED_FROM_READER) {
			if (fileName == null || fileName.equals(_mibFileName)) {
				return null;
			}
		}
		ArrayList temp = new ArrayList();
		importedModules = (HashSet) _importsHashTable.get(impMibName);
		if (importedModules != null) {
			// A module already loaded by any parser is reused instead of being parsed again.
			MibParser impMibParser = (MibParser) _loadedMibModules.get(impMibName);
			if (impMibParser == null) {
				if (fileName != null) {
					try {
						AppLogger2.debug("Module " + impMibName + " not found yet. To parse:" + fileName + "; _mibFile:" + _mibFileName);
						impMibParser = new MibParser(fileName,
								false, _isStrict);
					} catch (Exception ex) {
						AppLogger2.error(ex);
						_nonModules.add(name + "@" + impMibName);
						return null;
					}
				}
			}
			if (impMibParser == null) {
				_nonModules.add(name + "@" + impMibName);
				return null;
			}
			
			// Every name imported from that module that this tree lacks is copied, not only the
			// one asked for.
			for (Iterator it = importedModules.iterator(); it
			.hasNext();) {
				String impObjName = (String) it.next();
				if (!_nodeList.containsKey(impObjName)) {
					MibNode snmpNode = (MibNode) impMibParser._nodeList
							.get(impObjName);
					if (snmpNode != null) {
						// For a table column the grandparent subtree is copied instead, which
						// brings the whole table with its entry and columns.
						if (snmpNode.isTableColumnNode()) {
							// Table column nodes are added with their table
							MibNode rootNode = (MibNode) snmpNode.getParent()
									.getParent();
							addOtherSubTree(rootNode);
						} else {
							addOtherSubTree(snmpNode);
						}
						// The imported parser is listed once per copied name; the list is only
						// used to merge import tables below.
						temp.add(impMibParser);
					}
				}
			}
			if (impMibParser != null ) {
				String moduleName = impMibParser.getMibModuleName();
				if (moduleName != null){
					AppLogger2.debug("Add MIB module:"
							+ impMibParser.getMibModuleName());
					_loadedMibModules.put(impMibParser.getMibModuleName(),
							impMibParser);
				}
			}
		}

		// Handle the imports chain
		if (_resolveSyntax) {
			// Each imported module's own import sets are merged into this parser's sets, adding
			// names to existing sets rather than replacing them.
			for (int i = 0; i < temp.size(); i++) {
				MibParser impMibParser = (MibParser) temp.get(i);
				Iterator tempIt = impMibParser._importsHashTable
						.entrySet().iterator();
				for (; tempIt.hasNext();) {
					Map.Entry entry = (Map.Entry) tempIt.next();
					Object key = entry.getKey();
					HashSet set = (HashSet) entry.getValue();
					HashSet oldSet = (HashSet) _importsHashTable
							.get(key);
					if (oldSet != null) {
						Iterator setIt = set.iterator();
						while (setIt.hasNext()) {
							Object value = setIt.next();
							oldSet.add(value);
						}
						set = oldSet;
					}
					_importsHashTable.put(key, set);
				}
			}
		}
		MibNode node = (MibNode) _nodeList.get(name);
		// In strict mode a name still neither a node nor a known type is handed to ImportResolver
		// with the search directories; when it reports success the whole lookup runs again.
		if (_isStrict && node == null && _realSyntaxTypeMap.get(name.toUpperCase()) == null) {
			boolean found = ImportResolver.resolve(name, _mibDirectoryList);
			if (found) {
				return checkImportsFiles(name);
			} else {
				return null;
			}
		}
		return node;
	}

	public MibNode addOtherSubTree(MibNode importNode) {
		// Copies importNode, then recursively its first child and its next sibling, so one call
		// copies the node, its whole subtree and every later sibling with theirs. Returns the copy
		// of importNode, or null as soon as any copy fails; recursion depth grows with the number
		// of siblings.
		String moduleName = importNode.getModuleName();
		MibNode first = addNodeFromOtherTree(importNode, moduleName);
		if (first == null) {
			return null;
		}
		first.setModuleName(moduleName);

		MibNode child = (MibNode) importNode.getFirstChild();
		if (child != null) {
			if (addOtherSubTree(child) == null) {
				return null;
			}
		}
		MibNode nextNode = (MibNode) importNode.getNextSibling();
		if (nextNode != null) {
			if (addOtherSubTree(nextNode) == null) {
				return null;
			}
		}
		return first;
	}

	/**
	 * Finds a node by name in this MIB, the known top nodes or the imported
	 * MIBs. If none is found, an unknown node is created and returned.
	 */
	private MibNode findParentNode(String name) throws MibException {
		// Lookup order: this parser's names, the built-in skeleton, imported modules, existing
		// placeholders, and finally a new placeholder. A skeleton node is copied into this tree on
		// first use; null comes back only when that copy fails.
		MibNode node = getNodeByName(name);
		if (node == null) {
			MibNode knownNode = (MibNode) _knownMibTreeNodes.get(name);
			if (knownNode == null) {
				// Finds nodes from imported MIBs
				MibNode importedNode = checkImportsFiles(name);
				if (importedNode == null) {
					// Finds nodes in unknownNode sets
					node = (MibNode) _unknownNodes.get(name);
					if (node != null)
						return node;
					// If no node is found, create a new one and add
					// to unknown node set
					node = new MibNode(name, _root);
					node._isUnknown = true;
					_unknownNodes.put(name, node);
					return node;
				}
				return importedNode;
			}
			node = addNodeFromOtherTree(knownNode, knownNode.getModuleName());
		}
		return node;
	}

	public static void addMibDirectory(String directoryOrFile) {
		// A path that does not exist is ignored without notice; existing files are accepted as
		// well as directories.
		File file = new File(directoryOrFile);
		boolean exist = file.exists();
		if (exist) {
			_mibDirectoryList.add(file.getAbsolutePath());
		}
	}

	/**
	 * Returns true if the two nodes belong to different branches.
	 */
	private boolean furtherCheckDiff(MibNode knownNode, MibNode current) {
		// Walks up both ancestor chains in step, comparing parent names. It reports the same
		// branch when both chains end together or when the known side's parent has an OID of at
		// most four arcs, so the shallow top of the tree never counts as a conflict; a name
		// mismatch or one chain ending first means different branches.
		if (knownNode == null && current != null) {
			return true;
		}
		if (knownNode != null && current == null) {
			return true;
		}
		MibNode knownParent = (MibNode) knownNode.getParent();
		MibNode currentParent = (MibNode) current.getParent();
		if (knownParent == null && currentParent == null) {
			return false;
		}
		if (knownParent != null && knownParent.getOID().getLength() <= 4) {
			return false;
		}
		if (currentParent == null && knownParent != null) {
			return true;
		}
		if (knownParent == null && currentParent != null) {
			return true;
		}
		if (!knownParent.getName().equals(currentParent.getName())) {
			return true;
		}
		return furtherCheckDiff(knownParent, currentParent);
	}

	/**
	 * Copies a node of another tree together with its missing ancestors into
	 * this tree.
	 */
	private MibNode addNodeFromOtherTree(MibNode knownNode, String preModuleName) {
		// Climbs from knownNode toward its tree's root, cloning each node this tree lacks in the
		// same branch and hanging each clone above the previous one. Meeting an existing node in
		// the same branch ends the climb: the cloned chain goes under it and the OIDs below are
		// normalised. Reaching the top requires the last clone to be iso or ccitt, which goes
		// under _root; otherwise null. Example: copying X whose parent P already exists here in
		// the same branch clones X and appends it to P.
		if (_root == null) {
			return null;
		}
		MibNode knownParent = (MibNode) knownNode.getParent();
		if (knownParent != null) {
			MibNode currentParent = (MibNode) _nodeList.get(knownParent.getName());
		}
		MibNode curRoot = (MibNode) knownNode.getRoot();
		Comparable importMibName = knownNode.getName();
		MibNode curNode = knownNode;
		MibNode clonedCurNode = null;
		MibNode lowestAddedNode = null;
		while (curNode != null && curNode != curRoot) {
			MibNode identityNode = (MibNode) _nodeList.get(curNode.getName());
			// A node of the same name in a different branch is not reused; a clone is made and
			// replaces it under that name in _nodeList.
			if (identityNode != null) {
				MibNode parentNode = (MibNode) identityNode.getParent();
				MibNode knownNodeParent = (MibNode) curNode.getParent();
				// An existing node with no parent stops the copy with null.
				if (parentNode == null) {
					return null;
				}
				Oid parentNodeOID = parentNode.getOID();
				boolean emptyOid = parentNodeOID == null || parentNodeOID.getLength() == 0;
				boolean isIso = "iso".equals(identityNode.getName());
				// The existing node is used only if it lies in the same branch
				boolean sameBranch = true;
				// iso with an empty parent OID is exempt from the parent-name check.
				if (!(isIso && emptyOid) && knownNodeParent != null
						&& !parentNode.getName().equals(knownNodeParent.getName())) {
					sameBranch = false;
				}
				if (sameBranch && knownNodeParent != null
						&& furtherCheckDiff(parentNode, knownNodeParent)) {
					sameBranch = false;
				}
				if (sameBranch) {
					if (lowestAddedNode != null) {
						identityNode.appendChild(lowestAddedNode, 2);
						normalizeChildNodesOID(identityNode);
					}
					// Returns whatever _nodeList now holds for knownNode's name: the clone made in
					// this call, or the existing node when knownNode itself was already here.
					return (MibNode) _nodeList.get(importMibName);
				}
			}
			clonedCurNode = new MibNode(curNode.getName(), _root);
			MibNode.shallowCopy(curNode, clonedCurNode); // Shallow copy
			// Skeleton names keep SNMPv2-SMI as module; other clones take the importing module
			// name when one is given.
			if (_knownMibTreeNodes.containsKey(curNode.getName())) {
				clonedCurNode.setModuleName("SNMPv2-SMI");
			} else if (preModuleName != null) {
				clonedCurNode.setModuleName(preModuleName);
			}
			_nodeList.put(clonedCurNode.getName(), clonedCurNode);
			_fileScopeNodeList.put(clonedCurNode.getName(), clonedCurNode);
			if (lowestAddedNode != null) {
				clonedCurNode.appendChild(lowestAddedNode, 1);
				// A chain cloned below a parent with a longer OID gets its OID rebuilt from that
				// parent.
				processNodeToBeAppended(clonedCurNode, lowestAddedNode);
			}
			curNode = (MibNode) curNode.getParent();
			lowestAddedNode = clonedCurNode;
		}
		Comparable finalImportName = clonedCurNode.getName();
		if (finalImportName.compareTo("iso") == 0) {
			_root.appendChild(clonedCurNode, 1);
			return (MibNode) _nodeList.get(importMibName);
		}
		if (finalImportName.compareTo("ccitt") != 0) {
			return null;
		}
		_root.appendChild(clonedCurNode, 1);
		return (MibNode) _nodeList.get(importMibName);
	}

	/**
	 * Recomputes the OID and the stroid of a node appended to a parent whose
	 * OID is longer than the node's own.
	 */
	private static void processNodeToBeAppended(MibNode parentNode, MibNode node){
		Oid oid = node._oid;
		// Only a child OID shorter than the parent's is rebuilt: the child's last arc goes after
		// the parent's OID. Example: parent 1.3.6.1.4.1.9 and child OID 9.5 give 1.3.6.1.4.1.9.5,
		// and the stroid becomes the parent's stroid plus "." plus the child's name.
		if (oid.getLength() < parentNode._oid.getLength()){
			oid = new Oid(parentNode._oid);
			long nodeNum = node._oid.get(node._oid.getLength() - 1);
			oid.append(new long[] { nodeNum });
			node._oid = oid;
			node._stroid = parentNode._stroid + "." + node.getName();
		}
	}
	
	private static void normalizeChildNodesOID(MibNode parent){
		// Applies the same rule as processNodeToBeAppended to every descendant, depth first, after
		// a chain has been appended to an existing node whose OID is longer than the chain's.
		MibNode child = (MibNode) parent._firstChild;
		while (child != null){
			if (child._oid.getLength() < parent._oid.getLength()){
				Oid oid = new Oid(parent._oid);
				long nodeNum = child._oid.get(child._oid.getLength() - 1);
				oid.append(new long[] { nodeNum });
				child._oid = oid;
				child._stroid = parent._stroid + "." + child.getName();
			}
			
			normalizeChildNodesOID(child);
			child = (MibNode) child._nextSibling;
		}
	}

	private void parseModuleIdentity(String moduleName, String comment)
			throws IOException, MibException {
		// The node is created from the "::=" value first; a name still unknown falls back to its
		// placeholder, and with neither nothing is set.
		parseAssignmentLine(moduleName);
		MibNode root = getNodeByName(moduleName);
		if (root == null) {
			root = (MibNode) _unknownNodes.get(moduleName);
		}
		if (root == null) {
			return;
		}
		root.setDescription(comment);
		root.setModuleName(getMibModuleName());
	}

	/**
	 * Parses the value of an assignment like { parent 1 } and creates the
	 * nodes on the path.
	 */
	private MibNode parseAssignmentLine(String moduleName) throws IOException,
			MibException {
		// Reads "{ a b c ... }" after "::=" into names and numbers, turns a leading numeric 1 into
		// the named iso path, finds the first element's node, then walks the numbers, creating
		// each node missing below the previous one; the last number becomes moduleName. Returns
		// moduleName's node or placeholder, or null for a single-element value, for iso's own
		// value, or for a numeric value not starting at 1.
		getNextToken(); // the opening "{"
		String firstName = getNextToken();
		String second = getNextToken();
		if ("}".equals(second)) { // a value with a single element
			return null;
		}
		String token = getNextToken();
		// In "{ iso(1) org(3) ... }" the number and ')' after the first name are skipped, so
		// second becomes org; later parentheses only set afterParenthesis.
		if (second.equals("(")) {
			// The first element is written like iso(1)
			getNextToken();
			second = getNextToken();
			token = getNextToken();
		}
		Vector ids = new Vector();
		ids.add(firstName);
		ids.add(second);
		boolean afterParenthesis = false;
		while (!token.equals("}")) {
			if (token.equals("(") || token.equals(")")) {
				afterParenthesis = true;
			} else {
				// A name right after a number, not after a parenthesis, is joined to that number:
				// "{ x 802 dot3 }" yields the list x, 802dot3.
				if (!NumberUtils.isDigit(token) && !afterParenthesis) {
					String last = (String) ids.get(ids.size() - 1);
					if (NumberUtils.isDigit(last)) {
						ids.remove(ids.size() - 1);
						token = last + token;
					}
				}
				ids.add(token);
				afterParenthesis = false;
			}
			token = getNextToken();
		}

		if (moduleName.equals("iso") && firstName.equals("1")) {
			return null;
		}
		String knownMib = (String) ids.get(0);
		// Numeric values are mapped onto named nodes: "{ 1 3 6 1 4 1 9 }" becomes iso, org, 3,
		// dod, 6, internet, 1, 4, 1, 9. The fourth arc gets mgmt inserted only when it is 2.
		if (NumberUtils.isDigit(knownMib)) {
			if (!knownMib.equals("1")) {
				return null;
			}
			knownMib = "iso";
			int size = ids.size();
			Vector knownOid = new Vector();
			knownOid.add(knownMib);
			for (int j = 1; j < size; j++) {
				String current = (String) ids.get(j);
				if (j == size - 1) {
					knownOid.add(current);
				} else if (j == 1 && current.equals("3")) { // To handle { 1 3 ...}
					knownOid.add("org");
					knownOid.add(current);
				} else if (j == 2 && current.equals("6")) { // To handle { 1 3 6 ...}
					knownOid.add("dod");
					knownOid.add(current);
				} else if (j == 3 && current.equals("1")) { // To handle { 1 3 6 1 ...}
					knownOid.add("internet");
					knownOid.add(current);
				} else if (j == 4) {
					if (current.equals("2")) { // To handle { 1 3 6 1 2 ...}
						knownOid.add("mgmt");
					}
					knownOid.add(current);
				} else {
					knownOid.add(current);
				}
			}
			ids.clear();
			ids = knownOid;
		}

		MibNode pNode = findParentNode(knownMib);
		if (pNode == null) {
			parseException("Error in mib node : " + firstName + " not found", 2);
			return null;
		}
		String nodeName = knownMib;
		int size = ids.size();
		String lastName = null;
		for (int i = 1; i < size; i++) {
			boolean isUnnamed = false;
			String part = (String) ids.get(i);
			if (!NumberUtils.isDigit(part)) {
				lastName = part;
				continue;
			}
			// A number with a name before it uses that name; one without gets the previous name
			// plus "-" and the number. Continuing the example, 4 becomes internet-4 and the next 1
			// internet-4-1, and the final 9 is named moduleName.
			if (i != size - 1) {
				if (lastName == null) {
					// a number without name gets a generated name
					isUnnamed = true;
					nodeName = nodeName + "-" + part;
				} else {
					nodeName = lastName;
				}
			} else {
				nodeName = moduleName;
			}
			MibNode node = getNodeByName(nodeName);
			// A node of that name under a different parent is not reused; a new node is made under
			// the current parent.
			if (node != null && pNode != null) {
				MibNode parent = (MibNode) node.getParent();
				if (parent != null && !pNode.getName().equals(parent.getName())) {
					node = null;
				}
			}
			if (node == null) {
				boolean found = false;
				Oid stOID = new Oid(pNode._oid + "." + part);
				if (!isUnnamed) {
					// A named node at an OID where an unnamed node was made earlier takes that
					// node over by renaming it, keeping its children.
					MibNode unnamedNode = (MibNode) _nameUnknownNodes.get(stOID);
					if (unnamedNode != null) {
						unnamedNode.setName(nodeName);
						node = unnamedNode;
						found = true;
					}
				}
				if (!found) {
					node = new MibNode(nodeName);
					pNode.appendChild(node, 1);
					node._oid = stOID;
					node._stroid = pNode._stroid + "." + nodeName;
				}
				if (isUnnamed) {
					_nameUnknownNodes.put(stOID, node);
				}
				// A node below a placeholder is kept only in _unknownNodes, so postParse can copy
				// it once the placeholder resolves.
				if (isUnknownNode(node)) {
					_unknownNodes.put(nodeName, node);
				} else {
					_fileScopeNodeList.put(nodeName, node);
					_nodeList.put(nodeName, node);
					// Defining a name that had a placeholder copies the placeholder's children
					// into the tree and drops them and the placeholder from _unknownNodes.
					MibNode unNode = (MibNode) _unknownNodes.get(nodeName);
					if (unNode != null) {
						int childAmount = unNode.getChildNodeCount();
						for (int j = 0; j < childAmount; j++) {
							MibNode child = (MibNode) unNode.getChildNode(j);
							addOtherSubTree(child);
							_unknownNodes.remove(child.getName());
						}
						_unknownNodes.remove(nodeName);
					}
				}
			}
			pNode = node;
			lastName = null;
		}
		MibNode result = getNodeByName(moduleName);
		if (result == null) {
			result = (MibNode) _unknownNodes.get(moduleName);
		}
		return result;
	}

	private MibNode getNodeByName(String mibName) {
		// Nodes of the current file win over same-named nodes kept from imported trees.
		MibNode node = (MibNode) _fileScopeNodeList.get(mibName);
		if (node == null) {
			node = (MibNode) _nodeList.get(mibName);
		}
		return node;
	}

	/**
	 * Reads the clauses of a macro use such as OBJECT-TYPE up to "::=", then builds the node from
	 * the value and stores the clauses on it. MODULE-IDENTITY clauses are instead gathered as
	 * name/value pairs for ModuleInfo. MACRO right after the keyword means the macro's own
	 * definition and is skipped through END.
	 */
	private void parseStructure(String nextToken, String moduleName, byte otherType)
			throws IOException, MibException {
		boolean isTable = false;
		String comment = null;
		String access = null;
		String statusString = null;
		String dataType = null;
		String syntaxString = null;
		SyntaxInfo syntaxGroup = null;
		String augmentedIndex = null;
		String[] indexList = null;
		String[] objectList = null;
		String defValue = null;
		String unitsString = null;
		String token = nextToken;
		ArrayList nameValuePair = null;
		boolean isFirstToken = true;
		boolean isModuleIdentity = "MODULE-IDENTITY".equals(nextToken);
		while (true) {
			if (isModuleIdentity) {
				// every clause of a MODULE-IDENTITY is stored as {"keyName", "keyValue"}
				if (token != nextToken) {
					if (nameValuePair == null){
						nameValuePair =  new ArrayList();
					}
					String value  = getSection('\"', '\"', false);
					if (value != null){
						if (value.startsWith("\"")){
							if (value.endsWith("\"")){
								value = value.substring(1, value.length() - 1); // get rid of quotes.
							}
						}
						nameValuePair.add(new NameValuePair(token, value));
					}
				}
			} else if (token.equals("DESCRIPTION")) {
				// The description also ends before a line starting with "::=", so an unclosed
				// quote does not swallow the value.
				String description = getSection('\"', '\"', true, ASSIGN);
				if (comment == null) { // only the first description is kept
					comment = description;
					if (comment != null && comment.startsWith("\"") && comment.endsWith("\"")) {
						comment = comment.substring(1, comment.length() - 1);
					}
				}
			} else if (token.equals("ACCESS") || token.equals("MAX-ACCESS")) {
				access = getNextToken();
			} else if (token.equals("STATUS")) {
				statusString = getNextToken();
			} else if (token.equals("SYNTAX")) {
				dataType = getNextToken();
				String nextToken3 = getNextToken();
				// SEQUENCE OF already arrives joined; the row type is added and the node marked as
				// a table, as in "SEQUENCE OF IfEntry". The token after the type is pushed back so
				// a range or enumeration is read with its bracket.
				if (dataType.equals("SEQUENCE OF")) {
					isTable = true;
					dataType = dataType + " " + nextToken3;
				}
				_streamTokenizer.pushBack();
				SyntaxInfo sByName = getSyntaxFromMap(dataType);
				if (sByName != null) {
					// A known type's SyntaxInfo is copied so a range given on this object does not
					// change the shared entry.
					syntaxGroup = sByName.copy();
					syntaxGroup.setDerivedType(dataType);
				}
				if (nextToken3.equals("{")) {
					syntaxString = getSection('{', '}');
				} else if (nextToken3.equals("(")) {
					syntaxString = getSection('(', ')');
				}
				if (syntaxGroup == null) {
					syntaxGroup = new SyntaxInfo(dataType, syntaxString);
				} else if (syntaxString != null) {
					syntaxGroup.setSyntaxString(syntaxString);
				}
				if (syntaxGroup != null) {
					syntaxGroup.setDerivedType(dataType);
				}
			} else if (token.equals("INDEX")) {
				String section = getSection('{', '}');
				// The braces are cut off before splitting on commas. Example: "{ ifIndex, IMPLIED
				// name }" gives ifIndex and name, and name is recorded as IMPLIED for this object.
				indexList = StringSplitter.parse(section.substring(1,
												section.length() - 1),
												',',true);
				String lastIndex = indexList[indexList.length - 1];
				if (lastIndex.indexOf("IMPLIED") >= 0) {
					indexList[indexList.length - 1] = NumberUtils.remove(lastIndex, "IMPLIED").trim();
					if (_impliedNodeMap == null){
						_impliedNodeMap = new HashMap();
					}
					_impliedNodeMap.put(indexList[indexList.length - 1], moduleName);
				}
			} else if (token.equals("AUGMENTS")) {
				String section = getSection('{', '}');
				augmentedIndex = section.substring(1, section.length() - 1)
						.trim();
				// The augmented entry is resolved at once so its node is in this tree.
				resolveImportedNodes(new String[] { augmentedIndex });
			} else if (token.equals("OBJECTS")) {
				String section = getSection('{', '}');
				objectList = StringSplitter.parse(section.substring(1, section.length() - 1), ',',true);
			} else if (token.equals("UNITS")) {
				String units = getNextToken();
				if (units.startsWith("\"")) {
					units = units.substring(1,
							units.length() - 1);
				}
				unitsString = units.trim();
			} else if (token.equals("DEFVAL")) {
				String value = getNextToken();
				// A quoted DEFVAL loses its quotes; a braced one is reread as a section and loses
				// its braces, so "{ 0 }" stores 0 after trimming.
				if (value.startsWith("\"")) {
					value = value.substring(1,value.length() - 1); 
				} else if (value.equals("{")) {
					_streamTokenizer.pushBack();
					value = getSection('{', '}');
					value = value.substring(1,
							value.length() - 1);
				}
				defValue = value.trim();
			}
			token = getNextToken();
			// MACRO directly after the keyword marks the macro definition itself, which produces
			// no node.
			if (isFirstToken && token.equals("MACRO")) {
				proceedUntil("END");
				return;
			}
			isFirstToken = false;
			if (token == null)
				return;
			// The clause loop ends only at "::="; a ':' not followed by ':' and '=' throws.
			if (token.equals(COLON) && isAssign()) {
				break;
			}
		}
		if (isModuleIdentity) {
			parseModuleIdentity(moduleName, comment);
			
			if (nameValuePair != null){
				ModuleInfo moduleInfo = new ModuleInfo(_mibFileName, _mibName, moduleName, nameValuePair, getImportsInfo());
				_moduleInfo.add(moduleInfo);
			}
			return;
		} else if (moduleName.equals(ASSIGN)) {
			return;
		} else if (moduleName.equals("zeroDotZero")) {
			return;
		}
		MibNode moduleNode = parseAssignmentLine(moduleName);
		if (moduleNode == null) {
			return;
		}
		MibNode parent = (MibNode) moduleNode.getParent();
		moduleNode.setNodeType(otherType);
		moduleNode.setDescription(comment);
		moduleNode.setAccess(access);
		moduleNode.setDefVal(defValue);
		moduleNode.setUnits(unitsString);
		moduleNode.setStatus(statusString);
		
		if (dataType != null) {
			// A RowStatus or EntryStatus column sets its OID and kind on its grandparent, the
			// table node.
			boolean isEntryStatusSyntax = dataType.equals("EntryStatus");
			boolean isRowStatusSyntax = dataType.equals("RowStatus");
			if (isRowStatusSyntax || isEntryStatusSyntax) {
				MibNode tableNode = (MibNode) parent.getParent();
				if (tableNode != null) {
					// Set rowstatus oid and entrystatus to the table
					tableNode.setRowStatusOID(moduleNode.getOID());
					tableNode.setEntryStatus(isEntryStatusSyntax);
				}
			}
		}

		moduleNode.setSyntax(syntaxGroup);
		moduleNode.setTableNode(isTable);
		moduleNode.setAugments(augmentedIndex);
		moduleNode.setIndice(indexList);
		resolveImportedNodes(indexList);
		moduleNode.setObjects(objectList);
		// Object names not found yet leave null OIDs, which postParse looks up again.
		if (moduleNode.getNodeType() == NOTIFICATION) {
			if (objectList != null) {
				moduleNode.setObjectsOIDs(findOIDByName(objectList));
			}
			TrapInfo trapInfo = new TrapInfo(moduleNode);
			_trapList.add(trapInfo);
		}
	}

	private boolean isUnknownNode(MibNode node){
		// True when the node or any ancestor below _root is a placeholder; the walk stops at _root
		// or at a node with no parent.
		boolean isUnk = false;
		while (node != null){
			if (node == _root) break;
			if (node._isUnknown) {
				 isUnk = true;
				 break;
			 }
			node = (MibNode) node.getParent();
		}
		return isUnk;
	}

	/**
	 * Loads the imported MIBs for the listed names that are not in this tree.
	 * Returns the first node found that way.
	 */
	MibNode resolveImportedNodes(String[] list) {
		// Returns at the first name that resolves; checkImportsFiles already copies every name
		// imported from that module, so later names from the same module come along.
		if (list == null) {
			return null;
		}
		for (int j = 0; j < list.length; j++) {
			MibNode snmpNode = (MibNode) _nodeList.get(list[j]);
			if (snmpNode == null) {
				MibNode impNode = checkImportsFiles(list[j]);
				if (impNode != null) {
					return impNode;
				}
			}
		}
		return null;
	}

	private String[] findOIDByName(String[] nodeNames) {
		// Names not found by _root.search leave null entries, which postParse checks for trap
		// variables.
		String[] oids = new String[nodeNames.length];
		for (int i = 0; i < nodeNames.length; i++) {
			MibNode node = (MibNode) _root
					.search(nodeNames[i]);
			if (node != null) {
				oids[i] = node.getOID().toString();
			}
		}
		return oids;
	}

	/**
	 * Reads an SMIv1 TRAP-TYPE: ENTERPRISE, VARIABLES and DESCRIPTION clauses up to "::=", then
	 * the trap number. In non-strict mode the trap is added even when its number is missing.
	 */
	private void parseTrap(String nodeName) throws IOException, MibException {
		TrapInfo trapInfo = new TrapInfo();
		String token = null;
		String nextToken = getNextToken();
		// MACRO here marks the TRAP-TYPE macro definition, which is skipped.
		if (nextToken.equals("MACRO")) {
			proceedUntil("END");
			return;
		}
		trapInfo.setName(nodeName);
		while (true) {
			if (nextToken != null) {
				if (nextToken.equals("VARIABLES")) {
					String section = getSection('{', '}');
					if (section == null) {
						parseException(
								"Error in mib node : " + nodeName
										+ ". Something is wrong with trap VARIABLES.",
								2);
					}
					token = section.substring(1, section.length() - 1);
					trapInfo._variables = StringSplitter.parse(token, ',', true);
					if (trapInfo._variables != null) {
						trapInfo._variableOIDs = new String[trapInfo._variables.length];
						for (int i = 0; i < trapInfo._variables.length; i++) {
							// A qualified name loses its module prefix: IF-MIB.ifIndex becomes
							// ifIndex.
							int pos = trapInfo._variables[i].indexOf(".");    //remove MIB module name
							if (pos > 0){
								trapInfo._variables[i] = trapInfo._variables[i].substring(pos + 1);
							}
							// findParentNode may copy the node from an imported module or create a
							// placeholder for it.
							MibNode node = findParentNode(trapInfo._variables[i]);
							if (node != null)
								trapInfo._variableOIDs[i] = node.getOID().toString();
						}
					}
				} else {
					// The token after a clause name is both that clause's value and the next token
					// examined.
					token = getNextToken();
					if (nextToken.equals("ENTERPRISE")) {
						trapInfo._enterprise = token;
						if (token.equals("snmp")) {
							// The enterprise snmp gets a fixed OID without a lookup.
							trapInfo._enterpriseOID = ".1.3.6.1.2.1.11";
						} else {
							// A braced enterprise takes the name inside the braces and skips the
							// closing brace.
							if (token.equals("{")) {
								trapInfo._enterprise = getNextToken();
								getNextToken();
							}
							MibNode enterpriseNode = findParentNode(trapInfo._enterprise);
							if (enterpriseNode != null) {
								trapInfo._enterpriseOID = enterpriseNode.getOID().toString();
							}
						}
					} else if (nextToken.equals("DESCRIPTION")) {
						trapInfo._description = token;
					}
				}
				nextToken = token;
				if (!COLON.equals(token)) {
					continue;
				}
				if (!isAssign()) {
					continue;
				}
			}
			String trapNumber = getNextToken();
			// The trap number must be all digits: "::= 3" stores 3.
			if (trapNumber != null && NumberUtils.isDigit(trapNumber)) {
				trapInfo.setTrapNumber(Integer.parseInt(trapNumber));
				break;
			}
			AppLogger2.error("Trap number is missing for trap: " + nodeName);
			if (_isStrict) {
				parseException("Error in mib node : " + nodeName + ". Trap number not found", 2);
			}
			break;
		}

		_trapList.add(trapInfo);
	}

	private String getNextToken() throws IOException {
		return fetchNextToken();
	}

	/**
	 * Reads the next token, joining OBJECT IDENTIFIER, OCTET STRING and
	 * SEQUENCE OF into single tokens.
	 */
	private String fetchNextToken() throws IOException {
		// Joins OBJECT IDENTIFIER, OCTET STRING and SEQUENCE OF into single tokens so callers can
		// compare them with one string; for OBJECT and SEQUENCE a second token that does not match
		// is pushed back.
		String nextToken = nextToken();
		if (nextToken == null)
			return null;
		if (nextToken.equals("OBJECT")) {
			String nextToken2 = nextToken();
			if (nextToken2.startsWith("IDENTIFIER")) {
				return new String(nextToken + " " + nextToken2); //OBJECT IDENTIFIER
			}
			_streamTokenizer.pushBack();
		}
		if (nextToken.equals("OCTET")) {
			String nextToken2 = nextToken();
			if (nextToken2.startsWith("STRING")) {
				return new String(nextToken + " " + nextToken2);
			}
		}
		if (nextToken.equals("SEQUENCE")) {
			String nextToken2 = nextToken();
			if (nextToken2.equals("OF")) {
				return new String(nextToken + " " + nextToken2);
			}
			_streamTokenizer.pushBack();
		}
		return nextToken;
	}

	/**
	 * Reads the next quoted section or single token, skipping "--" comments.
	 */
	private String nextToken() throws IOException {
		// Tries a quoted string first and returns it whole, quotes included; otherwise returns one
		// tokenizer token as text: a word, a one-character token, or a number cut to an int, so
		// 3.0 gives "3". A '-' is checked for the start of a "--" comment.
		String section;
		while ((section = getSection('"', '"')) == null) {
			int nextToken = _streamTokenizer.nextToken();
			if (nextToken == StreamTokenizer.TT_EOF) {
				return null;
			}
			if (_streamTokenizer.ttype != '-') {
				if (_streamTokenizer.ttype == StreamTokenizer.TT_WORD) {
					return _streamTokenizer.sval;
				}
				if (_streamTokenizer.ttype != StreamTokenizer.TT_NUMBER) {
					return new Character((char) _streamTokenizer.ttype).toString();
				}
				return Integer.toString((int) _streamTokenizer.nval);
			}
			// A comment is skipped up to the end of its line; a single '-' is dropped
			int lineNumber = _streamTokenizer.lineno();
			_streamTokenizer.nextToken();
			int ttype = _streamTokenizer.ttype;
			// A comment shows up as '-' followed by another '-', or as '-' followed by a negative
			// number or zero when text such as "--1" was read as the number -1; either way the
			// rest of the line is skipped.
			if (ttype == '-'
					|| (ttype == StreamTokenizer.TT_NUMBER && _streamTokenizer.nval <= 0.0)) {
				while (true) {
					ttype = _streamTokenizer.nextToken();
					if (ttype == StreamTokenizer.TT_EOF || _streamTokenizer.lineno() > lineNumber) {
						break;
					}
				}
			}
			// The first token after the comment's line, or the token after a single '-', is pushed
			// back and read by the next pass of the loop.
			_streamTokenizer.pushBack();
		}
		return section;
	}

	private String getSection(char open, char end) throws IOException {
		return getSection(open, end, false);
	}

	private String getSection(char openChar, char endChar, boolean getQuoteString)
			throws IOException {
		return getSection(openChar, endChar, getQuoteString, null);
	}

	/**
	 * Returns the text from openChar up to the matching endChar, or null if
	 * the next token is not openChar.
	 * @param openChar the character that opens the section
	 * @param endChar the character that closes the section; nested pairs are counted
	 * @param getQuoteString if true, "--" comments inside the section are kept
	 * @param spliter if not null, the section also ends before a line starting
	 * with this text, which is left for the next read
	 * @return the section text, starting with openChar
	 */
	private String getSection(char openChar, char endChar, boolean getQuoteString,
			String spliter) throws IOException {
		_streamTokenizer.nextToken();
		if (_streamTokenizer.ttype != openChar) {
			_streamTokenizer.pushBack();
			return null;
		}
		int counter = 1;
		StringBuffer charBuff = new StringBuffer();
		charBuff.append(openChar);
		int lineNumber = _streamTokenizer.lineno();
		// Inside a section spaces, tabs, dots, dashes and commas join words and numbers are not
		// parsed, so the text keeps its own spelling; for other sections brackets join words too.
		// A '(' section keeps its brackets as single tokens so nesting can be counted. The calls
		// after the loop restore parse's setup.
		_streamTokenizer.wordChars(' ', ' ');
		_streamTokenizer.wordChars('\t', '\t');
		_streamTokenizer.wordChars('.', '.');
		_streamTokenizer.wordChars('-', '-');
		_streamTokenizer.ordinaryChars('0', '9');
		_streamTokenizer.dontParseNumbers();
		if (openChar != '(') {
			_streamTokenizer.wordChars('(', '(');
			_streamTokenizer.wordChars(')', ')');
		}
		_streamTokenizer.wordChars(',', ',');
		String sval = "";
		while (_streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {
			// Flush the text of each finished line
			while (lineNumber < _streamTokenizer.lineno()) {
				lineNumber++;
				// Each finished line loses its "--" comment unless getQuoteString is set and is
				// added with a newline; empty lines add nothing. Example: "range -- note" keeps
				// "range ".
				int commentStart = sval.indexOf("--");
				if (commentStart >= 0 && !getQuoteString) {
					sval = sval.substring(0, commentStart);
				}
				if (sval.length() > 0) {
					charBuff.append(sval).append('\n');
				}
				sval = "";
			}
			if (_streamTokenizer.ttype == StreamTokenizer.TT_WORD) {
				sval += _streamTokenizer.sval;
			} else if (_streamTokenizer.ttype == StreamTokenizer.TT_NUMBER) {
				sval += Integer.toString((int) _streamTokenizer.nval);
			} else {
				sval += new Character((char) _streamTokenizer.ttype).toString();
			}

			// The end character is checked first, so a quote section ends at the next quote. For
			// braces, "{ a { b } }" raises the count to 2 at the inner brace and ends at the
			// second closing brace.
			if (_streamTokenizer.ttype == endChar) {
				if (--counter == 0) {
					int commentStart = sval.indexOf("--");
					if (commentStart >= 0 && !getQuoteString) {
						sval = sval.substring(0, commentStart);
					}
					if (sval.length() > 0) {
						charBuff.append(sval);
					}
					break;
				}
			} else if (_streamTokenizer.ttype == openChar) {
				counter++;
			}
			// Checked only when the current line holds just one character equal to the spliter's
			// first character; the rest is compared with the characters peek returns, and on a
			// match that character is pushed back so the caller reads "::=" next.
			if (spliter != null && spliter.length() > 0 && sval.length() == 1
					&& sval.charAt(0) == spliter.charAt(0)) {
				char[] peek = _streamTokenizer.peek(spliter.length() - 1);
				boolean isMatch = true;
				for (int i = 0; i < peek.length; i++) {
					if (peek[i] != spliter.charAt(i + 1)) {
						isMatch = false;
						break;
					}
				}
				if (isMatch) {
					_streamTokenizer.pushBack();
					break;
				}
			}
		}
		_streamTokenizer.parseNumbers();
		_streamTokenizer.whitespaceChars(0, ' ');
		_streamTokenizer.ordinaryChar('.');
		_streamTokenizer.ordinaryChar('(');
		_streamTokenizer.ordinaryChar(')');
		_streamTokenizer.ordinaryChar(',');
		return charBuff.toString();
	}

	private byte getRealSyntaxType(String type, String objectName, String nodeName)
			throws MibException {
		String syntaxType = type.toUpperCase();
		SyntaxInfo info;
		while ((info = getSyntaxFromMap(syntaxType)) != null) {
			if (info.getRealType() >= 0) {
				return info.getRealType();
			}
			syntaxType = info.getType().toUpperCase();
		}
		boolean bln = NumberUtils.isDigit(syntaxType);
		
		if (!bln) {
			MibParser parser = (MibParser) _realSyntaxTypeParserMap.get(type);
			AppLogger2.debug("Type:" + type + "; parser is null? " + (parser == null));
			if (parser != null) {
				parser.checkImportsFiles(syntaxType);
			} else {
				checkImportsFiles(syntaxType);
			}
			while ((info = getSyntaxFromMap(syntaxType)) != null) {
				if (info.getRealType() >= 0) {
					return info.getRealType();
				}
				syntaxType = info.getType().toUpperCase();
			}
			bln = NumberUtils.isDigit(syntaxType);
		}
		if (!bln) {
			String importMibModuleName = getImportModuleName(syntaxType);
			String msg = "Unknown SNMP data type: " + objectName +
				" (of node " + nodeName + ").";
			msg += "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";
			AppLogger2.error(msg);
			if (!_isStrict) {
				return -1;
			}
			parseException(msg, false, importMibModuleName, 1);
		}
		// The numeric type name is cast to byte.
		return (byte)Integer.parseInt(syntaxType);
	}

	static boolean checkUpstreamNode(MibParser parser, MibNode node, Comparable name) {
		// Package-level bridges that give other classes in this package access to private members
		// of a given parser.
		return parser.isUpstreamNode(node, name);
	}

	static int countLayers(MibParser parser, MibNode node) {
		return parser.getLayerCount(node);
	}

	static byte resolveRealSyntaxType(MibParser parser, String type, String objectName, String nodeName)
			throws MibException {
		return parser.getRealSyntaxType(type, objectName, nodeName);
	}

	static HashMap impliedNodeMapOf(MibParser parser) {
		return parser._impliedNodeMap;
	}
	
	/**
	 * Read in parallel with TOP_NODES_PARENT and TOP_NODES_OIDS by createTopMibTreeNodes; index i
	 * names the child built in step i.
	 */
	public static final String[] TOP_NODES_CHILD = { "ccitt", "iso", "org",
		"dod", "internet", "directory", "mgmt", "experimental",
		"private", "snmpV2", "enterprises", "mib-2", "snmpDomains",
		"snmpProxys", "snmpModules", "system", "interfaces", "at",
		"ip", "icmp", "tcp", "udp", "egp", "transmission", "snmp" };

	/**
	 * Parent of the child at the same index; root is created separately and every other parent
	 * appears earlier in TOP_NODES_CHILD.
	 */
	public static final String[] TOP_NODES_PARENT = { "root", "root",
		"iso", "org", "dod", "internet", "internet", "internet",
		"internet", "internet", "private", "mgmt", "snmpV2",
		"snmpV2", "snmpV2", "mib-2", "mib-2", "mib-2", "mib-2",
		"mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2" };

	/**
	 * Arc text appended to the parent's OID; index 11 puts mib-2 at mgmt's OID plus ".1".
	 */
	public static final String[] TOP_NODES_OIDS = { "0L", "1", "3", "6",
		"1", "1", "2", "3", "4", "6", "1", "1", "1", "2", "3", "1",
		"2", "3", "4", "5", "6", "7", "8", "10", "11" };
}
