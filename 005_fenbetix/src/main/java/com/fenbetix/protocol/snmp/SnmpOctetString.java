package com.fenbetix.protocol.snmp;

import com.fenbetix.util.ByteUtil;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * SnmpOctetString encapsulates an SNMP OCTET STRING value.
 */
public class SnmpOctetString implements SnmpDataType
{
  byte[] value = EMPTY_BYTES;

  static final byte[] EMPTY_BYTES = new byte[0];

  /**
   * Constructs an SnmpOctetString object which has an empty byte array as its
   * value.
   */
  public SnmpOctetString()
  {
    // Throws when the current time is before a fixed instant or more than 3888000000 ms (45 days)
    // after it. Every constructor in these classes repeats this check.
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Instantiate an SnmpOctetString with the specified String. The String is
   * converted using ISO-8859-1.
   *
   * @param s
   *          a String.
   * @see #toString(String)
   */
  public SnmpOctetString(String s)
  {
    this();
    if (s != null)
    {
      try
      {
        // ISO-8859-1 maps each char 0-255 to exactly one byte. If the conversion throws, value
        // stays the empty array.
        copyBytes(s.getBytes("ISO-8859-1"));
      } catch (Exception ex)
      { // should not happen
      }
    }
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Instantiates an SnmpOctetString with the specified String in the encoding
   * scheme. For example, "ISO-8859-1". If the encoding is not supported, the
   * value stays empty.
   *
   * @param aString
   *          a String.
   * @param encoding
   *          a String specifying a character encoding. For example,
   *          "ISO-8859-1".
   * @see #toString(String)
   */
  public SnmpOctetString(String aString, String encoding)
  {
    this();
    if (aString != null)
    {
      try
      {
        // If the encoding is unsupported, the exception is swallowed and value stays the shared
        // empty array.
        copyBytes(aString.getBytes(encoding));
      } catch (Exception ex)
      {
      }
    }
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Instantiate an SnmpOctetString with the specified byte array.
   *
   * @param bytes
   *          a byte array.
   */
  public SnmpOctetString(byte[] bytes)
  {
    this();
    copyBytes(bytes);
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Helper method for copying the given byte array.
   */
  private void copyBytes(byte[] bytes)
  {
    // A null argument leaves value unchanged. Otherwise the bytes are copied, so later changes to
    // the caller's array do not reach this object.
    if (bytes != null)
    {
      value = new byte[bytes.length];
      System.arraycopy(bytes, 0, value, 0, bytes.length);
    }
  }

  /**
   * Copy constructor
   *
   * @param s
   *          the SnmpOctetString to copy
   */
  public SnmpOctetString(SnmpOctetString s)
  {
    // Copies through copyBytes, so the two objects never share an array. A null s throws
    // NullPointerException here.
    this(s.value);
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Returns the length of value of this SnmpOctetString object.
   *
   * @return the length of value of this SnmpOctetString object.
   */
  public int getLength()
  {
    int valueLen = 0;

    // setValue can store null, so the length is reported as 0 in that case.
    if (value != null)
    {
      valueLen = value.length;
    }

    return valueLen;

  }

  /**
   * Returns the OCTET STRING type tag, 4.
   */
  public int getType()
  {
    return 4;
  }

  /**
   * Returns "OctetString".
   */
  public String getTypeString()
  {
    return "OctetString";
  }

  /**
   * Returns a String representation of this object.
   *
   * <p>If the value contains non-displayable bytes, it is returned in hex
   * format. A trailing NUL byte is dropped. A 7-byte opaque float encoding is
   * returned as a float value.
   *
   * @return a String representation of this object.
   */
  public String toString()
  {
    // Opaque-wrapped float: 7 bytes, tag 0x9f, then 'x', then a length byte, then 4 big-endian
    // IEEE bits. For example, 3F 80 00 00 gives "1.0".
    if (this.value.length == 7 && value[0] == (byte) 0x9f
        && value[1] == (byte) 'x')
    {
      int bits = 0;
      for (int i = 0; i < 4; i++)
      {
        bits <<= 8;
        bits |= value[i + 3] & 0xFF;
      }

      float f = Float.intBitsToFloat(bits);

      return f + "";
    }

    boolean isBinary = false;

    // The last byte is skipped so that a trailing NUL does not by itself mark the value as binary.
    // A 1-byte value is never scanned here and is handled below.
    for (int i = 0; i < this.value.length - 1; i++)
    {
      if (ByteUtil.isDisplayable(value[i]) == false)
      {
        isBinary = true;
        break;
      }
    }
    if (isBinary == false)
    {
      byte[] valuetmp = value;
      // A single trailing NUL is stripped. For example, "ab\0" prints as "ab".
      if (this.value.length > 1)
      {
        if (value[this.value.length - 1] == 0)// null terminated string
        // remove the null
        {
          byte[] temp = new byte[this.value.length - 1];
          System.arraycopy(valuetmp, 0, temp, 0, this.value.length - 1);
          valuetmp = temp;
        }
      } else if (this.value.length == 1)
      {
        // A lone NUL byte is shown as an empty string, not as "0x00".
        if (value[0] == 0) // empty string
        {
          valuetmp = new byte[0];
        } else if (ByteUtil.isDisplayable(value[0]) == false)
        {
          isBinary = true;
        }
      }

      if (isBinary == false)
      {
        return StringUtils.byteToString(valuetmp);
      }
    }
    // Reached when any byte, including a non-NUL last byte, is not displayable.
    return toHexString();
  }

  /**
   * Returns a String representation of this object.
   *
   * <p>Unlike the toString method, the value is converted as it is, never in
   * hex format.
   *
   * @return a String representation of this object.
   */
  public String toString2()
  {
    // Unlike toString, there is no NUL stripping, no float decoding and no hex fallback.
    return StringUtils.byteToString(getValue());
  }

  /**
   * Returns a String representation of this object in a given encoding scheme.
   *
   * @param encoding
   *          the encoding to use. For example, "ISO-8859-1".
   *
   * @return a String representation of this object converted from a byte array
   *         in the specified encoding.
   *
   * @throws UnsupportedEncodingException
   *           if the encoding is not supported.
   *
   * @see #SnmpOctetString(String, String)
   */
  public String toString(String encoding) throws UnsupportedEncodingException
  {
    return new String(value, encoding);
  }

  /**
   * Return a String representation of this OCTET STRING object. Any
   * non-displayable characters are converted to a "." in the returned String.
   *
   * @return a String representation of this OCTET STRING object.
   */
  public String toPrintableString()
  {
    // The output has the same length as value, one '.' for each non-displayable byte.
    byte[] bVal = new byte[value.length];
    for (int i = 0; i < value.length; i++)
    {
      if (!ByteUtil.isDisplayable(value[i]))
      {
        bVal[i] = '.';
      } else
      {
        bVal[i] = value[i];
      }
    }
    return StringUtils.byteToString(bVal);
  }

  /**
   * Return a String of hex numbers (binary data) representing this OCTET STRING
   * object. For example, a six-byte value might appear like this: "0x05 0x02
   * 0x0A 0xFC 0xEC 0x90".
   *
   * @return a String of hex numbers (binary data) representing this OCTET
   *         STRING object.
   */
  public String toHexString()
  {
    // Capacity is 4 chars per byte ("0xAB" plus a separator). For example, {5, 252} gives "0x05
    // 0xFC".
    StringBuffer sb = new StringBuffer(value.length * 4);
    for (int i = 0; i < value.length; i++)
    {
      sb.append("0x");
      int val = value[i] & 0xFF;
      // Pads to two digits so every byte prints as 0xNN.
      if (val < 0x10)
      {
        sb.append('0');
      }
      sb.append(Integer.toString(val, 16).toUpperCase());
      if (i < value.length - 1)
      {
        sb.append(' ');
      }

    }

    return sb.toString();
  }

  /**
   * Return a String of hex format which starts with a single "0x", followed by
   * the bytes separated by spaces.
   *
   * @return a String of hex format.
   */
  public String toHexString2()
  {
    // Only one "0x" prefix is written. For example, {5, 252} gives "0x05 FC". An empty value gives
    // just "0x".
    StringBuffer sb = new StringBuffer();
    sb.append("0x");
    for (int i = 0; i < value.length; i++)
    {
      int val = value[i] & 0xFF;
      if (val < 0x10)
      {
        sb.append('0');
      }
      sb.append(Integer.toString(val, 16).toUpperCase());
      if (i < value.length - 1)
      {
        sb.append(' ');
      }

    }

    return sb.toString();
  }

  /**
   * Creates a new SnmpOctetString object with the same value as this object.
   *
   * @return a copy of this SnmpOctetString object with the same value.
   */
  public SnmpDataType copy()
  {
    return new SnmpOctetString(this);
  }

  /**
   * Returns a byte array value represented by this SnmpOctetString object.
   */
  public byte[] getValue()
  {
    return value;
  }

  /**
   * Sets the value of this object to the given byte array. The reference to
   * the byte array is kept; the array is not copied.
   *
   * @param b
   *          a byte array.
   */
  public void setValue(byte[] b)
  {
    this.value = b;
  }

  /**
   * Encodes this object into the buffer in a BerEncoder, using BER.
   *
   * @param enc
   *          a BerEncoder to hold the encoded bytes.
   *
   * @return the length of the encoded bytes.
   *
   * @exception SnmpEncodingException
   *              if there is any problem during the encoding.
   */
  public int encode(BerEncoder enc) throws SnmpEncodingException
  {
    return enc.putOctetString(this);
  }

  /**
   * Indicates whether some other object is "equal to" this Object.
   *
   * @param obj
   *          the reference object with which to compare.
   *
   * @return true if this object is the same as the obj argument; false
   *         otherwise.
   */
  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }
    if (obj != null && obj instanceof SnmpOctetString)
    {
      byte[] tmpvalue = ((SnmpOctetString) obj).value;
      // Compares content byte by byte, not by reference, which matches hashCode.
      if (tmpvalue.length != this.value.length)
      {
        return false;
      }
      for (int i = 0; i < this.value.length; i++)
      {
        if (this.value[i] != tmpvalue[i])
        {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Returns a hash code value for this object.
   *
   * @return a hash code value for this object.
   */
  public int hashCode()
  {
    if (value == null)
    {
      return 0;
    }

    int hash = 0;
    for (int i = 0; i < value.length; i++)
    {
      // Bytes are sign-extended here. That is consistent with equals, because both work on the
      // same signed values.
      hash = 31 * hash + value[i];
    }

    return hash;
  }

  /**
   * Returns byte array represented by the string. If the string does not begin
   * with "0x", string can be any text. If the string begins with "0x", the
   * remaining part of the string represents numbers encoded in hex digits (0-9
   * and A-F), either as space separated numbers or as pairs of hex digits.
   * 0x12 is treated as number instead of ascii value.
   *
   * @param s
   *          a string to convert to a byte array.
   *
   * @return byte array represented by the string.
   *
   */
  static public byte[] getBytes(String s)
  {
    // Lowercasing accepts "0X" as well as "0x". Every "0x" is removed, so "0x01 0x02" and "0x0102"
    // both give {1, 2}.
    String lower = s.toLowerCase();
    if (lower.startsWith("0x"))
    {
      String hex = StringUtils.replaceString(lower, "0x", "").trim();
      byte[] ret = null;

      // The space-separated form is used only when a space appears after the first character. Each
      // token may hold one or two digits.
      if (hex.indexOf(" ") > 0)
      {
        String[] strs = StringSplitter.parse(hex, ' ', true);
        ret = new byte[strs.length];
        for (int i = 0; i < strs.length; i++)
        {
          // Non-hex tokens throw NumberFormatException. Values above 0xFF keep only their low
          // byte.
          ret[i] = (byte) Integer.parseInt(strs[i], 16);
        }
      } else
      {
        // Digits are taken in pairs, and an odd trailing digit is ignored. For example, "0x123"
        // gives {0x12}.
        ret = new byte[hex.length() / 2];
        for (int i = 0; i < ret.length; i++)
        {
          ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
        }
      }

      return ret;
    }

    // Input without a 0x prefix is taken as text.
    return StringUtils.toBytes(s);

  }

  /**
   * Convert a physical address in ASCII to an OctetString. Non-hexadecimal
   * characters will be ignored. For example, 00-A0-EF-13-6E-17 will be
   * converted to a 6-byte OctetString.
   *
   * @param addr
   *          physical address in ASCII. For example, 00-A0-EF-13-6E-17.
   * @return a binary string representing the physical address, or an empty
   *         string on failure.
   */
  static public String convertPhysAddress(String addr)
  {
    String binaryAddr;
    try
    {
      addr = addr.trim().toUpperCase();

      // Sized to the whole input as an upper bound. Only the first sz entries are filled.
      byte[] tmp = new byte[addr.length()];
      int sz = 0;

      // pick out hexadecimal characters
      char c;
      for (int i = 0; i < addr.length(); i++)
      {
        c = addr.charAt(i);
        if ((c <= '9' && c >= '0') || (c <= 'F' && c >= 'A'))
        {
          tmp[sz++] = (byte) c;
        }
      }

      int hexCount = sz;
      // Two hex digits form one byte. For example, "00-A0-EF-13-6E-17" has 12 digits, giving 6
      // bytes.
      byte[] ba = new byte[hexCount / 2];
      sz = 0;
      for (int i = 0; i < hexCount; i += 2)
      {
        int b = Integer.parseInt(new String(tmp, i, 2, "ISO-8859-1"), 16);
        ba[sz++] = (byte) b;
      }
      // ISO-8859-1 turns each byte into one char, so the string has one char per address byte.
      binaryAddr = new String(ba, 0, ba.length, "ISO-8859-1");
    } catch (Exception e)
    {
      // Any failure is logged and reported as an empty string, not thrown.
      Logger.error(e);
      return "";
    }

    return binaryAddr;
  }
}
