/*
 * Turns an SNMP variable binding into display text, and holds lookup tables of value-class names.
 * processValue is the entry point. It reads the binding's name and value and tries a display hint
 * picked from the optional ee type info through processHint. Failing that, it formats by the
 * value's type tag, handing octet strings to processOctetString and processMac, and may then pass
 * the text to gb.translateValue. One static charset, set through setCharset, is shared by every
 * call and decides how octet-string bytes become text.
 */
package com.fenbetix.util;

import java.net.Inet6Address;
import java.net.InetAddress;

public class ld
{
    /**
     * The four arrays are parallel, so one index names the same value kind in each; getObjectName
     * and getObjectFullName throw ArrayIndexOutOfBoundsException for an index outside 0 to 10.
     */
    public static final String JAVA_OBJECT[] = {
        "SnmpOID", "String", "int", "SnmpUInt", "SnmpGauge32", "SnmpCounter32", "SnmpCounter64", "SnmpTimeTicks", "SnmpIpAddress", 
        "String", "SnmpOpaque"
    };
    /**
     * Lines up with JAVA_OBJECT: entries 1 and 9 are java.lang.String and entry 2 is the primitive
     * int, where the SNMP arrays name a value class instead.
     */
    public static final String JAVA_OBJECT_FULL_NAME[] = {
        "com.fenbetix.c.a.tc", "java.lang.String", "int", "com.fenbetix.c.a.dd", "com.fenbetix.c.a.fd", "com.fenbetix.c.a.ed", "com.fenbetix.c.a.dc", "com.fenbetix.c.a.gd", "com.fenbetix.c.a.rc", "java.lang.String", 
        "com.fenbetix.c.a.sc"
    };
    public static final String JAVA_OBJECT_SNMP[] = {
        "SnmpOID", "SnmpOctetString", "SnmpInt", "SnmpUInt", "SnmpGauge32", "SnmpCounter32", "SnmpCounter64", "SnmpTimeTicks", "SnmpIpAddress", "SnmpOctetString", 
        "SnmpOpaque"
    };
    public static final String JAVA_OBJECT_FULL_NAME_SNMP[] = {
        "com.fenbetix.c.a.tc", "com.fenbetix.c.a.oc", "com.fenbetix.c.a.kc", "com.fenbetix.c.a.dd", "com.fenbetix.c.a.fd", "com.fenbetix.c.a.ed", "com.fenbetix.c.a.dc", "com.fenbetix.c.a.gd", "com.fenbetix.c.a.rc", "com.fenbetix.c.a.oc", 
        "com.fenbetix.c.a.sc"
    };

    public static String getObjectName(int i, boolean flag)
    {
        if(flag)
            return JAVA_OBJECT_SNMP[i];
        else
            return JAVA_OBJECT[i];
    }

    public static String getObjectFullName(int i, boolean flag)
    {
        if(flag)
            return JAVA_OBJECT_FULL_NAME_SNMP[i];
        else
            return JAVA_OBJECT_FULL_NAME[i];
    }

    /**
     * Null or empty means no conversion; getCharset reports that case as ISO-8859-1, while
     * processOctetString reads this field directly and treats null and ISO-8859-1 alike.
     */
    private static String _charset = null;

    public static void setCharset(String s)
    {
        _charset = s;
    }

    public static String getCharset()
    {
        String s = _charset != null && _charset.length() != 0 ? _charset : "ISO-8859-1";
        return s;
    }

    /**
     * An empty name or a null value gives ""; a display-string charset failure inside
     * processOctetString makes this return null.
     */
    public static String processValue(com.fenbetix.c.a.md md1, hb hb1, ee ee1, boolean flag, boolean flag1)
    {
        String s = md1.getName().toString();
        if(s == null || s.length() == 0)
            return "";
        String s1 = com.fenbetix.c.a.gb.translateOID(s, false);
        String s2 = null;
        String s3 = null;
        // The derived type, if present, keys both the display-hint lookup and the octet-string
        // formatting, while the base type alone decides the fixed IPv4 and IPv6 hints that replace
        // any looked-up hint.
        if(ee1 != null)
        {
            String s4 = ee1.getDerivedType();
            if(s4 == null)
                s4 = ee1.getType();
            s3 = s4;
            s2 = (String)md.getDisplayHints().get(s4);
            String s6 = ee1.getType();
            if("InetAddress".equals(s6))
                s2 = "1d.1d.1d.1d";
            else
            if("InetAddressIPv6".equals(s6))
                s2 = "2x:2x:2x:2x:2x:2x:2x:2x%4d";
        }
        if(s1 == null)
            s1 = s;
        com.fenbetix.c.a.ec ec1 = md1.getValue();
        if(ec1 == null)
            return "";
        String s5 = null;
        if(s2 != null)
        {
            s5 = processHint(s2, ec1);
            // A hint that formats the value ends the method here, so neither type-based formatting
            // nor the flag translation step applies to it.
            if(s5 != null)
                return s5;
        }
        int i = ec1.getType();
        // Tags 67, 4 and 6 are cast to gd, oc (via processOctetString) and tc, the classes the
        // tables list as SnmpTimeTicks, SnmpOctetString and SnmpOID.
        if(i == 67)
        {
            com.fenbetix.c.a.gd gd = (com.fenbetix.c.a.gd)ec1;
            s5 = gd.getTimeString();
            if(flag1)
                s5 += " (" + gd.getValue() + ")";
        } else
        if(i == 4)
            s5 = processOctetString(ec1, s3);
        else
        if(i == 6)
        {
            String s7 = com.fenbetix.c.a.gb.translateOID((com.fenbetix.c.a.tc)ec1, false);
            if(s7 == null)
                s5 = ec1.toString();
            else
                s5 = s7;
        } else
        {
            s5 = ec1.toString();
        }
        // The untranslated text is kept so that, with both flags set, a numeric raw value that
        // translation changed is shown after it, as in "X (1)".
        String s8 = s5;
        if(flag)
        {
            s5 = hb1 != null ? com.fenbetix.c.a.gb.translateValue(hb1, s5) : com.fenbetix.c.a.gb.translateValue(s, s5);
            if(flag1 && s8 != null && ce.isDigit(s8) && !s8.equals(s5))
                s5 += " (" + s8 + ")";
        }
        return s5;
    }

