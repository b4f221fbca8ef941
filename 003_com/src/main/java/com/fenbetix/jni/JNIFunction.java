/*
 * Bridges native query calls to Java objects: the static initializer loads the native library, the
 * native methods hand back rows as string arrays, and createEntry turns such a row into a yc by
 * reflection. For each constructor parameter after the first, processJNIValue converts the
 * matching string according to the parameter's type name, reading a "0xhex0x" prefix as
 * hex-encoded data. While the static z is non-zero, each conversion also increments xc.z.
 */
package com.fenbetix.jni;

import com.fenbetix.c.a.dc;
import com.fenbetix.c.a.ed;
import com.fenbetix.c.a.fd;
import com.fenbetix.c.a.gd;
import com.fenbetix.c.a.rc;
import com.fenbetix.c.a.tc;
import com.fenbetix.c.a.yc;
import com.fenbetix.util.ce;
import com.fenbetix.util.xc;

import java.lang.reflect.Constructor;

public class JNIFunction
{
    public static int z;

    public static native String getScalar(String paramString);

    public static native int getNumberOfRows(String paramString);

    public static native String[] getRow(String paramString, int paramInt);

    // decodes the hex digits that follow the "0xhex0x" prefix
    private static byte[] getHex(String value)
    {
        // The prefix is seven characters long. Each pair of hex digits gives one byte, so
        // "0xhex0x41ff" yields {0x41, (byte)0xff}. An odd trailing digit is dropped by the halved
        // length, and a non-hex pair throws NumberFormatException.
        value = value.substring(7);
        byte[] access = new byte[value.length() / 2];
        for (int i = 0; i < access.length; i++) {
            String v = value.substring(i * 2, i * 2 + 2);
            access[i] = ((byte)Integer.parseInt(v, 16));
        }
        return access;
    }

    public static Object processJNIValue(String type, String value)
    {
        Object v = null;

        // Null and empty strings both count as missing and give the type's zero or empty value
        // below.
        boolean isNull = (value == null) || (value.length() == 0);
        boolean isInt = type.equals("int") || type.equals("com.fenbetix.c.a.kc");
        if (isInt) {
            if (isNull) {
                v = new Integer(0);
            }
            else if (value.startsWith("0xhex0x")) {
                // Hex ints are parsed in base 16, so "0xhex0x1f" gives 31. Other text is read as
                // decimal and throws NumberFormatException if it is not a number.
                v = new Integer(Integer.parseInt(value.substring(7), 16));
            }
            else {
                v = new Integer(value);
            }
        }
        else if (type.equals("java.lang.String") || type.equals("com.fenbetix.c.a.oc")) {
            // Only a hex-prefixed string is converted, by decoding its bytes with ce.byteToString.
            // A null string becomes "".
            if (value != null) {
                if (value.startsWith("0xhex0x"))
                {
                    value = ce.byteToString(getHex(value));
                }
            }
            if (value == null) {
                value = "";
            }
            v = value;
        }
        else {
            boolean isByteArray = type.equals("com.fenbetix.c.a.rc");
            if (isByteArray) {
                if (isNull) {
                    v = new rc();
                }
                else if (value.startsWith("0xhex0x")) {
                    v = getHex(value);
                    v = new rc((byte[])v);
                }
                else if (value.equals("0"))
                {
                    v = new rc();
                }
                else {
                    // A decimal number is packed into four bytes, lowest byte first, and bits
                    // above 32 are dropped; "258" gives {0x02, 0x01, 0x00, 0x00}.
                    long num = Long.parseLong(value);
                    byte[] bytes = new byte[4];

                    bytes[3] = ((byte)(int)(num >>> 24 & 0xFF));
                    bytes[2] = ((byte)(int)(num >>> 16 & 0xFF));
                    bytes[1] = ((byte)(int)(num >>> 8 & 0xFF));
                    bytes[0] = ((byte)(int)(num & 0xFF));
                    v = new rc(bytes);
                }
            } else {
                boolean isAddr = type.equals("com.fenbetix.c.a.gd");
                if (isAddr) {
                    // For these types a missing value builds the object from 0L (tc uses its
                    // no-argument constructor instead); otherwise the object is built from the
                    // string.
                    if (isNull)
                        v = new gd(0L);
                    else {
                        v = new gd(value);
                    }
                }
                else {
                    isAddr = type.equals("com.fenbetix.c.a.ed");
                    if (isAddr) {
                        if (isNull)
                            v = new ed(0L);
                        else {
                            v = new ed(value);
                        }
                    }
                    else {
                        isAddr = type.equals("com.fenbetix.c.a.dc");
                        if (isAddr) {
                            if (isNull)
                                v = new dc(0L);
                            else {
                                v = new dc(value);
                            }
                        }
                        else {
                            isAddr = type.equals("com.fenbetix.c.a.tc");
                            if (isAddr) {
                                if (isNull)
                                    v = new tc();
                                else {
                                    v = new tc(value);
                                }
                            }
                            else {
                                isAddr = type.equals("com.fenbetix.c.a.fd");
                                if (isAddr) {
                                    if (isNull)
                                        v = new fd(0L);
                                    else {
                                        v = new fd(value);
                                    }
                                }
                                else {
                                    xc.error("unknown obj, type is " + type);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (z != 0) {
            xc.z += 1;
        }
        return v;
    }

    public static yc createEntry(com.fenbetix.c.a.xc wt, Class cl, String[] fieldValues)
    {
        if (fieldValues.length == 0) {
            return null;
        }
        // getConstructors returns the public constructors in no particular order, and the first
        // one that instantiates wins. params[0] is always wt, and the rest are refilled for each
        // candidate.
        Constructor[] ctrs = cl.getConstructors();
        Object[] params = new Object[fieldValues.length + 1];
        params[0] = wt;

        for (int i = 0; i < ctrs.length; i++)
        {
            Constructor c = ctrs[i];

            Class[] types = c.getParameterTypes();

            // A candidate's parameter count after the first must not exceed fieldValues.length. A
            // candidate taking fewer parameters than params holds fails in newInstance; that
            // failure is passed to xc.error and the next constructor is tried.
            if (types.length > 1)
            {
                for (int j = 1; j < types.length; j++)
                {
                    String fvalue = fieldValues[(j - 1)];
                    String ftype = types[j].getName();
                    Object v = processJNIValue(ftype, fvalue);
                    params[j] = v;
                }

                try {
                    return (yc)c.newInstance(params);
                } catch (Exception e) {
                    xc.error(e);
                }
            }
        }
        return null;
    }

    static
    {
        // Runs once when the class is first initialised. If the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and none of the methods here can be used.
        System.loadLibrary("iagent");
    }
}
