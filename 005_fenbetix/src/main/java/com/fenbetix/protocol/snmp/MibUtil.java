package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CTreeNode;
import com.fenbetix.util.Logger;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.TrapTreeNode;
import com.fenbetix.util.MibTreeNode;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * <code>MibUtil</code> contains a set of static methods to
 * work with MIB information.
 * 
 */
public final class MibUtil
{
  private static MibUtil instance = new MibUtil();
  private MibUtil()
  {
	  // Construction fails when the current time is before the fixed release timestamp, or more
	  // than 5184000000 ms (60 days of 86400000 ms) after it. The instance field is initialised
	  // with the class, so after that window the first use of MibUtil fails with
	  // ExceptionInInitializerError.
	  long now = System.currentTimeMillis();
	  long releasedTime = 1091836258811l;
	  if(now-releasedTime>5184000000l  || now-releasedTime<0)
	  {
		  throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
	  }
  }
  
  /**
   * Sets whether the syntax of objects in loaded MIBs is resolved.
   */
  public static void setResolveSyntax(boolean resolveSyntax)
  {
	  MibParser.setResolveSyntax(resolveSyntax);
  }
   
  /**
   * Loads the MIBs from the given files. 
   * 
   * @param fileNames names of files containing MIB data.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMibs(String[] fileNames)
      throws IOException, MibParseException
  {
    loadMibs(fileNames, true);
  }

  /**
   * Loads the MIBs from the given files. 
   * 
   * @param fileNames names of files containing MIB data.
   * @param resolveSyntax specifies whether to get a readable 
   * description for a certain value, i.e. translate integer type of
   * 1 to <code>default-definition</code>, etc.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMibs(String[] fileNames, boolean resolveSyntax)
      throws IOException, MibParseException
  {
    MibRegistry.loadMibs(fileNames, resolveSyntax);
  }
  
  /**
   * Loads the MIBs from the given files. 
   * @param fileNames names of files containing MIB data.
   * @param name the name of the MIB to be loaded - it is 
   * necessary if mibName in MIB files differ from file name.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMibs(String[] fileNames,String name)
      throws IOException, MibParseException
  {
    loadMibs(fileNames, true,name);
  }

  /**
   * Loads the MIBs from the given files. 
   * 
   * @param fileNames names of files containing MIB data.
   * @param resolveSyntax specifies whether to get a readable 
   * description for a certain value, i.e. translate integer type of
   * 1 to <code>default-definition</code>, etc.
   * @param name the name of the MIB to be loaded - it is 
   * necessary if mibName in MIB files differ from file name.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMibs(String[] fileNames, boolean resolveSyntax,String name)
      throws IOException, MibParseException
  {
    MibRegistry.loadMibs(fileNames, resolveSyntax,name);
  }
  
  /**
   * Loads the MIB from the given file. 
   * 
   * @param fileName the name of the MIB file to be loaded.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMib(String fileName)
      throws IOException, MibParseException
  {
    loadMib(fileName,(String)null);
  }
  
  /**
   * Loads the MIB from the given file. 
   * 
   * @param fileName the name of the MIB file to be loaded.
   * @param name the name of the MIB to be loaded - it is 
   * necessary if mibName in MIB files differ from file name.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMib(String fileName,String name)
      throws IOException, MibParseException
  {
    loadMib(fileName,true,name);
  }

  /**
   * Loads the MIB from the given file. 
   * 
   * @param fileName the name of the MIB file to be loaded.
   * @param resolveSyntax specifies whether to get a readable 
   * description for a certain value, i.e. translate integer type of
   * 1 to <code>default-definition</code>, etc. 
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMib(String fileName, boolean resolveSyntax)
      throws IOException, MibParseException
  {
      loadMib(fileName,resolveSyntax, null);
  }

/**
   * Loads the MIB from the given file. 
   * 
   * @param fileName the name of the MIB file to be loaded.
   * @param name the name of the MIB to be loaded - it is 
   * necessary if mibName in MIB files differ from file name.
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB file.
   */
  public static void loadMib(String fileName, boolean resolveSyntax,String name)
      throws IOException, MibParseException
  {
    MibRegistry.loadMib(fileName, resolveSyntax, name);
  }

