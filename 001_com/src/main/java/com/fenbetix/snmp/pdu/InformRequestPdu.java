/*
 * Builds an inform request PDU on top of TrapPdu, tagging it with command code -90, which getType
 * also returns, while copy() goes through the copy constructor. Every constructor ends with the
 * same expiry check, which stops the process whenever the clock falls outside a fixed window.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class InformRequestPdu extends TrapPdu {
    /**
     * Package-private, so only code in this package can create an empty inform to fill in
     * afterwards.
     */
    InformRequestPdu() {
        super();
        boolean bl = PduBase.skipLicenseCheck;
        this.setCommand(-90);
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        // The object is refused both when the time is more than the fixed span past the fixed
        // start and when it is earlier than that start; an error dialog is shown and the JVM exits
        // with status 1, so the caller never gets the object back.
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public InformRequestPdu(long l, Oid oid, VarBind[] arrvarBind) {
        super(l, oid, arrvarBind);
        boolean bl = PduBase.skipLicenseCheck;
        this.setCommand(-90);
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public InformRequestPdu(long l, Oid oid) {
        // Delegates with a null VarBind array, so this form runs the expiry check twice, once in
        // the delegated constructor and once below.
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

    public InformRequestPdu(InformRequestPdu informRequestPdu) {
        super(informRequestPdu);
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
        // Returns the same code the constructors pass to setCommand, so the reported type and the
        // command agree.
        return -90;
    }

    @Override
    public String getTypeString() {
        return "Inform";
    }

    @Override
    public SnmpVariable copy() {
        return new InformRequestPdu(this);
    }
}
