package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * The MIB modules loaded through MibUtil, in load order. Lookups by name or OID search the
 * modules one after the other; the first match wins.
 */
public class MibRegistry
{
	/**
	 * Guarded by the class lock. Each parser appears at most once, and an earlier module shadows a
	 * later one defining the same name or OID.
	 */
	private static Vector parsers = new Vector();

	public static void loadMibs(String[] fileNames, boolean resolveSyntax) throws IOException, MibParseException
	{
		loadMibs(fileNames, resolveSyntax, null);
	}

	public static void loadMibs(String[] fileNames, boolean resolveSyntax, String name) throws IOException, MibParseException
	{
		for (int i = 0; i < fileNames.length; i++) {
			loadMib(fileNames[i], resolveSyntax, name);
		}
	}

	public static void loadMib(String fileName, boolean resolveSyntax, String name) throws IOException, MibParseException
	{
		// resolveSyntax is a static setting on MibParser and applies to this load and any later
		// one until changed.
		MibParser.setResolveSyntax(resolveSyntax);
		add(MibParser.loadMib(fileName));
	}

	public static void loadMib(Reader reader, boolean resolveSyntax, String name) throws IOException, MibParseException
	{
		MibParser.setResolveSyntax(resolveSyntax);
		add(MibParser.loadMib(reader, true, name));
	}

	public static void loadMib(Reader reader, String location) throws IOException, MibParseException
	{
		// Uses whatever resolveSyntax setting the previous load left in place.
		add(MibParser.loadMib(reader, true, location));
	}

	private static synchronized void add(MibParser parser)
	{
		// A null parser or one already listed is ignored, so the existing entry keeps its place in
		// the search order.
		if (parser != null && !parsers.contains(parser)) {
			parsers.add(parser);
		}
	}

	/**
	 * Unloads the module with the given module name or file path.
	 */
	public static synchronized void unloadMib(String mibName)
	{
		// Walks backwards so removing entry i does not shift the entries still to visit; every
		// match is removed, not just the first.
		for (int i = parsers.size() - 1; i >= 0; i--) {
			MibParser parser = (MibParser) parsers.get(i);
			if (mibName.equals(parser.getMibModuleName()) || mibName.equals(parser.sourcePath)) {
				parsers.remove(i);
				// A parser without sourcePath is only dropped from this list.
				if (parser.sourcePath != null) {
					MibParser.unloadMib(parser.sourcePath);
				}
			}
		}
	}

	public static synchronized void unloadAllMibs()
	{
		parsers.clear();
		MibParser.unloadAllMibs();
	}

	/**
	 * Returns the OID of a node given as "name" or "name:module"; the module is searched first.
	 */
	public static SnmpOID lookupOID(String name)
	{
		String module = null;
		// Only the first colon splits: for "a:b:c" the name is "a" and the module "b:c".
		int colon = name.indexOf(':');
		if (colon >= 0) {
			module = name.substring(colon + 1);
			name = name.substring(0, colon);
		}
		MibTreeNode node = lookupNode(name, module);
		return node == null ? null : node.getOID();
	}

	public static boolean isScalarNode(String name)
	{
		MibTreeNode node = lookupNode(name, null);
		return node != null && node.isScalarNode();
	}

	/**
	 * Returns the node with the given name, searching the named module first when one is given.
	 */
	public static synchronized MibTreeNode lookupNode(String name, String module)
	{
		// Several modules may share the name, so all of them are tried. If none has the node,
		// every module is searched below.
		if (module != null) {
			for (int i = 0; i < parsers.size(); i++) {
				MibParser parser = (MibParser) parsers.get(i);
				if (module.equalsIgnoreCase(parser.getMibModuleName())) {
					MibTreeNode node = (MibTreeNode) parser.getRoot().search(name);
					if (node != null) {
						return node;
					}
				}
			}
		}
		for (int i = 0; i < parsers.size(); i++) {
			MibTreeNode node = (MibTreeNode) ((MibParser) parsers.get(i)).getRoot().search(name);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	public static synchronized MibTreeNode searchIgnoreCase(String name)
	{
		for (int i = 0; i < parsers.size(); i++) {
			MibTreeNode node = ((MibParser) parsers.get(i)).getRoot().searchIgnoreCase(name);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Returns the node named who (ignoring case) in the module named context, or, when no loaded
	 * module has that name, the node named who whose parent is named context.
	 */
	public static synchronized MibTreeNode searchIgnoreCase(String who, String context)
	{
		for (int i = 0; i < parsers.size(); i++) {
			MibParser parser = (MibParser) parsers.get(i);
			// The first module with a matching name ends the search even when it lacks who; null
			// is returned then, without the parent-name search.
			if (context.equalsIgnoreCase(parser.getMibModuleName())) {
				return parser.getRoot().searchIgnoreCase(who);
			}
		}
		for (int i = 0; i < parsers.size(); i++) {
			MibTreeNode node = ((MibParser) parsers.get(i)).getRoot().searchIgnoreCase(who, context);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Returns the node with exactly this dotted-decimal OID.
	 */
	public static MibTreeNode get(String oid)
	{
		return get(new SnmpOID(oid));
	}

	private static synchronized MibTreeNode get(SnmpOID oid)
	{
		for (int i = 0; i < parsers.size(); i++) {
			MibTreeNode node = ((MibParser) parsers.get(i)).getRoot().searchByOID(oid);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Returns the node of the longest prefix of the OID that a loaded module defines.
	 */
	public static MibTreeNode searchOther(SnmpOID oid)
	{
		// Tries the full OID, then drops one trailing arc at a time. For 1.3.6.1.2.1.1.3.0 with
		// only 1.3.6.1.2.1.1.3 defined, the second try matches. An empty OID gives null. Each get
		// locks on its own, so loads or unloads between tries are seen by later tries.
		for (int len = oid.getLength(); len > 0; len--) {
			MibTreeNode node = get(oid.suboid(0, len));
			if (node != null) {
				return node;
			}
		}
		return null;
	}
}