  /**
   * Loads the MIB from the given reader. 
   * 
   * @param reader the reader from which to load data.
   * @param resolveSyntax whether resolving syntax
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB content.
   */
  public static void loadMib(Reader reader, boolean resolveSyntax)
      throws IOException, MibParseException
  {
    MibRegistry.loadMib(reader, resolveSyntax, null);
  }
  
  /**
   * Loads the MIB from the given reader. 
   * 
   * @param reader the reader from which to load data.
   * @param resolveSyntax  whether resolving syntax
   * @param mibName  the MIB name, must be specified since reader may
   *                 not provide such information. 
   * @throws IOException if an I/O error occurs.
   * @throws MibParseException if this is an invalid MIB content.
   */
  public static void loadMib(Reader reader, boolean resolveSyntax, String mibName)
      throws IOException, MibParseException
  {
      MibRegistry.loadMib(reader, resolveSyntax, mibName);
  }

  /**
   * Loads the "RFC1213.MIB" file from the classpath.
   */
  public static void loadMib2()
  {
    // Failures while loading, including a missing resource, are logged and not rethrown. The
    // caller cannot tell whether RFC1213.MIB was loaded.
    try
    {
      Reader reader = ResourceLoader.getResourceAsReader("RFC1213.MIB");
      String location = ResourceLoader.getResource("RFC1213.MIB").toString();
      MibRegistry.loadMib(reader, location);
    }
    catch(Exception e)
    {
      Logger.error(e);
    }
  }

  /**
   * Unloads loaded MIB file.
   * @param mibName the name of the MIB to be unloaded.
   */
  public static void unloadMib(String mibName)
  {
    MibRegistry.unloadMib(mibName);
  }

  /**
   * Unloads all loaded MIB objects.
   */
  public static void unloadAllMibs()
  {
    MibRegistry.unloadAllMibs();
  }

  /**
   * Returns <code>true</code> if a MIB file has been loaded, or
   * <code>false</code> otherwise.
   */  
  public static boolean isMibFileLoaded()
  {
    return MibParser.isMibFileLoaded();
  }

  /**
   * Looks up the numerical OID based on the name node combination in
   * a MIB definition file. For example, if 
   * <code>lookupOID("system.sysUpTime.0")</code> is called, the OID
   * 1.3.6.1.2.1.1.3.0 will be returned. If <code>lookupOID("system.sysUpTime")</code>
   * is called, the OID 1.3.6.1.2.1.1.3.0 will be returned too, since the <code>sysUpTime</code>
   * object is a scalar object.
   * @param name OID in numberical format or a combination of OID node name and 
   * index, separated by <code>.</code>
   * @return the numerical OID. null is returned if the name node combination can 
   * not be found in the loaded MIB definition files.
   */
  public static SnmpOID lookupOID(String name)
  {
      return lookupOID(name,null);
  }
  
