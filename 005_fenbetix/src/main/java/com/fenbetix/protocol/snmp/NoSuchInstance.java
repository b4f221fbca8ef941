/*
 * Models the SNMP no-such-instance marker as a stateless value; encode passes it to
 * BerEncoder.putNoSuchInstance, which writes tag 0x81 with length zero and no content.
 */
package com.fenbetix.protocol.snmp;

/**
 * Represents SNMP No Such Instance for type=129 (0x81)  
 */

class NoSuchInstance implements SnmpDataType
{
    /**
     * Fails once the evaluation period has expired
	 */
	public NoSuchInstance()
	{
	
		// Throws when the clock is past a fixed span after a fixed instant or before it, and copy
		// runs this same check.
		if(System.currentTimeMillis()-1743239804046L>3888000000L || System.currentTimeMillis()-1743239804046L<0)
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

    @Override
    public String toString()
    {
        return "No Such Instance";
    }

    @Override
    public SnmpDataType copy()
    {
        return new NoSuchInstance( );
    }

    @Override
    public int encode(com.fenbetix.protocol.snmp.BerEncoder buf) throws SnmpEncodingException
    {
        return buf.putNoSuchInstance( this );
    }

    @Override
    public String getTypeString()
    {
        return "NoSuchInstance";
    }

    @Override
    public int getType()
    {
        return 0x81;
    }
}