    /**
     * Checks run in order and the first match wins: display string, opaque, date-and-time,
     * physical or MAC address, 4-byte network address, then plain text. A null type counts as
     * "string" and reaches the plain-text path.
     */
    public static String processOctetString(com.fenbetix.c.a.ec ec1, String s)
    {
        if(s == null)
            s = "string";
        else
            s = s.toLowerCase();
        byte abyte0[] = ((com.fenbetix.c.a.oc)ec1).getValue();
        // Returns null if the charset name is rejected, unlike the plain path below, which falls
        // back to "".
        if(s.indexOf("displaystring") >= 0)
            try
            {
                return _charset != null && !_charset.equals("ISO-8859-1") ? new String(abyte0, _charset) : ec1.toString();
            }
            catch(Exception exception)
            {
                return null;
            }
        boolean flag = s.equals("opaque");
        if(flag)
            return ((com.fenbetix.c.a.sc)ec1).toHexString2();
        if(s.indexOf("dateandtime") >= 0)
            try
            {
                com.fenbetix.c.a.qc qc1 = new com.fenbetix.c.a.qc(abyte0);
                return qc1.toString();
            }
            catch(Throwable throwable)
            {
                xc.error(throwable);
                return null;
            }
        if(s.indexOf("physaddress") >= 0 || s.indexOf("macaddress") >= 0)
            return processMac(ec1);
        if((s.indexOf("inetaddress") >= 0 || s.indexOf("networkaddress") >= 0) && abyte0.length == 4)
        {
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < abyte0.length; i++)
            {
                int j = abyte0[i];
                if(j < 0)
                    j += 256;
                stringbuffer.append(j);
                if(i != abyte0.length - 1)
                    stringbuffer.append(".");
            }

            String s2 = ec1.toString();
            s2 = ce.replaceString(s2, " 0x", " ");
            return stringbuffer.toString() + " (" + s2 + ")";
        }
        String s1 = "";
        try
        {
            s1 = _charset != null && !_charset.equals("ISO-8859-1") ? new String(abyte0, _charset) : ec1.toString();
        }
        catch(Exception exception1) { }
        int k = s1.length();
        // Space-separated tokens of the form 0xHH take 5n-1 characters, so lengths 29 and 39 match
        // 6 and 8 tokens. "0x01 0x02 ..." loses its first "0x" and becomes "01-02-...".
        if((k == 29 || k == 39) && s1.startsWith("0x") && s1.charAt(4) == ' ')
        {
            String s3 = s1.substring(2);
            s1 = ce.replaceString(s3, " 0x", "-");
        }
        s1 = ce.replaceString(s1, " 0x", " ");
        return s1;
    }

    /**
     * Raw 6- or 8-byte octet strings are formatted from bytes; any other value falls back to
     * inspecting its text form by length.
     */
    public static String processMac(com.fenbetix.c.a.ec ec1)
    {
        com.fenbetix.c.a.ec ec2 = ec1;
        if(ec1 instanceof com.fenbetix.c.a.oc)
        {
            byte abyte0[] = ((com.fenbetix.c.a.oc)ec1).getValue();
            if(abyte0.length == 6)
                return toMacString(abyte0);
            else
            if(abyte0.length == 8)
                return toMacString(abyte0);
        }
        String s = ec2.toString();
        int i = s.length();
        if(i == 29 || i == 39)
        {
            if(s.startsWith("0x"))
            {
                if(s.charAt(4) == ' ')
                {
                    String s1 = s.substring(2);
                    s1 = ce.replaceString(s1, " 0x", "-");
                    return s1;
                }
            }
            return s;
        }
        // Nineteen characters matches four 0xHH tokens; here only spaces become dashes, so
        // remaining "0x" prefixes stay in the result.
        if(i == 19)
        {
            if(s.startsWith("0x"))
            {
                if(s.charAt(4) == ' ')
                {
                    String s2 = s.substring(2);
                    s2 = ce.replaceString(s2, " ", "-");
                    return s2;
                } else
                {
                    return s;
                }
            } else
            {
                return s;
            }
        } else
        {
            return s;
        }
    }

    /**
     * Each byte is masked to 0-255 and written as two upper-case hex digits joined by dashes:
     * bytes 0A, FF, 3 give "0A-FF-03".
     */
    private static String toMacString(byte abyte0[])
    {
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < abyte0.length; i++)
        {
            int j = abyte0[i] & 0xff;
            if(j < 16)
                stringbuffer.append('0');
            stringbuffer.append(Integer.toString(j, 16).toUpperCase());
            if(i < abyte0.length - 1)
                stringbuffer.append('-');
        }

        return stringbuffer.toString();
    }

    /**
     * Every null return means "hint not applied" and makes processValue fall back to type-based
     * formatting. The numeric hints parse the value's text as an Integer, so 255 gives "Hex: FF",
     * "Binary: 11111111" or "Octal: 377".
     */
    private static String processHint(String s, com.fenbetix.c.a.ec ec1)
    {
        if("d".equals(s))
            try
            {
                Integer integer = Integer.valueOf(ec1.toString());
                return "" + integer;
            }
            catch(Exception exception)
            {
                return null;
            }
        if("x".equals(s))
            try
            {
                Integer integer1 = Integer.valueOf(ec1.toString());
                return "Hex: " + Integer.toString(integer1.intValue(), 16).toUpperCase();
            }
            catch(Exception exception1)
            {
                return null;
            }
        if("b".equals(s))
            try
            {
                Integer integer2 = Integer.valueOf(ec1.toString());
                return "Binary: " + Integer.toString(integer2.intValue(), 2).toUpperCase();
            }
            catch(Exception exception2)
            {
                return null;
            }
        if("o".equals(s))
            try
            {
                Integer integer3 = Integer.valueOf(ec1.toString());
                return "Octal: " + Integer.toString(integer3.intValue(), 8).toUpperCase();
            }
            catch(Exception exception3)
            {
                return null;
            }
        if("1x:".equals(s))
            return processMac(ec1);
        if("2x:2x:2x:2x:2x:2x:2x:2x%4d".equals(s))
        {
            com.fenbetix.c.a.ec ec2 = ec1;
            // InetAddress.getByAddress accepts only 4 or 16 bytes; other lengths throw and are
            // caught, giving null.
            if(!(ec2 instanceof com.fenbetix.c.a.oc))
                return null;
            byte abyte0[] = ((com.fenbetix.c.a.oc)ec2).getValue();
            try
            {
                byte abyte1[] = abyte0;
                // 16 address bytes followed by a 4-byte scope id
                if(abyte1.length == 20)
                {
                    byte abyte2[] = new byte[4];
                    System.arraycopy(abyte0, 16, abyte2, 0, 4);
                    int i = fromByteArray(abyte2);
                    abyte1 = new byte[16];
                    System.arraycopy(abyte0, 0, abyte1, 0, 16);
                    // The empty host name makes getHostAddress format just the address bytes plus
                    // the numeric scope id.
                    return Inet6Address.getByAddress("", abyte1, i).getHostAddress();
                } else
                {
                    return InetAddress.getByAddress(abyte1).getHostAddress();
                }
            }
            catch(Exception exception4)
            {
                return null;
            }
        }
        if("1d.1d.1d.1d".equals(s))
        {
            if(!(ec1 instanceof com.fenbetix.c.a.oc))
                return null;
        } else
        {
            return null;
        }
        // Unlike the 4-byte check in processOctetString, every byte of any length is joined with
        // dots.
        byte abyte3[] = ((com.fenbetix.c.a.oc)ec1).getValue();
        String s1 = "";
        for(int j = 0; j < abyte3.length; j++)
        {
            int k = abyte3[j];
            if(k < 0)
                k += 256;
            s1 += k;
            if(j != abyte3.length - 1)
                s1 += ".";
        }

        return s1;
    }

    /**
     * Reads four bytes as a big-endian int, with no length check beyond indexes 0 to 3: {0,0,1,2}
     * gives 258, and {FF,FF,FF,FF} gives -1.
     */
    public static int fromByteArray(byte abyte0[])
    {
        return ((abyte0[0] & 0xff) << 24 | (abyte0[1] & 0xff) << 16 | (abyte0[2] & 0xff) << 8 | (abyte0[3] & 0xff) << 0) & -1;
    }

}
