/*
 * Listens on a local port for SNMP traps and writes each V1 trap or V2 notification to a file as
 * an XML element. The constructor creates the receiver, registers this object as its listener and
 * opens the file. start() writes the XML header and then calls waitForTrap, and handleMsg appends
 * one Trap element per accepted message. stop() writes the closing tags and closes the file and
 * the receiver, so the file is complete XML only after stop() follows start().
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Result;
import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * TrapRecorder receives traps and saves them to a file as XML trap data.
 */
public class TrapRecorder  implements MessageListener
{
    FileStream writer;

    TrapReceiver trapReceiver;
    int port;

    /**
     * Constructor
     * @param port local port used to receive traps
     * @param filename where to save the trap data
     * @throws IOException
     */
    public TrapRecorder(int port, String filename) throws IOException
    {

        this.port = port;
        this.trapReceiver = new TrapReceiver(this.port);
        this.trapReceiver.addListener(this);
        writer = new FileStream(filename,false);

        // license expiration date check: valid for 120 days from a fixed start time
        com.fenbetix.util.LicenseCheck.go();
        // A negative elapsed time, with the clock before the start time, is treated as expired
        // too.
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if(elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Adds the V3 parameters used to receive V3 traps.
     */
    public void addV3Params(String userName, String authProtocol,
            String authKey, String priProtocol, byte[] priKey)
    {
        trapReceiver.addV3Params(userName, authProtocol, authKey, priProtocol, priKey);
    }

    /**
     * Sets the engine ID used by the trap receiver
     * @param trapdEngineID the engine id
     */
    public void setTrapdEngineID(byte[] trapdEngineID)
    {
        trapReceiver.setEngineID(trapdEngineID);
    }

    public void start()
    {
        try
        {
            // The header is written before any trap can be recorded; an IOException here or in
            // waitForTrap is discarded.
            writeHeader();
            trapReceiver.waitForTrap();
        }
        catch(IOException ignored){}
    }

    /**
     * Stops the recording and fills the trap file with end tags.
     */
    public void stop()
    {
        try
        {
            writeFooter();
            if (writer != null)
                writer.close();

            if (trapReceiver == null)
                return;
            trapReceiver.close();
            // Clearing the receiver makes a later stop() skip closing it again.
            trapReceiver = null;
        }
        catch(IOException ignored){}
    }

    @Override
    public void handleMsg(final Object source, final Result msg)
    {
        try
        {
            SnmpDataType data = (SnmpDataType)msg;
            int type = data.getType();
            Logger2.info("Receives trap:"+type);
            // V1 trap or V2 notification types
            if(type == -92 || type == -89 || type == -90)
            {
                // Attributes follow one per line, so the opening tag spans several lines until ">"
                // or "/>" closes it.
                writeLine("<Trap");

                // write only one trap
                writeAttribute("count", 1+"");

                VarBindContainer container = null;

                // Code -92 is read as a V1 trap; the other two accepted codes are read as V2
                // notifications.
                if(type == -92)
                {
                    SnmpV1Trap v1Trap=(SnmpV1Trap)data;
                    container=v1Trap;

                    writeAttribute("generic", v1Trap.getGeneric()+"");
                    writeAttribute("time", v1Trap.getTimestamp()+"");
                    writeAttribute("specific", v1Trap.getSpecific()+"");

                    SimMainFrame.setStatusMessage("Received Trap:" + v1Trap.getEnterprise());
                }
                else
                {
                    SnmpV2Notification v2Notify=(SnmpV2Notification)data;
                    container=v2Notify;

                    writeAttribute("snmpTrapOID", v2Notify.getSnmpTrapOID());
                    writeAttribute("time", v2Notify.getSysUpTime()+"");

                    SimMainFrame.setStatusMessage("Received Trap:" + v2Notify.getSnmpTrapOID());
                }

                // With no varbinds the element is written self-closed; otherwise each varbind
                // becomes a Variable child holding its OID, type name and CDATA value.
                int varbindCount=container.getVarBindCount();
                if(varbindCount>0)
                {
                    writeLine(">");
                    for(int i=0; i< varbindCount; i++)
                    {
                        writeLine("<Variable");

                        SnmpVarBind varbind = container.getVarBind(i);
                        writeAttribute("oid", varbind.getName().toString());
                        SnmpDataType value = varbind.getValue();

                        // A missing value is written as type Null, which reads back as SnmpNull.
                        writeAttribute("valueType", value!=null ? SnmpTypes.getTypeString(value.getType()) : "Null");
                        writeLine(">");
                        // Non-printable characters are removed first; for example, the value text
                        // a]]>b is written as <![CDATA[a]]]]><![CDATA[>b]]>, which reads back as
                        // a]]>b.
                        if(value!=null)
                        {
                            // a "]]>" in the value must not end the CDATA section
                            writeLine("<![CDATA["+StringUtil.removeNonPrintable(value.toString()).replace("]]>", "]]]]><![CDATA[>")+"]]>");
                        }
                        else
                        {
                            writeLine("<![CDATA[]]>");
                        }
                        writeLine("</Variable>");
                    }
                    writeLine("</Trap>");
                }
                else
                {
                    writeLine("/>");
                }
            }
        }
        catch (IOException e)
        {
            Logger2.error(e);
        }
    }

    private void writeHeader() throws IOException
    {
        writeLine("<?xml version=\"1.0\"?>");
        // trapTimestampOffset is written as 0 in every file.
        writeLine("<SnmpSimulatorTrapData trapTimestampOffset=\"" + 0
                + "\">");
        writeLine("<Traps>");
    }

    private void writeFooter() throws IOException
    {
        writeLine("</Traps>");
        writeLine("</SnmpSimulatorTrapData>");
    }

    private void writeAttribute(String name, Object value) throws IOException
    {
        // Writes name="value" on its own line, using the value's string form.
        writeLine(name + "=\"" + value + "\"");
    }

    private void writeLine(String line) throws IOException
    {
        // Each line gets a trailing newline and is converted to bytes by StringUtil.toBytes before
        // it is written.
        byte[] data = StringUtil.toBytes(line + "\n");
        writeBytes(data, 0, data.length);
    }

    private void writeBytes(byte[] bytes, int offset, int length)
            throws IOException
    {
        writer.write(bytes, offset, length);
    }
}
