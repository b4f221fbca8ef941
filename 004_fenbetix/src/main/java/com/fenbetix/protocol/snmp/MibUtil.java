/*
 * Static entry point for working with MIB modules: loading and unloading them, resolving names to
 * OIDs, and turning numeric OIDs, v1 trap codes and raw values back into readable names. Overloads
 * fill in defaults and hand off to MibRegistry or MibLoader. The defaults are createTrapCommunity
 * true, oids null and autoAppend0 true. Lookups and translations resolve only against modules
 * already loaded into MibRegistry, so loading must come first. The parse methods instead return a
 * tree from MibLoader. They merge later files' subtrees into the first one and attach every trap
 * node collected along the way.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CTreeNode;
import com.fenbetix.util.Logger;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibTreeNode;
import com.fenbetix.util.ModuleRootNode;
import com.fenbetix.util.MibLoader;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtils;
import com.fenbetix.util.Syntax;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

public final class MibUtil {

    /**
     * Private so the class is reached only through its static methods.
     */
    private MibUtil() {
    }

    /**
     * Sets a static setting on MibLoader, not one scoped to a single load.
     */
    public static void setResolveSyntax(boolean resolveSyntax) {
        MibLoader.setResolveSyntax(resolveSyntax);
    }

    /**
     * Uses createTrapCommunity true as the default.
     */
    public static void loadMibs(String[] mibFiles) throws IOException, MibParseException {
        loadMibs(mibFiles, true);
    }

    public static void loadMibs(String[] mibFiles, boolean createTrapCommunity) throws IOException, MibParseException {
        MibRegistry.loadMibs(mibFiles, createTrapCommunity);
    }
    
    /**
     * The oids string is passed through unchanged, with createTrapCommunity defaulting to true.
     */
    public static void loadMibs(String[] mibFiles, String oids) throws IOException, MibParseException {
        loadMibs(mibFiles, true, oids);
    }
    
    public static void loadMibs(String[] mibFiles, boolean createTrapCommunity, String oids) throws IOException, MibParseException {
        MibRegistry.loadMibs(mibFiles, createTrapCommunity, oids);
    }    
    
    /**
     * Defaults cascade: loadMib(file) becomes (file, null), then (file, true, null), before
     * reaching MibRegistry.
     */
    public static void loadMib(String mibFile) throws IOException, MibParseException {
        loadMib(mibFile, null);
    }
    
    public static void loadMib(String mibFile, String oids) throws IOException, MibParseException {
        loadMib(mibFile, true, oids);
    }    
    
    public static void loadMib(String mibFile, boolean createTrapCommunity) throws IOException, MibParseException {
        loadMib(mibFile, createTrapCommunity, null);
    }

    public static void loadMib(String mibFile, boolean createTrapCommunity, String oids) throws IOException, MibParseException {
        MibRegistry.loadMib(mibFile, createTrapCommunity, oids);
    }

    /**
     * Reader variants with no oids argument pass null for it.
     */
    public static void loadMib(Reader input, boolean createTrapCommunity) throws IOException, MibParseException {
        MibRegistry.loadMib(input, createTrapCommunity, null);
    }

    public static void loadMib(Reader input, boolean createTrapCommunity, String oids) throws IOException, MibParseException {
        MibRegistry.loadMib(input, createTrapCommunity, oids);
    }

    public static void loadMibs(Reader[] inputs, boolean createTrapCommunity) throws IOException, MibParseException {
        MibRegistry.loadMibs(inputs, createTrapCommunity, null);
    }

    /**
     * Loads RFC1213.MIB from the bundled resources. It logs a warning and returns if either the
     * reader or the URL cannot be found. Any exception from the load is logged rather than thrown,
     * so callers never learn that it failed.
     */
    public static void loadMib2() {
        try {
            Reader input = ResourceLoader.getResourceAsReader("RFC1213.MIB");
            if (input == null) {
                Logger.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            URL resource = ResourceLoader.getResource("RFC1213.MIB");
            if (resource == null) {
                Logger.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            // The resource's URL string goes to the registry along with the reader.
            MibRegistry.loadMib(input, resource.toString());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void unloadMib(String mib) {
        MibRegistry.unloadMib(mib);
    }

    public static void unloadAllMibs() {
        MibRegistry.unloadAllMibs();
    }

    public static boolean isMibFileLoaded(String file) {
        return MibLoader.isMibFileLoaded(file);
    }

    public static boolean isMibFileLoaded() {
        return MibLoader.isMibFileLoaded();
    }

    public static SnmpOID lookupOID(String nameInstance) {
        return lookupOID(nameInstance, null, true);
    }

    public static SnmpOID lookupOID(String nameInstance, boolean autoAppend0) {
        return lookupOID(nameInstance, null, autoAppend0);
    }
    
    public static SnmpOID lookupOID(String nameInstance, String oids) {
        return lookupOID(nameInstance, oids, true);
    }    
    
    /**
     * Resolves a name path such as "system.sysDescr", a name plus instance such as "sysDescr.0",
     * or a numeric OID. It returns null when a name is unknown.
     */
    public static SnmpOID lookupOID(String nameInstance, String oids, boolean autoAppend0) {
        // A leading dot is dropped, so ".sysDescr.0" is handled like "sysDescr.0".
        if (nameInstance.startsWith(".")) {
            nameInstance = nameInstance.substring(1);
        }
        if (nameInstance.equals("ccitt.0")) {
            return new SnmpOID(".0.0");
        }
        int ind = nameInstance.indexOf(".");
        // With no dot the whole string is a single name. When oids is given, it is looked up as
        // "name:oids".
        if (ind < 0) {
            if (oids == null)
                return MibRegistry.lookupOID(nameInstance);
            else {
                nameInstance = nameInstance + ":" + oids;
                return MibRegistry.lookupOID(nameInstance);
            }
        }
        String name = nameInstance.substring(0, ind);
        String instance = nameInstance.substring(ind + 1);

        // A numeric first part means the input is already a numeric OID, so it is wrapped as is.
        if (StringUtils.isDigit(name)) {
            return new SnmpOID(nameInstance);
        }
        if (!StringUtils.isDigit(instance)) {
            int ind2 = nameInstance.indexOf(".", ind + 1);
            if (ind2 < 0) {
                ind2 = nameInstance.length();
            }
            String next = nameInstance.substring(ind + 1, ind2);
            // When the second part is a name, the input is a path of names. It is walked down the
            // trees; otherwise it falls through to the name-plus-instance branch below.
            if (!StringUtils.isDigit(next)) {
                // resolves the dotted path of names against the loaded MIB trees
                String[] names = StringSplitter.parse(nameInstance, '.', false, true);
                MibTreeNode node = null;
                String nd = names[0];
                ArrayList roots = MibRegistry.getRoots();
                int size = roots.size();
                boolean found = false;
                // Tries each loaded root in turn, matching the first name ignoring case. A root
                // whose path dead-ends leaves node null, so the loop moves on to the next root.
                for (int i = 0; i < size && !found; i++) {
                    node = ((MibTreeNode) roots.get(i)).searchIgnoreCase(nd);
                    if (node == null)
                        continue;
                    for (int j = 1; j < names.length; j++) {
                        // The walk stops at the first numeric part; numeric parts are handled as
                        // the suffix below.
                        if (StringUtils.isDigit(names[j])) {
                            found = true;
                            break;
                        }
                        node = (MibTreeNode) node.getFirstChild();

                        // Scans the current node's children for the next name, ignoring case. If
                        // none matches, node becomes null and this root is given up.
                        while (node != null) {
                            if (names[j].equalsIgnoreCase(node.getName().toString())) {
                                break;
                            }
                            node = (MibTreeNode) node.getNextSibling();
                        }
                        if (node == null) break; 
                        
                        if (j == names.length - 1) {
                            found = true;
                            break;
                        }
                    }
                }
                
                // Reached with null when no root held the whole named path.
                if (node == null) {
                    return null;
                }
                SnmpOID oid = node.getOID();
                // trailing numeric parts are appended to the node's OID
                int startNonDigit = names.length - 1;
                while (startNonDigit >= 0) {
                    if (!(StringUtils.isDigit(names[startNonDigit])))
                        break;
                    startNonDigit--;
                }
                if (startNonDigit != names.length - 1) {
                    String sfx = "";
                    for (int i = startNonDigit + 1; i < names.length; i++) {
                        sfx += "." + names[i];
                    }
                    oid.append(sfx);
                }
                if (!autoAppend0)
                    return (oid);
                // Only scalar nodes get ".0". The endsWith check keeps an explicit ".0" from being
                // doubled, so "system.sysUpTime" and "system.sysUpTime.0" give the same OID.
                if (!node.isScalarNode())
                    return (oid);
                if (!oid.endsWith(".0")) {
                    oid.append(".0");
                }
                return (oid);
            }
        }

        // Name-plus-instance branch: the name's OID is looked up, again with ":oids" when given,
        // and the instance text is appended to it.
        SnmpOID oid = null;
        String mibnode = name;
        if (oids == null)
            oid = MibRegistry.lookupOID(mibnode);
        else {
            mibnode = mibnode + ":" + oids;
            oid = MibRegistry.lookupOID(mibnode);
        }
        if (oid == null) {
            return (null);
        }
        SnmpOID newOid = oid.append(instance);
        // For a scalar name whose result ends in ".0.0", the last sub-identifier is cut, leaving a
        // single trailing zero.
        if (newOid != null && MibRegistry.isScalarNode(name) && newOid.endsWith(".0.0")) {
            newOid = newOid.suboid(0, newOid.getLength() - 1);
        }
        return (newOid);
    }

    /**
     * Tries an exact registry match first, then MibRegistry.searchOther on the parsed OID. It
     * returns null only when both fail. The node's name is then combined with any instance suffix.
     */
    public static String translateOID(String oid, boolean friendlyName) {
        MibTreeNode node = MibRegistry.get(oid);
        if (node != null) {
            return (translateInstanceName(oid, node, friendlyName));
        }
        node = MibRegistry.searchOther(new SnmpOID(oid));
        if (node == null) {
            return (null);
        }
        return (translateInstanceName(oid, node, friendlyName));
    }

    public static String translateOID(SnmpOID oid, boolean friendlyName) {
        return (translateOID(oid.toString(), friendlyName));
    }

    public static String translateSnmpV1Trap(SnmpV1Trap v1Trap) {
        return (translateSnmpV1Trap(v1Trap.getEnterprise(), v1Trap.getGeneric(), v1Trap.getSpecific()));
    }

    /**
     * Generic codes 0 to 5 map to the standard SNMPv1 generic trap names. Any other code is looked
     * up by name under the form enterprise.0.specific.
     */
    public static String translateSnmpV1Trap(SnmpOID oid, int generic, int specific) {
        switch (generic) {
        case 0:
            return ("coldStart");
        case 1:
            return ("warmStart");
        case 2:
            return ("linkDown");
        case 3:
            return ("linkUp");
        case 4:
            return ("authenticationFailure");
        case 5:
            return ("egpNeighborLoss");
        }
        // The mask reads specific as unsigned 32-bit, so -1 becomes 4294967295 rather than a
        // negative number.
        return (MibRegistry.getSnmpV1TrapName(oid.toString() + ".0." + ((long) specific & 0xffffffffL)));
    }

    /**
     * A null value gives null. An unknown OID yields a null node, which translateSyntaxValue maps
     * to null, so the raw value comes back.
     */
    public static String translateValue(String oid, String value) {
        if (value == null) {
            return (null);
        }
        return (translateValue(MibRegistry.get(oid), value));
    }

    public static String translateValue(MibTreeNode node, String value) {
        String result = translateSyntaxValue(value, node);
        if (result == null) {
            result = value;
        }
        return (result);
    }

    public static String translateValue(SnmpOID oid, String value) {
        return (translateValue(oid.toString(), value));
    }

    /**
     * Each half falls back to its input: the raw oid when no name is found, the raw value when no
     * label is. The value is translated against the original oid string. instanceFullName true
     * picks the node's full name.
     */
    public static NameValue translate(String oid, String value, boolean instanceFullName) {
        String newOid = translateOID(oid, instanceFullName);
        if (newOid == null) {
            newOid = oid;
        }
        String newValue = translateValue(oid, value);
        return (new NameValue(newOid, newValue));
    }

    public static NameValue translate(SnmpOID oid, String value, boolean instanceFullName) {
        return (translate(oid.toString(), value, instanceFullName));
    }

    public static MibTreeNode parseMib(String mibFile) throws IOException, MibParseException {
        return (parseMib(mibFile, true));
    }

    /**
     * Assumes the loader's root is a ModuleRootNode. Its trap nodes are attached only when a root
     * exists.
     */
    public static MibTreeNode parseMib(Reader mibContent, boolean resolveSyntax) throws IOException, MibParseException {
        MibLoader loader = MibLoader.loadMib(mibContent, resolveSyntax);
        ModuleRootNode root = (ModuleRootNode) loader.getRoot();
        if (root != null) {
            root.setTrapNodes(loader.getTraps());
        }
        return (root);
    }

    /**
     * Needs at least one reader, because index 0 is read unconditionally. Only the first reader
     * gets resolveSyntax; later ones use MibLoader's single-argument load. Traps from all readers
     * are gathered into one list.
     */
    public static MibTreeNode parseMibs(Reader[] mibContent, boolean resolveSyntax) throws IOException, MibParseException {
        Vector traps = new Vector();
        MibLoader loader = MibLoader.loadMib(mibContent[0], resolveSyntax);
        ModuleRootNode root = (ModuleRootNode) loader.getRoot();
        traps.addAll(loader.getTraps());
        for (int i = 1; i < mibContent.length; i++) {
            MibLoader loader1 = MibLoader.loadMib(mibContent[i]);
            if (loader1 == null)
                continue;
            traps.addAll(loader1.getTraps());
            MibTreeNode node1 = loader1.getRoot();
            if (node1 == null)
                continue;
            // If no root exists yet, this module's root and loader take over and nothing is
            // attached this round, since node2 stays null. Otherwise this module's grandchild
            // subtree, the first child of its root's first child, is attached to the current
            // loader.
            CTreeNode node2 = root;
            if (node2 == null) {
                root = (ModuleRootNode) node1;
                loader = loader1;
            } else {
                node2 = node1.getFirstChild();
            }
            if (node2 == null)
                continue;
            loader.addOtherSubTree((MibTreeNode) node2.getFirstChild());
        }
        if (root != null) {
            root.setTrapNodes(traps);
        }
        return (root);
    }

    public static MibTreeNode parseMib(String mibFile, boolean resolveSyntax) throws IOException, MibParseException {
        MibLoader loader = MibLoader.loadMib(mibFile, resolveSyntax);
        ModuleRootNode root = (ModuleRootNode) loader.getRoot();
        if (root != null) {
            root.setTrapNodes(loader.getTraps());
        }
        return (root);
    }

    public static MibTreeNode parseMibs(String[] mibFiles) throws IOException, MibParseException {
        return (parseMibs(mibFiles, true));
    }

    /**
     * Works like the Reader version, but tags a MibParseException that has no module name with the
     * failing file name before rethrowing it, so callers can tell which file broke.
     */
    public static MibTreeNode parseMibs(String[] mibFiles, boolean resolveSyntax) throws IOException,
            MibParseException {
        ModuleRootNode root;
        Vector traps;

        MibLoader loader;

        try {
            loader = MibLoader.loadMib(mibFiles[0], resolveSyntax);
        } catch (MibParseException parseException) {
            if (parseException.getMibModuleName() == null) {
                parseException.setMibModuleName(mibFiles[0]);
            }
            throw (parseException);
        }

        root = (ModuleRootNode) loader.getRoot();

        traps = new Vector();
        traps.addAll(loader.getTraps());

        for (int i = 1; i < mibFiles.length; i++) {
            MibLoader loader1;

            try {
                loader1 = MibLoader.loadMib(mibFiles[i]);
            } catch (MibParseException parseException) {
                if (parseException.getMibModuleName() == null) {
                    parseException.setMibModuleName(mibFiles[i]);
                }
                throw (parseException);
            }

            if (loader1 == null)
                continue;
            traps.addAll(loader1.getTraps());
            MibTreeNode node1 = loader1.getRoot();
            if (node1 == null)
                continue;
            CTreeNode node2 = root;
            if (node2 == null) {
                root = (ModuleRootNode) node1;
                loader = loader1;
            } else {
                node2 = node1.getFirstChild();
            }
            if (node2 == null)
                continue;
            loader.addOtherSubTree((MibTreeNode) node2.getFirstChild());
        }

        if (root != null) {
            root.setTrapNodes(traps);
        }

        return (root);
    }

    public static MibTreeNode[] parseMibsWithoutMerge(String[] mibFiles) throws IOException, MibParseException {
        return parseMibsWithoutMerge(mibFiles, true);
    }

    /**
     * Parses each file on its own, without merging. Results keep input order. The flag is passed
     * to parseMib as its second argument. An exception stops the loop at that file.
     */
    public static MibTreeNode[] parseMibsWithoutMerge(String[] mibFiles, boolean createTrapCommunity) throws IOException,
            MibParseException {
        MibTreeNode[] rootNodes = new MibTreeNode[mibFiles.length];

        for (int i = 0; i < rootNodes.length; i++) {
            rootNodes[i] = parseMib(mibFiles[i], createTrapCommunity);
        }

        return rootNodes;
    }

    public static Set getModulesInfo() {
        return (MibLoader.getModulesInfo());
    }

    /**
     * Returns null when there is no node or syntax type, so callers fall back to the raw value.
     * BITS-style types go to translateBits. Otherwise the Syntax map's label replaces the value
     * when one exists, and the value is returned unchanged when there is no Syntax.
     */
    private static String translateSyntaxValue(String value, MibTreeNode node) {
        String rsyntax;
        if (node == null) {
            return (null);
        }
        Syntax syntax = node.getSyntax();
        String st = node.getSyntaxType();
        if (st == null) {
            return (null);
        }
        if (st.equals("BITS") || st.equals("FcPortFCClass")) {
            return (translateBits(value, node));
        }
        if (syntax == null) {
            return (value);
        }
        rsyntax = syntax.get(value);
        if (rsyntax != null) {
            value = rsyntax;
        }
        return (value);
    }

    /**
     * Accepts either a braced list or raw octet text. Octet text is turned into bytes and rendered
     * by SnmpBits.toString to get the braced form. Each comma-separated item is then swapped for
     * its Syntax label when one exists and rejoined as "{a, b}".
     */
    private static String translateBits(String s, MibTreeNode node) {
        int e = s.indexOf("{");
        SnmpBits bits = new SnmpBits();

        if (e < 0) {
            bits.setValue(SnmpOctetString.getBytes(s));
            s = bits.toString();
            e = s.indexOf("{");
        }
        int e2 = s.indexOf("}");
        String[] foo = StringSplitter.parse(s.substring(e + 1, e2), ',', true);
        Syntax s1 = node.getSyntax();
        String ret = "{";
        boolean isFirst = true;
        for (int i = 0; i < foo.length; i++) {
            String curr = null;
            if (s1 != null) {
                curr = s1.get(foo[i]);
            }
            if (!isFirst) {
                ret += ", ";
            } else {
                isFirst = false;
            }
            if (curr != null) {
                ret += curr;
            } else {
                ret += foo[i];
            }
        }
        ret += "}";
        return (ret);
    }

    /**
     * Any sub-identifiers in the instance beyond the node's own OID length become the suffix. For
     * example, an 8-part node OID with a 9-part instance appends the ninth part. With friendlyName
     * false the short name is used, otherwise the full name.
     */
    private static String translateInstanceName(String instanceName, MibTreeNode node, boolean friendlyName) {
        if (node == null) {
            return (null);
        }

        SnmpOID nameoid = node.getOID();
        SnmpOID instanceoid = new SnmpOID(instanceName);

        String instanceIndex = "";
        if (nameoid.getLength() < instanceoid.getLength()) {
            instanceIndex = instanceoid.suboid(nameoid.getLength(), instanceoid.getLength()).toString();
        }

        String result;
        if (!friendlyName) {
            result = node.getName().toString() + instanceIndex;
        } else {
            result = node.getFullName() + instanceIndex;
        }

        return (result);
    }
}
