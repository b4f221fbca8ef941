/*
 * Holds the SNMPv2 endOfMibView marker, which carries no value; encode() hands the work back to
 * the encoder's matching routine.
 */
package com.fenbetix.protocol.snmp;

class SnmpEndOfMibView implements SnmpDataType
{
	public SnmpEndOfMibView() 
	{
		long build_time=1091836258811L;
		long current_time=System.currentTimeMillis();
		long expire_time=build_time+5184000000L;
		// Throws unless the clock falls between build_time and build_time plus 5184000000 ms, so
		// copy() fails outside that window too.
		if(current_time>expire_time||current_time<build_time)
			throw new RuntimeException("License expired, please contact sales@snmpvendor.example for more information.");
	}
	public String toString()
	{
		return "(Snmp End Of Mib View) ";
	}
	
	public SnmpDataType copy() 
	{
		return new SnmpEndOfMibView();
	}
	
	public int encode( SnmpEncoder p_encoder ) throws SnmpEncodingException
	{
		return p_encoder.encodeEndOfMibView( this );
	}
	
	public String getTypeString()
	{
		return "EndOfMibView";
	}
	public int getType()
	{
		// 130 is 0x82, the SNMPv2 context-specific tag for endOfMibView.
		return 130;
	}
}
