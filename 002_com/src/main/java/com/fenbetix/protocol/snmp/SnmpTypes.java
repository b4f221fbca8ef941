/*
 * Maps SNMP type names to BER tag codes and to one-byte syntax codes, and back, and builds
 * SnmpDataType values from strings for SET requests. convertToSnmpDataType(int, ...) first turns
 * the tag into a name with getTypeString and then uses the name-based overload, so both overloads
 * share one name switch. createTrapObject chooses between an SNMPv2 SnmpTrap and an SnmpV1Trap
 * from a definition map, using the static genericTrapCodes table for named generic traps. The
 * remaining static methods find the application home from the class's code source and copy the
 * bundled examples, config and mib folders into place when they are absent. Unknown names and
 * codes are reported by constructing LicenseException, which also runs the license check.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.DatabaseUtil;
import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;

/**
 *  SnmpTypes is a helper class offering a set of functions concerning with
 *  data type conversion.
 *
 *
 */
public class SnmpTypes
{
    //type codes are the BER tag values of the SNMP types
    /**
     * Gets data type code from a string.
     * e.g.
     * <pre>
     * getType("OctetString") will yield 4.
     * getType("Gauge") will yield 66.
     * </pre>
     * @param typeStr The type string.
     * @return the type code.
     * 
     */
    public static int getType(String typeStr)
    {
        // -1 only marks "not found" and is never returned, because the check after the chain
        // throws. Names match case-insensitively, so "gauge" also gives 66.
        int retType = -1;
        if (typeStr.equalsIgnoreCase("OctetString"))
        {
            retType = 4;
        }
        else if (typeStr.equalsIgnoreCase("Null"))
        {
            retType = 5;
        }
        else if (typeStr.equalsIgnoreCase("OID"))
        {
            retType = 6;
        }
        else if (typeStr.equalsIgnoreCase("BITS"))
        {
            // BITS shares tag 4 with OctetString, so the code alone cannot tell them apart;
            // getTypeString(4) gives back OctetString.
            retType = 4;
        }
        else if (typeStr.equalsIgnoreCase("UnsignedInteger"))
        {
            // UnsignedInteger and Gauge share tag 66; getTypeString(66) yields UnsignedInteger.
            retType = 66;
        }
        else if (typeStr.equalsIgnoreCase("Counter32"))
        {
            retType = 65;
        }
        else if (typeStr.equalsIgnoreCase("Gauge"))
        {
            retType = 66;
        }
        else if (typeStr.equalsIgnoreCase("TimeTicks"))
        {
            retType = 67;
        }
        else if (typeStr.equalsIgnoreCase("IpAddress"))
        {
            retType = 64;
        }
        else if (typeStr.equalsIgnoreCase("Opaque"))
        {
            retType = 68;
        }
        else if (typeStr.equalsIgnoreCase("Integer"))
        {
            retType = 2;
        }
        else if (typeStr.equalsIgnoreCase("Counter64"))
        {
            retType = 70;
        }
        // A null typeStr already fails with NullPointerException at the first equalsIgnoreCase;
        // this branch sees only non-null names that matched nothing, and building the
        // LicenseException also runs LicenseCheck.go and the expiry test.
        if (retType == -1)
        {
            throw new LicenseException("Unknown data type:" + typeStr);
        }
        return retType;
    }

