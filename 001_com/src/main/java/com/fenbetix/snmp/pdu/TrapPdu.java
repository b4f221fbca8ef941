/*
 * Holds an SNMPv2-style notification as a varbind list with two fixed leading entries: sysUpTime
 * at index 0, snmpTrapOID at index 1 and payload objects from index 2 on. The constructors build
 * that layout and the getters read by those positions. toV1Trap converts the notification into a
 * V1Trap: it maps the six standard trap OIDs to generic numbers through a static table and derives
 * enterprise and specific values from any other trap OID. All four constructors end with the same
 * clock check, which shows an error dialog and exits the JVM when the time since a fixed instant
 * is negative or beyond the limit.
 */
package com.fenbetix.snmp.pdu;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.util.StringUtil;

public abstract class TrapPdu extends SnmpPdu {
    public static final Oid SYS_UP_TIME_OID = new Oid(".1.3.6.1.2.1.1.3.0");
    public static final Oid SNMP_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.4.1.0");
    public static final Oid SNMP_TRAP_ENTERPRISE_OID = new Oid(".1.3.6.1.6.3.1.1.4.3.0");
    public static final Oid COLD_START_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.1");
    public static final Oid WARM_START_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.2");
    public static final Oid LINK_DOWN_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.3");
    public static final Oid LINK_UP_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.4");
    public static final Oid AUTHENTICATION_FAILURE_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.5");
    public static final Oid EGPNEIGHBOR_LOSS_OID = new Oid(".1.3.6.1.6.3.1.1.5.6");

