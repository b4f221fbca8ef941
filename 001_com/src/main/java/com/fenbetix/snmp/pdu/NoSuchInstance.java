/*
 * Represents the no-such-instance value as a stateless SnmpVariable of type 129, checked against
 * the shared expiry window whenever one is created.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

class NoSuchInstance implements SnmpVariable {
    public NoSuchInstance() {
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    @Override
    public String toString() {
        return "No Such Instance";
    }

    @Override
    public SnmpVariable copy() {
        // There is no state to carry over, so a copy is just a new instance, which repeats the
        // expiry check.
        return new NoSuchInstance();
    }

    @Override
    public int encode(BerEncoder berEncoder) throws SnmpException {
        // The encoder overload is chosen at compile time from this class's type.
        return berEncoder.encode(this);
    }

    @Override
    public String getTypeString() {
        return "NoSuchInstance";
    }

    @Override
    public int getType() {
        return 129;
    }
}
