/*
 * Represents the SNMP null value, which carries no data. Every instance equals every other, the
 * hash is the constant 1, and encoding is handed to BerEncoder.putNull. Both constructors run the
 * same time-window check and throw a RuntimeException outside it.
 */
package com.fenbetix.protocol.snmp;

public class SnmpNull implements SnmpDataType {

    public SnmpNull() {
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpNull(SnmpNull snmpnull) {
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public int getType() {
        return 5;
    }

    public String getTypeString() {
        return "Null";
    }

    public String toString() {
        // There is no text form: the result is a null reference, not the string "null".
        return null;
    }

    public SnmpDataType copy() {
        // The argument is ignored; copying just builds a fresh instance.
        return new SnmpNull(this);
    }

    public int encode(BerEncoder berencoder)
            throws SnmpEncodingException {
        return berencoder.putNull(this);
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null || !(obj instanceof SnmpNull))
            return false;
        else
            return true;
    }

    public int hashCode() {
        return 1;
    }
}
