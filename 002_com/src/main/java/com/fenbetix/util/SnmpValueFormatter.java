/*
 * Turns SNMP variable-binding values into display text. processValue picks a display hint from the
 * syntax descriptor and DisplayHintRegistry and tries formatByHint first. Otherwise it formats by
 * value type, sending octet strings through processOctetString and processMac, and can then
 * translate the result through the MIB. The charset used to decode octet strings is one static
 * setting shared by all callers. The four name tables map a type index to a class name.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpDateAndTime;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.net.Inet6Address;
import java.net.InetAddress;

public class SnmpValueFormatter {
			
	public static final String[] JAVA_OBJECT = {
		"SnmpOID",
		"String",
		"int",
		"SnmpUInt",
		"SnmpGauge32",
		"SnmpCounter32",
		"SnmpCounter64",
		"SnmpTimeTicks",
		"SnmpIpAddress",
		"String",
		"SnmpOpaque"                           
	};
	
	public static final String[] JAVA_OBJECT_FULL_NAME = {
		"com.fenbetix.protocol.snmp.SnmpOID",
		"java.lang.String",
		"int",
		"com.fenbetix.protocol.snmp.SnmpUInt",
		"com.fenbetix.protocol.snmp.SnmpGauge32",
		"com.fenbetix.protocol.snmp.SnmpCounter32",
		"com.fenbetix.protocol.snmp.SnmpCounter64",
		"com.fenbetix.protocol.snmp.SnmpTimeTicks",
		"com.fenbetix.protocol.snmp.SnmpIpAddress",
		"java.lang.String",
		"com.fenbetix.protocol.snmp.SnmpOpaque"                           
	};
	
	public static final String[] JAVA_OBJECT_SNMP = {
		"SnmpOID",
		"SnmpOctetString",
		"SnmpInt",
		"SnmpUInt",
		"SnmpGauge32",
		"SnmpCounter32",
		"SnmpCounter64",
		"SnmpTimeTicks",
		"SnmpIpAddress",
		"SnmpOctetString",
		"SnmpOpaque"                           
	};
	
	public static final String[] JAVA_OBJECT_FULL_NAME_SNMP = {
		"com.fenbetix.protocol.snmp.SnmpOID",
		"com.fenbetix.protocol.snmp.SnmpOctetString",
		"com.fenbetix.protocol.snmp.SnmpInt",
		"com.fenbetix.protocol.snmp.SnmpUInt",
		"com.fenbetix.protocol.snmp.SnmpGauge32",
		"com.fenbetix.protocol.snmp.SnmpCounter32",
		"com.fenbetix.protocol.snmp.SnmpCounter64",
		"com.fenbetix.protocol.snmp.SnmpTimeTicks",
		"com.fenbetix.protocol.snmp.SnmpIpAddress",
		"com.fenbetix.protocol.snmp.SnmpOctetString",
		"com.fenbetix.protocol.snmp.SnmpOpaque"                           
	};

	/**
	 * With the flag true the index is looked up in the Snmp-type table (2 gives SnmpInt),
	 * otherwise in the plain Java table (2 gives int); an index outside 0 to 10 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getObjectName(int i, boolean fullyQualifiedName) {
		if (fullyQualifiedName)
			return JAVA_OBJECT_SNMP[i];
		else
			return JAVA_OBJECT[i];
	}
	
	/**
	 * Same index rule as getObjectName, but returns package-qualified names.
	 */
	public static String getObjectFullName(int i, boolean fullyQualifiedName) {
		if (fullyQualifiedName)
			return JAVA_OBJECT_FULL_NAME_SNMP[i];
		else
			return JAVA_OBJECT_FULL_NAME[i];
	}
	
	/**
	 * Shared by every caller; null or empty means ISO-8859-1, as getCharset shows.
	 */
	private static String charset = null;

	public static void setCharset(String cs) {
		charset = cs;
	}

	public static String getCharset() {
		if (charset == null || charset.length() == 0)
			return "ISO-8859-1";
		else
			return charset;
	}

	/**
	 * Generates a user-readable string out of a variable binding.
	 * 
	 * @param vb
	 *            Variable binding
	 * @param mibNode
	 *            MIB node for this variable binding. May be null
	 * @param syntaxDescriptor
	 *            Syntax of the object, used to pick a display hint. May be
	 *            null
	 * @param translate
	 *            If true, the value is translated through the MIB
	 * @param showRaw
	 *            If true, the raw value is appended in parentheses
	 * @return result string
	 */
	public static String processValue(SnmpVarBind vb, MibNode mibNode,
			SyntaxDescriptor syntaxDescriptor, boolean translate,
			boolean showRaw) {
		// An empty OID name yields an empty string before any lookup or formatting.
		String swbPackageName = vb.getName().toString();
		if (swbPackageName == null || swbPackageName.length() == 0)
			return "";

		String oldSnmpOID = SnmpMibUtil.translateOID(swbPackageName, false);
		String displayHint = null;
		String typeName = null;
		// The derived type is preferred for the registry lookup, but the InetAddress checks below
		// test the base type and override whatever hint the registry gave.
		if (syntaxDescriptor != null) {
			typeName = syntaxDescriptor.getDerivedType();
			if (typeName == null) {
				typeName = syntaxDescriptor.getType();
			}
			displayHint = (String) DisplayHintRegistry.getDisplayHints().get(
					typeName);
			String type = syntaxDescriptor.getType();
			// The dotted hint is set only for a 4-byte octet string; any other length clears the
			// hint, so the value takes the type-based path instead.
			if ("InetAddress".equals(type)) {
				SnmpDataType v = vb.getValue();
				displayHint = (v instanceof SnmpOctetString
						&& ((SnmpOctetString) v).getValue().length == 4) ? "1d.1d.1d.1d" : null;
			} else if ("InetAddressIPv6".equals(type)) {
				displayHint = "2x:2x:2x:2x:2x:2x:2x:2x%4d";
			}
		}
		if (oldSnmpOID == null)
			oldSnmpOID = swbPackageName;

		SnmpDataType val = vb.getValue();
		if (val == null)
			return "";

		// A null result from formatByHint, such as an unparsable number for hint d, falls through
		// to the type-based formatting below.
		if (displayHint != null) {
			String str = formatByHint(displayHint, val);
			if (str != null)
				return str;
		}

		String value = null;
		int valueType = val.getType();
		if (valueType == 67) { // time ticks
			SnmpTimeTicks timeTicks = (SnmpTimeTicks) val;
			value = timeTicks.getTimeString();
			if (showRaw)
				value = value + " (" + timeTicks.getValue() + ")";
		} else if (valueType == 4) { // octet string
			value = processOctetString(val, typeName);
		} else if (valueType == 6) { // object identifier
			value = SnmpMibUtil.translateOID((SnmpOID) val, false);
			if (value == null)
				value = val.toString();
		} else {
			value = val.toString();
		}

		String valueDescr = value;
		// Without a MIB node, the translation is keyed by the OID string.
		if (translate) {
			if (mibNode == null)
				valueDescr = SnmpMibUtil.translateValue(swbPackageName, value);
			else
				valueDescr = SnmpMibUtil.translateValue(mibNode, value);
			// The raw value is appended only when it is digits and translation changed it, so a
			// value 1 mapped to a label becomes "label (1)".
			if (showRaw) {
				if (value != null && StringUtil.isDigit(value)
						&& !value.equals(valueDescr))
					valueDescr += " (" + value + ")";
			}
		}
		return valueDescr;
	}

	public static String processOctetString(SnmpDataType val, String typeName) {
		// Lowercasing lets the substring checks below match in any case; a null type is treated as
		// a plain string.
		if (typeName == null)
			typeName = "string";
		else
			typeName = typeName
					.toLowerCase(); /* to lowercase only for comparison */
		SnmpOctetString ostr = (SnmpOctetString) val;
		byte[] bytes = ostr.getValue();

		// Checked first, so a type containing displaystring never reaches the address or date
		// branches; an unsupported charset name makes this return null.
		if (typeName.indexOf("displaystring") >= 0) {
			try {
				return getCharset().equals("ISO-8859-1") ? val
						.toString() : (new String(bytes, getCharset()));
			} catch (Exception e) {
				return null;
			}
		}

		// Matched exactly, unlike the substring tests, and the value must then be an SnmpOpaque
		// for the cast to succeed.
		boolean isOpaque = typeName.equals("opaque");
		if (isOpaque)
			return ((SnmpOpaque) val).toHexString2();

		// A parse failure is logged and yields null rather than a fallback string.
		if (typeName.indexOf("dateandtime") >= 0) {
			try {
				SnmpDateAndTime v = new SnmpDateAndTime(bytes);
				return v.toString();
			} catch (Throwable e) {
				Logger.error(e);
				return null;
			}
		} else if (typeName.indexOf("physaddress") >= 0
				|| typeName.indexOf("macaddress") >= 0) {
			return processMac(val);
		} else if ((typeName.indexOf("inetaddress") >= 0
				|| typeName.indexOf("networkaddress") >= 0)
				&& bytes.length == 4) {
			// Only 4-byte values get dotted form; a byte of -64 becomes 192, so {-64,-88,0,1}
			// gives 192.168.0.1. The value's own text follows in parentheses, with each " 0x"
			// turned into " ".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				int addrPart = bytes[i];
				if (addrPart < 0)
					addrPart += 256;
				sb.append(addrPart);
				if (i != bytes.length - 1)
					sb.append(".");
			}
			String oldStyle = StringUtil.replaceString(val.toString(), " 0x",
					" ");
			return sb.toString() + " (" + oldStyle + ")";
		}

		String str = "";
		try {
			// Other types are decoded with the shared charset; a decoding failure falls back to
			// the value's own text.
			str = getCharset().equals("ISO-8859-1") ? val
					.toString() : (new String(bytes, getCharset()));
		} catch (Exception e) {
			str = val.toString();
		}

		// 29 and 39 characters match a hex dump of 6 or 8 bytes
		if (str.length() != 29 && str.length() != 39) {
			return StringUtil.replaceString(str, " 0x", " ");
		}

		// For a 6-byte dump "0xAA 0xBB ..." (4 + 5*5 = 29 chars), dropping the leading 0x and
		// joining on "-" gives "AA-BB-...". The charAt(4) test requires the first group to be
		// exactly two digits.
		if (str.startsWith("0x")) {
			if (str.charAt(4) == ' ') {
				str = StringUtil.replaceString(str.substring(2), " 0x", "-");
			}
		}
		return StringUtil.replaceString(str, " 0x", " ");
	}

	public static String processMac(SnmpDataType val) {

		// Raw 6- or 8-byte octet strings are formatted directly; other lengths and other types
		// fall back to reworking their text.
		if (val instanceof SnmpOctetString) {
			SnmpOctetString os = (SnmpOctetString) val;
			byte[] bytes = os.getValue();
			if (bytes.length == 6) {
				return formatHexBytes(bytes);
			} else if (bytes.length == 8) {
				return formatHexBytes(bytes);
			}
		}
		String macStr = val.toString();

		if (macStr.length() == 29 || macStr.length() == 39) {
			if (macStr.startsWith("0x") && macStr.charAt(4) == ' ') {
				return StringUtil.replaceString(macStr.substring(2), " 0x", "-");
			}
		} else if (macStr.length() == 19) {
			if (macStr.startsWith("0x") && macStr.charAt(4) == ' ') {
				macStr = StringUtil.replaceString(macStr.substring(2), " ", "-");
			}
		}
		return macStr;
	}

	private static String formatHexBytes(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		// Each byte is masked to 0..255 and padded to two uppercase hex digits, so {10, -1} gives
		// 0A-FF.
		for (int i = 0; i < bytes.length; i++) {
			int bb = ((int) bytes[i]) & 0xFF;
			if (bb < 16) {
				sb.append('0');
			}
			String hex = Integer.toString(bb, 16).toUpperCase();
			sb.append(hex);
			if (i < bytes.length - 1) {
				sb.append('-');
			}
		}
		return sb.toString();
	}

	private static String formatByHint(String hint, SnmpDataType object) {
		// The numeric hints parse the value's text as an int, and any failure returns null so
		// processValue can fall back. For example, hint x on 255 gives "Hex: FF".
		if ("d".equals(hint)) {
			try {
				Integer intVal = Integer.valueOf(object.toString());
				return Integer.toString(intVal.intValue());
			} catch (Exception ex) {

			}
			return null;
		} else if ("x".equals(hint)) {
			try {
				Integer intVal = Integer.valueOf(object.toString());
				return "Hex: "
						+ Integer.toString(intVal.intValue(), 16).toUpperCase();
			} catch (Exception ex) {

			}
			return null;
		} else if ("b".equals(hint)) {
			try {
				Integer intVal = Integer.valueOf(object.toString());
				return "Binary: "
						+ Integer.toString(intVal.intValue(), 2).toUpperCase();
			} catch (Exception ex) {

			}
			return null;
		} else if ("o".equals(hint)) {
			try {
				Integer intVal = Integer.valueOf(object.toString());
				return "Octal: "
						+ Integer.toString(intVal.intValue(), 8).toUpperCase();
			} catch (Exception ex) {

			}
			return null;
		} else if ("1x:".equals(hint)) {
			// mac address
			return processMac(object);
		} else if ("2x:2x:2x:2x:2x:2x:2x:2x%4d".equals(hint)) {
			if (!(object instanceof SnmpOctetString)) {
				return null;
			}
			SnmpOctetString os = (SnmpOctetString) object;
			byte[] bytes = os.getValue();

			try {

				// A 20-byte value is 16 address bytes plus a big-endian scope id. Any other length
				// goes to InetAddress.getByAddress, which accepts 4 or 16 bytes and otherwise
				// throws, giving null.
				if (bytes.length == 20) {
					// the last four bytes hold the scope id
					byte[] scopeId = new byte[4];
					System.arraycopy(bytes, 16, scopeId, 0, 4);
					int iScopeId = fromByteArray(scopeId);
					byte[] ip = new byte[16];
					System.arraycopy(bytes, 0, ip, 0, 16);
					return Inet6Address.getByAddress("", ip,
							iScopeId).getHostAddress();
				}

				return InetAddress.getByAddress(bytes).getHostAddress();

			} catch (Exception ex) {
				return null;
			}
		} else if ("1d.1d.1d.1d".equals(hint)) {
			if (!(object instanceof SnmpOctetString)) {
				return null;
			}

			SnmpOctetString os = (SnmpOctetString) object;
			byte[] bytes = os.getValue();

			String ret = "";
			// Every byte is printed unsigned whatever the length, so a 6-byte value yields six
			// dotted numbers.
			for (int i = 0; i < bytes.length; i++) {
				int signedByte = bytes[i];
				if (signedByte < 0)
					signedByte += 256;
				ret += signedByte;
				if (i != bytes.length - 1)
					ret += ".";
			}
			return ret;
		}
		return null;
	}

	/**
	 * Reads the first four bytes big-endian, so {0,0,1,2} gives 258; fewer than four bytes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int fromByteArray(byte[] bytes) {
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16)
				| ((bytes[2] & 0xFF) << 8) | ((bytes[3] & 0xFF) << 0);
	}
}