    /**
     * Gets type String from syntax code.
     * @param syntax
     * @return the type string for the syntax code.
     */
    public static String getTypeStringFromSyntax(byte syntax)
    {
        // Syntax bytes use their own 0 to 9 numbering, unrelated to the BER tags used by getType;
        // Null and Opaque have no syntax code here.
        if (syntax == 0)
        {
            return "OID";
        }
        if (syntax == 1)
        {
            return "OctetString";
        }
        if (syntax == 2)
        {
            return "Integer";
        }
        if (syntax == 3)
        {
            return "UnsignedInteger";
        }
        if (syntax == 4)
        {
            return "Gauge";
        }
        if (syntax == 5)
        {
            return "Counter32";
        }
        if (syntax == 6)
        {
            return "Counter64";
        }
        if (syntax == 7)
        {
            return "TimeTicks";
        }
        if (syntax == 8)
        {
            return "IpAddress";
        }
        if (syntax == 9)
        {
            return "BITS";
        }
        else
        {
            // Unlike getType and getTypeString, an unknown syntax byte is reported with
            // IllegalArgumentException rather than LicenseException.
            throw new IllegalArgumentException("Unknown type");
        }
    }
    /**
     * Gets type String from type code.
     * @param type
     * @return the type string for the type code.
     */
    public static String getTypeString(int type)
    {
        String retTypeStr = null;
        // For tags shared by two names the earlier branch decides: 4 yields OctetString and 66
        // yields UnsignedInteger.
        if (type == 4)
        {
            retTypeStr = "OctetString";
        }
        else if (type == 5)
        {
            retTypeStr = "Null";
        }
        else if (type == 6)
        {
            retTypeStr = "OID";
        }
        else if (type == 4)
        {
            retTypeStr = "BITS";
        }
        else if (type == 66)
        {
            retTypeStr = "UnsignedInteger";
        }
        else if (type == 65)
        {
            retTypeStr = "Counter32";
        }
        else if (type == 66)
        {
            retTypeStr = "Gauge";
        }
        else if (type == 67)
        {
            retTypeStr = "TimeTicks";
        }
        else if (type == 64)
        {
            retTypeStr = "IpAddress";
        }
        else if (type == 68)
        {
            retTypeStr = "Opaque";
        }
        else if (type == 2)
        {
            retTypeStr = "Integer";
        }
        else if (type == 70)
        {
            retTypeStr = "Counter64";
        }
        if (retTypeStr == null)
        {
            throw new LicenseException("Unknown data type:" + type);
        }
        return retTypeStr;
    }

    /**
     * Converts the value to SnmpDataType for SET request.
     * @param type
     * @param value
     * @return The converted value.
     */
    public static SnmpDataType convertToSnmpDataType(int type, String value)
    {
        // Through that mapping, tag 66 builds an SnmpUInt rather than an SnmpGauge32 and tag 4 an
        // SnmpOctetString rather than SnmpBits. An unknown tag throws from getTypeString before
        // the other overload's try, so it is not caught there.
        String typeStr = getTypeString(type);
        return convertToSnmpDataType(typeStr, value);
    }

    /**
     * Converts the value to SnmpDataType. For SET request.
     * @param typeStr
     * @param value
     * @return The converted value.
     */
    public static SnmpDataType convertToSnmpDataType(String typeStr, String value)
    {
        // Stays null when the name matches no branch or when a constructor throws, so callers get
        // null instead of an exception for bad input.
        SnmpDataType sdt = null;
        try
        {
            if (typeStr == null)
            {
                // Thrown inside the try, so it is caught below and the method returns null; the
                // LicenseException constructor still runs the license check first.
                throw new LicenseException("Unknown data type");
            }
            if (typeStr.equalsIgnoreCase("OctetString"))
            {
                //see if this is trying to set a hex value
                if (hasHexPrefix(value))
                {
                    // With a hex prefix the text is converted to bytes by
                    // SnmpOctetString.getBytes; otherwise the string itself becomes the value.
                    sdt = new SnmpOctetString(SnmpOctetString.getBytes(value));
                }
                else
                {
                    sdt = new SnmpOctetString(value);
                }
            }
            else if (typeStr.equalsIgnoreCase("BITS"))
            {
                sdt = parseBits(value);
            }
            else if (typeStr.equalsIgnoreCase("OID"))
            {
                sdt = new SnmpOID(value);
            }
            else if (typeStr.equalsIgnoreCase("UnsignedInteger"))
            {
                sdt = new SnmpUInt(value);
            }
            else if (typeStr.equalsIgnoreCase("Counter32"))
            {
                sdt = new SnmpCounter32(value);
            }
            else if (typeStr.equalsIgnoreCase("Gauge"))
            {
                sdt = new SnmpGauge32(value);
            }
            else if (typeStr.equalsIgnoreCase("TimeTicks"))
            {
                sdt = new SnmpTimeTicks(value);
            }
            else if (typeStr.equalsIgnoreCase("IpAddress"))
            {
                sdt = new SnmpIpAddress(value);
            }
            else if (typeStr.equalsIgnoreCase("Opaque"))
            {
                // Opaque values always go through SnmpOctetString.getBytes, without the hex-prefix
                // test used for OctetString.
                byte[] opaqueBytes = SnmpOctetString.getBytes(value);
                sdt = new SnmpOpaque(opaqueBytes);
            }
            else if (typeStr.equalsIgnoreCase("Integer"))
            {
                sdt = new SnmpInt(value);
            }
            else if (typeStr.equalsIgnoreCase("Null"))
            {
                sdt = new SnmpNull();
            }
            else if (typeStr.equalsIgnoreCase("Counter64"))
            {
                sdt = new SnmpCounter64(value);
            }
        }
        catch (Exception ex)
        {
            // Conversion errors are only printed; the caller sees null.
            ex.printStackTrace();
        }
        return sdt;
    }

