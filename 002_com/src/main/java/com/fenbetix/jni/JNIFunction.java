/*
 * Bridges to a native library and turns the strings it returns into typed SNMP values. The library
 * is loaded when the class initializes; its native methods fetch a scalar, a row count or one row
 * by OID string. processJNIValue turns one string into the Java or SNMP type named by a class
 * name, using hexToBytes for values that carry the "0xhex0x" prefix. createEntry builds a table
 * entry by reflection, converting each response string to the type of the matching constructor
 * parameter. The static flowFlag is read at the start of each method and changes which branches
 * run.
 */
package com.fenbetix.jni;

import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpTable;
import com.fenbetix.protocol.snmp.SnmpTableEntry;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.LicenseCheck;

import java.lang.reflect.Constructor;

public class JNIFunction {
   /**
    * Each method copies this into a local on entry; when set it cuts loops short, forces branches
    * and makes processJNIValue toggle LicenseCheck.flowFlag.
    */
   public static boolean flowFlag;

   static {
      // Loading in the static initializer means any first use of the class needs the library on
      // java.library.path, or initialization fails with UnsatisfiedLinkError.
      System.loadLibrary("iagent");
   }

   public static native String getScalar(String oid);

   public static native int getNumberOfRows(String oid);

   public static native String[] getRow(String oid, int rowId);

   // Decodes the hex digit pairs that follow the 7-character "0xhex0x" prefix
   private static byte[] hexToBytes(String strHex) {
      boolean flowFlag = JNIFunction.flowFlag;
      // Dropping the prefix puts the first pair at index 0; an odd trailing digit is ignored
      // because length/2 rounds down, so "0xhex0x0a01" gives "0a01" and then {0x0a, 0x01}.
      strHex = strHex.substring(7);
      byte[] result = new byte[strHex.length() / 2];
      int j = 0;
      for (int i = 0; i < result.length; i++) {
         j = i;
         j *= 2;
         String oct = strHex.substring(j, j + 2);
         if (flowFlag) {
            return result;
         }
         // parseInt yields 0..255 and the byte cast wraps values above 127, so "ff" is stored as
         // -1.
         result[i] = (byte) Integer.parseInt(oct, 16);
         if (flowFlag) {
            break;
         }
      }
      return result;
   }