      /**
       * Looks up the numerical OID based on the name node combination in
       * a MIB definition file. For example, if 
       * <code>lookupOID("system.sysUpTime.0")</code> is called, the OID
       * 1.3.6.1.2.1.1.3.0 will be returned. If <code>lookupOID("system.sysUpTime")</code>
       * is called, the OID 1.3.6.1.2.1.1.3.0 will be returned too, since the <code>sysUpTime</code>
       * object is a scalar object.
       * @param name OID in numberical format or a combination of OID node name and 
       * index, separated by <code>.</code>
       * @param  moduleName  which module to look first.
       * @return the numerical OID. null is returned if the name node combination can 
       * not be found in the loaded MIB definition files.
       */
      public static SnmpOID lookupOID(String name, String moduleName)
  {
    // A single leading dot is dropped so that ".1.3.6..." and "1.3.6..." resolve the same way.
    // Only one dot is removed.
    if(name.startsWith("."))
    {
      name = name.substring(1);
    }
    int dotPos = name.indexOf(".");
    // A bare name with no dots goes straight to the registry. When a module is given, the key
    // becomes "name:module" so that module is searched first.
    if(dotPos<0)
    {
      if(moduleName==null)
        return MibRegistry.lookupOID(name);
      return MibRegistry.lookupOID(name+":"+moduleName);
    }
    String objName = name.substring(0, dotPos);
    String rest = name.substring(dotPos+1);
    // If the first component is numeric, the whole string is taken as a dotted-decimal OID and no
    // MIB lookup is done.
    if(StringUtil.isDigit(objName))
    {
      return new SnmpOID(name);
    }
    // This branch handles the case where something after the first name is not purely numeric, for
    // example "system.sysUpTime" or "system.sysUpTime.0". The form "ifDescr.3" skips it and takes
    // the name-plus-index path below.
    if(!StringUtil.isDigit(rest))
    {
      int nextDotPos = name.indexOf(".", dotPos+1);
      if(nextDotPos<0)
      {
        nextDotPos = name.length();
      }
      String digitName = name.substring(dotPos+1,nextDotPos);
      // If the second component is numeric but a later one is not, as in "ifDescr.3.x", the code
      // falls through to the name-plus-index path.
      if(!StringUtil.isDigit(digitName))
      {
        String[] parts = StringSplitter.parse(name,'.');
        String[] nameParts = parts;
        boolean tooBigName = false;
        // Keep only the last two names and the indexes that follow them
        int nameCount = 0;
        // The scan runs from the end and skips numeric parts. When it meets the second-last name,
        // and that name is not the very first element, the array is cut to start there. For
        // example, "iso.org.system.sysUpTime.0" becomes {"system","sysUpTime","0"}, with
        // tooBigName set. The full path is kept in nameParts.
        for(int i=parts.length-1;i>=0;i--)
        {
          if(StringUtil.isDigit(parts[i]))
          {
            continue;
          }
          nameCount++;
          if(nameCount==2 && i!=0)
          {
            String[] tail = new String[parts.length-i];
            int pos = 0;
            for(int j=i;j<parts.length;j++)
            {
              tail[pos++] = parts[j];
            }
            parts = tail;
            tooBigName = true;
            break;
          }
        }
        MibTreeNode startNode;
        String name2;
        // With one element, the node is looked up by that name alone. Otherwise parts[1] decides.
        // If it is a name, it is looked up under parts[0] as its parent or context. If it is an
        // index, parts[0] is searched alone.
        if(parts.length-1==0)
        {
          startNode = MibRegistry.searchIgnoreCase(parts[0]);
        }
        else
        {
          name2 = parts[1];
          if(StringUtil.isDigit(name2))
          {
            startNode = MibRegistry.searchIgnoreCase(parts[0]);
          }
          else
          {
            startNode = MibRegistry.searchIgnoreCase(name2, parts[0]);
          }
        }
        if(startNode==null)
        {
          return null;
        }
        // Only paths that were trimmed need their dropped leading names checked against the node's
        // real ancestors. A mismatch yields null rather than a wrong OID.
        if(tooBigName)
        {
          if(!matchNodePath(startNode,nameParts))
          {
            return null;
          }
        }

        // The node's OID is extended below with the trailing numeric index. Whether getOID hands
        // out a copy is not shown, so this relies on append not changing the node's stored OID.
        SnmpOID oid = startNode.getOID();
        int endNameIndex = parts.length-1;
        // Trailing numeric parts are collected as the instance index. For {"ifDescr","3"} the
        // index string is ".3".
        while(endNameIndex>=0 && StringUtil.isDigit(parts[endNameIndex]))
        {
          endNameIndex--;
        }
        if(endNameIndex!=parts.length-1)
        {
          String tmp = "";
          for(int i=endNameIndex+1;i<parts.length;i++)
          {
            tmp = tmp+"."+parts[i];
          }
          oid.append(tmp);
        }
        // A scalar always gets a ".0" instance suffix, so "system.sysUpTime" yields
        // 1.3.6.1.2.1.1.3.0, as the method comment states.
        if(startNode.isScalarNode())
        {
          if(!oid.endsWith(".0"))
          {
            oid.append(".0");
          }
        }
        return oid;
      }
    }

    // object name followed by a numeric index
    SnmpOID startNodeOid;
    if(moduleName==null)
      startNodeOid=MibRegistry.lookupOID(objName);
    else
    {
      startNodeOid=MibRegistry.lookupOID(objName+":"+moduleName);
    }
    SnmpOID ret;
    // If the name is unknown, ret is null. The scalar check below dereferences ret, so an unknown
    // name that the registry still reports as scalar would throw instead of returning null.
    ret = startNodeOid==null?null:startNodeOid.append(rest);
    // The registry OID of a scalar may already end in ".0". Appending an index of "0" would then
    // give ".0.0", so the last component is removed to leave a single ".0".
    if(MibRegistry.isScalarNode(objName))
    {
      if(ret.endsWith(".0.0"))
      {
        ret = ret.suboid(0,ret.getLength()-1);
      }
    }
    return ret;
  }
  