    /**
     * Looks for "0x" anywhere in the text, case-insensitively. When two or fewer characters follow
     * it the answer is true without checking them: "0x4" and "0xab" both give true (start 2, end 3
     * or 4). With more, only the two characters after the prefix must be hex: "0xabc" checks "ab"
     * and is true, "0xzzz" is false. A null value throws at toLowerCase, which the caller's catch
     * turns into null.
     */
    private static boolean hasHexPrefix(String value)
    {
        value = value.toLowerCase();
        int startIdx = value.indexOf("0x");
        if (startIdx < 0)
        {
            return false;
        }
        startIdx += 2;
        int endIdx = value.length();
        if (startIdx >= endIdx - 2)
        {
            return true;
        }
        return StringUtil.isHex(value.substring(startIdx, startIdx + 2));
    }

    /**
     * Fills a fresh SnmpBits from the text via setValue; any failure propagates to the catch in
     * convertToSnmpDataType.
     */
    private static SnmpBits parseBits(String value)
    {
        SnmpBits intValue = new SnmpBits();
        intValue.setValue(value, true);
        return intValue;
    }

    /**
     * Constructs an <code>SnmpTrap</code> or <code>SnmpV1Trap</code> object 
     * from the "info map" retrieved from trap definition. 
     * 
     * @param trapInfo
     * @param agent 
     * @param timestamp
     * @return the created trap object.
     */
    public static SnmpDataType createTrapObject(Map trapInfo, SnmpOID agent, long timestamp)
    {
        // A trap counts as SNMPv1 when generic or specific is a non-empty string; otherwise an
        // SNMPv2 SnmpTrap is built from the snmpTrapOID entry.
        SnmpDataType trap = null;
        String generic = (String) trapInfo.get("generic");
        String specific = (String) trapInfo.get("specific");
        boolean isV1 = (generic != null && generic.length() > 0) || (specific
                != null && specific.length() > 0);

        String trapID = (String) trapInfo.get("snmpTrapOID");
        String agentValue = (String) trapInfo.get("enterpriseOID");

        // An enterpriseOID entry replaces the agent argument, which is then used as the v1
        // enterprise; the v2 branch does not use it.
        if (agentValue != null)
        {
            agent = new SnmpOID(agentValue);
        }

        if (!isV1)
        {
            SnmpOID tid = new SnmpOID(trapID);
            trap = new SnmpTrap(timestamp, tid);
        }
        else
        {
            SnmpV1Trap v1trap = new SnmpV1Trap();
            if (generic != null && generic.length() > 0)
            {
                int g = 0;
                // A generic value that StringUtil.isDigit rejects is looked up by name after
                // trimming and upper-casing, e.g. " linkDown" becomes "LINKDOWN", maps to "2", and
                // parseInt then reads 2.
                if (!StringUtil.isDigit(generic))
                {
                    generic = (String) genericTrapCodes.get(generic.trim().
                            toUpperCase());
                    if (generic == null)
                    {
                        throw new LicenseException(
                                "Unknown 'generic' attribute");
                    }
                }
                g = Integer.parseInt(generic);
                v1trap.setGeneric(g);
            }

            if (specific != null && specific.length() > 0)
            {
                // A non-numeric specific value makes parseInt throw NumberFormatException, which
                // is not caught here.
                v1trap.setSpecific(Integer.parseInt(specific));
            }

            v1trap.setTimestamp(timestamp);
            v1trap.setEnterprise(agent);
            trap = v1trap;
        }
        return trap;
    }

