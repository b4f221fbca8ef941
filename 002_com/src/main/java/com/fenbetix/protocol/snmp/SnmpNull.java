package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;

/**
 * An instance of this class is used to represent SNMP NULL values
 */ 
public class SnmpNull implements SnmpDataType
{
	/**
	 * Constructs a SnmpNull.
	 */
	public SnmpNull()
	{
  		LicenseCheck.go();
 		// Ends the process when more than 120 days (120 × 86400 × 1000 ms) have passed since the
 		// fixed timestamp, or when the clock reads earlier than that timestamp.
 		if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0){
 			javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
 			System.exit(1);
 		}
	}
	/** Returns snmp null type code. 
	* snmp null type code is 5.
	* @return snmp null type ( 5 ).
	*/
	public int getType()
	{
		// 5 is the ASN.1 universal tag for NULL.
		return 5;
	}
	/** Returns snmp null type string. 
	*@return type string , here is 'Null'.
	*/    
	public String getTypeString()
	{
		return "Null" ;
	}
	
	/** Returns Will return null. snmp null type has no string value.
	* @return null.
	*/
	public String toString()
	{
		// Callers that print values must allow for a null result here.
		return null ;
	}
       
    /** Return a SnmpNull of same value.
      * @return a SnmpNull of same value.
      */
    public SnmpDataType copy()
    {
        return new SnmpNull(this);
    }

    /**
     * Copies a SnmpNull.
     * @param n the SnmpNull to be copied
     */
    public SnmpNull(SnmpNull n)
    {

		boolean b = SnmpOID.flag;
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
    }

    /**
     * Encodes tnis SnmpNull into the specified BerEncoder.
     * @param enc the encoder for encoding.
     * @return the actual number of bytes in the encoded value.
     */
    public int encode(BerEncoder enc) throws SnmpEncodingException
    {
        return (enc.encodeSnmpNull(this));
    }

    public boolean equals(Object o)
    {
	boolean b = SnmpOID.flag;
	if (o == this)
	{
            return true;
	}

	if (o == null)
	{
	    return false;
	}

	if (!(o instanceof SnmpNull))
	{
	    return false;
	}

	// Every SnmpNull equals every other one, which is why hashCode returns a constant.
	return true;	    	
    }

    public int hashCode()
    {
	return 1;
    }
}
