/*
 * Writes simulator data as XML through the FileStream output. printHeader opens the root and
 * Instances elements, print writes one Instance element per table row with one Value per column,
 * and close adds the closing tags before closing the stream. Each line is turned into bytes and
 * written with a trailing newline. NA values become na markers, and the values of the first
 * sysUpTime row become a script call.
 */
package com.fenbetix.protocol.snmp;

import java.util.Iterator;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringUtil;

public class XmlPrinter extends FileStream {
    /**
     * Marker compared by identity in print; InstanceTable puts it wherever a row has no value for
     * a column.
     */
    public final static Object NA = new Object(); 
    public XmlPrinter(String aFileName, boolean forReading) throws java.io.IOException {
        super(aFileName, forReading);
    	
    	// The license and trial checks run again here, after the superclass constructor has
    	// already run them.
    	LicenseCheck.go();

        // the trial ends 120 days after the fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 120 * 24 * 3600000L 
        		|| elapsed < 0)
        	{
        		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
                System.exit(1);
        	}
    	

    }

    public void printHeader(int interval, String readComminity) throws java.io.IOException {
        println("<?xml version=\"1.0\"?>");
        println("<SnmpSimulatorData>");

        println("<Instances");
        // printProp writes each attribute on its own line as name="value", so the start tag spans
        // several lines, and Instances stays open until printTail.
        printProp("readCommunity", readComminity);
        // A zero or negative interval leaves the attribute out.
        if (interval > 0) {
            printProp("interval", "" + interval);
        }
        println(">");
    }

    public void print(InstanceTable table) throws java.io.IOException {
        boolean sysUpTimeDone = false;
        for (Iterator iter = table.instances.iterator(); iter.hasNext(); ) {
            OidListEntry entry = (OidListEntry)iter.next();

            String comment = SnmpMibUtil.translateOID(entry.oid, false);
            if (comment != null) {
                String commentLine = "<!-- " + comment + " -->";
                println(commentLine);
            }

            println("<Instance");
            printProp("oid", entry.oid);
            printProp("valueType", SnmpTypes.getTypeString(entry.index));
            println(">");

            boolean hasSysUpTime = false;
            for (Iterator iter2 = entry.entries.iterator(); iter2.hasNext(); ) {
                Object value = iter2.next();

                if (value == XmlPrinter.NA) {
                    println("<Value na=\"y\"/>");
                } else {
                    // sysUpTime values are written as a script; once that entry is done, the check is skipped
                    if (!sysUpTimeDone && entry.oid.equals(SYS_UP_TIME)) {
                        hasSysUpTime = true;
                        // Every non-NA value of that row is replaced by the same script, and
                        // continue skips the plain value output.
                        println("<Value isSimpleScript=\"y\"><![CDATA[getSysUpTime()]]></Value>");
                        continue;
                    }
                    String val = (String)value;
                    val = StringUtil.removeNonPrintable(val);

                    println("<Value><![CDATA[" + val + "]]></Value>");
                }
            }
            if (hasSysUpTime) {
                sysUpTimeDone = true;
            }

            println("</Instance>");
        }
    }

    protected void printProp(String name, Object val) throws java.io.IOException {
        println(name + "=\"" + val + "\"");
    }

    protected void printTail() throws java.io.IOException {
        println("</Instances>");
        println("</SnmpSimulatorData>");
    }

    /**
     * Every line goes through write, so the printer must have been created with forReading false
     * for output to exist.
     */
    protected void println(String s) throws java.io.IOException {
        byte[] data = StringUtil.toBytes(s + "\n");
        write(data, 0, data.length);
    }

    public void close() throws java.io.IOException {
        // printTail runs before super.close, so the closing tags are written even when print was
        // never called.
        printTail();
        super.close();
    }

    protected final static SnmpOID SYS_UP_TIME = new SnmpOID(".1.3.6.1.2.1.1.3.0");
}
