package com.fenbetix.snmp.pdu;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import com.fenbetix.util.IntObjectMap;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.TimeSpan;

/**
 * SNMPv1 Trap.
 */
public class V1Trap extends PduBase implements SnmpVariable
{               
    IpAddress _agentAddr = DEFAULT_ADDRESS;
    InetAddress _packetAddr;
	int _generic = 0;
	int _specific = 0;
	long _timestamp = 0;
	
	public static final int COLD_START_TRAP = 0;
    public static final int WARM_START_TRAP = 1;
    public static final int LINK_DOWN_TRAP = 2;
    public static final int LINK_UP_TRAP = 3;
    public static final int AUTHENTICATION_FAILURE_TRAP = 4;
    public static final int EGPNEIGHBOR_LOSS_TRAP = 5;	    

	private static final String[] GENERIC_STRING = {"coldStart", "warmStart", "linkDown", "linkUp", 
                                                                        "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};
    
    static final Oid SNMP_TRAP_ADDRESS_OID =
                                                                        new Oid(".1.3.6.1.6.3.18.1.3.0");
    static final Oid SNMP_TRAP_COMMUNITY_OID =
                                                                        new Oid(".1.3.6.1.6.3.18.1.4.0");
    static final Oid[] V2_ADDITIONAL_OIDS = {
        SNMP_TRAP_ADDRESS_OID,
        SNMP_TRAP_COMMUNITY_OID,
        V2TrapPdu.SNMP_TRAP_ENTERPRISE_OID,            
    };
    
    Oid _enterprise;
    String _community;
    
    static IpAddress DEFAULT_ADDRESS = null;
    // Maps generic trap numbers to their SNMPv2 trap OIDs.
    static IntObjectMap _trapmap;
    static  
    {
        try
        {
            // If the local host cannot be resolved, the default agent address falls back to
            // 0.0.0.0.
            DEFAULT_ADDRESS = new IpAddress(InetAddress.getLocalHost().getAddress());
        }
        catch (UnknownHostException e)
        {
            Logger.error(e);
            DEFAULT_ADDRESS = new IpAddress("0.0.0.0");
        }            
        
        _trapmap = new IntObjectMap();
        _trapmap.put(COLD_START_TRAP, SnmpTrapOids.COLD_START_TRAP_OID);
        _trapmap.put(WARM_START_TRAP, SnmpTrapOids.WARM_START_TRAP_OID);
        _trapmap.put(LINK_DOWN_TRAP, SnmpTrapOids.LINK_DOWN_TRAP_OID);
        _trapmap.put(LINK_UP_TRAP, SnmpTrapOids.LINK_UP_TRAP_OID);
        _trapmap.put(AUTHENTICATION_FAILURE_TRAP, SnmpTrapOids.AUTHENTICATION_FAILURE_TRAP_OID);
        _trapmap.put(EGPNEIGHBOR_LOSS_TRAP, SnmpTrapOids.EGPNEIGHBOR_LOSS_OID);
    }
			
	V1Trap()
	{
        // When the check fails, every constructor ends the whole JVM with exit status 1, not just
        // this call.
        if(!LicenseChecker.validate())
        {
            LicenseChecker.showEvalDialog();
            System.exit(1);
        }
	}
	
	/**
	 * Constructor of SNMPv1 Trap PDU.
	 * @param enterprise the enterprise OID
	 */
	public V1Trap(Oid enterprise) 
	{ 
        this();            
        // The OID is copied, so later changes to the caller's Oid do not alter this trap.
        _enterprise = new Oid(enterprise); 
        if(!LicenseChecker.validate())
        {
            LicenseChecker.showEvalDialog();
            System.exit(1);
        }
	}
	
	/**
	 * Constructor of SNMPv1 Trap PDU.
	 * @param enterprise the enterprise OID string
	 */
	public V1Trap(String enterprise) 
	{ 
        this(new Oid(enterprise));
        if(!LicenseChecker.validate())
        {
            LicenseChecker.showEvalDialog();
            System.exit(1);
        }
	}
	
	public V1Trap(V1Trap pdu)     
	{ 
		super(pdu); 
        
		// The enterprise OID and agent address are shared with the source PDU, not copied. The
		// community string goes through StringUtil.cloneString.
		_enterprise = pdu._enterprise;
		_agentAddr = pdu._agentAddr;
		_generic = pdu._generic;
		_specific = pdu._specific;
		_timestamp = pdu._timestamp;
		_community = StringUtil.cloneString(pdu._community);
        if(!LicenseChecker.validate())
        {
            LicenseChecker.showEvalDialog();
            System.exit(1);
        }
    }
	
    /**
     * Creates a V1Trap object from a raw data byte array.
     * @param data the raw data byte array.
     * @param offset the offset in the byte array.
     * @return the V1Trap decoded from the byte array.
     * @throws SnmpSecurityException if decoding fails.
     */ 
    public static V1Trap decodeV1Trap(byte[] data, int offset) throws SnmpSecurityException
    {   
        // The decoded object is cast to V1Trap, so data holding any other PDU type raises
        // ClassCastException.
        return (V1Trap) new BerDecoder(data, offset).decode(false);
    }

    /**
     * Serialize a Snmp v1 Trap (Trap_Pdu PDU).
     * 
     * @param trap The v1 Trap to be serialized.
     * 
     * @return the byte array.
     * @exception SnmpException
     *                if encoding fails.
     */
    public static byte[] encodeV1Trap(V1Trap trap)
            throws SnmpException
    {
        BerEncoder encoder = new BerEncoder();
        
        encoder.encodeMessage(trap, trap.getCommunity());

        byte[] b = encoder.getBytes();
        int len = encoder.getLength();
        // The encoder's buffer can be longer than the message, so only the first len bytes are
        // returned.
        byte[] b2 = new byte[len];
        System.arraycopy(b, 0, b2, 0, len);

        return b2;
    }
    
    /**
	 * Gets the enterprise OID.
   	 * @return the Oid
   	 */
  	public Oid getEnterprise() { return _enterprise; }
	
	/**
	 * Sets the enterprise OID. 
	 * @param enterprise the Oid
     */
    public void setEnterprise(Oid enterprise)
    {
        _enterprise = new Oid(enterprise);
    }
    
    /**
     * Sets the enterprise OID. 
     * @param enterprise the value as string
     */
    public void setEnterprise(String enterprise)
    {
        _enterprise = new Oid(enterprise);
    }
    
    /**
     * Returns the IP Address.     
     * @return the IpAddress.
     */
    public IpAddress getIpAddress()
    { 
        return _agentAddr;         
    }
    
    /**
     * Returns the trap sender IP address.
     * 
     * @return InetAddress
     */
    public InetAddress getTrapSenderIpAddress()
    {
    	return _packetAddr;
    }
    
    /**
     * Sets the trap sender IP address. 
     * 
     * @param trapSenderIpAddress
     */
    public void setTrapSenderIpAddress(InetAddress trapSenderIpAddress)
    {
    	_packetAddr=trapSenderIpAddress;
    }
	
	/**
     * Set the Ip Address of the agent which sends the trap
     * @param ipAddress the IP address 
     */
    public void setIpAddress(IpAddress ipAddress)
    {
        _agentAddr = ipAddress;
    }
    
    /**
     * Set the IP address of the agent which sends the trap.
     * 
     * @param ipAddress 
     */
    public void setIpAddress(String ipAddress)
    {
        
        if(IpAddress.isValidIpAddress(ipAddress))
        {
            _agentAddr = new IpAddress(ipAddress);              
        }
        else
        {
            // A string that fails validation leaves a default IpAddress instead of throwing.
            _agentAddr = new IpAddress();
        }
            
    }
    
    /**
     * Set the IP address of the agent which sends the trap.
     * 
     * @param addr
     */
    public void setIpAddress(InetAddress addr)
    {
        byte[] bytes = addr.getAddress();
        // Only 4-byte (IPv4) addresses are kept. Any other length leaves a default IpAddress.
        if((bytes != null) && bytes.length == 4)
        {
            _agentAddr = new IpAddress(addr.getHostAddress());
        }
        else
        {
            _agentAddr = new IpAddress();
        }
            
    }
	
	/**
	 * Gets the value of generic.
	 * There are 7 type of generic: <br>
	 * <ul>
     * <li>0 - COLD_START</li>
     * <li>1 - WARM_START</li>
     * <li>2 - LINK_DOWN</li>
     * <li>3 - LINK_UP</li>
     * <li>4 - AUTHENTICATION_FAILURE</li>
     * <li>5 - EGPNEIGHBOR_LOSS</li>
     * <li>6 - ENTERPRISE_SPECIFIC</li>
     * </ul>
	 * @return the generic.
	 */
	public int getGeneric() 
    {
        return _generic;
	}

	/**
	 * Get the String value of generic.
	 * There are 7 type of generic: <br> 
	 * <ul>
     * <li>0 - COLD_START</li>
     * <li>1 - WARM_START</li>
     * <li>2 - LINK_DOWN</li>
     * <li>3 - LINK_UP</li>
     * <li>4 - AUTHENTICATION_FAILURE</li>
     * <li>5 - EGPNEIGHBOR_LOSS</li>
     * <li>6 - ENTERPRISE_SPECIFIC</li>
     * </ul>
	 * @return generic in string.
	 */
	public String getGenericString() 
    {
        // Values outside 0 to 6 give null, and 6 maps to "enterpriseSpecific".
        if(_generic < 0) return null;
        if(_generic < GENERIC_STRING.length)
        {
            return GENERIC_STRING[_generic];
        }
        return null;
	}

	/**
	 * Set the generic of V1 trap.
	 * There are 7 type of generic: 
     * <ul>
     * <li>0 - COLD_START</li>
     * <li>1 - WARM_START</li>
     * <li>2 - LINK_DOWN</li>
     * <li>3 - LINK_UP</li>
     * <li>4 - AUTHENTICATION_FAILURE</li>
     * <li>5 - EGPNEIGHBOR_LOSS</li>
     * <li>6 - ENTERPRISE_SPECIFIC</li>
     * </ul>
	 * @param generic the generic to set.
	 */
	public void setGeneric(int generic) 
	{
		_generic = generic;
        // Any generic below 6 clears the specific code. Calling setSpecific and then setGeneric(0
        // to 5) therefore loses the specific value.
        if (_generic < 6)
        {
            // Specific trap is only set for enterpriseSpecific trap.
            _specific = 0;
        }
		
	}

	/**
	 * Gets the value of specific. Only enterpriceSpecific trap has a 
     * specific code.
	 * @return the specific.
	 */
	public int getSpecific() 
	{
		return _specific;
	}

	/**
	 * Sets the value of specific. 
     * Only enterpriceSpecific trap should have a specific code.
	 * @param specific the specific to set.
	 */
	public void setSpecific(int specific) 
    {
        _specific = specific;
        // Only a positive specific code forces generic to 6. Zero or a negative value leaves
        // generic as it is.
        if (specific > 0)
        {
            // A specific code makes this an enterpriseSpecific trap.
            _generic = 6;
		}
    
    }

	/**
	 * Gets the time stamp.     
	 * @return the timestamp.  
	 */
	public long getTimestamp() 
	{
		return _timestamp;
	}
	
	/**
	 * Sets the timestamp.
	 * @param timestamp the timestamp to set.
	 */
	public void setTimestamp(long timestamp) 
	{
		_timestamp = timestamp;
	}
    
    /**
     * gets the Timestamp as a string    	 
	 * @return the string value of the timestamp.
     */
    public String getTimestampString()
    {
        // The timestamp is multiplied by 10 before being formatted. For example, 12345 becomes
        // 123450.
        return "" + new TimeSpan(_timestamp * 10L);
    }

	/**
	 * Gets the value of community.
	 * @return the community.
	 */
	public String getCommunity() 
	{
		return _community;
	}

	/**
	 * Sets the community.
     * @param community the community to set.
	 */
	public void setCommunity(String community) 
	{
		this._community = community;
	}	
    
    /**
     * Gets trap variables.
     * @return the trap variable bindings.
     */
	public VarBind[] getVariables()
	{
		return getVarBinds();		
	}

    /**
     * Gets the type of v1 Trap PDU.
     * @return the type of v1 Trap PDU.
     */
    @Override
    public int getType() { return -92; }

	/**
	 * Get the type in string of v1 trap PDU.
	 * @return V1Trap
	 */
	@Override
	public String getTypeString() 
	{ 
		return "V1Trap";
	}

	/**
	 * Convert a v1 trap to a v2 trap. Additonal oids are not included.
	 * @return V2TrapPdu
	 */
    public V2TrapPdu toV2Trap()
    {
        return toV2Trap(false);
    }
	
	/**
	 * Convert a v1 trap to a v2 trap.
	 * @param includeAddition Should the additional varbinds be included or not.
	 * @return V2TrapPdu
	 */
	public V2TrapPdu toV2Trap(boolean includeAddition)
	{ 
		Oid snmpTrapOid = null;
		
		// Only a generic value of exactly 6 takes the enterprise path.
		if (_generic == 6)
		{
			snmpTrapOid = new Oid(_enterprise);
			// For enterpriseSpecific traps the v2 trap OID is the enterprise OID followed by 0 and
			// the specific code. For example, enterprise .1.3.6.1.4.1.9 with specific 5 becomes
			// .1.3.6.1.4.1.9.0.5.
			snmpTrapOid.append(new long[] {0L, _specific});
		}
		else
		{
			// Generic codes 0 to 5 are looked up in _trapmap, which holds only those six entries.
			snmpTrapOid = new Oid((Oid)_trapmap.get(_generic));
		}				

		V2TrapPdu v2 = new V2TrapPdu(
			_timestamp, snmpTrapOid, _varbinds.toArray());
					
        if(includeAddition)
        {
            // Add as some additional variable bindings.
            // check if we have either of these additional variable bindings.
            // if yes, use the values from v1 trap to set them.
            boolean[] has_addi_vb = new boolean[V2_ADDITIONAL_OIDS.length];
            for(int i=0; i< _varbinds.size(); i++)
            {
                VarBind vb = (VarBind)_varbinds.get(i);
                for(int j=0; j < has_addi_vb.length; j++)
                {
                    if(vb.getName().equals(V2_ADDITIONAL_OIDS[j]))
                    {
                        has_addi_vb[j] = true;
                    }
                }
            }
            
            for(int i=0; i< has_addi_vb.length; i++)
            {
                if(has_addi_vb[i]) continue;
                SnmpVariable value = null;
                // The index branches must follow the order of V2_ADDITIONAL_OIDS: 0 is the agent
                // address, 1 is the community, 2 is the enterprise. Reordering the array without
                // changing these branches would pair values with the wrong OIDs.
                if(i == 0)
                {
                    value = this._agentAddr;
                }
                else
                if(i == 1)
                {
                    value = new HexCodec(_community);
                }
                else if(i == 2)
                {
                    value = (Oid)_enterprise;
                }
                VarBind vb = new VarBind(new Oid(V2_ADDITIONAL_OIDS[i]), value);
                v2.addVarBind(vb);
            }
		}
        
        // The agent address is copied to the v2 trap whether or not the additional bindings are
        // included.
        v2.setIpAddress(this._agentAddr.toString());

		return v2;
	}	
		
	@Override
	public SnmpVariable copy()
	{
		return new V1Trap(this);
	}
	
	@Override
	public int encode(BerEncoder encoder) throws SnmpException
	{
		return encoder.encodePdu(this);
	}
    
    /**
     * Returns the contents of this PDU as a string
     * @return a string representing the contents of this PDU as a string
     */
    @Override
    public String toString()
    {
        String retStr = "";

        retStr += "Community:" + "\t\t" + StringUtil.convertNull(_community) + "\r\n";    
        retStr += "Enterprise OID:" + "\t\t" + this.getEnterprise() + "\r\n";
        retStr += "Ip Address:" + "\t\t" + getIpAddress() + "\r\n";
        retStr += "Generic:" + "\t\t" + getGenericString() + "\r\n";
        retStr += "Specific:" + "\t\t" + getSpecific() + "\r\n";  
        retStr += "TimeStamp:" + "\t\t" + getTimestampString() + "\r\n";
    
        int size = this.getVarBindCount();
        for (int i = 0; i < size; i++)
        {              
            VarBind vb = getVarBind(i);
            retStr += vb.toString() + "\r\n";            
        }    
        return retStr;
    }
}

class LicenseChecker
{
    // Valid from the issue time for a period of 45 days.
    public static boolean validate()
    {
        long issued = 1758223941152L;
        // 45 days in milliseconds: 45 × 86,400,000 = 3,888,000,000.
        long period = 3888000000L;
        
        // A clock set earlier than the issue time gives a negative elapsed value, which also
        // fails.
        long elapsed = System.currentTimeMillis() - issued;
        if(elapsed >= 0 && elapsed <= period)
        {
            return true;
        }
        return false;
    }
    
    public static void showEvalDialog()
    {
        javax.swing.JOptionPane.showMessageDialog(null, 
        "License expired. Please contact sales@vendor.example for more information.", "Error", 
        JOptionPane.ERROR_MESSAGE);
    }
}
