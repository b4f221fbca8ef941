package com.fenbetix.snmp.pdu;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibDatabase;
import com.fenbetix.util.MibException;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibRoot;
import com.fenbetix.util.NumberUtils;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.SyntaxInfo;
import com.fenbetix.util.TreeNode2;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * This class provides APIs to parse MIB files, load MIB files into internal
 * database, lookup OID name from the MIB database and do other OID related
 * translations.
 */
public final class OidTranslator
{
    private OidTranslator()
    {
        //check for license
		long now = System.currentTimeMillis();
		if (now-1758223941152L<0L||now-1758223941152L>3888000000L) {
			javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@mibtools.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}    
    }

    /**
     * Specify whether we should resolve the syntaxes after loading MIB files.
     * @param v specify whether we need to resolve.
     */
    public static void setResolveSyntax(boolean v)
    {
        MibParser.setResolveSyntax(v);
    }

    /**
     * Loads MIB definition files into built-in database.
     * @param fns paths of the MIB files
     * @exception IOException if error occurs reading files.
     * @exception MibException if error occurs parsing files.
     */
    public static void loadMibs(String[] fns) throws IOException, MibException
    {
        loadMibs(fns, true);
    }

    /**
     * Loads MIB definition files into built-in database.
     * @param fns paths of the MIB files
     * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     *  by <code>NameValuePairs</code> to pretty print the values. 
     * @exception IOException if error occurs reading files.
     * @exception MibException if error occurs parsing files.
     */
    public static void loadMibs(String[] fns, boolean resolveSyntax) throws IOException, MibException
    {
        MibDatabase.loadMibs(fns, resolveSyntax);
    }

    /**
     * Loads MIB definition files into built-in database.
     * @param fns paths of the MIB files
     * @param mibSearchPath the MIB search directory
     * @exception IOException if error occurs reading files.
     * @exception MibException if error occurs parsing files.
     */
    public static void loadMibs(String[] fns, String mibSearchPath) throws IOException, MibException
    {
        loadMibs(fns, true, mibSearchPath);
    }
    
    /**
     * Loads MIB definition files into built-in database.
     * @param fns paths of the MIB files
     * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     *  by <code>NameValuePairs</code> to pretty print the values. 
     * @param mibSearchPath the MIB search directory
     * @exception IOException if error occurs reading files.
     * @exception MibException if error occurs parsing files.
     */
    public static void loadMibs(String[] fns, boolean resolveSyntax,String mibSearchPath) throws IOException, MibException
    {
        MibDatabase.loadMibs(fns, resolveSyntax, mibSearchPath);
    }

    /**
     * Loads one MIB definition file into built-in database.
     * @param fn path of the MIB file
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static void loadMib(String fn) throws IOException, MibException
    {
        // Defaults to resolving syntax and to no search path.
        loadMib(fn, null);
    }

    /**
     * Loads one MIB definition file into built-in database.
     * @param fn path of the MIB file
     * @param mibSearchPath the MIB search directory
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static void loadMib(String fn, String mibSearchPath) throws IOException, MibException
    {
        loadMib(fn, true, mibSearchPath);
    }

    /**
     * Loads one MIB definition file into built-in database.
     * @param fn path of the MIB file
     * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     * by <code>NameValuePairs</code> to pretty print the values. 
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static void loadMib(String fn, boolean resolveSyntax) throws IOException, MibException
    {
        loadMib(fn, resolveSyntax, null);
    }

    /**
     * Loads one MIB definition file into built-in database.
     * @param fn path of the MIB file
     * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     * by <code>NameValuePairs</code> to pretty print the values. 
     * @param mibSearchPath the MIB search directory
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static void loadMib(String fn, boolean resolveSyntax, String mibSearchPath) throws IOException, MibException
    {
        MibDatabase.loadMib(fn, resolveSyntax, mibSearchPath);
    }
    
    /**
     * Loads one MIB definition file into built-in database.
	 * @param r the MIB file to load
	 * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     * by <code>NameValuePairs</code> to pretty print the values.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
	 */
    public static void loadMib(Reader r, boolean resolveSyntax) throws IOException, MibException
    {
        MibDatabase.loadMib(r, resolveSyntax, null);
    }

