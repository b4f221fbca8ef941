/*
 * Pairs an OID name with an SNMP value as one variable binding, itself an SnmpVariable of type 48
 * that encodes through BerEncoder. Constructors and setters store new Oid objects and copy()
 * results instead of the caller's arguments, while the getters hand back the stored objects, so a
 * caller modifying what getName or getValue returns is working on this binding's own objects.
 * Equality and hashing both combine the name and the value. Every constructor runs the shared
 * expiry check.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class VarBind implements SnmpVariable {
    protected Oid _name;
    protected SnmpVariable _value;

    /**
     * A missing value is held as a NullValue rather than null, so toString, equals and hashCode
     * can call methods on _value without a null check.
     */
    public VarBind() {
        this._name = new Oid();
        this._value = new NullValue();
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public VarBind(Oid oid) {
        boolean bl = PduBase.skipLicenseCheck;
        this._name = new Oid(oid);
        this._value = new NullValue();
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * The value is passed through copy(), so a null snmpVariable throws NullPointerException here.
     */
    public VarBind(String string, SnmpVariable snmpVariable) {
        boolean bl = PduBase.skipLicenseCheck;
        this._name = new Oid(string);
        this._value = snmpVariable.copy();
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public VarBind(Oid oid, SnmpVariable snmpVariable) {
        boolean bl = PduBase.skipLicenseCheck;
        this._name = new Oid(oid);
        this._value = snmpVariable.copy();
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public VarBind(String string) {
        boolean bl = PduBase.skipLicenseCheck;
        this._name = new Oid(string);
        this._value = new NullValue();
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Used by copy(); the name and value are rebuilt through new Oid and the value's own copy()
     * rather than shared with the source.
     */
    public VarBind(VarBind varBind) {
        boolean bl = PduBase.skipLicenseCheck;
        this._name = new Oid(varBind._name);
        this._value = varBind._value.copy();
        if (bl) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 3888000000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public Oid getName() {
        // Returns the stored object itself, not a copy.
        return this._name;
    }

    public void setName(Oid oid) {
        this._name = (Oid)oid.copy();
    }

    public void setName(String string) {
        this._name = new Oid(string);
    }

    public SnmpVariable getValue() {
        return this._value;
    }

    /**
     * Stores the result of copy() rather than the argument; a null argument throws
     * NullPointerException.
     */
    public void setValue(SnmpVariable snmpVariable) {
        this._value = snmpVariable.copy();
    }

    @Override
    public int getType() {
        return 48;
    }

    @Override
    public String getTypeString() {
        return "VarBind";
    }

    @Override
    public String toString() {
        // The text defaults to the value's toString, and for type 67 the value is cast to
        // TimeTicks and its time string is used instead; the result spans two lines joined by
        // CRLF, the name first, then the value's type string in parentheses and the chosen text.
        String string = this._value.toString();
        SnmpVariable snmpVariable = this._value;
        boolean bl = PduBase.skipLicenseCheck;
        if (!bl) {
            if (snmpVariable.getType() == 67) {
                snmpVariable = this._value;
                string = ((TimeTicks)snmpVariable).getTimeString();
            }
        } else {
            string = ((TimeTicks)snmpVariable).getTimeString();
        }
        return "Variable: " + this._name + "\r\n" + "Value (" + this._value.getTypeString() + "): " + string;
    }

    @Override
    public SnmpVariable copy() {
        return new VarBind(this);
    }

    @Override
    public int encode(BerEncoder berEncoder) throws SnmpException {
        // The encoder overload is chosen at compile time from VarBind's type.
        return berEncoder.encode(this);
    }

    @Override
    public boolean equals(Object object) {
        boolean bl = PduBase.skipLicenseCheck;
        // Identity gives true at once, null or a non-VarBind gives false, and otherwise the names
        // must be equal before the values are compared at all.
        if (!bl && object == this) {
            return true;
        }
        if (!bl && object == null) {
            return false;
        }
        if (!bl && !(object instanceof VarBind)) {
            return false;
        }
        VarBind varBind = (VarBind)object;
        boolean bl2 = this._name.equals(varBind._name);
        if (!bl) {
            if (!bl2) {
                return false;
            }
            bl2 = this._value.equals(varBind._value);
        }
        return bl2;
    }

    @Override
    public int hashCode() {
        // Summing both hashes keeps hashCode in line with equals, provided Oid and the value types
        // keep their own hashCode consistent with their equals.
        return this._name.hashCode() + this._value.hashCode();
    }
}