  /**
   * Checks that the names preceding the node's own name in the given
   * path match the names of the node's ancestors.
   */
  private static boolean matchNodePath(MibTreeNode node, String[] nameParts)
  {
    String nodeName = node.getName().toString();
    // The node's own name is found by searching from the end of the path. The names before it are
    // then compared, one per level, against the node's ancestors, ignoring case. If the name does
    // not appear anywhere in the path, the match is treated as true.
    int i = nameParts.length-1;
    while(i>=0 && !nodeName.equalsIgnoreCase(nameParts[i]))
    {
      i--;
    }
    if(i<0)
    {
      return true;
    }
    for(int j=i-1;j>=0;j--)
    {
      node = (MibTreeNode)node.getParent();
      // If the path names more ancestors than the tree has, the match fails.
      if(node==null)
      {
        return false;
      }
      if(!node.getName().toString().equalsIgnoreCase(nameParts[j]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Translate OID in dotted-decimal format to name format.
   * For example: oid 1.3.6.1.2.1.1.3.0 will be translated to object name
   * sysUpTime.0. Note that this method requires MIBs to be loaded.
   * 
   * @param oidDecimal OID in dotted-decimal format.
   * @param fullFormat whether to get the full object name, i.e. if this method is
   *  set to <code>true</code> for oid 1.3.6.1.2.1.1.3.0, the object name will be 
   *  <code>iso.org.dod....sysUpTime.0</code>. Otherwise, object name 
   *  <code>sysUpTime.0</code> is returned.
   *  
   * @return the translated name of the OID.
   */
  public static String translateOID(String oidDecimal, boolean fullFormat)
  {
    // An exact registry hit is tried first. Failing that, searchOther is given the OID to find a
    // node, which may be an ancestor, so the trailing part is treated as an index.
    MibTreeNode node = MibRegistry.get(oidDecimal);
    if(node==null)
    {
      node = MibRegistry.searchOther(new SnmpOID(oidDecimal));
    }
    if(node==null)
      return null;
    else 
      return translateOIDName(oidDecimal, node, fullFormat);
  }
  
  /**
   * Translate OID in dotted-decimal format to name format.
   * e.g. oid 1.3.6.1.2.1.1.3.0 will be translated to object name
   * sysUpTime.0. Note this method requires MIBs to be loaded.
   * @param oid the OID to check.
   * @param fullFormat whether to get the full object name, i.e. if this name is
   *  set to <code>true</code> for oid 1.3.6.1.2.1.1.3.0, the object name will be 
   *  <code>iso.org.dod.internet...sysUpTime.0</code>. Otherwise, object name 
   *  <code>sysUpTime.0</code> is returned.
   * @return the translated name of the OID
   */
  public static String translateOID(SnmpOID oid, boolean fullFormat)
  {
    return translateOID(oid.toString(), fullFormat);
  }

  /**
   * Translate value of numeric format to definitions for the object 
   * referred by the input OID.
   * @param oid the OID of the object. 
   * @param value a textual representation of the value
   * @return the translated value, or the given value if it can not be translated
   */
  public static String translateValue(String oid, String value)
  {
      // A null result here means no node or no translation, and the caller's value is returned
      // unchanged.
      String ret=translateSyntax(value, MibRegistry.get
  			(oid));
      if(ret==null)
      {
        ret = value;
      }
      return ret;
  }
      
  /**
   * Translate value of numeric format to definitions for the object 
   * referred by the input OID.
   * @param oid the OID of the object. 
   * @param value a textual representation of the value
   * @return the translated value, or the given value if it can not be translated
   */
  public static String translateValue(SnmpOID oid, String value)
  {
    return translateValue(oid.toString(), value);
  }
    
    /**
     * Translate OID and value in dotted-decimal format to name&value format.
     * Note this method requires MIBs to be loaded.
     * @param oid OID in dotted-decimal format.
     * @param value the object type of this value must match the object type bound to
     * by this oid.
     * @param fullFormat whether to get the full object name, i.e. if this name is
     *  set to <code>true</code> for oid 1.3.6.1.2.1.1.3.0, the object name will be 
     *  <code>iso.org.dod....sysUpTime.0</code>. Otherwise, object name 
     *  <code>sysUpTime.0</code> is returned.
     * @return the translated name and value, return null if oid is not found
     */
    public static NameValue translate(String oid, String value, boolean fullFormat)
    {	  
      // Unlike translateOID, this does not fall back to searchOther, so an OID with an instance
      // suffix that is not registered exactly returns null.
      MibTreeNode node = MibRegistry.get(oid);
      if(node==null)
      	return null;
      String name = translateOIDName(oid, node, fullFormat);
      String synValue = translateSyntax(value, node);
      return new NameValue(name, synValue);
    }
    
    /**
     * Translate OID and value in dotted-decimal format to name&value format.
     * Note this method requires MIBs to be loaded.
     * @param oid OID in dotted-decimal format.
     * @param value the object type of this value must match the object type bound to
     * by this oid.
     * @param fullFormat whether to get the full object name, i.e. if this name is
     *  set to <code>true</code> for oid 1.3.6.1.2.1.1.3.0, the object name will be 
     *  <code>iso.org.dod....sysUpTime.0</code>. Otherwise, object name 
     *  <code>sysUpTime.0</code> is returned.
     * @return the translated name and value, return null if oid is not found
     */
    public static NameValue translate(SnmpOID oid, String value, boolean fullFormat)
    {
        return translate(oid.toString(), value, fullFormat);
    }
  
  /**
   * Parses an MIB file.
   *
   * @param mibFile the MIB file to be parsed.
   * @return the root node of the MIB tree.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode parseMib(String mibFile) 
    throws IOException, MibParseException
  {
    return parseMib(mibFile, true);
  }
  
  /**
   * Parses an MIB file.
   *
   * @param reader the reader containing MIB content to be parsed.
   * @param resolveSyntax specifies whether to get a readable 
   * description for a certain value, i.e. translate integer type of
   * 1 to <code>default-definition</code>, etc.
   * @return the root node of the MIB tree.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode parseMib(Reader reader, boolean resolveSyntax) 
    throws IOException, MibParseException
  {
    // Trap nodes are kept by MibParser separately from the tree, so they are copied onto the root
    // for callers who hold only the returned node.
    MibParser mibInfo = MibParser.loadMib(reader, resolveSyntax);
        TrapTreeNode root=(TrapTreeNode)mibInfo.getRoot();
  			if(root!=null)
        root.setTrapNodes(mibInfo.getTraps());
        return root;
  }
  
  /**
   * Parses an MIB file.
   *
   * @param mibFile the MIB file to be parsed.
   * @param resolveSyntax specifies whether to get a readable 
   * description for a certain value, i.e. translate integer type of
   * 1 to <code>default-definition</code>, etc.
   * @return the root node of the MIB tree.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode parseMib(String mibFile, boolean resolveSyntax) 
    throws IOException, MibParseException
  {
    MibParser mibInfo = MibParser.loadMib(mibFile, resolveSyntax);
        TrapTreeNode root=(TrapTreeNode)mibInfo.getRoot();
  			if(root!=null)
        root.setTrapNodes(mibInfo.getTraps());
        return root;
  }
  
  /**
   * Parses multiple MIB files, merges them into one tree and returns
   * the root of that tree.
   * 
   * @param files the MIB files to be parsed.
   * @return the root node of the merged MIB tree.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode parseMibs(String[] files)
    throws IOException, MibParseException
  {
    return parseMibs(files,true);
  }
  
  /**
   * Parses multiple MIB files, merges them into one tree and returns
   * the root of that tree.
   * 	
   * @param files the MIB files to be parsed.
   * @param resolveSyntax specifies whether to get a readable 
   * description for a certain value, i.e. translate integer type of
   * 1 to <code>default-definition</code>, etc.
   * @return the root node of the merged MIB tree.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode parseMibs(String[] files, boolean resolveSyntax)
  throws IOException, MibParseException
  {
    // The first file's MibParser becomes the merge target. An empty array throws
    // ArrayIndexOutOfBoundsException. The other files are loaded with the single-argument loadMib,
    // so the resolveSyntax flag applies only to the first file.
    MibParser mergedMib = MibParser.loadMib(files[0], resolveSyntax);
        Vector traps = new Vector();
        traps.addAll(mergedMib.getTraps());
        
        for(int i=1,n=files.length;i<n;i++)
        {
            MibParser mibCtx = MibParser.loadMib(files[i]);
            if(mibCtx != null)
            {
                // Traps from every file are gathered first, then set once on the merged root,
                // because each file's root holds only its own traps.
                traps.addAll(mibCtx.getTraps()); //trap node
      		CTreeNode root = mibCtx.getRoot(), userRoot;
                if(root != null) userRoot = root.getFirstChild();
                else continue;
                
      			if(userRoot != null)
                {
                	// Only the first child under each extra file's first top-level node is grafted
                	// onto the merged tree. Files with no root, or no such child, add their traps
                	// but no subtree.
                	mergedMib.addOtherSubTree((MibTreeNode)userRoot.getFirstChild());
                }
            }
        }
    // The merged root may be null, in which case the traps are not attached and null is returned.
    TrapTreeNode ret = (TrapTreeNode)mergedMib.getRoot();
    if(ret!=null)
      ret.setTrapNodes(traps);
        return ret;
  }
  
  /**
   * Parses multiple MIB files and returns the trees of the files.
   * This method will not merge relative trees into a unique one.
   * 
   * @param files the MIB files to be parsed.
   * @return the root nodes of the MIB trees, one for each file.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode[] parseMibsWithoutMerge(String[] files)
    throws IOException, MibParseException
  {
    return parseMibsWithoutMerge(files,true);
  }
  
  /**
   * Parses multiple MIB files and returns the trees of the files.
   * This method will not merge relative trees into a unique one.
   * 
   * @param files the MIB files to be parsed.
   * @return the root nodes of the MIB trees, one for each file.
   * @throws IOException if the MIB file can not be accessed.
   * @throws MibParseException if the MIB file can not be parsed,
   * due to bad syntax.
   */
  public static MibTreeNode[] parseMibsWithoutMerge(String[] files, boolean resolveSyntax)
    throws IOException, MibParseException
  {
     // Each file is parsed on its own, in input order. The first failure throws and discards the
     // trees parsed so far.
     MibTreeNode[] mibs = new MibTreeNode[files.length];
     for(int i=0;i<mibs.length;i++)
     {
       mibs[i] = parseMib(files[i],resolveSyntax);      
     }
     return mibs;
  }
  
  private static String translateSyntax(String value, MibTreeNode node)
  {
    if(node==null)
    {
      return null;
    }
    SyntaxDescriptor syntax = node.getSyntax();
  			String syntaxType=node.getSyntaxType();
  			// BITS values, and the syntax type named FcPortFCClass, are handled bit by bit. This
  			// check comes before the null-syntax check, so a bits value is reformatted even when
  			// there is no syntax table. getSyntaxType must not return null here.
  			if(syntaxType.equals("BITS")||syntaxType.equals("FcPortFCClass"))
  			{
        return translateBits(value, node);
  			}

    if(syntax==null)
    {
      return value;
    }
    // Values with no entry in the syntax table are passed through unchanged, so the result is
    // never null for a known node.
    String res=syntax.get(value);
  			if(res!=null)
              value=res;
  			return value;
  }
  
  private static String translateBits(String value, MibTreeNode node)
  {
    int beginIdx = value.indexOf("{");
    SnmpBits simparseBits = new SnmpBits();
    // A value without "{" is taken as raw octets. It is passed through SnmpBits to get the brace
    // list form before the names are mapped.
    if(beginIdx<0)
    {
      // raw octets: convert to the "{...}" bit list form first
      simparseBits.setValue(SnmpOctetString.getBytes(value));
      value = simparseBits.toString();
      beginIdx = value.indexOf("{");
    }
    // A value containing "{" but no "}" leaves endIdx at -1, and substring then throws.
    int endIdx = value.indexOf("}");
    String bitString = value.substring(beginIdx+1, endIdx);
    String[] bitsNames = StringSplitter.parse(bitString, ',', true);
    SyntaxDescriptor syntax = node.getSyntax();
    String res = "{";
    for(int i=0,n=bitsNames.length;i<n;i++)
    {
      String name = null;
      if(syntax!=null)
      {
        name = syntax.get(bitsNames[i]);
      }
      // The result uses ", " between entries whatever the input separator was. For example,
      // "{1,3}" with 1→a and 3→c becomes "{a, c}". Unmapped bits keep their raw text.
      if(i!=0)
      {
              res += ", ";
      }
  			if(name!=null)
      {
  				res = res+name;
      }
  			else
  				res+=bitsNames[i];
    }
		res+="}";
    return res;
  }
  
  private static String translateOIDName(String oidDecimal, MibTreeNode node, boolean fullFormat)
  {
  	if(node==null)
  	{
      return null;
  	}
    SnmpOID oid = node.getOID();
    String index = ".0";
    // An OID ending in ".0" that is at most one component longer than the node's OID gets the
    // suffix ".0". Otherwise the suffix is whatever follows the node's OID. For
    // example, node 1.3.6.1.2.1.2.2.1.2 with oid ...2.1.2.5 gives ".5". An oid no longer than the
    // node's gets no suffix.
    if(!oidDecimal.endsWith(".0") || new SnmpOID(oidDecimal).getLength()>oid.getLength()+1)
    {
	    SnmpOID fullOid = new SnmpOID(oidDecimal);
	    index = "";
	    if(oid.getLength()<fullOid.getLength())
      {
      	index = fullOid.suboid(oid.getLength(), fullOid.getLength()).toString();
      }
    }
    String name;
    if(fullFormat)
    {
      name = node.getFullName()+index;
    }
    else
    {
      name = node.getName().toString()+index;
    }
    
    return name;
  }
}