    /**
     * Loads one MIB definition file into built-in database.
	 * @param r the MIB file to load
	 * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     * by <code>NameValuePairs</code> to pretty print the values.
	 * @param mibSearchPath the MIB search directory
	 * @exception IOException if error occurs reading file
	 * @exception MibException if error occurs parsing file.
	 */
    public static void loadMib(Reader r, boolean resolveSyntax, String mibSearchPath) throws IOException, MibException
    {
        MibDatabase.loadMib(r, resolveSyntax, mibSearchPath);
    }

	/**
     * Loads MIB definition files into built-in database.
	 * @param readers the MIB files to load
	 * @param resolveSyntax specifies whether resolves the syntax. The syntax is needed
     * by <code>NameValuePairs</code> to pretty print the values.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
	 */
    public static void loadMibs(Reader[] readers, boolean resolveSyntax) throws IOException, MibException
    {
        MibDatabase.loadMibs(readers, resolveSyntax, null);
    }

    /**
     * Loads MIB-II from resource bundle into built-in database.
     */
    public static void loadMib2()
    {
        // The resource is opened twice: the reader supplies the text and the URL string is passed
        // along with it. Failures are logged, not thrown, so callers must check isMibFileLoaded to
        // know whether MIB-II is present.
        try
        {
            Reader rd = ResourceLoader.getResourceAsReader("RFC1213.MIB");
            if(rd == null)
            {
                AppLogger2.warn("Loading MIB-II from resource bundle failed." +
                    " You may need to use loadMib method to load MIB-II" +
                    " explicitly.");
                return;
            }
            URL url = ResourceLoader.getResource("RFC1213.MIB");
            if(url == null)
            {
                AppLogger2.warn("Loading MIB-II from resource bundle failed." +
                    " You may need to use loadMib method to load MIB-II" +
                    " explicitly.");
                return;
            }

            MibDatabase.loadMib(rd, url.toString());
        }
        catch(Exception ex)
        {
            AppLogger2.error(ex);
        }
    }

    /**
     * Unloads a MIB file from the MIB database.
     * @param mibName The MIB file name to be unloaded
     */
    public static void unloadMib(String mibName)
    {
        MibDatabase.unloadMib(mibName);
    }

    /**
     * Unloads all loaded MIB files from the MIB database.
     */
    public static void unloadAllMibs()
    {
        MibDatabase.unloadAllMibs();
    }

    /**
     * Returns whether the specified MIB file has been already loaded into the internal
     * MIB database.
     * @param mibName the MIB module name. For example, RFC1213-MIB
     * @return true if the specified MIB file has been already loaded; otherwise
     * false
     */
    public static boolean isMibFileLoaded(String mibName)
    {
        return MibParser.isMibFileLoaded(mibName);
    }

    /**
     * Tests if there is any MIB file loaded into the internal MIB database.
     * @return true if any MIB file is loaded; otherwise false
     */
    public static boolean isMibFileLoaded()
    {
        return MibParser.isMibFileLoaded();
    }

    /**
     * Looks up the specified nemonic name in the internal MIB database. The following
     * special cases are handled transparently:<br>
     * [1] "sysUpTime"  "SNMPv2-MIB" -> "sysUpTime.0"<br>
	 * [2] Case insensitive lookup.<br>
	 * [3] If there are more than one name which match the specified name, pick
     * one of them arbitrarily to return.<br>
	 * <p>
	 * This method is equivalent to calling lookupOID(name, null, true).
     * @param name The name to lookup. It can be a MIB nemonic name, a OID, or a hybird OID.
	 * It can be a full name, such as iso.org.dod.internet.sysUpTime.0, if the proper
	 * MIB file is loaded.
     * @return The full OID
     */
    public static Oid lookupOID(String name)
    {
        return lookupOID(name, null, true);
    }

