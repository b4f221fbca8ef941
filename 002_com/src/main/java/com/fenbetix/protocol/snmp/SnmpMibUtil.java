package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.TrapNode;
import com.fenbetix.util.MibTreeManager;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.CTreeNode;

/**
 * This class provides services for resolving syntax in MIB.
 *
 */
public final class SnmpMibUtil {

    /**
     * Private: every member of the class is static.
     */
    private SnmpMibUtil()
    {
        LicenseCheck.go();
        // exits when the current time lies outside the allowed period
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if(elapsed > 10368000000L || elapsed < 0)
        {
            JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);
        }
    }

    /**
     * Sets whether syntax values are resolved when mibs are parsed.
     */
    public static void setResolveSyntax(boolean bResolveSyntax) {
        DisplayHintRegistry.setResolveSyntax(bResolveSyntax);
    }

    /**
     * loads the specified mib files to be used by the SNMP managed
     * entity. By default, all mib files are loaded lazily, i.e., they are
     * not parsed until the first entry in the mib tree is found.
     * @parameter files an array of file names to be loaded
     */
    public static void loadMibs(String[] files) throws IOException, MibParseException
    {
        loadMibs(files, true);
    }

    /**
     * loads the specified mib files to be used by the SNMP managed
     * entity.
     * @parameter files an array of file names to be loaded
     * @parameter lazy if true, the mib files are not loaded until
     * the first access to the mib tree. Set this flag to false
     * if you want to immediately load the mibs and the mib tree will
     * be ready after this method is returned.
     */
    public static void loadMibs(String[] files, boolean lazy) throws IOException, MibParseException
    {
        MibTreeManager.loadMibs(files, lazy);
    }

    /** This is an alias for loadMibs(files, true, searchDirs)
     */
    public static void loadMibs(String[] files, String searchDirs) throws IOException, MibParseException
    {
        loadMibs(files, true, searchDirs);
    }

    /**
     * Load mib files from a set of directories.
     * @param files  an array of mib file names to be loaded
     * @param lazy   if ture, mib files will not be actually loaded
     *         unless the tree is accessed.
     * @param searchDirs the directories where mib files may be searched.
     *         The format of the parameter should follow
     *         system specific rules of path, e.g. in UNIX
     *         /var/mib;/var/other on Windows C:\\mibs;D:\\mibs
     */
    public static void loadMibs(String[] files, boolean lazy,
                String searchDirs) throws IOException, MibParseException {
        MibTreeManager.loadMibs(files, lazy, searchDirs);
    }

    /**
     * Load a single mib file
     *
     * @param file   mib files to load
     */
    public static void loadMib(String file) throws IOException, MibParseException
    {
        loadMib(file, null);
    }

    /** This is an alias for loadMib(file, true, searchDirs)
     */
    public static void loadMib(String file, String searchDirs) throws IOException, MibParseException
    {
        loadMib(file, true, searchDirs);
    }

    /**
     * Load a single mib file
     *
     * @param file   mib files to load
     * @param lazy   if true, mib files will not be actually loaded
     *         unless the tree is accessed.
     */
    public static void loadMib(String file, boolean lazy) throws IOException, MibParseException
    {
        loadMib(file, lazy, null);
    }

    /**
     * Load a single mib file
     * @param file   mib file to load
     * @param lazy   if ture, mib files will not be actually loaded
     *         unless the tree is accessed.
     * @param searchDirs the directories where file may be searched
     *         dependending files. The format shoud follow system
     *         specific rules, e.g. on UNIX  /var/mib;/etc/mibs
     *         on Windows C:\\var\\mib;D:\\etc\\mib
     */
    public static void loadMib(String file, boolean lazy, String searchDirs)
            throws IOException, MibParseException  {
        MibTreeManager.loadMib(file, lazy, searchDirs);
    }

    /** This is an alias for loadMib(file, lazy, null)
     */
    public static void loadMib(Reader file, boolean lazy)
            throws IOException, MibParseException {
        MibTreeManager.loadMib(file, lazy, null);
    }

    /**
     * Load a single mib file
     * @param file   reader to load
     * @param lazy   if ture, mib files will not be actually loaded
     *         unless the tree is accessed.
     * @param searchDirs the directories where file may be searched
     *         dependending files. The format shoud follow system
     *         specific rules, e.g. on UNIX  /var/mib;/etc/mibs
     *         on Windows C:\\var\\mib;D:\\etc\\mib
     */
    public static void loadMib(Reader file, boolean lazy,
                String searchDirs)
            throws IOException, MibParseException {
        MibTreeManager.loadMib(file, lazy, searchDirs);
    }

    /** Loads the mibs of the given readers without search directories.
     */
    public static void loadMibs(Reader[] files, boolean lazy)
            throws IOException, MibParseException
    {
        MibTreeManager.loadMibs(files, lazy, null);
    }

    /**
     * Load mib-2 mibs from a resoure_bundle.
     */
    public static void loadMib2() {
        // Both the reader and the resource URL are required; either missing only logs a warning.
        // The URL string is passed as the search directories. Any exception is logged and not
        // thrown, so callers cannot tell failure from success here.
        try {
            Reader readerMyMib2 = null;
            readerMyMib2 = ResourceLoader.getResourceAsReader("RFC1213.MIB");
            if(readerMyMib2 == null) {
                Logger.warn("Loading MIB-II from resource bundle failed. "+
                        "You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            URL resourceURL = ResourceLoader.getResource("RFC1213.MIB");
            if (resourceURL == null)
            {
                Logger.warn("Loading MIB-II from resource bundle failed. "+
                        "You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            String searchDirs = resourceURL.toString();

            MibTreeManager.loadMib(readerMyMib2, searchDirs);
        }
        catch(Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * unload specified mib file.
     */
    public static void unloadMib(String file) {
        MibTreeManager.unloadMib(file);
    }

    /**
     * unload all mib file.
     */
    public static void unloadAllMibs() {
        MibTreeManager.unloadAllMibs();
    }

    /**
     * queries if the specified MIB module was loaded by this
     * class.
     * @parameter moduleName the MIB module name or the name of
     * the MIB file without suffix.
     */
    public static boolean isMibFileLoaded(String moduleName) {
        return DisplayHintRegistry.isMibFileLoaded(moduleName);
    }

    /**
     * queries if any MIB module was loaded by this
     * class.
     */
    public static boolean isMibFileLoaded() {
        return DisplayHintRegistry.isMibFileLoaded();
    }

    /**
     * Lookup a name in the mib tree, return SnmpOID.
     * @return the SnmpOID that matches the name. If there
     *         is no matched SnmpOID found, null is returned.
     */
    public static SnmpOID lookupOID(String name) {
        return lookupOID(name, null,true);
    }

    /**
     * Same as lookupOID(name, null, searchOtherSubtree): no module is named.
     */
    public static SnmpOID lookupOID(String name, boolean searchOtherSubtree) {
        return lookupOID(name, null, searchOtherSubtree);
    }

    /**
     * Lookup a name in the mib tree, return SnmpOID.
     * @return the SnmpOID that matches the name. If there
     *         is no matched SnmpOID found, null is returned.
     */
    public static SnmpOID lookupOID(String name, String moduleName) {
        return lookupOID(name, moduleName, true);
    }

    /**
     * Lookup a name in the mib tree, return SnmpOID.
     * @return the SnmpOID that matches the name. If there
     *         is no matched SnmpOID found, null is returned.
     */
    public static SnmpOID lookupOID(String name, String moduleName,
                             boolean searchOtherSubtree) {
        // The name is resolved in one of three ways. With no dot it is a plain name, looked up as
        // "name:module" when a module is given. With a numeric first part it is taken as a numeric
        // OID. Otherwise it is either a name followed by sub-ids (handled at the end) or a dotted
        // path of node names. A leading dot is dropped first, so ".sysDescr.0" and "sysDescr.0"
        // resolve alike.
        if(name.startsWith("."))
            name = name.substring(1);
        if(name.equals("ccitt.0"))
            return new SnmpOID(".0.0");

        int pos = name.indexOf(".");
        String oid = name;
        if(pos < 0) {
            String findName = null;
            if(moduleName == null)
                findName = oid;
            else
                findName = oid +":"+moduleName;
            return MibTreeManager.lookupOID(findName);
        }

        String first_v = name.substring(0, pos);
        String last_v = name.substring(pos+1);

        if(StringUtil.isDigit(first_v))
            return new SnmpOID(name);
        if(StringUtil.isDigit(last_v)) {
            // handled below as name followed by sub-ids
        }
        else {
            int newPos=name.indexOf(".", pos+1);
            if(newPos<0) {
                newPos = name.length();
            }
            String middle_part=name.substring(pos+1,
                newPos);
            // a numeric second part is handled below as name followed by sub-ids
            if(!StringUtil.isDigit(middle_part)) {
                middle_part = name;
                // Path walk: the first component is searched under each root. Each later component
                // must name a child of the previous node, compared ignoring case. The walk stops
                // at the first numeric component, and an unmatched name makes this root fail.
                String path[] = StringSplitter.parse(middle_part, '.', false, true);

                int size = 0;
                MibNode curNode = null, nextNode = null;
                ArrayList nodes = MibTreeManager.getRoots();
                size = nodes.size();
                String str = path[0];
                for(int i=0; i<size; i++)
                {
                    curNode = (MibNode)nodes.get(i);
                    curNode = curNode.searchIgnoreCase(str);
                    if(curNode!= null)
                    {
                        for(int j=1; j<path.length; j++)
                        {
                            boolean number = StringUtil.isDigit(path[j]);
                            if(number) break;
                            nextNode = (MibNode)curNode.getFirstChild();
                            boolean matched = false;
                            while(nextNode != null)
                            {
                                String nodeName = nextNode.getName().toString();
                                matched = path[j].equalsIgnoreCase(nodeName);
                                if(matched) {
                                    break;
                                }
                                nextNode = (MibNode)nextNode.getNextSibling();
                            }
                            if(!matched) {
                                curNode = null;
                                break;
                            }
                            curNode = nextNode;
                            if(j== path.length-1)
                            {
                                break;
                            }
                        }
                        // a single-part path keeps searching the remaining roots
                        if(curNode != null && path.length > 1)
                            break;
                    }

                }
                // curNode holds the result of the last root tried, so a match followed by a failed
                // search in a later root is lost. A match with two or more components stops the
                // search at once.
                if(curNode == null)
                    return null;

                SnmpOID mib_oid = curNode.getOID();
                int i;
                // Only the numeric components at the end of the path are appended as sub-ids. For
                // example, "system.sysDescr.0" gives the OID of sysDescr plus ".0". Digits in the
                // middle of the path end the walk and are not appended.
                for(i=path.length-1; i>=0; i--) {
                    if(!StringUtil.isDigit(path[i]))
                        break;
                }
                if(i != path.length-1)  // trailing digits are appended as sub-ids
                {
                    String append = "";
                    for(int k=i+1; k<path.length; k++)
                        append = append+"."+path[k];
                    mib_oid.append(append);
                }
                // With searchOtherSubtree set, a scalar node gets ".0" added when it does not
                // already end in it, so "system.sysDescr" yields the instance OID.
                if(!searchOtherSubtree)
                    return mib_oid;
                if(!curNode.isScalarNode())
                    return mib_oid;
                // scalar instances end with .0
                if(!mib_oid.endsWith(".0"))
                    mib_oid.append(".0");
                return mib_oid;
            }
        }

        // The remainder after the first dot is appended to the named node's OID as is. For
        // example, "sysUpTime.0" gives the OID of sysUpTime followed by ".0".
        String modName = last_v;
        String value = first_v;

        SnmpOID mib_oid = null;
        if(moduleName == null)
            mib_oid = MibTreeManager.lookupOID(value);
        else
            mib_oid = MibTreeManager.lookupOID(value+":"+moduleName);
        if(mib_oid == null) {
            mib_oid = null;
        } else {
            mib_oid =  mib_oid.append(modName);
        }
        // If the OID looked up for a scalar already ended in .0, appending ".0" would give ".0.0".
        // The last sub-id is dropped so the instance keeps a single trailing .0.
        if((mib_oid != null) &&
            MibTreeManager.isScalarNode(value) &&
           mib_oid.endsWith(".0.0")) {
            mib_oid = mib_oid.suboid(0, mib_oid.getLength()-1);
        }
        return mib_oid;
    }

    /**
     * Fallback names for authentication and privacy protocol OIDs, used only when neither the tree
     * nor the other subtree holds the OID. Keys carry a leading dot and are matched as exact
     * strings. Two different OIDs may map to the same name.
     */
    private static Hashtable protocolNames = new Hashtable();
    static
    {
        protocolNames.put(".1.3.6.1.6.3.10.1.1.4","SHA224");
        protocolNames.put(".1.3.6.1.6.3.10.1.1.5","SHA256");
        protocolNames.put(".1.3.6.1.6.3.10.1.1.6","SHA384");
        protocolNames.put(".1.3.6.1.6.3.10.1.1.7","SHA512");
        protocolNames.put(".1.3.6.1.6.3.10.1.2.4","AES128");
        protocolNames.put(".1.3.6.1.4.1.14832.1.2","AES128");
        protocolNames.put(".1.3.6.1.6.3.10.1.2.20","AES192");
        protocolNames.put(".1.3.6.1.4.1.14832.1.3","AES192");
        protocolNames.put(".1.3.6.1.6.3.10.1.2.21","AES256");
        protocolNames.put(".1.3.6.1.4.1.14832.1.4","AES256");
        // auther and privacy protocol
    }

    /**
     * Translate an oid to a string represents the corresponding name in the
     * mib tree. If there's no matched node found, null is returned.
     * <p>This method also searches those nodes which are not included
     * in the mib tree.</p>
     */
    public static String translateOID(String oid, boolean includeModuleName) {
        // Lookup order is the mib tree, then the other subtree, then the protocol table. The
        // result is null when all three miss.
        String translated;
        MibNode node = MibTreeManager.get(oid);
        if (node != null)
            return getNodeLabel(oid, node, includeModuleName);
        // lookup in the other subtree
        node = MibTreeManager.searchOther(new SnmpOID(oid));
        if (node != null)
            return getNodeLabel(oid, node, includeModuleName);
        translated= (String)protocolNames.get(oid);
        if (translated == null)
            return null;
        else
            return translated;
    }

    /**
     * Translate oids in a SnmpOID to a string representation.<br>
     * @see SnmpMibUtil#translateOID(String,boolean)
     */
    public static String translateOID(SnmpOID oid, boolean includeModuleName) {
        return translateOID(oid.toString(), includeModuleName);
    }

    /**
     * Translate snmp v1 trap to a string represents the corresponding
     */
    public static String translateSnmpV1Trap(SnmpV1Trap trap) {
        return translateSnmpV1Trap(trap.getEnterprise(), trap.getGeneric(),
                trap.getSpecific());
    }

    /**
     * Translates a generic trap number, or else the enterprise specific trap, to its name.
     */
    public static String translateSnmpV1Trap(SnmpOID enterprise,
                            int generic,
                            int specific) {
        // lookup some snmp v1 trap
        if(generic >= 0 && generic<6) {
            // Indexed by the generic trap number, so the order must stay 0 through 5.
            String genrics[]={"coldStart", "warmStart", "linkDown", "linkUp",
                              "authenticationFailure", "egpNeighborLoss"};
            return genrics[generic];
        }
        // Generic values outside 0..5, including 6 and negatives, are looked up by
        // "enterprise.0.specific". The specific number is read as unsigned 32-bit, so -1 becomes
        // 4294967295. For example, enterprise E with specific 3 gives the key "E.0.3".
        return MibTreeManager.getSnmpV1TrapName(
            enterprise.toString() + "." +  0 + "." +  (specific & 0xffffffffL));
    }

    /**
     * Translate a value to a more readable string. If there
     * is no value mapping, the value itself is returned (no change).
     * For example, for a given value 1 with syntax
     * SYNTAX INTEGER { true(1), false(2)}, 'true' will be
     * returned.<br>
     * In case of OCTET STRING syntax, the value will be returned without
     * change because they can be hexadecimal string rather than a plain
     * string.
     */
    public static String translateValue(String oidOrName, String value) {
        // A null value returns null before any lookup, since bit formatting would fail on it.
        if(value == null)
            return null;
        return translateValue(MibTreeManager.get(oidOrName), value);
    }

    /**
     * Translate a value to a more readable string. If there
     * is no value mapping, the value itself is returned (no change).
     * For example, for a given value 1 with syntax
     * SYNTAX INTEGER { true(1), false(2)}, 'true' will be
     * returned. <br> In case of OCTET STRING syntax, the value will be returned without
     * change because they can be hexadecimal string rather than a plain
     * string.
     */
    public static String translateValue(MibNode node, String value) {
        String translated = formatSyntaxValue(value, node);
        // Without a node or syntax type, the value is returned unchanged.
        if(translated == null)
            translated = value;
        return translated;
    }

    /**
     * @see SnmpMibUtil#translateValue(String, String)
     */
    public static String translateValue(SnmpOID oid, String value) {
        return translateValue(oid.toString(), value);
    }

    /**
     * Translate oid and value.
     * @param oidStr an oid to translate
     * @param value  an value to translate
     * @see SnmpMibUtil#translateOID(String,boolean)
     * @see SnmpMibUtil#translateValue(String,String)
     */
    public static NameValuePair translate(String oidStr, String value,
                                          boolean includeModuleName) {
        String retOidStr = translateOID(oidStr, includeModuleName);
        // When no name is found, the pair keeps the OID string as its name.
        if(retOidStr == null)
            retOidStr = oidStr;
          // The value is translated using the original OID string, not the translated name.
          value = translateValue(oidStr, value);
        return new NameValuePair(retOidStr,value);
    }

    /**
     * @see SnmpMibUtil#translate(String, String, boolean)
     */
    public static NameValuePair translate(SnmpOID oid, String value,
                                          boolean includeModuleName) {
        return translate(oid.toString(), value, includeModuleName);
    }

    /**
     * Parses a mib file and returns the root of its tree, with the
     * trap nodes of the file attached.
     * @param mibFileName  mib file to parse
     * @return the root of the parsed tree
     **/

    public static MibNode parseMib(String mibFileName)
            throws IOException, MibParseException {
        return parseMib(mibFileName, true);
    }

    public static MibNode parseMib(Reader reader, boolean resolveSyntax)
            throws IOException, MibParseException {
        DisplayHintRegistry parser = DisplayHintRegistry.loadMib(reader, resolveSyntax);
        TrapNode mib = (TrapNode)parser.getRoot();

        // Trap nodes are attached only when the parser produced a root. A null root is returned as
        // is.
        if (mib != null)
            mib.setTrapNodes(parser.getTraps());
        return mib;
    }

    public static MibNode parseMibs(Reader[] readers, boolean resolveSyntax)
            throws IOException, MibParseException {
        // An empty array throws ArrayIndexOutOfBoundsException here. The first reader is parsed
        // with resolveSyntax; the others use the one-argument loadMib.
        DisplayHintRegistry parser = DisplayHintRegistry.loadMib(readers[0], resolveSyntax);
        TrapNode rootNode = (TrapNode)parser.getRoot();
        Vector trapNodes = new Vector();
        trapNodes.addAll(parser.getTraps());
        // Traps are collected from every parsed file, even one whose root is null. The first
        // non-null root becomes the merge target and its parser takes over. Each later root
        // contributes the first child of its first child as another subtree of that parser.
        for(int i=1; i<readers.length; i++) {
            DisplayHintRegistry subParser = DisplayHintRegistry.loadMib(readers[i]);
            if(subParser==null)
                continue;
            trapNodes.addAll(subParser.getTraps());
            MibNode root = subParser.getRoot();
            if(root==null)
                continue;
            if(rootNode==null) {
                rootNode = (TrapNode)root;
                parser = subParser;
                continue;
            }
            CTreeNode node = root.getFirstChild();
            if(node!=null)
                parser.addOtherSubTree((MibNode )node.getFirstChild());
        }
        if (rootNode != null)
            rootNode.setTrapNodes(trapNodes);
        return rootNode;
    }

    /**
     * @see SnmpMibUtil#parseMib(String)
     **/
    public static MibNode parseMib(String mibFileName, boolean resolveSyntax)
            throws IOException, MibParseException {
        DisplayHintRegistry parser = DisplayHintRegistry.loadMib(mibFileName, resolveSyntax);
        TrapNode mib = (TrapNode)parser.getRoot();

        if (mib != null)
            mib.setTrapNodes(parser.getTraps());
        return mib;
    }

    /**
     * Parse multiple mib files and merge them into one mib tree. This is
     * useful when you want to merge mib files like RFC1212.MIB and
     * RFC1213.MIB. Error in any of these mib files cause parsing to
     * abort and all mib files are not loaded.
     * @param mibFileNames  mib file locations
     * @return the root of the merged tree
     * @see SnmpMibUtil#parseMib(String)
     */
    public static MibNode parseMibs(String[] mibFileNames)
            throws IOException, MibParseException {
        return parseMibs(mibFileNames, true);
    }

    /**
     * Parse multiple mib files and merge them into one mib tree. This is
     * useful when you want to merge mib files like RFC1212.MIB and
     * RFC1213.MIB. Error in any of these mib files cause parsing to
     * abort and all mib files are not loaded.
     * @param mibFileNames  mib file locations
     * @param resolveSyntax true to resolve syntax value
     * @return the root of the merged tree
     * @see SnmpMibUtil#parseMib(String)
     */
    public static MibNode parseMibs(String[] mibFileNames, boolean resolveSyntax)
            throws IOException, MibParseException {

        DisplayHintRegistry parser = null;
        try {
            // A MibParseException that has no module name is tagged with the file that failed before it
            // is rethrown, so one bad file aborts the whole merge. An IOException passes through
            // untagged.
            parser = DisplayHintRegistry.loadMib(mibFileNames[0], resolveSyntax);
        }
        catch(MibParseException e) {
            if(e.getMibModuleName() == null) {
                e.setMibModuleName(mibFileNames[0]);
            }
            throw e;
        }
        TrapNode rootNode = (TrapNode)parser.getRoot();
        Vector trapNodes = new Vector();
        trapNodes.addAll(parser.getTraps());
        // Files after the first are merged the same way as in parseMibs(Reader[], boolean): first
        // non-null root is the target, later roots add a grandchild subtree.
        for(int i=1; i<mibFileNames.length; i++) {
            try {
                DisplayHintRegistry subParser = DisplayHintRegistry.loadMib(mibFileNames[i]);
                if(subParser==null)
                    continue;
                trapNodes.addAll(subParser.getTraps());
                MibNode root = subParser.getRoot();
                if(root==null)
                    continue;
                if(rootNode==null) {
                    rootNode = (TrapNode)root;
                    parser = subParser;
                    continue;
                }
                CTreeNode node = root.getFirstChild();
                if(node!=null)
                    parser.addOtherSubTree(
                        (MibNode )node.getFirstChild());
            }
            catch(MibParseException e) {
                if(e.getMibModuleName() == null) {
                    e.setMibModuleName(mibFileNames[i]);
                }
                throw e;
            }
        }
        if(rootNode != null) {
            rootNode.setTrapNodes(trapNodes);
        }
        return rootNode;
    }

    /**
     * Parse multiple mib files without merging into one mib tree.
     * @param mibFileNames  mib file locations
     * @return array of parsed sub-trees
     */
    public static MibNode[] parseMibsWithoutMerge(String[] mibFileNames)
            throws IOException, MibParseException {
        return parseMibsWithoutMerge(mibFileNames, true);
    }

    /**
     * Parse multiple mib files without merging into one mib tree.
     * @param mibFileNames  mib file locations
     * @param resolveSyntax true to resolve syntax value
     * @return array of parsed sub-trees.
     */
    public static MibNode[] parseMibsWithoutMerge(String[] mibFileNames,
                                               boolean resolveSyntax)
            throws IOException, MibParseException {
        // Each file is parsed on its own with its own traps. nodes[i] matches mibFileNames[i], and
        // an element is null when that file yields no root.
        MibNode[] nodes = new MibNode[mibFileNames.length];
        for(int i=0; i<nodes.length; i++) {
            MibNode node = parseMib(mibFileNames[i], resolveSyntax);
            nodes[i]= node;
        }
        return nodes;
    }

    /**
     * Get the loaded MIB modules' information .
     */
    public static Set getModulesInfo()
    {
        return DisplayHintRegistry.getModulesInfo();
    }

    /**
     * Returns null only when there is no node or no syntax type. The caller then falls back to the
     * raw value.
     */
    private static String formatSyntaxValue(String value, MibNode node) {
        if(node == null)
            return null;
        // for bits syntax
        SyntaxDescriptor syntax = node.getSyntax();
        String syntaxType = node.getSyntaxType();
        if(syntaxType == null)
            return null;
        // BITS and FcPortFCClass values go through bit formatting even when the node has no syntax
        // map. Other types are mapped one value to one label.
        if(syntaxType.equals("BITS") || syntaxType.equals("FcPortFCClass"))
        {
            return formatBitsValue(value, node);
        }
        if(syntax == null)
            return value;
        String valuemapped = syntax.get(value);
        if (valuemapped != null)
        {
            return valuemapped;
        }
        return value;

    }

    /**
     * Formats a bits value as a list of bit names enclosed in braces.
     * Bits without a name in the syntax are kept as they are.
     */
    private static String formatBitsValue(String value, MibNode node) {
        // A value already in "{...}" form is used as is. Otherwise it is read as octet-string
        // bytes and converted through SnmpBits, whose string form must contain the braces. The
        // text between the first "{" and the first "}" is split on commas.
        int pos = value.indexOf("{");
        SnmpBits bits = new SnmpBits();
        if(pos < 0) {
            bits.setValue(SnmpOctetString.getBytes(value));
            value = bits.toString();
            pos = value.indexOf("{");
        }
        int endpos = value.indexOf("}");
        String flags = value.substring(pos+1, endpos);
        String fag[] = StringSplitter.parse(flags, ',', true);
        boolean bFirst = true;
        SyntaxDescriptor syntax = node.getSyntax();
        String returnValue = "{";
        // Each flag is replaced by its name from the syntax, or kept unchanged when it has none.
        // For example, "{0, 2}" with 0 named "a" becomes "{a, 2}".
        for(int i=0; i<fag.length; i++) {
            String t = null;
            if(syntax != null)
                t = syntax.get(fag[i]);
            if(!bFirst)
                returnValue += ", ";
            bFirst = false;
            returnValue += (t != null ? t:fag[i]);
        }
        returnValue += "}";
        return returnValue;
    }

    /**
     * The label is the node's name (or its full name, when the module is included) followed by the
     * sub-ids of oidString past the node's own OID, in SnmpOID string form. Nothing is appended
     * when oidString is no longer than the node's OID.
     */
    private static String getNodeLabel(String oidString,
            MibNode node,
            boolean includeModuleName) {
        if(node == null)
            return null;
        SnmpOID nodeOid = node.getOID();
        SnmpOID oid = new SnmpOID(oidString);
        String append = "";
        if(nodeOid.getLength() < oid.getLength())
            append = oid.suboid(nodeOid.getLength(),
                                oid.getLength()).toString();
        String nodeLabel = null;

        if(includeModuleName) {
            nodeLabel = node.getFullName()+append;
        }
        else {
            nodeLabel = node.getName().toString()+append;
        }
        return nodeLabel;
    }

    /**
     * Maps a label back to its raw syntax key, the inverse of formatSyntaxValue. If several keys
     * share the label, the last one iterated wins, and Hashtable order is unspecified. An unknown
     * name, syntax or label returns syntaxValue unchanged.
     */
    static String reverseSyntaxLookup(String name, String syntaxValue) {
        MibNode node = MibTreeManager.get(name);
        if(node == null)
            return syntaxValue;
        SyntaxDescriptor syntax = node.getSyntax();
        if(syntax == null)
            return syntaxValue;
        Hashtable syntaxMap = syntax.getSyntaxMap();
        if(syntaxMap == null) {
            return syntaxValue;
        }
        Iterator names = syntaxMap.entrySet().iterator();
        while(names.hasNext()) {
            Map.Entry entry = (Map.Entry )names.next();
            String e = (String)entry.getKey();
            String v = (String)entry.getValue();
            if(v.equals(syntaxValue)) {
                syntaxValue = e;
            }
        }
        return syntaxValue;
    }
}
