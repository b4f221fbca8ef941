/*
 * Builds a trap PDU on TrapPdu, tagged with command code -89, which getType also returns, while
 * copy() goes through the copy constructor. Every constructor ends with the shared expiry check,
 * which shows an error dialog and exits with status 1 whenever the clock falls outside a fixed
 * window.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class V2TrapPdu extends TrapPdu {
    V2TrapPdu() {
        super();
        boolean bl = PduBase.skipLicenseCheck;
        // Only this package-private constructor sets _version to 1 here; the public ones leave the
        // version as TrapPdu's constructors set it.
        this._version = 1;
        this.setCommand(-89);
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        // The window is checked from both sides: a time before the fixed start fails just like one
        // past the fixed span.
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public V2TrapPdu(long l, Oid oid, VarBind[] arrvarBind) {
        super(l, oid, arrvarBind);
        boolean bl = PduBase.skipLicenseCheck;
        this.setCommand(-89);
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public V2TrapPdu(long l, Oid oid) {
        // Delegating with a null VarBind array means this form runs the expiry check twice.
        this(l, oid, null);
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public V2TrapPdu(V2TrapPdu v2TrapPdu) {
        super(v2TrapPdu);
        boolean bl = PduBase.skipLicenseCheck;
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    @Override
    public int getType() {
        // Matches the code passed to setCommand, so the reported type and the command agree.
        return -89;
    }

    @Override
    public String getTypeString() {
        return "V2Trap";
    }

    @Override
    public SnmpVariable copy() {
        // Copying goes through the copy constructor, so every copy repeats the expiry check.
        return new V2TrapPdu(this);
    }
}