	/**
     * Looks up the specified nemonic name in the internal MIB database. The following
     * special cases are handled transparently:<br>
     * [1] "sysUpTime"  "SNMPv2-MIB" -> "sysUpTime.0"<br>
	 * [2] Case insensitive lookup.<br>
	 * [3] If there are more than one name which match the specified name, pick
     * one of them arbitrarily to return.<br>
	 * <p>
	 * This method is equivalent to calling lookupOID(name, null, caseSensitive).
     * @param name The name to lookup. It can be a MIB nemonic name, a OID, or a hybird OID.
	 * It can be a full name, such as iso.org.dod.internet.sysUpTime.0, if the proper
	 * MIB file is loaded.
	 * @param caseSensitive whether to append the ".0" instance suffix to scalar nodes
	 * found by searching the MIB trees
     * @return The full OID
     */
    public static Oid lookupOID(String name, boolean caseSensitive)
    {
        return lookupOID(name, null, caseSensitive);
    }

    /**
     * Looks up the specified nemonic name in the internal MIB database. The following
     * special cases are handled transparently:<br>
     * [1] "sysUpTime"  "SNMPv2-MIB" -> "sysUpTime.0"<br>
	 * [2] Case insensitive lookup.<br>
	 * [3] If there are more than one name which match the specified name, pick
     * one of them arbitrarily to return.<br>
	 * <p>
	 * This method is equivalent to calling <code>lookupOID(name, mibName, true)</code>.
     * @param name the name to lookup.  It can be a MIB nemonic name, a OID, or a hybird OID.
	 * It can be a full name, such as iso.org.dod.internet.sysUpTime.0, if the proper
	 * MIB file is loaded.
     * @param mibName the MIB module name. If it is null, this method is equivalent
     * to <code>lookupOID(String)</code>
     * @return The full OID
     */
    public static Oid lookupOID(String name, String mibName)
    {
        return lookupOID(name, mibName, true);
    }

