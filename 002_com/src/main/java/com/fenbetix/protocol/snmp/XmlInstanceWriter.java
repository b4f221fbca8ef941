/*
 * Writes one XML Instance element per print call through the inherited println and printProp
 * helpers. Two OIDs get a script in place of the given value: the inherited SYS_UP_TIME and
 * ifNumberOID.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringUtil;

class XmlInstanceWriter extends XmlPrinter
{
	public XmlInstanceWriter(String fileName) throws IOException
	{
		super(fileName, false);
        LicenseCheck.go();
        // stop if the evaluation period has passed or the clock is before the build time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
	}

	public void print(String note, SnmpOID instanceOID, String type, String value) throws IOException
	{
		// A null note writes no XML comment line.
		if(note != null)
		{
			println("<!-- "+note+" -->");
		}
		println("<Instance");
		printProp("oid", instanceOID);
		printProp("valueType", type);
		println(">");

		// Each special case returns early, so an Instance gets exactly one Value element and the
		// value argument is ignored.
		if(instanceOID.equals(SYS_UP_TIME))
		{
			println("<Value isSimpleScript=\"y\"><![CDATA[getSysUpTime()]]></Value>");
			println("</Instance>");
			return;
		}

		if(instanceOID.equals(ifNumberOID))
		{
			println("<Value isSimpleScript=\"y\"><![CDATA[getSubtreeInstanceCount(\".1.3.6.1.2.1.2.2.1.1\")]]></Value>");
			println("</Instance>");
			return;
		}

		// Non-printable characters are stripped before the value goes into the CDATA section.
		println("<Value><![CDATA["+StringUtil.removeNonPrintable(value)+"]]></Value>");
		println("</Instance>");
	}

	static final SnmpOID ifNumberOID = new SnmpOID(".1.3.6.1.2.1.2.1.0");
}
