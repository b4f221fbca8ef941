/*
 * Holds an SNMP octet string as a byte array and turns it into text, hex or a float. Constructors
 * copy the bytes they are given, while setValue and getValue hand over the array itself. toString
 * chooses between a float reading of one fixed seven-byte layout, plain text and hex, depending on
 * whether the bytes are displayable. The static helpers go the other way, turning hex or plain
 * text, or a hardware address with any separators, into bytes or a byte-per-char string.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.ByteUtil;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtils;

import java.io.UnsupportedEncodingException;

public class SnmpOctetString
implements SnmpDataType {
    /**
     * Starts as the shared empty array, which is never written, so a fresh instance has length 0.
     */
    byte[] value = EMPTY;
    static final byte[] EMPTY = new byte[0];

    public SnmpOctetString() {
    }

    public SnmpOctetString(String text) {
        this();
        if (text != null) {
            try {
                // ISO-8859-1 maps each char from 0 to 255 to one byte; if encoding fails the value
                // stays empty.
                this.copyValue(text.getBytes("ISO-8859-1"));
            }
            catch (Exception e) {
            }
        }
    }

    public SnmpOctetString(byte[] bytes) {
        this();
        this.copyValue(bytes);
    }

    private void copyValue(byte[] bytes) {
        if (bytes != null) {
            this.value = new byte[bytes.length];
            System.arraycopy(bytes, 0, this.value, 0, bytes.length);
        }
    }

    public SnmpOctetString(SnmpOctetString snmpOctetString) {
        this(snmpOctetString.value);
    }

    public int getLength() {
        int result = 0;
        if (this.value != null) {
            result = this.value.length;
        }
        return result;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getTypeString() {
        return "OctetString";
    }

    @Override
    public String toString() {
        // Opaque-wrapped float: tag 0x9f 0x78 followed by four bytes of IEEE float bits
        if (this.value.length == 7 && this.value[0] == -97 && this.value[1] == 120) {
            int bits = 0;
            for (int i = 0; i < 4; ++i) {
                bits <<= 8;
                bits |= this.value[i + 3] & 255;
            }
            float floatValue = Float.intBitsToFloat(bits);
            return new StringBuffer().append("").append(floatValue).toString();
        }
        boolean notDisplayable = false;
        // The loop stops before the last byte so a trailing terminator does not force hex output.
        for (int i = 0; i < this.value.length - 1; ++i) {
            if (ByteUtil.isDisplayable(this.value[i])) continue;
            notDisplayable = true;
            break;
        }
        byte[] bytes = this.value;
        if (this.value.length > 1) {
            // A trailing zero byte is dropped from the text, e.g. h, i, 0 prints as hi.
            if (this.value[this.value.length - 1] == 0) {
                bytes = new byte[this.value.length - 1];
                System.arraycopy(this.value, 0, bytes, 0, this.value.length - 1);
            }
        } else if (this.value.length == 1) {
            byte first = this.value[0];
            if (first != 0) {
                if (!ByteUtil.isDisplayable(first)) {
                    notDisplayable = true;
                }
            } else {
                // A single zero byte prints as an empty string.
                bytes = new byte[0];
            }
        }
        if (notDisplayable) {
            return this.toHexString();
        }
        return StringUtils.byteToString(bytes);
    }

    public String toString2() {
        return StringUtils.byteToString(this.getValue());
    }

    public String toString(String encoding) throws UnsupportedEncodingException {
        return new String(this.value, encoding);
    }

    /**
     * Keeps the length fixed by replacing each non-displayable byte with a dot (46).
     */
    public String toPrintableString() {
        byte[] bytes = new byte[this.value.length];
        for (int i = 0; i < this.value.length; ++i) {
            if (ByteUtil.isDisplayable(this.value[i])) {
                bytes[i] = this.value[i];
                continue;
            }
            bytes[i] = 46;
        }
        return StringUtils.byteToString(bytes);
    }

    /**
     * Each byte becomes 0x plus two upper-case digits, separated by spaces, e.g. 10 and -1 give
     * 0x0A 0xFF.
     */
    public String toHexString() {
        StringBuffer stringBuffer = new StringBuffer(this.value.length * 4);
        for (int i = 0; i < this.value.length; ++i) {
            stringBuffer.append("0x");
            int unsigned = this.value[i] & 255;
            if (unsigned < 16) {
                stringBuffer.append('0');
            }
            stringBuffer.append(Integer.toString(unsigned, 16).toUpperCase());
            if (i < this.value.length - 1) {
                stringBuffer.append(' ');
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public SnmpDataType copy() {
        return new SnmpOctetString(this);
    }

    public byte[] getValue() {
        return this.value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public int encode(BerEncoder berEncoder) throws SnmpEncodingException {
        return berEncoder.encode(this);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any SnmpOctetString subclass with the same bytes also counts as equal.
        if (object != null && object instanceof SnmpOctetString) {
            byte[] otherValue = ((SnmpOctetString)object).value;
            if (otherValue.length != this.value.length) {
                return false;
            }
            for (int i = 0; i < this.value.length; ++i) {
                if (this.value[i] == otherValue[i]) continue;
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        if (this.value == null) {
            return hash;
        }
        for (int i = 0; i < this.value.length; ++i) {
            hash = 31 * hash + this.value[i];
        }
        return hash;
    }

    /**
     * Text starting with 0x in any case is hex: every 0x is removed, then space-separated tokens
     * or else consecutive digit pairs are parsed, e.g. 0x0A 0xFF and 0x0aff both give 10 and -1.
     */
    public static byte[] getBytes(String text) {
        String[] parts;
        int i;
        byte[] bytes;
        String lower = text.toLowerCase();
        if (lower.startsWith("0x")) {
            String hex = StringUtils.replaceString(lower, "0x", "");
            hex = hex.trim();
            bytes = null;
            if (hex.indexOf(" ") > 0) {
                parts = StringSplitter.parse(hex, ' ', true);
                bytes = new byte[parts.length];
                for (i = 0; i < parts.length; ++i) {
                    bytes[i] = (byte)Integer.parseInt(parts[i], 16);
                }
            } else {
                // Unpaired trailing digits are ignored because the byte count is the digit count
                // halved.
                bytes = new byte[hex.length() / 2];
                for (i = 0; i < bytes.length; ++i) {
                    bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
            }
            return bytes;
        }
        return StringUtils.toBytes(text);
    }

    /**
     * Keeps only hex digits, so 00:1a:2B becomes 001A2B and then a three-char string with byte
     * values 0, 26 and 43; on any exception it logs and returns an empty string.
     */
    public static String convertPhysAddress(String address) {
        try {
            char c;
            String upper = address.trim().toUpperCase();
            byte[] hexDigits = new byte[upper.length()];
            int count = 0;
            for (int i = 0; i < upper.length(); ++i) {
                c = upper.charAt(i);
                if (!(c <= '9' && c >= '0' || c <= 'F' && c >= 'A')) continue;
                hexDigits[count++] = (byte)c;
            }
            byte[] result = new byte[count / 2];
            int index = 0;
            for (int i = 0; i < count; i += 2) {
                String pair = new String(hexDigits, i, 2, "ISO-8859-1");
                int parsed = Integer.parseInt(pair, 16);
                result[index++] = (byte)parsed;
            }
            return new String(result, 0, result.length, "ISO-8859-1");
        }
        catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }
}
