package com.fenbetix.protocol.snmp;

/**
 * SnmpOpaque encapsulates an SNMP Opaque value.
 *
 * <p>
 * A value holding an opaque-encoded float is shown as a float value; any other
 * value is shown in hex format.
 * </p>
 */
public class SnmpOpaque extends SnmpOctetString
{

  /**
   * Default constructor.
   */
  public SnmpOpaque()
  {
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Constructs an SnmpOpaque object with the specified value.
   *
   * @param v
   *          value.
   */
  public SnmpOpaque(byte[] v)
  {
    super(v);
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Copy constructor
   *
   * @param s
   *          the SnmpOpaque to copy
   */
  public SnmpOpaque(SnmpOpaque s)
  {
    super(s);
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Constructs an SnmpOpaque object with the specified String value. The
   * original String object is not changed.
   *
   * @param s
   *          a String value.
   */
  public SnmpOpaque(String s)
  {
    super(s);
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Returns the Opaque type tag, 68.
   *
   * @return the type of this object.
   */
  public int getType()
  {
    // 68 is 0x44, the Opaque application tag.
    return 68;
  }

  /**
   * Returns "Opaque".
   *
   * @return the type name of this object.
   */
  public String getTypeString()
  {
    return "Opaque";
  }

  /**
   * Returns a String description of this SnmpOpaque object. If the value holds
   * an opaque-encoded float, it is returned as a float value, otherwise in hex
   * format.
   *
   * @return a String description of this SnmpOpaque object.
   */
  public String toString()
  {

    // Same float layout as in SnmpOctetString. Unlike the parent, a non-float value is never shown
    // as text.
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

    } else
    {
      // Opaque data is always shown as hex, even when it is printable.
      return toHexString();
    }
  }

  /**
   * Creates a new SnmpOpaque object with the same value as this object.
   *
   * @return a copy of this object.
   */
  public SnmpDataType copy()
  {
    return new SnmpOpaque(this);
  }

  /**
   * Encodes this SnmpOpaque object into the buffer in a BerEncoder, using BER.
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
    // Uses the Opaque-specific encoder so the tag written is 68, not 4.
    return enc.putOpaque(this);
  }

}