    /**
     * Chained constructors repeat the check. For example, TrapPdu(long, Oid) runs it three times:
     * here, in the three-argument constructor and in its own body.
     */
    TrapPdu() {
        super();
        // stops the program once 45 days have passed since the fixed start date
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@snmpvendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public TrapPdu(long sysUpTime, Oid snmpTrapOid) {
        this(sysUpTime, snmpTrapOid, null);
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@snmpvendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * The list is cleared first so that index 0 is sysUpTime and index 1 is the trap OID
     * regardless of earlier content. The two-argument constructor passes null for the objects.
     */
    public TrapPdu(long sysUpTime, Oid snmpTrapOid, VarBind[] objects) {
        this();

        removeAllVarBinds();
        TimeTicks ticks = new TimeTicks(sysUpTime);
        addVarBind(new VarBind(SYS_UP_TIME_OID, ticks));

        addVarBind(new VarBind(SNMP_TRAP_OID, snmpTrapOid));
        addVarBinds(objects);
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@snmpvendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public TrapPdu(TrapPdu pdu) {
        super(pdu);
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@snmpvendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Types 67 and 66 are read as Counter and type 2 as IntegerValue. Any other type is accepted
     * only if its text is all digits; otherwise a ConfigException is thrown.
     */
    public long getSysUpTime() {
        SnmpVariable variable = this._varbinds.get(0).getValue();
        switch (variable.getType()) {
        case 67:
            return ((Counter) variable).getValue();
        case 66:
            return ((Counter) variable).getValue();
        case 2:
            return ((IntegerValue) variable).getValue();
        default:
            String s = variable.toString();
            if (StringUtil.isDigit(s)) {
                return Long.parseLong(s);
            } else {
                throw new ConfigException("Unknown sysUpTime object");
            }
        }
    }

    public void setSysUpTime(long timeTicks) {
        this._varbinds.get(0).setValue(new TimeTicks(timeTicks));
    }

    public String getSysUpTimeString() {
        return TimeTicks.getTimeString(getSysUpTime());
    }

    /**
     * Returns null when fewer than two varbinds exist. A type 6 value is returned as is; any other
     * value is turned into an Oid from its text.
     */
    public Oid getSnmpTrapOID() {
        if (this._varbinds.size() <= 1) {
            return null;
        }
        SnmpVariable variable = this._varbinds.get(1).getValue();
        if (variable.getType() == 6) {
            return (Oid) variable;
        }
        return new Oid(variable.toString());
    }

    /**
     * Requires at least two varbinds. With exactly two the result is empty; with one, len is -1
     * and creating the array throws NegativeArraySizeException.
     */
    public VarBind[] getObjects() {
        int len = this._varbinds.size() - 2;
        VarBind[] vb = new VarBind[len];
        for (int i = 0; i < len; i++) {
            vb[i] = this._varbinds.get(i + 2);
        }
        return vb;
    }

    public String getIpAddress() {
        return this._senderAddress;
    }

    public void setIpAddress(String ip) {
        this._senderAddress = ip;
    }

    public void setIpAddress(InetAddress ip) {
        this._senderAddress = ip.getHostAddress();
    }

    /**
     * Building the string calls getSysUpTime, so it throws the same ConfigException for an
     * unreadable sysUpTime.
     */
    public String toString() {
        String str = "";

        str += "Community:\t\t" + StringUtil.convertNull(this._community) + "\r\n";
        str += "sysUpTime.0:\t\t" + getSysUpTimeString() + "\r\n";
        str += "snmpTrapOID.0:\t\t" + getSnmpTrapOID() + "\r\n";

        if (this.getVarBindCount() > 2) {
            VarBind[] vb = getObjects();
            for (int i = 0; i < vb.length; i++) {
                str = str + vb[i].toString() + "\r\n";
            }
        }
        return str;
    }

    /**
     * Keyed by trap Oid and looked up in toV1Trap, so a match depends on Oid equality with these
     * constants.
     */
    static final Hashtable _genericTraps;
    static final Oid SNMP_TRAPS;
    static {
        // generic trap numbers of the standard traps
        _genericTraps = new Hashtable();
        _genericTraps.put(COLD_START_TRAP_OID, new Integer(0));
        _genericTraps.put(WARM_START_TRAP_OID, new Integer(1));
        _genericTraps.put(LINK_DOWN_TRAP_OID, new Integer(2));
        _genericTraps.put(LINK_UP_TRAP_OID, new Integer(3));
        _genericTraps.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
        _genericTraps.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));

        // The common prefix of the standard trap OIDs above, used as the enterprise when nothing
        // else supplies one.
        SNMP_TRAPS = new Oid(".1.3.6.1.6.3.1.1.5");
    }

    public V1Trap toV1Trap() {
        return toV1Trap(getIpAddress());
    }

    public V1Trap toV1Trap(String ipAddress) {
        SnmpVariable v1trap = null;
        VarBind[] vb = getObjects();
        boolean[] bIncludedObjects = new boolean[vb.length];

        // Index 1 is cast straight to Oid, so a non-Oid trap value throws ClassCastException here,
        // unlike getSnmpTrapOID.
        Oid trapOid = (Oid) this._varbinds.get(1).getValue();
        int specific = 0;
        Integer generic = (Integer) _genericTraps.get(trapOid);
        if (generic == null) {
            // For a trap OID ending in .0.5, the enterprise is suboid(0, length - 2) and specific
            // is 5. For one ending in .3.7, the enterprise is suboid(0, length - 1) and specific
            // is 7.
            if (trapOid.get(trapOid.getLength() - 2) == 0) {
                v1trap = new V1Trap(trapOid.suboid(0, trapOid.getLength() - 2));
            } else {
                v1trap = new V1Trap(trapOid.suboid(0, trapOid.getLength() - 1));
            }
            specific = (int) trapOid.get(trapOid.getLength() - 1);
        }

        // An enterprise varbind is consumed only while no V1Trap exists yet, which happens only
        // for standard traps; for other traps it is copied as an ordinary object. Consumed objects
        // and objects of type 70 are marked so they are skipped.
        for (int i = 0; i < vb.length; i++) {
            SnmpVariable vbVar;
            if (v1trap == null && vb[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID)) {
                v1trap = new V1Trap((Oid) vb[i].getValue());
                bIncludedObjects[i] = true;
            } else {
                vbVar = vb[i].getValue();
                // objects of type 70 are left out of the v1 trap
                if (vbVar.getType() == 70) {
                    bIncludedObjects[i] = true;
                }
            }
        }

        // A standard trap with no enterprise varbind takes SNMP_TRAPS as its enterprise.
        if (v1trap == null) {// transform the v2 trap to v1
            v1trap = new V1Trap(SNMP_TRAPS);
        }

        // Copies the unmarked objects in their original order.
        for (int i = 0; i < vb.length; i++) {
            if (!bIncludedObjects[i]) {
                ((V1Trap) v1trap).addVarBind(vb[i]);
            }
        }

        // The timestamp is set only when the text of index 0 is numeric; otherwise it is left
        // unset.
        String sysupTime = this._varbinds.get(0).getValue().toString();

        if (StringUtil.isNumeric(sysupTime)) {
            ((V1Trap) v1trap).setTimestamp(Long.parseLong(sysupTime));
        }

        ((V1Trap) v1trap).setIpAddress(ipAddress);

        // Standard traps get their table number and never set specific. All other traps get
        // generic 6 plus the specific value derived above.
        if (generic == null) {
            ((V1Trap) v1trap).setSpecific(specific);
            // enterprise specific
            ((V1Trap) v1trap).setGeneric(6);
        } else {
            ((V1Trap) v1trap).setGeneric(generic.intValue());
        }

        ((V1Trap) v1trap).setCommunity(this.getCommunity());
        return (V1Trap) v1trap;
    }

}
