package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The MIB trees loaded so far, one per parsed module, and the lookups that run over all of
 * them: names to OIDs, OIDs to nodes, and v1 trap numbers to trap names. A lazy load only
 * records the files; they are parsed on the first lookup.
 */
public class MibTreeManager
{
    /** The parsers of the loaded modules, in load order. */
    private static ArrayList parsers = new ArrayList();

    /** Files recorded by lazy loads and not parsed yet. */
    private static ArrayList pendingFiles = new ArrayList();

    public static void loadMibs(String[] files, boolean lazy) throws IOException, MibParseException
    {
        // The same as the three-argument form with no extra search directories.
        loadMibs(files, lazy, null);
    }

    /**
     * @param searchDirs directories where imported modules are looked for, separated by
     *        File.pathSeparator or ';'; may be null
     */
    public static void loadMibs(String[] files, boolean lazy, String searchDirs)
        throws IOException, MibParseException
    {
        // Each file takes the lock on its own, so loads from other threads can come between files.
        for (int i = 0; i < files.length; i++)
        {
            loadMib(files[i], lazy, searchDirs);
        }
    }

    public static synchronized void loadMib(String file, boolean lazy, String searchDirs)
        throws IOException, MibParseException
    {
        // The directories are added before the load, so the module's imports can be found in them.
        addSearchDirs(searchDirs);
        loadMib(file, lazy);
    }

    /**
     * @return the module's parser, or null for a lazy load
     */
    public static synchronized DisplayHintRegistry loadMib(String file, boolean lazy)
        throws IOException, MibParseException
    {
        if (lazy)
        {
            // Only recorded here; a file that fails to parse later in loadPending is logged and
            // dropped, not thrown to this caller.
            pendingFiles.add(file);
            return null;
        }
        DisplayHintRegistry parser = DisplayHintRegistry.loadMib(file, false);
        // addParser skips a parser that is already listed.
        addParser(parser);
        return parser;
    }

    /** Modules read from readers are parsed at once, lazy or not. */
    public static synchronized void loadMibs(Reader[] in, boolean lazy, String searchDirs)
        throws IOException, MibParseException
    {
        for (int i = 0; i < in.length; i++)
        {
            loadMib(in[i], lazy, searchDirs);
        }
    }

    public static synchronized void loadMib(Reader in, boolean lazy, String searchDirs)
        throws IOException, MibParseException
    {
        addSearchDirs(searchDirs);
        // The lazy flag is ignored: the reader is consumed now.
        addParser(DisplayHintRegistry.loadMib(in, false, null));
    }

    /**
     * Parses a module read from a reader.
     * @param location where the module was read from; it names the module's file
     */
    public static synchronized void loadMib(Reader in, String location)
        throws IOException, MibParseException
    {
        addParser(DisplayHintRegistry.loadMib(in, false, location));
    }

    public static synchronized void unloadMib(String file)
    {
        // Also drops a pending lazy load, so the file is never parsed later.
        pendingFiles.remove(file);
        DisplayHintRegistry parser = DisplayHintRegistry.getMibParser(file);
        if (parser != null)
        {
            parsers.remove(parser);
        }
        DisplayHintRegistry.unloadMib(file);
    }

    public static synchronized void unloadAllMibs()
    {
        pendingFiles.clear();
        parsers.clear();
        DisplayHintRegistry.unloadAllMibs();
    }

    /** The roots of the loaded trees, each once. */
    public static synchronized ArrayList getRoots()
    {
        // Parses any pending files first, so lazy loads show up in the result.
        loadPending();
        ArrayList roots = new ArrayList();
        for (Iterator iter = parsers.iterator(); iter.hasNext();)
        {
            MibNode root = ((DisplayHintRegistry) iter.next()).getRoot();
            // Modules can share a root; each root is listed once.
            if (root != null && !roots.contains(root))
            {
                roots.add(root);
            }
        }
        return roots;
    }

    /**
     * The OID of the node with the given name, case ignored, or null when no loaded tree has it.
     * @param name a node name, optionally followed by ":" and the module to look in
     */
    public static SnmpOID lookupOID(String name)
    {
        MibNode node = getByName(name);
        return node == null ? null : node.getOID();
    }

    public static boolean isScalarNode(String name)
    {
        MibNode node = getByName(name);
        return node != null && node.isScalarNode();
    }

    /**
     * The node for a name (see lookupOID) or an OID. For an OID, the node whose OID is the
     * longest prefix of it, so an instance OID gives its object's node; null when no node of the
     * loaded trees matches.
     */
    public static MibNode get(String oidOrName)
    {
        if (oidOrName == null || oidOrName.length() == 0)
        {
            return null;
        }
        char first = oidOrName.charAt(0);
        // Text that starts with neither a dot nor a digit is taken as a name.
        if (first != '.' && !Character.isDigit(first))
        {
            return getByName(oidOrName);
        }
        SnmpOID oid = new SnmpOID(oidOrName);
        MibNode best = null;
        for (Iterator iter = getRoots().iterator(); iter.hasNext();)
        {
            MibNode node = deepestPrefixNode((MibNode) iter.next(), oid);
            // Keeps the longest match across all trees: for 1.3.6.1.2.1.1.1.0, a tree that reaches
            // 1.3.6.1.2.1.1.1 beats one that stops at 1.3.6.1.2.1.
            if (node != null && (best == null || node.getOID().getLength() > best.getOID().getLength()))
            {
                best = node;
            }
        }
        return best;
    }