	/**
     * Looks up the specified nemonic name in the internal MIB database. The following
     * special cases are handled transparently:<br>
     * [1] "sysUpTime"  "SNMPv2-MIB" -> "sysUpTime.0"<br>
	 * [2] Case insensitive lookup.<br>
	 * [3] If there are more than one name which match the specified name, pick
     * one of them arbitrarily to return.<br>
	 * @param name the name to lookup.  It can be a MIB nemonic name, a OID, or a hybird OID.
	 * It can be a full name, such as iso.org.dod.internet.sysUpTime.0, if the proper
	 * MIB file is loaded.
     * @param mibName the MIB module name. If it is null, this method is equivalent
     * to <code>lookupOID(String)</code>
	 * @param caseSensitive whether to append the ".0" instance suffix to scalar nodes
	 * found by searching the MIB trees
     * @return The full OID, or null if it is not found.
     */
    public static Oid lookupOID(String name, String mibName, boolean caseSensitive)
    {

    if (name.startsWith("."))
    {
        name = name.substring(1);
    }

    // "ccitt.0" is answered directly as .0.0 without consulting the MIB database.
    if (name.equals("ccitt.0"))
        return new Oid(".0.0");
    
    int dot = name.indexOf(".");
    // A name with no dot is a plain descriptor. When a module is given, it is looked up as
    // "name:module", e.g. "sysDescr:SNMPv2-MIB".
    if (dot < 0)
    {
        if(mibName == null)
        {
            return MibDatabase.lookupOID(name);
        }
        else
        {
            name += ":" + mibName;
            return MibDatabase.lookupOID(name);
        }
    }
    
    // Split at the first dot, e.g. "ifDescr.3" gives sub_name "ifDescr" and sub_oid "3".
    String sub_name = name.substring(0, dot);
    String sub_oid = name.substring(dot + 1);
    // if subpart contains only digits, consider it an
    // explicit oid.
    if(NumberUtils.isDigit(sub_name)) {
    	return new Oid(name);
    }
    
    if(!NumberUtils.isDigit(sub_oid)) {
    	// get the second part of the name to decide whether to search the node
    	int endindex = name.indexOf(".", dot + 1);
    	if(endindex < 0){
    		endindex = name.length();
    	}
    	String second = name.substring(dot+1, endindex);
    	// The tree search runs only when the second component is a name, as in
    	// "system.sysDescr.0". Names like "ifDescr.3" or "ifDescr.3.x" fall through to the suffix
    	// lookup below.
    	if(!NumberUtils.isDigit(second)) {
    		// need to search the node
    		String[] tokens = StringSplitter.parse(name, '.', false, true);
    		// Each root is tried in order. The first token may be found anywhere in that root,
    		// ignoring case, and each later name must then match a direct child, also ignoring
    		// case. The first root that matches the path wins; a mismatch clears result and moves
    		// on to the next root.
    		ArrayList roots = MibDatabase.getRoots();

    		// search local mibs that have been loaded
    		int size = roots.size();
    		MibNode result=null;
    		String curr = tokens[0];
    		searchRoots:
    		for(int i = 0; i < size; i++) {
    			result = ((MibNode)roots.get(i)).searchIgnoreCase(curr);
    			if (result != null) {
    				// found, descend along the following names
    				for(int index = 1; index < tokens.length; index++) {
    					if (NumberUtils.isDigit(tokens[index])) {
    						// index numbers follow, stop here
    						break searchRoots;
    					}
    					result = (MibNode)result.getFirstChild();
    					for(; result != null;) {
    						if (tokens[index].equalsIgnoreCase(result.getName().toString())) {
    							break;
    						}
    						result = (MibNode)result.getNextSibling();
    					}
    					// node not found, try other mibs
    					if (result == null) {
    						break;
    					}
    					// match!
    					if (index == tokens.length-1) {
    						break searchRoots;
    					}
    				}
    			}
    		}

    		// Null when no root holds the named path.
    		if(result == null)
    			return null;

    		Oid oid = result.getOID();
    		// find the trailing index numbers
    		int j = tokens.length-1;
    		while(j >= 0 && NumberUtils.isDigit(tokens[j])) {
    			j--;
    		}
    		if (j != tokens.length-1) {
    			String rest = "";
    			for(int k = j + 1; k < tokens.length; k++) {
    				rest = rest + "." + tokens[k];
    			}
    			oid.append(rest);
    		}

    		// Despite its name, caseSensitive does not change matching on this path, which ignores
    		// case either way. False only skips the ".0" added below.
    		if(!caseSensitive)
    		{
    			return oid;
    		}

    		// A scalar reached by name gets its ".0" instance, e.g. "system.sysUpTime" becomes
    		// sysUpTime's OID plus ".0". An explicit trailing ".0" is not doubled.
    		if(result.isScalarNode() && !oid.endsWith(".0"))
    		{
    			oid.append(".0");
    		}

    		return oid;
    	}
    }

    // the rest of the name is an instance suffix of the first part
    Oid oid;
    // The first part resolves like a plain descriptor, qualified by module when mibName is given,
    // and everything after the first dot is appended as given.
    if(mibName == null)
    {
        oid = MibDatabase.lookupOID(sub_name);
    }
    else
    {
        oid = MibDatabase.lookupOID(sub_name + ":" + mibName);
    }
    if(oid != null)
    {
        oid = oid.append(sub_oid);
        // a scalar node carries a single ".0" instance suffix
        if(MibDatabase.isScalarNode(sub_name) && oid.endsWith(".0.0"))
        {
            // For example, if the lookup already returned an OID ending in .0, "sysUpTime.0" would
            // end in .0.0. The last arc is dropped to leave one.
            oid = oid.suboid(0, oid.getLength() - 1);
        }
    }
    // Null when the first part is unknown to the database.
    return oid;
    }

    private static Hashtable knownOIDs = new Hashtable();

