/*
 * Models the SNMP no-such-object marker as a stateless value; encode passes it to
 * BerEncoder.putNoSuchObject, which writes tag 0x80 with length zero and no content.
 */
package com.fenbetix.protocol.snmp;

/**
 * Represents SNMP No Such Object for type=128 (0x80)  
 */
class NoSuchObject implements SnmpDataType
{
    /**
     * Fails once the evaluation period has expired
	 */
	public NoSuchObject()
	{
	
		if(System.currentTimeMillis()-1743239804046L>3888000000L || System.currentTimeMillis()-1743239804046L<0)
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

    @Override
    public String toString()
    {
        return "(Snmp No Such Object) ";
    }

    @Override
    public SnmpDataType copy()
    {
        // A fresh instance suffices because the type holds no state, but creating it repeats the
        // constructor's clock check and may throw.
        return new NoSuchObject( );
    }

    @Override
    public int encode(com.fenbetix.protocol.snmp.BerEncoder buf) throws SnmpEncodingException
    {
        return buf.putNoSuchObject( this );
    }

    @Override
    public String getTypeString()
    {
        return "NoSuchObject";
    }

    @Override
    public int getType()
    {
        return 0x80;
    }
}
