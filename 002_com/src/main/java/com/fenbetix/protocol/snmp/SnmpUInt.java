/*
 * Wraps an unsigned 32-bit integer as an SNMP value held in a long, with range checks on
 * construction, masking on get and set, value-based equality and BER encoding handed to the
 * encoder. Every constructor runs a license check that can end the process.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/// <summary>
/// A wrapper class for <b>Unsigned32</b>, 32-bit unsigned int.
/// </summary>
public class SnmpUInt implements SnmpDataType {
    long value;

    public SnmpUInt() {
        value = 0;
        checkLicense();
    }

    public SnmpUInt(String str) {
        // A non-numeric string makes parseLong throw NumberFormatException. Otherwise the long
        // constructor's range checks apply, and the license check runs twice on this path.
        this(Long.parseLong(str));
        checkLicense();
    }

    public SnmpUInt(long val) {
        if (val < 0) {
            throw new IllegalArgumentException("Negative number: " + val);
        }
        // MAX_VALUE holds 0xFFFFFFFF, so accepted values run from 0 to 4294967295 inclusive.
        if (val > MAX_VALUE.value) {
            throw new IllegalArgumentException("Too big: " + val);
        }
        value = val & 0xFFFFFFFFL;

        checkLicense();
    }

    public SnmpUInt(SnmpUInt other) {
        value = other.value;
        checkLicense();
    }

    public long getValue() {
        return value & 0xFFFFFFFFL;
    }

    public void setValue(long val) {
        // There is no range check here: masking keeps the low 32 bits, so -1 becomes 4294967295
        // and 0x100000001 becomes 1.
        value = val & 0xFFFFFFFFL;
    }

    @Override
    public int getType() {
        return 66; // ASN.1 application tag 0x42
    }

    @Override
    public String getTypeString() {
        return "UnsignedInteger";
    }

    @Override
    public String toString() {
        return "" + getValue();
    }

    @Override
    public SnmpDataType copy() {
        return new SnmpUInt(this);
    }

    @Override
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encodeUInt(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SnmpUInt)) {
            return false;
        }
        return ((SnmpUInt) obj).value == this.value;
    }

    @Override
    public int hashCode() {
        // For a value within 32 bits the shift gives zero, so 4294967295 hashes to -1.
        return (int) (value ^ (value >> 32));
    }

    /**
     * The no-argument constructor is used because the range-checking constructor reads MAX_VALUE.
     */
    public static final SnmpUInt MAX_VALUE = new SnmpUInt();

    static {
        MAX_VALUE.value = 0xFFFFFFFFL; // unsigned int
    }

    /**
     * Check the License.
     */
    private static void checkLicense() {
        LicenseCheck.go();
        // Milliseconds elapsed since a fixed reference instant.
        long lic_time = System.currentTimeMillis() - 1751597105580L;
        boolean wrong = false;
        if (lic_time > 10368000000L) { // more than 120 days
            wrong = true;
        } else if (lic_time < 0) {
            wrong = true;
        }
        // Shows a modal error dialog and exits with status 1 when the clock is before the
        // reference or more than 120 days past it.
        if (wrong == true) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