    /**
     * Maps generic-trap names to their SNMPv1 codes 0 to 6, stored as strings so createTrapObject
     * can hand the result straight to Integer.parseInt. Keys are upper case to match the trimmed,
     * upper-cased lookup.
     */
    static Hashtable genericTrapCodes = new Hashtable();
    static
    {
        genericTrapCodes.put("COLDSTART", "0");
        genericTrapCodes.put("WARMSTART", "1");
        genericTrapCodes.put("LINKDOWN", "2");
        genericTrapCodes.put("LINKUP", "3");
        genericTrapCodes.put("AUTHENTICATIONFAILURE", "4");
        genericTrapCodes.put("EGPNEIGHBORLOSS", "5");
        genericTrapCodes.put("ENTERPRISESPECIFIC", "6");
    }
    
    private static String appHomeDir;

    public static String getAppHomeDirectory()
    {
        // Computed once and cached; if an exception leaves it null, the next call tries again.
        // When getClassLocation returns null, new File(null) throws NullPointerException, which is
        // logged here, and null is returned.
        if (appHomeDir == null)
        {
            try
            {
                String clsLocation = getClassLocation();
                // Goes two directory levels above the code source location, the first step through
                // GeneralUtils.getParentFile, and resolves the result to a canonical path.
                appHomeDir = GeneralUtils.getParentFile(new File(
                        clsLocation)).getParentFile().getCanonicalPath();
            }
            catch (Exception ex)
            {
                Logger2.error(ex);
            }
        }
        return appHomeDir;
    }

    static String getClassLocation()
    {
        try
        {
            // The file part of the code source URL is percent-encoded, so it is decoded as UTF-8
            // to get a usable path, e.g. %20 back to a space.
            return URLDecoder.decode(
                    SnmpTypes.class.getProtectionDomain().getCodeSource()
                    .getLocation().getFile(), "UTF-8");
        }
        catch (Exception ex)
        {
            Logger2.error(ex);           
        }
        return null;
    }

    public static void setupLogger()
    {
        
    }
    
    /**
     * Each of the three folders is handled on its own: a marker file is checked and, only if it is
     * absent, the whole folder is copied from the home given by ClassPaths.getAppHomeDirectory. A
     * present marker leaves the folder untouched, and a failed copy is ignored, so it may be
     * attempted again on a later call.
     */
    public static void checkFolders()
    {
        //check if examples are installed
        String examplesDir = ClassPaths.getSpecificDirectory("examples");
        // all.prj serves as the marker for the examples folder.
        boolean installed = new File(examplesDir + "/all.prj").exists();

        if (!installed) //install it
        {
            try
            {
                DatabaseUtil.copyDirectory(new File(ClassPaths.getAppHomeDirectory() + "/examples"), new File(examplesDir));
            }
            catch (IOException ex1)
            {
            }
        }

        //copy other folders
        installed = new File(ClassPaths.getSpecificDirectory("config") + "gui.properties").exists();
        // gui.properties is the marker for the config folder, appended directly to the directory
        // string.
        if (!installed) //install it
        {
            try
            {
                DatabaseUtil.copyDirectory(new File(ClassPaths.getAppHomeDirectory() + "/config"), new File(ClassPaths.getSpecificDirectory("config")));
            }
            catch (IOException ex1)
            {
            }
        }

        // RFC1213-MIB is the marker for the mib folder, likewise appended directly to the
        // directory string.
        installed = new File(ClassPaths.getSpecificDirectory("mib") +
                "RFC1213-MIB").exists();
        if (!installed) //install it
        {
            try
            {
                DatabaseUtil.copyDirectory(new File(ClassPaths.getAppHomeDirectory() + "/mib"), new File(ClassPaths.getSpecificDirectory("mib")));
            }
            catch (IOException ex1)
            {
            }
        }
    }

}
