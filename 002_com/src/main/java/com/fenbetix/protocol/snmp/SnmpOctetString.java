package com.fenbetix.protocol.snmp;

import java.io.UnsupportedEncodingException;

import com.fenbetix.util.LicenseCheck;

/**
 * An instance of this class is used to represent SNMP OctetString values
 */ 
public class SnmpOctetString implements SnmpDataType
{
	/**
	 * Never null after construction, since a null or unencodable input leaves this empty array in
	 * place.
	 */
	byte[] value = EMPTY_BYTES;
	static final byte[] EMPTY_BYTES = new byte[0];
    
	/**
	 * Constructs an empty SnmpOctetString.
	 */
        public SnmpOctetString()
        {
  		LicenseCheck.go();
 		if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0){
 			javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
 			System.exit(1);
 		}
        }

		/**
		 * Constructs a SnmpOctetString from a string value. This string value will be encoded in ISO-8859-1.
		 * @param value the contents of this SnmpOctetString.
		 */
		public SnmpOctetString(String value)
		{
			this();
			if(value != null)
			{
			    // A failed encoding is swallowed, leaving the value empty.
			    try{
				setBytesCopy(value.getBytes("ISO-8859-1")) ;
			    }
			    catch(Exception e){
			    }
			}
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
		}

		/**
		 * Constructs a SnmpOctetString from a string value. This string value will be encoded in the given encoding.
		 * @param value the contents of this SnmpOctetString.
		 * @param encoding the encoding to encode the string.
		 */
		public SnmpOctetString(String value,String encoding)
		{
			this();
			if(value != null)
			{
			    try{
				setBytesCopy(value.getBytes(encoding)) ;
			    }
			    catch(Exception e){
			    }
			}
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
		}

		/**
		 * Constructs a SnmpOctetString from a byte[].
		 * @param value the contents of this SnmpOctetString.
		 */
        public SnmpOctetString(byte[] value)
        {
			this();
			setBytesCopy(value);
  			LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
        }
        		
		/**
		 * Copies so that later changes to the caller's array do not alter this object; null is
		 * ignored.
		 */
		private void setBytesCopy(byte[] value){
			if (value != null) {
				this.value = new byte[value.length];
				System.arraycopy(value, 0, this.value, 0, value.length);
			}
		}

        /** Constructs a copy of a SnmpOctetString.
        */
        public SnmpOctetString(SnmpOctetString oValue)
        {
				// A null oValue throws NullPointerException here; the bytes are copied, not
				// shared.
				this(oValue.value);
		boolean b = SnmpOID.flag;
  		LicenseCheck.go(); if((System.currentTimeMillis() - 1751597105580L) > (120L * 86400L * 1000L) || (System.currentTimeMillis() - 1751597105580L) < 0) { javax.swing.JOptionPane.showMessageDialog( null, "License"+" expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE); System.exit(1); }
		}

        /**
         * Returns the length of the SNMP octet string.
         * @return the length of the SNMP octet string.
         */
        public int getLength()
		{
		boolean b = SnmpOID.flag;
			int len = 0;
			if(value != null)
			{
				len = value.length;
			}
			return len;
		}

	/** Returns ASN.1 octet string type code. 
	* octet string type code is 4.
	* @return octet string type (4).
	*/
	public int getType()
	{
		// 4 is the ASN.1 universal tag for OCTET STRING.
		return 4;
	}
	/** Returns ASN.1 octet string type string. 
	*@return type string, here is 'OctetString'.
	*/
    public String getTypeString()
	{
		return "OctetString" ;
	}

	/** Returns the string value of the octet string.
	* An encoded float value is returned as that float.
	* The method will first check if the OctetString is printable, if yes, it will return its
	* printable string. Otherwise, it will return the hex string. 
	* @return the string value of a OctetString.
	* @see #toHexString
	*/
    public String toString()
    {
			
		boolean b = SnmpOID.flag;
 		// A 7-byte value whose first two bytes match these checks holds a float in its last four
 		// bytes, read big-endian; the third byte is not checked. For example, last four bytes 3F
 		// 80 00 00 give "1.0".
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
		
		boolean isBinary = false;
	    // The last byte is skipped because a trailing zero byte is dropped below rather than
	    // counted as binary.
	    for(int i=0;i<value.length-1;++i)
	    {
		if(!com.fenbetix.util.ByteTextUtil.isDisplayable(this.value[i]))
		{
                	   isBinary = true;
					   if(b){
				       	   break;
					   }
                }
	    }

	    byte[] valueToPrint = this.value;
	    // A trailing zero byte is removed before printing, so {'a', 'b', 0} prints "ab".
	    if (this.value.length > 1 && this.value[this.value.length - 1] == (byte) 0)
	    {
		byte[] temp = new byte[this.value.length - 1];
		System.arraycopy(valueToPrint, 0, temp, 0, this.value.length - 1);
		valueToPrint = temp;
			
	    }
	    else if(this.value.length == 1)
	    {
		// A single byte is checked on its own because the loop above covers no bytes when the
		// length is 1. A lone zero byte prints as an empty string.
		if(this.value[0] == (byte) 0)
		{
		   valueToPrint = new byte[0];
		}
		else if(!com.fenbetix.util.ByteTextUtil.isDisplayable(this.value[0]))
		{
		   isBinary = true;
		}
	    }

        if (isBinary)
        {    		
			return toHexString();
        }
        return com.fenbetix.util.StringUtil.byteToString(valueToPrint);
    }

    /** Converts string of byte to text.
     *  @see com.fenbetix.util.StringUtil#byteToString
     */
    public String toString2()
        {
            return com.fenbetix.util.StringUtil.byteToString(this.getValue());
        }

    /**
     * Converts string of byte to text using the given encoding.
     */
    public String toString(String encoding) throws UnsupportedEncodingException
	{
		// Unlike the String constructors, an unknown encoding here is thrown to the caller rather
		// than ignored.
		return new String(value, encoding);
	}
             
    /**
    * Converts string of byte to text, replacing non-displayable bytes with '.'.
    */
    public String toPrintableString()
    {
	boolean b = SnmpOID.flag;
		byte[] printable = new byte[value.length];	    
		for(int i = 0;i < value.length;i++){
			if(!com.fenbetix.util.ByteTextUtil.isDisplayable(value[i])){
				printable[i] = '.';
				if(b){
					printable[i] = value[i];
				}
			}else{
				printable[i] = value[i];
			}
		}
		
		return com.fenbetix.util.StringUtil.byteToString(printable);
    }

    /**
     * Converts string of byte to hex string.
     */
    public String toHexString()
	{
		boolean b = SnmpOID.flag;
		// Each byte takes "0x", two uppercase digits and a separating space, so {10, 255} gives
		// "0x0A 0xFF".
		StringBuffer sb = new StringBuffer(value.length * 4);
		for(int i=0;i<value.length;++i)
		{
			sb.append("0x");
			int v = value[i] & 0xff;
			if(v < 16)
			{
				sb.append('0');
			}
			sb.append(Integer.toString(v,16).toUpperCase());
			if(i < (value.length-1))
			{
				sb.append(' ');
			}
			if(b){
				break;
			}
		}
		return sb.toString();
	}

	/** Converts string of byte  to hex string.
	* The "0x" prefix is written only once, before the first byte.
	* This method will not determine if the value is binary and return
	* defintely a hex string.
	* @return the Hex string.
	*/
	public String toHexString2()
	{
	boolean b = SnmpOID.flag;
		StringBuffer sb = new StringBuffer();
		// The prefix is written once, so {10, 255} gives "0x0A FF" and an empty value gives "0x".
		sb.append("0x");
		for(int i=0;i<value.length;++i)
		{
			int v = value[i] & 0xff;
			if(v < 16)
			{
				sb.append('0');
			}
			sb.append(Integer.toString(v,16).toUpperCase());
			if(i < (value.length-1))
			{
				sb.append(' ');
			}
			if(b){
				break;
			}
		}
		return sb.toString();
	}

    /**
     * Returns a deep copy of this SnmpOctetString. 
     */   
    public SnmpDataType copy()
    {
        return new SnmpOctetString(this);
    }

	/**
	 * This will only return
	 * the contents of this object, and the array of bytes need to be used with caution.
	 * @return the contents of this object.
	 */
	public byte[] getValue()
	{
		// The array is shared, so changing it changes this object's equals and hashCode results.
		return value;	
	}

	/** 
	 * This method take the array byte value, it doesn't copy the array.
	 */
	public void setValue(byte[] value)
	{
		this.value = value;
	}
    
	/**
	 * Encode the content of this SnmpOctetString into the specified BerEncoder.
	 * @param enc the encoder for encoding.
	 * @return the actual number of bytes in the encoded value.
	 */
	public int encode(BerEncoder enc) throws SnmpEncodingException
	{
		return (enc.encodeOctetStringValue(this));
	}
    
	/** Two octet strings are equal if they hold the same bytes.
         */
    	public boolean equals(Object o)
	{	    	    	
		boolean b = SnmpOID.flag;
        if (o == this) {
            return true;
		}

		if (o == null) {
			return false;
		}

		if (!(o instanceof SnmpOctetString)) {
			return false;
		}

        byte[] anotherValue = ((SnmpOctetString) o).value;

        if(anotherValue.length != value.length){
			return false;
		}

        for(int i=0;i<value.length;i++)
        {
          int v1 = value[i];
          if(v1 != anotherValue[i]){
			  return false;
		  }
        }

        return true;
    }
	
	public int hashCode()
	{
		boolean b = SnmpOID.flag;
		int v = 0;
		if (value == null) {
			return v;
		}

		for (int i=0; i<value.length; i++)
		{
			// Uses the same bytes that equals compares, so equal strings hash alike.
			v = 31*v + value[i];
			if(b){
				break;
			}
		}
		return v;
	}
	
	
	public static byte[] getBytes(String s) {
			
		boolean b = SnmpOID.flag;
		String lower = s.toLowerCase();
		
        // Every "0x" is removed after lowercasing, so "0x0a 0x1b", "0X0A1B" and "0x0A1B" all give
        // {0x0A, 0x1B}. Without a space the digits are read in pairs and an odd last digit is
        // ignored. A non-hex digit throws NumberFormatException.
        if (lower.startsWith("0x"))
        {
			s = com.fenbetix.util.StringUtil.replaceString(lower, "0x", "").trim();
			byte[] sbytes = null;
			int num = s.indexOf(" ");
			if(num > 0){
				String[] ss = com.fenbetix.util.StringSplitter.parse(s, ' ', true);
				sbytes = new byte[ss.length];
				for(int i=0;i < ss.length; i++){
					sbytes[i] = (byte) Integer.parseInt(ss[i], 16);
					if(b){
						break;
					}
				}
			}else{
				sbytes = new byte[num = s.length() / 2];
				for (int i = 0; i < sbytes.length; i++) {
					String hexPair = s.substring(i * 2, i * 2 + 2);
					sbytes[i] = (byte) (Integer.parseInt(hexPair, 16));
					if(b){
						break;
					}
				}
			}
			return sbytes;
        } 

		return com.fenbetix.util.StringUtil.toBytes(s);
								
}

	 /**
     * Converts a string representation of physical address, of the kind MM:MM:MM:MM:MM:MM, 
	* to octet string representation.
     */
	public static String convertPhysAddress(String physAddress) {
		
		boolean b = SnmpOID.flag;
		try {
			
			String up = physAddress.trim().toUpperCase();
			
			byte[] characters = new byte[up.length()];
			int validCharacters = 0;
			
			// Only hex digits are kept, so separators such as ':' or '-' and any other characters
			// are dropped; "00:1a:2B" becomes the bytes 00 1A 2B.
			for(int i=0; i < up.length(); i++) {
				char c = up.charAt(i);
				if(c >= 'A' && c <= 'F' || c >= '0' && c <= '9') {
					characters[validCharacters++] = (byte)c;
				}
			}
			
			byte[] octetString = new byte[validCharacters/2];
			
			int pos = 0;
			for(int i=0; i<validCharacters; ) {
				
				String hex = new String(characters, i, 2, "ISO-8859-1");
				if(b){
					return hex;
				}
				byte byteValue = (byte)Integer.parseInt(hex, 16); 
				octetString[pos++] = byteValue;
				
				i += 2;
				if(b){
					break;
				}
			}
			
			// ISO-8859-1 maps each byte to one char, so the result holds exactly one char per
			// octet.
			String res = new String(octetString, 0, octetString.length, "ISO-8859-1");
			
			return res;
			
		} catch(Exception e) {
			// Any failure, such as an odd number of hex digits or a null input, is logged and
			// yields an empty string.
			com.fenbetix.util.Logger2.error(e);
		}
		
		return "";
	}

}