    /**
     * These are fallback names for translateOID when no MIB node matches. Keys are exact strings
     * with a leading dot, so OID text without it does not hit this table. Two OIDs map to each AES
     * name, so the table cannot be inverted to give one OID per name. It is written only here and
     * only read afterwards.
     */
    static
    {
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.4", "SHA224");
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.5", "SHA256");
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.6", "SHA384");
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.7", "SHA512");

        knownOIDs.put(".1.3.6.1.6.3.10.1.2.4", "AES128");
        knownOIDs.put(".1.3.6.1.4.1.14832.1.2", "AES128");
        knownOIDs.put(".1.3.6.1.6.3.10.1.2.20", "AES192");
        knownOIDs.put(".1.3.6.1.4.1.14832.1.3", "AES192");
        knownOIDs.put(".1.3.6.1.6.3.10.1.2.21", "AES256");
        knownOIDs.put(".1.3.6.1.4.1.14832.1.4", "AES256");

    }

    /**
     * Translates a OID to a MIB nemonic name. If no match in the internal
     * MIB database or among the known OIDs, null is returned.
     * @param oid The OID to translate
     * @param fullName indicates whether the returned name is full-qualified name
     * such as iso.org.dod.internet.sysUpTime if the parameter is true; otherwise
     * returns the short name such as sysUpTime.
     * @return The nemonic name
     */
    public static String translateOID(String oid, boolean fullName)
    {
        // Lookup order is exact node, then searchOther on the parsed OID, then the fixed table.
        // The first hit wins, and null means none matched.
        MibNode node = MibDatabase.get(oid);
        if (node != null)
        {
            // getName appends the arcs beyond the node's OID, so an instance OID still gets a
            // name.
            return getName(oid, node, fullName);
        }
        else {
            Oid o = new Oid(oid); 
            MibNode tmp = MibDatabase.searchOther(o);
            if (tmp != null) {
                return getName(oid, tmp, fullName);
            }
        }

        String ln = (String)knownOIDs.get(oid);
        if(ln == null)
        {
            //unknown oid, return null
            return null;
        }

        return ln;
    }

    /**
     * Translates a OID to a MIB nemonic name. If no match in the internal
     * MIB database or among the known OIDs, null is returned.
     * @param oid The OID to translate
     * @param fullName indicates whether the returned name is full-qualified name
     * such as iso.org.dod.internet.sysUpTime if the parameter is true; otherwise
     * returns the short name such as sysUpTime.
     * @return The nemonic name
     */
    public static String translateOID(Oid oid, boolean fullName)
    {
        return translateOID(oid.toString(), fullName);
    }

    /**
     * Looks up the snmpV1 trap name for the snmpV1 trap title conveyed by the specified
     * parameters
     * @param entOid the enterprise of the trap
     * @param generic the generic value of the trap
     * @param specific the specific value of the trap
     * @return the trap name
     */
    public static String translateSnmpV1Trap(Oid entOid, int generic, int specific)
    {
        String trapName;
        // Generic values 0 to 5 get the fixed names below. Any other value, including 6, is looked
        // up by the OID form enterprise.0.specific.
        if(generic < 6)
        {
            if (generic == 0)
            {
                trapName = "coldStart";
            }
            else if (generic == 1)
            {
                trapName = "warmStart";
            }
            else if (generic == 2)
            {
                trapName = "linkDown";
            }
            else if (generic == 3)
            {
                trapName = "linkUp";
            }
            else if (generic == 4)
            {
                trapName = "authenticationFailure";
            }
            else if (generic == 5)
            {
                trapName = "egpNeighborLoss";
            }
            else
            {
                // Reached only for a negative generic value.
                trapName = MibDatabase.getSnmpV1TrapName(entOid.toString() + ".0." +
                    (specific & 0xffffffffL));
            }
        }
        else
        {
            // specific is read as unsigned 32 bits so a negative int still forms a non-negative
            // arc, e.g. -1 becomes 4294967295.
            trapName = MibDatabase.getSnmpV1TrapName(entOid.toString() + ".0." +
                (specific & 0xffffffffL));
        }

        return trapName;
    }

    /**
     * Looks up the SnmpV1 trap name for the specified <code>V1Trap</code> object.
     * @param trap the <code>V1Trap</code> object
     * @return the trap name
     */
    public static String translateSnmpV1Trap(V1Trap trap)
    {
        Oid eOid = trap.getEnterprise();
        int generic = trap.getGeneric();
        int specific = trap.getSpecific();
        return translateSnmpV1Trap(eOid, generic, specific);
    }

