/*
 * Turns an SNMP variable binding into display text. processValue looks up a display hint for the
 * syntax type and uses it when it yields text. Otherwise it formats by the value's tag: time ticks
 * as time text, octet strings through the syntax-driven rules of processOctetString, OIDs as
 * translated names, and anything else through toString. With translate set, the text then goes
 * through MibUtil's value translation. A static charset, shared by every call, decides how plain
 * octet strings are decoded.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpDateAndTime;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpVarBind;

public class SnmpValueFormatter {
	/**
	 * Four parallel tables share one index. The plain pair uses String and int where the SNMP pair
	 * names the octet-string and integer wrapper classes.
	 */
	public static final String[] JAVA_OBJECT = new String[]{"SnmpOID", "String", "int", "SnmpUInt", "SnmpGauge32", "SnmpCounter32", "SnmpCounter64", "SnmpTimeTicks", "SnmpIpAddress", "String", "SnmpOpaque"};
	public static final String[] JAVA_OBJECT_FULL_NAME = new String[]{"com.fenbetix.protocol.snmp.SnmpOID", "java.lang.String", "int", "com.fenbetix.protocol.snmp.SnmpUInt", "com.fenbetix.protocol.snmp.SnmpGauge32", "com.fenbetix.protocol.snmp.SnmpCounter32", "com.fenbetix.protocol.snmp.SnmpCounter64", "com.fenbetix.protocol.snmp.SnmpTimeTicks", "com.fenbetix.protocol.snmp.SnmpIpAddress", "java.lang.String", "com.fenbetix.protocol.snmp.SnmpOpaque"};
	public static final String[] JAVA_OBJECT_SNMP = new String[]{"SnmpOID", "SnmpOctetString", "SnmpInt", "SnmpUInt", "SnmpGauge32", "SnmpCounter32", "SnmpCounter64", "SnmpTimeTicks", "SnmpIpAddress", "SnmpOctetString", "SnmpOpaque"};
	public static final String[] JAVA_OBJECT_FULL_NAME_SNMP = new String[]{"com.fenbetix.protocol.snmp.SnmpOID", "com.fenbetix.protocol.snmp.SnmpOctetString", "com.fenbetix.protocol.snmp.SnmpInt", "com.fenbetix.protocol.snmp.SnmpUInt", "com.fenbetix.protocol.snmp.SnmpGauge32", "com.fenbetix.protocol.snmp.SnmpCounter32", "com.fenbetix.protocol.snmp.SnmpCounter64", "com.fenbetix.protocol.snmp.SnmpTimeTicks", "com.fenbetix.protocol.snmp.SnmpIpAddress", "com.fenbetix.protocol.snmp.SnmpOctetString", "com.fenbetix.protocol.snmp.SnmpOpaque"};

	public static String getObjectName(final int i, final boolean snmpInt) {
		// i must be 0 to 10, matching the tables' eleven entries, or an
		// ArrayIndexOutOfBoundsException follows.
		return snmpInt ? SnmpValueFormatter.JAVA_OBJECT_SNMP[i] : SnmpValueFormatter.JAVA_OBJECT[i];
	}

	public static String getObjectFullName(final int i, final boolean snmpInt) {
		return snmpInt ? SnmpValueFormatter.JAVA_OBJECT_FULL_NAME_SNMP[i] : SnmpValueFormatter.JAVA_OBJECT_FULL_NAME[i];
	}

	public static void setCharset(final String charsetName) {
		SnmpValueFormatter.charset = charsetName;
	}

	public static String processValue(final SnmpVarBind varBind, final MibTreeNode mibNode, final Syntax syntax, final boolean translate, final boolean numericInfo) {
		final String oidString = varBind.getName().toString();
		// An empty OID string yields "" before any lookup is done.
		if ((oidString == null) || (oidString.length() == 0)) {
			return "";
		}
		String varName = MibUtil.translateOID(oidString, false);
		String display = null;
		String typeName = null;
		if (syntax != null) {
			typeName = syntax.getType();
			// The syntax type name keys the display-hint table; without a syntax, no hint is
			// tried.
			display = (String) MibLoader.getDisplayHints().get(typeName);
		}
		if (varName == null) {
			varName = oidString;
		}
		final SnmpDataType value = varBind.getValue();
		if (value == null) {
			return "";
		}
		String s = null;
		if (display != null) {
			// A hint that yields text is returned at once, skipping translation and numericInfo; a
			// null result falls through to the tag-based formatting.
			s = formatByDisplayHint(display, value);
			if (s != null) {
				return s;
			}
		}
		final int tag = value.getType();
		// Tag 67 is treated as time ticks, 4 as an octet string and 6 as an OID, as the casts
		// show.
		if (tag == 67) {
			final SnmpTimeTicks ticks = (SnmpTimeTicks)value;
			s = ticks.getTimeString();
			if (numericInfo) {
				// The raw tick count is appended, giving the time text followed by, for example, "
				// (12345)".
				s = s + " (" + ticks.getValue() + ")";
			}
		}
		else if (tag == 4) {
			// A null typeName is handled inside as plain "string".
			s = processOctetString(value, typeName);
		}
		else if (tag == 6) {
			final String oidValue = MibUtil.translateOID((SnmpOID)value, false);
			// An OID with no translation keeps its own toString text.
			s = ((oidValue == null) ? value.toString() : oidValue);
		}
		else {
			s = value.toString();
		}
		String translatedValue = s;
		if (translate) {
			if (mibNode == null) {
				// Without a MIB node the value is translated by OID string, otherwise against the
				// node.
				translatedValue = MibUtil.translateValue(oidString, s);
			}
			else {
				translatedValue = MibUtil.translateValue(mibNode, s);
			}
			// Raw digits are appended only when translation changed them; "1" translated to "up"
			// gives "up (1)".
			if (numericInfo && (s != null) && StringUtils.isDigit(s) && !s.equals(translatedValue)) {
				translatedValue = translatedValue + " (" + s + ")";
			}
		}
		return translatedValue;
	}

	public static String processOctetString(final SnmpDataType val, String syntaxStr) {
		String stringValue = null;
		// A null syntax counts as plain string. Others are lowercased so the substring tests below
		// ignore case.
		if (syntaxStr == null) {
			syntaxStr = "string";
		}
		else {
			syntaxStr = syntaxStr.toLowerCase();
		}
		// The cast assumes val is an SnmpOctetString; any other type throws ClassCastException.
		final byte[] octets = ((SnmpOctetString)val).getValue();
		// Branches are tested in order, so a syntax containing "displaystring" wins over any later
		// match.
		if (syntaxStr.indexOf("displaystring") >= 0) {
			try {
				// With no charset or ISO-8859-1, the value's own toString is used; any other
				// charset decodes the raw bytes, and a failed decode leaves stringValue null.
				if ((SnmpValueFormatter.charset == null) || SnmpValueFormatter.charset.equals("ISO-8859-1")) {
					stringValue = val.toString();
				}
				else {
					stringValue = new String(octets, SnmpValueFormatter.charset);
				}
			}
			catch (Exception ex) {}
		}
		else if (syntaxStr.equals("opaque")) {
			// "opaque" must match exactly, unlike the substring tests, and the cast assumes an
			// SnmpOpaque.
			stringValue = ((SnmpOpaque)val).toHexString();
		}
		else if (syntaxStr.indexOf("dateandtime") >= 0) {
			try {
				final SnmpDateAndTime dt = new SnmpDateAndTime(octets);
				stringValue = dt.toString();
			}
			catch (Throwable e) {
				// The failure is logged and null is returned.
				Logger.error(e);
			}
		}
		else if (syntaxStr.indexOf("physaddress") >= 0 || syntaxStr.indexOf("macaddress") >= 0) {
			stringValue = processMac(val);
		}
		else if ((syntaxStr.indexOf("inetaddress") >= 0 || syntaxStr.indexOf("networkaddress") >= 0) && (octets.length == 4)) {
			final StringBuffer buf = new StringBuffer();
			for (int i = 0; i < octets.length; ++i) {
				int b = octets[i];
				if (b < 0) {
					// Adding 256 turns a signed byte into 0 to 255; -64 becomes 192.
					b += 256;
				}
				buf.append(b);
				if (i != octets.length - 1) {
					buf.append(".");
				}
			}
			String str = val.toString();
			// toString's text follows in parentheses, with each " 0x" replaced by a space.
			str = StringUtils.replaceString(str, " 0x", " ");
			stringValue = buf.toString() + " (" + str + ")";
		}
		else {
			// Starts as empty, so a failed decode returns "" rather than null.
			stringValue = "";
			try {
				if ((SnmpValueFormatter.charset == null) || SnmpValueFormatter.charset.equals("ISO-8859-1")) {
					stringValue = val.toString();
				}
				else {
					stringValue = new String(octets, SnmpValueFormatter.charset);
				}
			}
			catch (Exception ex2) {}
			final int len = stringValue.length();
			// Lengths 29 and 39 fit six or eight "0xHH" groups joined by spaces (6×4+5 and 8×4+7).
			// Dropping the leading "0x" and turning each " 0x" into "-" gives "00-11-…".
			if (((len == 29) || (len == 39)) && stringValue.startsWith("0x") && (stringValue.charAt(4) == ' ')) {
				stringValue = StringUtils.replaceString(stringValue.substring(2), " 0x", "-");
			}
			// Any remaining " 0x" separators become plain spaces.
			stringValue = StringUtils.replaceString(stringValue, " 0x", " ");
		}
		return stringValue;
	}

	public static String processMac(final SnmpDataType val) {
		String stringValue = val.toString();
		final int len = stringValue.length();
		// Six or eight space-separated "0xHH" groups are joined with dashes, as in
		// processOctetString.
		if (((len == 29) || (len == 39)) && stringValue.startsWith("0x") && (stringValue.charAt(4) == ' ')) {
			stringValue = StringUtils.replaceString(stringValue.substring(2), " 0x", "-");
		}
		else if ((len == 19) && stringValue.startsWith("0x") && (stringValue.charAt(4) == ' ')) {
			stringValue = StringUtils.replaceString(stringValue.substring(2), " ", "-");
		}
		return stringValue;
	}

	private static String formatByDisplayHint(final String dsplayHint, final SnmpDataType val) {
		String result = null;
		// The hints d, x, b and o parse the value's text as a decimal int. Text that does not
		// parse is swallowed and leaves null, so the caller falls back to tag formatting.
		if ("d".equals(dsplayHint)) {
			try {
				final Integer intValue = Integer.valueOf(val.toString());
				result = "" + intValue;
			}
			catch (Exception ex) {}
		}
		else if ("x".equals(dsplayHint)) {
			try {
				final Integer intValue = Integer.valueOf(val.toString());
				// 255 under "x" gives "Hex: FF"; under "b" it gives "Binary: 11111111".
				result = "Hex: " + Integer.toString(intValue, 16).toUpperCase();
			}
			catch (Exception ex2) {}
		}
		else if ("b".equals(dsplayHint)) {
			try {
				final Integer intValue = Integer.valueOf(val.toString());
				result = "Binary: " + Integer.toString(intValue, 2).toUpperCase();
			}
			catch (Exception ex3) {}
		}
		else if ("o".equals(dsplayHint)) {
			try {
				final Integer intValue = Integer.valueOf(val.toString());
				result = "Octal: " + Integer.toString(intValue, 8).toUpperCase();
			}
			catch (Exception ex4) {}
		}
		else if ("1x:".equals(dsplayHint)) {
			// The "1x:" hint is formatted as a MAC address.
			result = processMac(val);
		}
		return result;
	}

	/**
	 * When null, octet strings use the value's own toString instead of decoding bytes.
	 */
	private static String charset = null;
}
