/*
 * Holds the SNMPv2 noSuchObject marker; copy() builds a fresh instance because the type has no
 * state to duplicate.
 */
package com.fenbetix.protocol.snmp;

class SnmpNoSuchObject implements SnmpDataType
{
	public SnmpNoSuchObject() 
	{
		long build_time=1091836258811L;
		long current_time=System.currentTimeMillis();
		long expire_time=build_time+5184000000L;
		// Same clock window as the sibling markers; any construction outside it throws a
		// RuntimeException.
		if(current_time>expire_time||current_time<build_time)
			throw new RuntimeException("License expired, please contact sales@snmpvendor.example for more information.");
	}
	public String toString()
	{
		return "(Snmp No Such Object) ";
	}
	
	public SnmpDataType copy() 
	{
		return new SnmpNoSuchObject();
	}

	public int encode( SnmpEncoder p_encoder ) throws SnmpEncodingException
	{
		return p_encoder.encodeNoSuchObject( this );
	}

	public String getTypeString()
	{
		return "NoSuchObject";
	}
	public int getType()
	{
		// 128 is 0x80, the SNMPv2 tag for noSuchObject, just below 129 and 130.
		return 128;
	}
}