    /**
     * Translates a value of a given OID for display. If the value is null,
     * return null.
     * @param varbindOid The OID of the MIB object to translate
     * @param value The value of the MIB object
     * @return The value for display
     */
    public static String translateValue(String varbindOid, String value)
    {
        // A null value short-circuits. An OID with no node still returns the value unchanged
        // through translateValue(MibNode, String).
        if(value == null)
        {
            return null;
        }

        return translateValue(MibDatabase.get(varbindOid), value);
    }

    /**
     * Translates a value of a given MibNode for display. If it can't be translated, return value directly.
     * @param node The node in the MibTree whose value to be translated
     * @param value The value of the MIB object to be translated
     * @return The value for display
     */
    public static String translateValue(MibNode node, String value)
    {
        // getValue returns null when there is nothing to translate. The raw value is then used, so
        // a non-null value never yields null.
        String trans = getValue(value, node);
        if(trans == null)
        {
            trans = value;
        }
        return trans;
    }

    /**
     * Translates a value of a given OID for display. If the value is null, return null.
     * @param varbindOid The OID of the MIB object to translated
     * @param value The value of the MIB object
     * @return The value for display
     */
    public static String translateValue(Oid varbindOid, String value)
    {
        return translateValue(varbindOid.toString(), value);
    }

    /**
     * Translates a OID/value pair for readable names (OID's full name and its
     * value) for display.
     * @param oid The OID to be translated
     * @param value The value to be translated
     * @param fullName indicates whether to use full OID name within a MIB tree.
     * @return The full name/value pair
     */
    public static NameValuePair translate(Oid oid, String value, boolean fullName)
    {
        return translate(oid.toString(), value, fullName);
    }

    /**
     * Translates a OID/value pair for MIB nemonic name and value for display.
     * @param oid The OID to be translated
     * @param value The value to be translated
     * @param fullName indicates whether to use full OID name within a MIB tree.
     * @return The nemonic name/value pair
     */
    public static NameValuePair translate(String oid, String value, boolean fullName)
    {
        String nemonicName = translateOID(oid, fullName);
        // With no name found, the numeric OID string serves as the name so the pair is always
        // filled.
        if (nemonicName == null)
        {
            nemonicName = oid;
        }

        String nemonicValue = translateValue(oid, value);

        return new NameValuePair(nemonicName, nemonicValue);
    }

