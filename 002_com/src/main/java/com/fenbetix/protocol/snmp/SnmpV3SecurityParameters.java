package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import com.fenbetix.util.StringUtil;

/**
 * This class represents SNMPv3 security parameters (msgSecurityParameters).
 */
public class SnmpV3SecurityParameters implements Serializable
{
	byte[] authoritativeEngineID;	
	byte[] authenticationParameters;
	byte[] privacyParameters;

	int authoritativeEngineBoots;
	int authoritativeEngineTime;
	int reserved;

	String userName;
	
    /**
     * Get SNMPv3 authentication user name.
     * 
     * @return 
     *        user name 
     */
	public String getUserName()
	{
		return userName;
	}

    /**
     * Get SNMPv3 authentication engine ID.
     * 
     * @return 
     *        authoritative engine ID.
     */
	public byte[] getAuthoritativeEngineID()
	{
		return authoritativeEngineID;
	}

    /**
     * Get SNMPv3 authentication engine boots.
     * 
     * @return 
     *        authoritative engine boots.
     */
	public int getAuthoritativeEngineBoots()
	{
		return authoritativeEngineBoots;
	}	

    /**
     * Get SNMPv3 authentication engine time.
     * 
     * @return 
     *        authoritative engine time.
     */
	public int getAuthoritativeEngineTime()
	{
		return authoritativeEngineTime;
	}	
    
	/**
	 * Writes a BER SEQUENCE nested inside an OCTET STRING, in the fixed order engine ID, boots,
	 * time, user name, authentication, privacy. Returns the encoder's total length so far, not the
	 * size of this part.
	 */
	int encode(BerEncoder enc) throws SnmpEncodingException
	{
		// wrapped in an OCTET STRING (tag 4)
		enc.beginConstruct(4);
		enc.beginSequence();
		try
		{
			enc.encodeOctetString(authoritativeEngineID);
			enc.encodeInt(authoritativeEngineBoots);
			enc.encodeInt(authoritativeEngineTime);
			
			String name = userName;
			if(!SnmpOID.skip)
			{
				// A null user name is encoded as an empty name.
				if(userName == null) name = "";
			}
			enc.encodeOctetString(StringUtil.toBytes(name));
			enc.encodeOctetString(authenticationParameters);
			enc.encodeOctetString(privacyParameters);
		}
		finally
		{
			// Both pops run even when a field fails, so the encoder's open-construct stack stays
			// balanced; the second closes the OCTET STRING wrapper.
			enc.endSequence();
			enc.endSequence();
		}
		
		return enc.getLength();
	}

    /**
     * Returns a string representation of this object.
     * 
     * @return A string representation of this object.
     */
	public String toString()
	{
		String str = "";
		try
		{
			// ISO-8859-1 maps each engine ID byte to exactly one character. Any exception leaves
			// only the fields built so far.
			str = "msgAuthoritativeEngineID="+new String(authoritativeEngineID, "ISO-8859-1")
				+"\r\n";
			str += "msgAuthoritativeEngineBoots="
				+authoritativeEngineBoots+"\r\n";
			str += "msgAuthoritativeEngineTime="
				+authoritativeEngineTime+"\r\n";
			str += "msgUserName="+userName+"\r\n";
			str += "msgAuthenticationParameters="
				+new String(authenticationParameters)+"\r\n";
			str += "msgPrivacyParameters="
				+StringUtil.newString(privacyParameters)+"\r\n";
		}
		catch(Exception e)
		{
		}
		return str;
	}
}
