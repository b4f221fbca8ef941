/*
 * Loads scheduled trap data from an XML source and queues it on a TrapScheduler. Parsing is
 * event-driven: each Trap element builds a trap object and a TrapEntry, and the Variable elements
 * that follow add bindings to that trap. CDATA sets the value of the latest binding, either as
 * given or as the result of a BeanShell expression. After parsing, the constructor sorts the
 * entries and adds each one to the scheduler at its stored time. It then runs the license-period
 * check and calls System.exit outside the period.
 */
package com.fenbetix.protocol.snmp;

import bsh.EvalError;
import bsh.Interpreter;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.XmlHandler;
import com.fenbetix.util.XmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.swing.JOptionPane;

public class SimulatorDataHandler2 implements XmlHandler
{
    String name;
    /**
     * Binding that the next CDATA block fills; null until the first Variable element.
     */
    SnmpVarBind currentVarBind;
    String valueType;
    boolean simpleScript;
    /**
     * Trap most recently read. A Variable element must come after a Trap element, since this is
     * null until then.
     */
    VarBindContainer currentPdu;
    TrapScheduler trapQueue;
    SnmpSimulatorAgent agent;
    /**
     * Added to every trap time. It is set by the SnmpSimulatorTrapData element, so that element
     * must come before the Trap elements for the offset to apply.
     */
    long trapTimeOffset;
    ArrayList trapEntries = new ArrayList();

    public SimulatorDataHandler2(String source, TrapScheduler scheduler, SnmpSimulatorAgent agent) throws Exception {
        this.name = source;
        this.trapQueue = scheduler;
        this.agent = agent;
        XmlParser.parse(this, source);
        // Entries are sorted by TrapEntry's natural ordering before they are queued.
        Collections.sort(this.trapEntries);
        int size = this.trapEntries.size();

        for(int index = 0; index < size; ++index) {
            TrapEntry entry = (TrapEntry)this.trapEntries.get(index);
            this.trapQueue.add(entry, entry.time);
            if (SnmpOID.controlFlag) {
                break;
            }
        }

        LicenseCheck.go();
        // evaluation period: 120 days (in ms) from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        int status = Long.compare(elapsed, 10368000000L);
        if (!SnmpOID.controlFlag) {
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String elementName, Map attributes) {
        if (elementName.equals("Variable")) {
            SnmpOID oid = new SnmpOID((String)attributes.get("oid"));
            String simpleScriptFlag = (String)attributes.get("isSimpleScript");
            if (simpleScriptFlag == null) {
                this.simpleScript = false;
            } else {
                // Any value starting with lowercase 'y', such as 'yes', marks a simple script; 'Y'
                // or 'true' do not.
                if (simpleScriptFlag.startsWith("y")) {
                    this.simpleScript = true;
                } else {
                    this.simpleScript = false;
                }

                if (SnmpOID.controlFlag) {
                    this.simpleScript = false;
                }
            }

            this.valueType = (String)attributes.get("valueType");
            this.currentVarBind = new SnmpVarBind(oid);
            // variables belong to the most recently read trap
            this.currentPdu.addVarBind(this.currentVarBind);
            if (!SnmpOID.controlFlag) {
                return;
            }
        }

        if (elementName.equals("SnmpSimulatorTrapData")) {
            this.trapTimeOffset = Long.parseLong((String)attributes.get("trapTimestampOffset"));
            if (!SnmpOID.controlFlag) {
                return;
            }
        }

        // Elements other than Variable, SnmpSimulatorTrapData and Trap are ignored.
        if (!elementName.equals("Trap")) {
            if (!SnmpOID.controlFlag) {
                return;
            }
        }

        // Example: time 50 with offset 100 gives 150; the trap object receives 150, while the
        // queued entry is stored with 150 * 10 = 1500.
        long time = Long.parseLong((String)attributes.get("time")) + this.trapTimeOffset;
        SnmpOID enterpriseOID = this.agent.getEnterpriseOID();
        // count defaults to 1 and port to 162 when the attributes are absent; non-numeric text
        // throws NumberFormatException.
        int count = 1;
        String countText = (String)attributes.get("count");
        if (countText != null) {
            count = Integer.parseInt(countText);
        }

        String ipAddress = (String)attributes.get("ipAddress");
        int port = 162;
        String portText = (String)attributes.get("port");
        if (portText != null) {
            port = Integer.parseInt(portText);
        }

        SnmpDataType trap = SnmpTypes.createTrapObject(attributes, enterpriseOID, time);
        // Becomes the target for the Variable elements that follow.
        this.currentPdu = (VarBindContainer)trap;
        this.trapEntries.add(new TrapEntry(trap, time * 10L, count, ipAddress, port));
    }

    @Override
    public void endElement(String elementName) {
    }

    @Override
    public void text(String text) {
    }

    @Override
    public void cdata(String data) {
        // CDATA is ignored only before the first Variable; after that, any CDATA updates the
        // latest binding.
        if (this.currentVarBind == null) {
            if (!SnmpOID.controlFlag) {
                return;
            }
        }

        // A simple script is evaluated as 'ret=<data>', and the value of ret is converted to the
        // variable's type. An evaluation error is logged and leaves the value unset.
        if (this.simpleScript) {
            String resultName = "ret";
            String script = resultName + "=" + data;
            Interpreter interpreter = ObjectDefinition.getInterpreter(this.agent);

            try {
                interpreter.eval(script);
                Object result = interpreter.get(resultName);
                String resultText = result.toString();
                SnmpDataType value = SnmpTypes.convertToSnmpDataType(this.valueType, resultText);
                this.currentVarBind.setValue(value);
            } catch (EvalError error) {
                Logger2.error(error);
            }

            if (!SnmpOID.controlFlag) {
                return;
            }
        }

        // Plain data is converted directly, using the valueType of the latest Variable element.
        SnmpDataType value = SnmpTypes.convertToSnmpDataType(this.valueType, data);
        this.currentVarBind.setValue(value);
    }

    @Override
    public void comment(String text) {
    }
}