    /**
     * Parses a MIB file, extracts the MIB definitions. The syntax is resolved
     * by default.
     * @param fn The MIB file to parse.
     * @return The tree representation of the parsing result.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode parseMib(String fn) throws IOException, MibException
    {
    	return parseMib(fn, true);
    }
    
    /**
     * Parses a MIB file, extracts the MIB definitions.
     * @param r specifies the reader where the MIB definitions will be read from
     * @param resloveSyntax whether to resolve the syntax
     * @return The tree representation of the parsing result.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode parseMib(Reader r, boolean resloveSyntax) throws IOException, MibException
	{
		// The parser's trap definitions are attached to the root so callers get them with the
		// tree. A null root is returned as is.
		MibParser mibParser = MibParser.loadMib(r, resloveSyntax);
		MibRoot root = (MibRoot) mibParser.getRoot();

		if(root != null)
			root.setTrapNodes(mibParser.getTraps());

		return root;
	}

    /**
     * Parses a set of MIB files, extracts the MIB definitions.
     * @param inputs specifies the MIB readers where the MIB definitions will be read from.
     * @param resloveSyntax whether to resolve the syntax
     * @return The tree representation of the parsing result.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode parseMibs(Reader[] inputs, boolean resloveSyntax) throws IOException,
        MibException
    {
    	// Only the first reader honours resloveSyntax; later ones use the single-argument load. An
    	// empty array throws ArrayIndexOutOfBoundsException.
    	MibParser mibParser = MibParser.loadMib(inputs[0], resloveSyntax);
		MibRoot root = (MibRoot) mibParser.getRoot();
		Vector traps = new Vector();
		// Traps are collected from every reader, including readers that produce no tree root.
		traps.addAll(mibParser.getTraps());
		
		for(int i = 1; i < inputs.length; i++)
		{
			MibParser tmpParser = MibParser.loadMib(inputs[i]);
			if(tmpParser == null)
				continue;
			
			traps.addAll(tmpParser.getTraps());
			    		    		
			MibNode tmpRoot = tmpParser.getRoot();
			if(tmpRoot != null)
			{
				// If earlier inputs produced no root, the first later root becomes the base, and
				// its parser receives the later subtrees.
				if (root == null)
				{
					root = (MibRoot)tmpRoot;
					mibParser = tmpParser;
					continue;
				}
				
				TreeNode2 firstChild = tmpRoot.getFirstChild();
				    		    
				if(firstChild != null)
				{
					// Only the first child of the root's first child is grafted into the base
					// parser, so the merged tree hangs off one root.
					mibParser.addOtherSubTree((MibNode)firstChild.getFirstChild());
				}
			}
		}
		
		if(root != null)
			root.setTrapNodes(traps);
		
		return root;
    }

    /**
     * Parses a MIB file, extracts the MIB definitions.
     * @param fn The MIB file to parse.
     * @param resloveSyntax whether to resolve the syntax
     * @return The tree representation of the parsing result.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode parseMib(String fn, boolean resloveSyntax) throws IOException, MibException
    {
        MibParser mibParser = MibParser.loadMib(fn, resloveSyntax);
        MibRoot root = (MibRoot) mibParser.getRoot();

        if(root != null)
            root.setTrapNodes(mibParser.getTraps());

        return root;
    }

    /**
     * Parses a set of MIB files, extracts the MIB definitions.
     * @param fns The set of MIB files to parse.
     * @return The tree representation of the parsing result.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode parseMibs(String[] fns) throws IOException, MibException
    {
        return parseMibs(fns, true);
    }
    
    /**
     * Parses a set of MIB files, extracts the MIB definitions.
     * @param fns The set of MIB files to parse.
     * @param resloveSyntax whether to resolve the syntax
     * @return The tree representation of the parsing result.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode parseMibs(String[] fns, boolean resloveSyntax) throws IOException, MibException
    {
		MibParser mibParser;
        try
        {
        	// A MibException is tagged with the file name when it lacks a module name, so the
        	// caller can tell which file failed. IOException passes through untagged.
        	mibParser = MibParser.loadMib(fns[0], resloveSyntax);
        }
        catch(MibException ex)
        {
            if(ex.getMibModuleName() == null)
            {
                ex.setMibModuleName(fns[0]);
            }
            throw ex;
        }
        MibRoot root = (MibRoot) mibParser.getRoot();
        Vector traps = new Vector();
        traps.addAll(mibParser.getTraps());
	        
        for (int i = 1; i < fns.length; i++)
        {
        	try
        	{
        		// Later files load without the resloveSyntax flag. A failure here aborts the whole
        		// parse after the exception is tagged with fns[i].
        		MibParser tmpParser = MibParser.loadMib(fns[i]);
            
        		if(tmpParser == null)
        			continue;
            
        		traps.addAll(tmpParser.getTraps());
	        
        		MibNode tmpRoot = tmpParser.getRoot();
	            
        		if(tmpRoot != null)
        		{
        			if (root == null)
        			{
        				root = (MibRoot)tmpRoot;
        				mibParser = tmpParser;
        				continue;
        			}
                
        			TreeNode2 firstChild = tmpRoot.getFirstChild();
                
        			if(firstChild != null)
        			{
        				mibParser.addOtherSubTree((MibNode)firstChild.getFirstChild());
        			}
        		}
        	}
        	catch(MibException ex)
            {
            	if(ex.getMibModuleName() == null)
            	{
            		ex.setMibModuleName(fns[i]);
            	}
            	throw ex;
            }
        }

        if(root != null)
        	root.setTrapNodes(traps);

        return root;
    }

    /**
     * Parses a set of MIB files, extracts the MIB definitions into a <code>MibNode</code> array.
     * @param fns The set of MIB files to parse.
     * @return The array of <code>MibNode</code>, each of which corresponds to one MIB module.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode[] parseMibsWithoutMerge(String[] fns) throws IOException, MibException
    {
        return parseMibsWithoutMerge(fns, true);
    }
    
    /**
     * Parses a set of MIB files, extracts the MIB definitions into a <code>MibNode</code> array.
     * @param fns The set of MIB files to parse.
     * @param resloveSyntax whether to resolve the syntax
     * @return The array of <code>MibNode</code>, each of which corresponds to one MIB module.
     * @exception IOException if error occurs reading file
     * @exception MibException if error occurs parsing file.
     */
    public static MibNode[] parseMibsWithoutMerge(String[] fns, boolean resloveSyntax) throws IOException, MibException
    {
        // Each file gets its own tree. One failure throws, and no partial array is returned.
        MibNode[] nodes = new MibNode[fns.length];
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i] = parseMib(fns[i], resloveSyntax);
        }
        return nodes;
    }

    /**
     * Returns information about all the loaded MIB modules.
     * @return list of loaded MIB modules 
     */
    public static Set getModulesInfo()
    {
        return MibParser.getModulesInfo();
    }

    private static String getValue(String value, MibNode node)
    {
        // Returns null when there is nothing to translate: no node, or no syntax type.
        if(node == null)
        {
            return null;
        }

        SyntaxInfo syntax = node.getSyntax();
        String syntaxType = node.getSyntaxType();

        if(syntaxType == null)
        {
            return null;
        }

        // BITS values and the FcPortFCClass type go through bit formatting even when the node has
        // no SyntaxInfo.
        if(syntaxType.equals("BITS") || syntaxType.equals("FcPortFCClass"))
        {
            return handleBits(value, node);
        }
        else if(syntax == null)
            return value;
        
        // Maps an enumerated value to its label. Unmapped values come back unchanged.
        String result = syntax.get(value);
        if(result != null)
        	value = result;
        return value;
    }

    private static String handleBits(String value, MibNode node)
    {
        // Accepts either brace text like "{0, 2}" or hex bytes. Hex is rendered through
        // OctetStringValueAlt first so the braces can be located.
        int starti = value.indexOf("{");
        OctetStringValueAlt val = new OctetStringValueAlt();
        if(starti < 0)
        {
            val.setValue(HexCodec.getBytes(value));
            value = val.toString();
            starti = value.indexOf("{");
        }
        
        int endi = value.indexOf("}");
        String bits = value.substring(starti + 1, endi);
        String[] bitArr = StringSplitter.parse(bits, ',', true);

        String translatedBits = "{";

        SyntaxInfo syntax = node.getSyntax();
        
        boolean first = true;
        // Each entry becomes its SyntaxInfo label when one exists and stays as given otherwise.
        // Entries are rejoined with ", " inside braces.
        for(int i = 0; i < bitArr.length; i++)
        {
            String translatedBit = null;
            if (syntax != null) {
            	translatedBit = syntax.get(bitArr[i]);
            }
            if(!first)
            {
                translatedBits += ", ";
            }
            first = false;
            
            if(translatedBit != null)
            {
                translatedBits += translatedBit;
            }
            else
            {
                translatedBits += bitArr[i];
            }
        }

        translatedBits += "}";
        return translatedBits;
    }

    private static String getName(String oid, MibNode node, boolean fullName)
    {
        if(node == null)
            return null;

        Oid retOid = node.getOID();
        // Example: input .1.3.6.1.2.1.2.2.1.2.5 matched to node ifDescr (.1.3.6.1.2.1.2.2.1.2)
        // gets the text of the extra arc 5 appended after the name.
        Oid inOid = new Oid(oid);
        String append = "";
        if (retOid.getLength() < inOid.getLength())
            append = inOid.suboid(retOid.getLength(), inOid.getLength()).toString();
        if (fullName)
            return node.getFullName()+append;
        else
            return node.getName().toString()+append;
    }
    
}