    /**
     * The node of the loaded trees whose OID is the longest prefix of oid, else that of the
     * built-in top of the tree (iso, org, ..., enterprises, mib-2), for OIDs that no loaded module
     * defines.
     */
    public static MibNode searchOther(SnmpOID oid)
    {
        MibNode node = get(oid.toString());
        // The built-in top is used only when no loaded tree matches.
        MibNode root = (MibNode) DisplayHintRegistry.topNodes.get("root");
        return node != null || root == null ? node : deepestPrefixNode(root, oid);
    }

    /** The node of that name, case ignored, in any loaded tree, or null. */
    public static MibNode searchIgnoreCase(String name)
    {
        for (Iterator iter = getRoots().iterator(); iter.hasNext();)
        {
            // The first root with a match wins, in load order.
            MibNode node = ((MibNode) iter.next()).searchIgnoreCase(name);
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }

    /**
     * The name of the v1 trap, or null when no loaded module defines it.
     * @param key the enterprise OID, ".0." and the specific trap number
     */
    public static String getSnmpV1TrapName(String key)
    {
        MibTrap trap = getSnmpV1Trap(key);
        return trap == null ? null : trap.getName();
    }

    /** The v1 trap for the key (see getSnmpV1TrapName), or null. */
    public static MibTrap getSnmpV1Trap(String key)
    {
        SnmpOID wanted = new SnmpOID(key);
        // Walks a copy of the parser list, so loads on other threads do not disturb the walk.
        for (Iterator iter = getParsers().iterator(); iter.hasNext();)
        {
            Vector traps = ((DisplayHintRegistry) iter.next()).getTraps();
            for (int i = 0; traps != null && i < traps.size(); i++)
            {
                MibTrap trap = (MibTrap) traps.get(i);
                String enterprise = trap.getEnterpriseOID();
                // Traps without an enterprise never match; enterprise E with trap number 3 matches
                // the key E.0.3.
                if (enterprise != null
                    && wanted.equals(new SnmpOID(enterprise + ".0." + trap.getTrapNumber())))
                {
                    return trap;
                }
            }
        }
        return null;
    }

    private static synchronized ArrayList getParsers()
    {
        // Runs under the class lock, so each pending file is parsed only once.
        loadPending();
        return new ArrayList(parsers);
    }

    private static MibNode getByName(String name)
    {
        if (name == null)
        {
            return null;
        }
        String module = null;
        // Text after the first colon names the module: "sysDescr:SNMPv2-MIB" searches only that
        // module.
        int colon = name.indexOf(':');
        if (colon >= 0)
        {
            module = name.substring(colon + 1);
            name = name.substring(0, colon);
        }
        for (Iterator iter = getParsers().iterator(); iter.hasNext();)
        {
            DisplayHintRegistry parser = (DisplayHintRegistry) iter.next();
            // Module names must match exactly, while node names ignore case.
            if (module != null && !module.equals(parser.getMibModuleName()))
            {
                continue;
            }
            MibNode root = parser.getRoot();
            MibNode node = root == null ? null : root.searchIgnoreCase(name);
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }

    // Walks down from node along the arcs of oid as far as the tree goes.
    private static MibNode deepestPrefixNode(MibNode node, SnmpOID oid)
    {
        MibNode found = null;
        // Stops at oid's own length, so the node for oid itself is the deepest that can be
        // returned.
        while (node != null && node.getOID().getLength() < oid.getLength())
        {
            node = node.findChildNode(oid);
            if (node != null)
            {
                // Keeps the last node found; the loop ends once no child matches.
                found = node;
            }
        }
        // The start node itself is never returned, only nodes below it; null when the first step
        // already fails.
        return found;
    }

    private static void addParser(DisplayHintRegistry parser)
    {
        if (parser != null && !parsers.contains(parser))
        {
            parsers.add(parser);
        }
    }

    // Parses the files of earlier lazy loads; a file that fails is logged and dropped.
    private static synchronized void loadPending()
    {
        while (!pendingFiles.isEmpty())
        {
            // Removed before parsing, so a file that fails is not retried.
            String file = (String) pendingFiles.remove(0);
            try
            {
                // Catching Exception keeps one bad file from stopping the files after it.
                addParser(DisplayHintRegistry.loadMib(file, false));
            }
            catch (Exception ex)
            {
                Logger2.error("Loading MIB file " + file + " failed", ex);
            }
        }
    }

    private static void addSearchDirs(String searchDirs)
    {
        if (searchDirs == null)
        {
            return;
        }
        // Splits on both the platform path separator and ';', so "a;b" works on every platform.
        StringTokenizer st = new StringTokenizer(searchDirs, File.pathSeparator + ";");
        while (st.hasMoreTokens())
        {
            DisplayHintRegistry.addMibDirectory(st.nextToken());
        }
    }
}
