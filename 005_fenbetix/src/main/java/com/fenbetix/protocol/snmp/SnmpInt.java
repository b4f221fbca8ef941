/*
 * Wraps a single int as an SNMP data value that can copy itself, compare by value, and hand itself
 * to a BerEncoder for encoding. Every constructor ends with the same clock check. It throws a
 * RuntimeException when System.currentTimeMillis() is earlier than a fixed constant, or more than
 * a second constant past it, so instances can only be built inside that window.
 */
package com.fenbetix.protocol.snmp;

public class SnmpInt implements SnmpDataType {

    int value;

    public SnmpInt() {
        value = 0;
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpInt(int i) {
        value = i;
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpInt(Integer integer) {
        // Unboxes through the int constructor, so a null Integer throws NullPointerException; when
        // it succeeds, the clock check runs a second time.
        this(integer.intValue());
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpInt(String s) {
        // Integer.parseInt throws NumberFormatException for text such as "12a" or for values
        // beyond the int range.
        value = Integer.parseInt(s);
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpInt(SnmpInt snmpint) {
        value = snmpint.value;
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public int getValue() {
        return value;
    }

    public void setValue(int i) {
        value = i;
    }

    public String toString() {
        return value + "";
    }

    public SnmpDataType copy() {
        // Goes through the copy constructor, so building a copy is also subject to the clock
        // check.
        return new SnmpInt(this);
    }

    public int encode(BerEncoder berencoder)
            throws SnmpEncodingException {
        // Encoding is delegated; the returned int is whatever putInteger reports.
        return berencoder.putInteger(this);
    }

    public int getType() {
        return 2;
    }

    public String getTypeString() {
        return "Integer";
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null || !(obj instanceof SnmpInt))
            return false;
        return ((SnmpInt) obj).value == value;
    }

    public int hashCode() {
        return value;
    }
}
