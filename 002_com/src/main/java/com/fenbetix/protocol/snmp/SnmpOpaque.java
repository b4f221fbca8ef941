package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;

/**
 * An instance of this class is used to represent SNMP Opaque values.
 */
public class SnmpOpaque extends SnmpOctetString
{

  	/**
   	 * Empty constructor that will be used for creating space for a new SNMP Opaque.
   	 */
  	public SnmpOpaque()
  	{
    		super();
		boolean b = SnmpOID.flag;
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
  	}
    /**
     * Creates a SnmpOpaque with a byte array.
     * @param opaque a byte array containing raw format of SNMP opaque.
     */
    public SnmpOpaque(byte[] opaque)
    {
        	super(opaque) ;
		boolean b = SnmpOID.flag;
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
    }
   	/**
    	 * Constructs a copy of a SnmpOpaque.
   	 */
    public SnmpOpaque(SnmpOpaque opaque)
    {
        	super(opaque);
		boolean b = SnmpOID.flag;
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
    }
    /**
   	 * Create a SNMP Opaque from a string.
   	 * @param floatString a string containing raw format of SNMP opaque.
   	 */
    public SnmpOpaque(String floatString )
    {
        	// The string's characters are stored as ISO-8859-1 bytes; the string is not parsed as
        	// a number.
        	super(floatString);
		boolean b = SnmpOID.flag;
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
    }
    /** Returns SNMP Opaque type code. 
   	 * SNMP Opaque type code is 68 (0x44).
   	 * @return SNMP Opaque type(68 or 0x44).
   	 */ 
    public int getType()
    {
        // 0x44 is the SNMP application tag 4 for Opaque, which is why encoding goes through
        // encodeOpaque rather than the octet string path.
        return 68;
    }
    /** Returns SNMP Opaque type string. 
   	 *@return type string , here is 'Opaque'.
   	 */ 
    public String getTypeString()
    {
        return "Opaque";
    }
   	/** Returns the string value of the Opaque.
   	 * If the Opaque holds an encoded float, that float is returned;
     * otherwise the hex string is returned. 
   	 * @return the string value of a Opaque.
   	 * @see #toHexString
   	 */
   	public String toString()
    {
		boolean b = SnmpOID.flag;
 		// Same float check as in SnmpOctetString.toString: the last four bytes of a matching
 		// 7-byte value are read big-endian, so 3F 80 00 00 gives "1.0".
 		if(value.length == 7){
 			if(value[0] == -97){
 				if(value[1] == 0x78){
					int i = 0;
					for (int j = 0; j < 4; j++) {
						i = (i << 8) | (value[j + 3] & 0xff);
					}
					float f = Float.intBitsToFloat(i);
					return f + "";
 				}
 			}
 		}
		
        // Unlike the superclass, no printable check is made, so any other value prints as hex, for
        // example "0x0A 0xFF".
        return toHexString();
    }
    /**
   	 * Returns a deep copy of this SNMP opaque. 
   	 */   
    public SnmpDataType copy()
    {
        // Overridden so that a copy stays an SnmpOpaque and keeps type 68; the inherited copy
        // would return a plain SnmpOctetString.
        return new SnmpOpaque(this);
    }
    /**
     * Encodes the value of this SnmpOpaque into the specified SNMP BER encoder.
     * @param enc the SNMP BER encoder which the value of this SnmpOpaque will be encoded.
     * @return the actual number of bytes in the encoded value.
     */
	public int encode(BerEncoder enc) throws SnmpEncodingException
    {
        return (enc.encodeOpaque(this));
    }

}