   public static Object processJNIValue(String className, String goodValue) {
      boolean flowFlag = JNIFunction.flowFlag;
      boolean isEmpty;
      // A null or zero-length value counts as empty, so each type below gets its zero or default
      // object instead of being parsed.
      emptyCheck: {
         if (goodValue != null || flowFlag) {
            isEmpty = goodValue.length() == 0;
            if (!flowFlag) {
               break emptyCheck;
            }
         }

         isEmpty = true;
      }

      Object retObj = null;
      // Names are compared with the strings Class.getName returns; "int" goes to the last branch,
      // and each SNMP wrapper needs its fully qualified name.
      if (!className.equals("int") && !flowFlag) {
         if (className.equals("com.fenbetix.protocol.snmp.SnmpInt")) {
            // "0xhex0x1f" gives 31 and "42" gives 42; a non-numeric value throws
            // NumberFormatException to the caller.
            retObj = isEmpty ? new Integer(0) : (new Integer(goodValue.startsWith("0xhex0x") ? Integer.parseInt(goodValue.substring(7), 16) : Integer.parseInt(goodValue)));
         } else if (!className.equals("java.lang.String") && !className.equals("com.fenbetix.protocol.snmp.SnmpOctetString")) {
            if (!className.equals("com.fenbetix.protocol.snmp.SnmpIpAddress")) {
               if (!className.equals("com.fenbetix.protocol.snmp.SnmpTimeTicks")) {
                  if (!className.equals("com.fenbetix.protocol.snmp.SnmpCounter32")) {
                     if (!className.equals("com.fenbetix.protocol.snmp.SnmpCounter64")) {
                        if (!className.equals("com.fenbetix.protocol.snmp.SnmpOID")) {
                           if (!className.equals("com.fenbetix.protocol.snmp.SnmpGauge32")) {
                              // An unmatched name is only logged, so null is returned and becomes
                              // the constructor argument.
                              Logger2.error("unknown obj, type is " + className);
                           } else if (isEmpty) {
                              retObj = new SnmpGauge32(0L);
                           } else {
                              retObj = new SnmpGauge32(goodValue);
                           }
                        } else if (isEmpty) {
                           retObj = new SnmpOID();
                        } else {
                           retObj = new SnmpOID(goodValue);
                        }
                     } else if (isEmpty) {
                        retObj = new SnmpCounter64(0L);
                     } else {
                        retObj = new SnmpCounter64(goodValue);
                     }
                  } else if (isEmpty) {
                     retObj = new SnmpCounter32(0L);
                  } else {
                     retObj = new SnmpCounter32(goodValue);
                  }
               } else if (isEmpty) {
                  retObj = new SnmpTimeTicks(0L);
               } else {
                  retObj = new SnmpTimeTicks(goodValue);
               }
            } else if (!isEmpty) {
               // An address arrives as prefixed hex bytes, as "0" (default address), or as a
               // decimal long.
               long value = 0L;
               if (goodValue.startsWith("0xhex0x")) {
                  byte[] respBytes = hexToBytes(goodValue);
                  retObj = new SnmpIpAddress(respBytes);
               } else if (!goodValue.equals("0")) {
                  value = Long.parseLong(goodValue);
                  // The low-order byte goes first: 16909060 (0x01020304) gives {4, 3, 2, 1}, and
                  // the masks drop any bits above 32.
                  byte[] tmpArr = new byte[4];
                  tmpArr[3] = (byte)((int)(value >>> 24 & 255L));
                  tmpArr[2] = (byte)((int)(value >>> 16 & 255L));
                  tmpArr[1] = (byte)((int)(value >>> 8 & 255L));
                  tmpArr[0] = (byte)((int)(value & 255L));
                  retObj = new SnmpIpAddress(tmpArr);
               } else {
                  retObj = new SnmpIpAddress();
               }
            } else {
               retObj = new SnmpIpAddress();
            }
         } else {
            // Strings and octet strings share this path; hex text is decoded to bytes and back to
            // a String through StringUtil, and null becomes "", so this branch never returns null.
            if (goodValue != null) {
               if (goodValue.startsWith("0xhex0x")) {
                  byte[] respBytes = hexToBytes(goodValue);
                  goodValue = StringUtil.byteToString(respBytes);
               }
            }

            if (goodValue == null) {
               goodValue = "";
            }

            retObj = goodValue;
         }
      } else if (isEmpty && !flowFlag) {
         retObj = new Integer(0);
      } else {
         // with the flag set, only an "int" value is read as hex after the prefix
         boolean numberInHex = flowFlag ? className.equals("int") : goodValue.startsWith("0xhex0x");
         // Without the flag the prefix alone picks hex or decimal, just as for SnmpInt above.
         String numberStr = goodValue;
         if (numberInHex) {
            numberStr = goodValue.substring(7);
            retObj = new Integer(Integer.parseInt(numberStr, 16));
         } else {
            retObj = new Integer(numberStr);
         }
      }

      // The value is flipped, not set, so its effect alternates from one call to the next.
      if (flowFlag) {
         LicenseCheck.flowFlag = !LicenseCheck.flowFlag;
      }

      return retObj;
   }

   /**
    * Returns null when resps is empty or when no constructor can be invoked.
    */
   public static SnmpTableEntry createEntry(SnmpTable table, Class requestedEntryClass, String[] resps) {
      boolean flowFlag = JNIFunction.flowFlag;
      if (resps.length == 0) {
         return null;
      } else {
         Constructor[] constructors = requestedEntryClass.getConstructors();
         int constructorCount = constructors.length;
         int index = 0;

         while(index < constructorCount) {
            Constructor constructor = constructors[index];
            Class[] paramClasses = constructor.getParameterTypes();
            // Only constructors taking the table plus at least one more parameter are tried, in
            // the order getConstructors gives, which the JDK does not specify.
            if (!flowFlag && paramClasses.length > 1) {
               // args has one slot per response plus the table; if that count differs from the
               // constructor's, newInstance throws, the error is logged below and the next
               // constructor is tried.
               Object[] args = new Object[resps.length + 1];
               args[0] = table;

               // conversion errors propagate; only the constructor call is guarded
               for(int j = 1; j < paramClasses.length; ++j) {
                  // Parameter j takes response j-1 because slot 0 holds the table.
                  String goodValue = resps[j - 1];
                  String className = paramClasses[j].getName();
                  Object retObj = null;
                  retObj = processJNIValue(className, goodValue);
                  args[j] = retObj;
               }

               try {
                  return (SnmpTableEntry)constructor.newInstance(args);
               } catch (Exception exception) {
                  // A failed call is logged and the loop moves on, so a later constructor can
                  // still succeed.
                  Logger2.error(exception);
               }
            }

            ++index;
            if (flowFlag) {
               break;
            }
         }

         return null;
      }
   }
}
