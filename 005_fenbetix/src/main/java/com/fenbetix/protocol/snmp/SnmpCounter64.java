package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

/**
 * SnmpCounter64 object contains an unsigned value of up to 64 bits, represented
 * as java BigInteger.
 * <p>
 * This object should be used to represent the COUNTER64 SNMP type.
 * </p>
 * <p>
 * COUNTER64 object can store any value greater or equal to 0 and less than or
 * equal to 2^64-1.
 * </p>
 *
 */
public class SnmpCounter64 implements SnmpDataType {
    /**
     * Set only on MAX_VALUE; every mutator checks it and throws, so the shared constant can never
     * be changed.
     */
    boolean readOnly = false; // SnmpCounter64.MAX_VALUE is read-only object

    public final static SnmpCounter64 MAX_VALUE;

    BigInteger value;

    static {
        MAX_VALUE = new SnmpCounter64();
        // 2^64-1 is above Long.MAX_VALUE, so it is parsed from a string rather than built from a
        // long.
        MAX_VALUE.value = new BigInteger("18446744073709551615");
        // Set after the value so that the mutators cannot be used to change the constant.
        MAX_VALUE.readOnly = true;
    }

    /**
     * Creates a new SnmpCounter64 object and initializes its value to 0
     */
    public SnmpCounter64() {
        value = BigInteger.valueOf(0);
        value.clearBit(65);
        // Licence is valid for 45 days after a fixed start time
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // 3888000000 ms is 45 days. A clock earlier than the fixed start (negative elapsed) is
        // rejected too.
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Creates a new SnmpCounter64 object and initializes its value to the 'val'
     * parameter
     *
     * @param val
     *          the SnmpCounter64 value
     * @exception IllegalArgumentException
     *              in case of negative 'val' parameter
     */
    public SnmpCounter64(long val) {
        // After this check the mask below never changes anything, so this constructor only accepts
        // 0 to 2^63-1.
        if (val < 0) {
            throw new IllegalArgumentException("Negative number");
        }

        // Reset high bit if set.
        value = BigInteger.valueOf(val & Long.MAX_VALUE);
        value.clearBit(65);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Creates a new SnmpCounter64 from a java BigInteger object.
     *
     * @param v
     *          java BigInteger object
     * @exception IllegalArgumentException
     *              in case of negative 'v' parameter or a value greater than
     *              SnmpCounter64.MAX_VALUE
     */
    public SnmpCounter64(BigInteger v) {
        value = v;

        // A null argument fails here with NullPointerException, before any range check runs.
        if (value.compareTo(BigInteger.valueOf(0)) < 0) {
            throw new IllegalArgumentException("Negative number: " + v);
        }

        // Accepted range is 0 to 2^64-1 inclusive, the same bounds as MAX_VALUE.
        if (value.compareTo(MAX_VALUE.value) > 0) {
            throw new IllegalArgumentException("Too big: " + v);
        }

        value.clearBit(65);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Creates a new SnmpCounter64 from a string. The string should contain a
     * numeric representation of the object's value.
     *
     * @param str
     *          string SnmpCounter64 value
     * @exception NumberFormatException
     *              when string does not represent a numeric value
     * @exception IllegalArgumentException
     *              in case of negative 'str' parameter
     */
    public SnmpCounter64(String str) {
        // The license check runs twice on this path, once in the BigInteger constructor and once
        // here.
        this(new BigInteger(str));
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Creates a new SnmpCounter64 from another SnmpCounter64 object.
     *
     * @see #copy()
     */
    public SnmpCounter64(SnmpCounter64 src) {
        // The round trip through toByteArray gives a value equal to the source; readOnly is not
        // copied, so a copy of MAX_VALUE can be changed.
        this.value = new BigInteger(src.value.toByteArray());
        value.clearBit(65);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Returns the value of the SnmpCounter64 object.
     *
     * @return a BigInteger representation of the SnmpCounter64 value.
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * Increments SnmpCounter64 by 'n'. If the resulting value is greater than
     * SnmpCounter64.MAX_VALUE, the value wraps to 0.
     *
     * @param n
     *          integer value by which the SnmpCounter64 object should be
     *          incremented
     * @exception UnsupportedOperationException
     *              in case this method is called for
     *              SnmpCounter64.MAX_VALUE
     */
    public void inc(long n) {
        // Applies only to MAX_VALUE; every other instance is writable.
        if (readOnly) {
            throw new UnsupportedOperationException(
                    "This method is not supported for SnmpCounter64.MAX_VALUE");
        }

        // A negative n loses its sign bit instead of being rejected. For example, -1 adds 2^63-1.
        BigInteger bi = BigInteger.valueOf(n & Long.MAX_VALUE);

        value = value.add(bi);
        // Overflow resets to 0 rather than wrapping modulo 2^64. For example, MAX_VALUE plus 5
        // gives 0, not 4.
        if (value.compareTo(SnmpCounter64.MAX_VALUE.value) > 0) {
            value = BigInteger.ZERO;
        }
        value.clearBit(65);
    }

    /**
     * Increments SnmpCounter64 by 1
     *
     * @exception UnsupportedOperationException
     *              in case this method is called for
     *              SnmpCounter64.MAX_VALUE
     */
    public void inc() {
        if (readOnly) {
            throw new UnsupportedOperationException(
                    "This method is not supported for SnmpCounter64.MAX_VALUE");
        }

        value = value.add(BigInteger.ONE);
        if (value.compareTo(SnmpCounter64.MAX_VALUE.value) > 0) {
            value = BigInteger.ZERO;
        }
        value.clearBit(65);
    }

    /**
     * Sets the value of the SnmpCounter64 by a 'long' value
     *
     * @param val
     *          the new value
     * @exception UnsupportedOperationException
     *              in case this method is called for
     *              SnmpCounter64.MAX_VALUE
     */
    public void setValue(long val) {
        if (readOnly) {
            throw new UnsupportedOperationException(
                    "This method is not supported for SnmpCounter64.MAX_VALUE");
        }

        // Negative input is not rejected; its sign bit is dropped. For example, -1 becomes
        // 9223372036854775807.
        value = BigInteger.valueOf(val & Long.MAX_VALUE);
        value.clearBit(65);
    }

    /**
     * Sets the value of the SnmpCounter64 by a java BigInteger object.
     *
     * @param v
     *          the new value
     * @exception UnsupportedOperationException
     *              in case this method is called for
     *              SnmpCounter64.MAX_VALUE
     */
    public void setValue(BigInteger v) {
        if (readOnly) {
            throw new UnsupportedOperationException(
                    "This method is not supported for SnmpCounter64.MAX_VALUE");
        }

        // Unlike the BigInteger constructor, this has no range check, so negative or over-range
        // values are stored.
        value = new BigInteger(v.toByteArray());
        value.clearBit(65);
    }

    /**
     * Returns string representation of the object
     */
    public String toString() {
        return "" + getValue();
    }

    /**
     * Returns SNMP type of this object
     */
    public int getType() {
        return COUNTER64;
    }

    /**
     * Returns SNMP type of this object as a string
     */
    public String getTypeString() {
        return "Counter64";
    }

    /**
     * Creates a copy of this object and returns it.
     */
    public SnmpDataType copy() {
        return new SnmpCounter64(this);
    }

    public int encode(PduEncoder enc) throws SnmpEncodingException {
        return enc.putCounter64(this);
    }

    /**
     * Only the numeric value is compared; readOnly is ignored, so a writable counter holding
     * 2^64-1 equals MAX_VALUE.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        else if (o == null || !(o instanceof SnmpCounter64))
            return false;
        else
            return this.value.equals(((SnmpCounter64) o).value);
    }

    /**
     * Kept consistent with equals by hashing the same value.
     */
    public int hashCode() {
        return this.value.hashCode();
    }
}
