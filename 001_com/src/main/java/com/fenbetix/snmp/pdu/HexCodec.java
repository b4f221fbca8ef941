/*
 * Wraps an SNMP octet string (ASN.1 tag 4) as a byte array and renders it as text, hex or a float;
 * it also parses hex or plain strings back into bytes. Constructors copy their input through init,
 * so the codec does not share the caller's array, while getValue and setValue hand the array over
 * directly. toString chooses between text and hex by scanning for non-displayable bytes. encode
 * passes the whole object to the BER encoder, and every public constructor runs a clock check that
 * can show an error dialog and exit the JVM.
 */
package com.fenbetix.snmp.pdu;

import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CharUtil;
import com.fenbetix.util.NumberUtils;
import com.fenbetix.util.Tokenizer;

/*
 * The octet string codec.
 *
 */
public class HexCodec implements SnmpVariable {
    /**
     * After construction this is never null; a null or unconvertible input leaves it as the shared
     * empty array.
     */
    byte[] _value = EMPTY_BYTES;

    static final byte[] EMPTY_BYTES = new byte[0];

    public HexCodec() {
        // Milliseconds since a fixed timestamp; a negative result or one past the fixed limit
        // shows an error dialog and calls System.exit. The other constructors call this() and then
        // repeat the same check.
        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public HexCodec(String value) {
        this();

        if (value != null) {
            try {
                init(value.getBytes("ISO-8859-1"));
            } catch (Exception e) {
                // do nothing
            }
        }

        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public HexCodec(String value, String charSet){
        this();

        if (value != null) {
            try {
                // An unknown charset name, or any other failure, is caught here, so the codec
                // stays empty instead of throwing.
                init(value.getBytes(charSet));
            } catch (Exception e) {
                // do nothing
            }
        }

        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public HexCodec(byte[] binBuf) {
        this();
        init(binBuf);

        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Copies the buffer so later writes to the caller's array do not reach this codec; null leaves
     * _value unchanged.
     */
    private void init(byte[] binBuf) {
        if (binBuf != null) {
            _value = new byte[binBuf.length];
            System.arraycopy(binBuf, 0, _value, 0, binBuf.length);
        }
    }

    public HexCodec(HexCodec oct) {
        this(oct._value);

        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public int getLength() {
        byte[] tmp=_value;
        if (_value == null) {
            return 0;
        }

        return tmp.length;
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
        // 7 bytes starting with 0x9F 0x78 carry a float in their last four bytes
        if (_value.length == 7 && _value[0] == (byte) 0x9f && _value[1] == 'x') {
            // Builds a big-endian int from bytes 3 to 6 and reinterprets its bits as a float. For
            // example, bytes 0x3F 0x80 0x00 0x00 give "1.0"; byte 2 is not read.
            int temp = 0;
            for (int i = 0; i < 4; i++) {
                temp <<= 8;
                temp |= (_value[i + 3] & 0xFF);
            }
            return Float.intBitsToFloat(temp)+"";
        }

        // Despite its name, this flag turns true when a byte is not displayable, and true means
        // hex output. The loop stops before the last byte so that a trailing zero terminator does
        // not force hex.
        boolean isPrintable = false;
        for (int i = 0; i < _value.length - 1; ++i) {
            byte ch = _value[i];
            if (!CharUtil.isDisplayable(ch)) {
                isPrintable = true;
                break;
            }

        }
        byte[] tmpBuf = _value;

        // if the last byte is 0, should be a null term string, skip it
        if (!isPrintable) {
            // A trailing zero is dropped, so the bytes "abc" plus 0 print as abc. A lone byte is
            // checked here because the loop above skipped it, and a lone zero prints as an empty
            // string.
            if (_value.length > 1 && _value[_value.length - 1] == 0) {
                // strip the last byte
                tmpBuf = new byte[_value.length - 1];
                System.arraycopy(_value, 0, tmpBuf, 0, _value.length - 1);
            } else if (_value.length == 1) {
                if (_value[0] == 0) {
                    tmpBuf = new byte[0];
                } else {
                    byte ch = _value[0];
                    if (!CharUtil.isDisplayable(ch)) {
                        isPrintable = true;
                    }
                }
            }
        }

        if (isPrintable) {
            return toHexString();
        } else {
            return NumberUtils.byteToString(tmpBuf);
        }
    }

    public String toString2() {
        return NumberUtils.byteToString(getValue());
    }

    public String toString(String encoding) throws UnsupportedEncodingException {
        return new String(_value, encoding);
    }

    /**
     * Replaces each non-displayable byte with '.' and keeps the length, so 'a', 0x01, 'b' gives
     * "a.b".
     */
    public String toPrintableString() {
        byte[] newVal = new byte[_value.length];
        for (int i = 0; i < _value.length; i++) {
            if (CharUtil.isDisplayable(_value[i])) {
                newVal[i] = _value[i];
                continue;
            }

            newVal[i] = '.';
        }

        return NumberUtils.byteToString(newVal);
    }

    /**
     * Each byte gets its own 0x prefix and is padded to two upper-case digits, separated by
     * spaces: {0x0A, 0xFF} gives "0x0A 0xFF", and an empty value gives "".
     */
    public String toHexString() {
        StringBuffer sb = new StringBuffer(_value.length * 4);

        for (int i = 0; i < _value.length; i++) {
            sb.append("0x");

            int temp = (int) (_value[i] & 0xff);
            if (temp < 0x10) {
                sb.append('0');
            }
            String hex = Integer.toString(temp, 16).toUpperCase();
            sb.append(hex);
            if (i < _value.length - 1) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    /**
     * Uses a single leading 0x for the whole value: {0x0A, 0xFF} gives "0x0A FF", and an empty
     * value gives "0x".
     */
    public String toHexString2() {
        StringBuffer sb = new StringBuffer();
        sb.append("0x");
        for (int i = 0; i < _value.length; i++) {
            int temp = (int) (_value[i] & 0xff);
            if (temp < 0x10) {
                sb.append('0');
            }
            String hex = Integer.toString(temp, 16).toUpperCase();
            sb.append(hex);
            if (i < _value.length - 1) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public SnmpVariable copy() {
        return new HexCodec(this);
    }

    /**
     * Returns the internal array itself, so a caller's writes change this codec and its equals and
     * hashCode results.
     */
    public byte[] getValue() {
        return _value;
    }

    public void setValue(byte[] value) {
        _value = value;
    }

    @Override
    public int encode(BerEncoder BEREncoder) throws SnmpException {
        return BEREncoder.writeOctetString(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof HexCodec)) {
            return false;
        }

        HexCodec objCodec = (HexCodec) obj;
        byte[] objBuf = objCodec._value;
        // Compares contents byte by byte, so codecs holding different arrays with equal bytes are
        // equal.
        if (objBuf.length != _value.length) {
            return false;
        }

        for (int i = 0; i < _value.length; i++) {
            if (_value[i] != objBuf[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (_value == null) {
            return 0;
        }

        int code = 0;
        for (int i = 0; i < _value.length; i++) {
            // Folds the signed byte values into a base-31 polynomial, so equal contents give equal
            // hashes, as equals requires.
            code = code * 31 + _value[i];
        }

        return code;
    }

    /**
     * A utility method to create a byte array from the given string. If
     * oidString starts with 0x then it is considered a HEX string, whose
     * bytes may be separated by spaces. Otherwise it is converted by
     * NumberUtils.toBytes.
     */
    public static byte[] getBytes(String oidString) {
        String lowerCaseStr = oidString.toLowerCase();
        if (lowerCaseStr.startsWith("0x")) {
            // Every "0x" is removed, not just the prefix, so "0X0A 0xFF" becomes "0a ff" before
            // parsing.
            lowerCaseStr = NumberUtils.replaceString(lowerCaseStr, "0x", "").trim();
            String[] t= null;
            byte[] orgBuf = null;
            // With spaces, each token is one hex byte. Without spaces, digits are read in pairs,
            // so "0aff" gives {0x0A, (byte) 0xFF}, and an odd trailing digit is dropped by the
            // division by 2. A bad digit throws NumberFormatException out of this method.
            if (lowerCaseStr.indexOf(" ") > 0) { // if there are spaces
                t = Tokenizer.parse(lowerCaseStr, ' ', true);
                orgBuf = new byte[t.length];
                for (int i = 0; i < t.length; i++) {
                    orgBuf[i] = (byte) Integer.parseInt(t[i], 16);
                }
            } else {
                orgBuf = new byte[lowerCaseStr.length() / 2];
                for (int i = 0; i < orgBuf.length; i++) {
                    orgBuf[i] = (byte) Integer.parseInt(lowerCaseStr.substring(i * 2, i * 2 + 2), 16);
                }
            }
            return orgBuf;
        }
        // Input without the 0x prefix goes to NumberUtils.toBytes in its original case.
        return NumberUtils.toBytes(oidString);
    }

    /**
     * Keeps only the hex digits of the upper-cased input and turns each pair into one byte,
     * returned as an ISO-8859-1 string with one char per byte. For example, "00:1a:2B" gives chars
     * 0x00, 0x1A, 0x2B. Any exception is logged and yields an empty string.
     */
    public static String convertPhysAddress(String str) {
        try {
            str = str.trim().toUpperCase();

            byte[] b = new byte[str.length()];
            int j = 0;
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (ch <= '9' && ch >= '0') {
                    b[j++] = (byte) ch;
                } else if (ch <= 'F' && ch >= 'A') {
                    b[j++] = (byte) ch;
                }
            }

            byte[] newBuf = new byte[j / 2];
            int k = 0;
            for (int i = 0; i < j; i += 2) {
                int ch = Integer.parseInt(new String(b, i, 2, "ISO-8859-1"), 16);
                newBuf[k++] = (byte) ch;
            }

            return new String(newBuf, 0, newBuf.length, "ISO-8859-1");
        } catch (Exception e) {
            AppLogger2.error(e);
            return "";
        }
    }



}
