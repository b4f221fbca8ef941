package com.fenbetix.protocol.snmp;

/**
 * This class represents the data type UNSIGNED INTEGER used in SNMP operations.
 * It defines methods to construct and handle unsigned integers.
 */
public class SnmpUInt implements SnmpDataType {
    /**
     * A long holds 0 to 4294967295 without a sign problem.
     */
    long value;

    static public final SnmpUInt MAX_VALUE;

    static {
        MAX_VALUE = new SnmpUInt();
        // 0xFFFFFFFF is 4294967295, the largest 32-bit unsigned value.
        MAX_VALUE.value = 0xFFFFFFFFL;
    }

    /**
     * Constructs an unsigned integer set to a default value - zero.
     */
    public SnmpUInt() {
        value = 0L;
    }

    /**
     * Constructs an SnmpUInt from an numeric string expression.
     *
     * @param str a string representing an unsigned 32-bit integer decimal number
     * @throws IllegalArgumentException      in case of an invalid number or inconsistent value
     * @throws java.lang.NumberFormatException in case the string does not contain a parsable decimal number
     */
    public SnmpUInt(String str) {
        // Long.parseLong accepts "-1" and "4294967296", and the range checks then reject both.
        this(Long.parseLong(str));
    }

    /**
     * Constructs an unsigned integer.
     *
     * @param value a 32-bit unsigned decimal value
     * @throws IllegalArgumentException in case of an invalid value.
     */
    public SnmpUInt(long value) {
        if (value < 0)
            throw new IllegalArgumentException("Negative number: " + value);

        if (value > MAX_VALUE.value)
            throw new IllegalArgumentException("Too big: " + value);

        // After the range checks, the mask leaves the value unchanged.
        this.value = value & 0xffffffffL;
    }

    public SnmpUInt(SnmpUInt data) {
        value = data.value;
    }

    /**
     * Returns the 32-bit unsigned value held by the object as an 64-bit signed long.
     *
     * @return the unsigned integer value held in the object
     */
    public long getValue() {
        return value & 0xffffffffL;
    }

    /**
     * Sets an 32-bit unsigned value for the object.
     *
     * @param value the unsigned integer value to set
     */
    public void setValue(long value) {
        // No range check here. The value is masked to its low 32 bits: 4294967296 becomes 0, and
        // -1 becomes 4294967295.
        this.value = value & 0xffffffffL;
    }

    /**
     * Returns the type tag of unsigned integer.
     *
     * @return the tag
     */
    public int getType() {

        return 66;
    }

    /**
     * Returns the object type of this SnmpDataType.
     *
     * @return the string UnsignedInteger
     */
    public String getTypeString() {

        return "UnsignedInteger";
    }

    /**
     * Returns a string representation of the value as a long.
     *
     * @return the string representation of this unsigned integer
     */
    public String toString() {
        return "" + getValue();
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a copy of this object
     */
    public SnmpDataType copy() {
        return new SnmpUInt(this);
    }

    /**
     * Encodes the SnmpUInt to the byte array.
     *
     * @param b the ASN1 encoder
     * @return the number of bytes in the byte stream
     * @throws SnmpEncodingException in case of encoding errors
     */
    public int encode(BerEncoder b) throws SnmpEncodingException {
        return b.encodeUInt(this);
    }

    /**
     * Compares this object with the specified object for equality.
     *
     * @param obj the object to be compared
     * @return true - if this object is the same as the object argument
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        // Every stored value is already within 32 bits, so equal numbers compare equal.
        if (obj != null && obj instanceof SnmpUInt)
            return ((SnmpUInt) obj).value == value;
        else
            return false;
    }

    /**
     * Returns a hash code for this object.
     *
     * @return a hash code for this object
     */
    public int hashCode() {
        // The high half is always zero, so the hash is the low 32 bits as an int; for example,
        // 4294967295 gives -1.
        return (int) (value ^ (value >> 32));
    }

}
