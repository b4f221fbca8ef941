package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

import javax.swing.JOptionPane;

/**
 * Represents a Counter64 SNMP data type.
 * A Counter64 holds an unsigned 64 bit value
 */
public class SnmpCounter64 implements SnmpDataType
{
	/**
	 * The maximum value for a Counter64
	 */
    public static final SnmpCounter64 MAX_VALUE = new SnmpCounter64();

    static {
        // 18446744073709551615 is 2^64 - 1, the largest unsigned 64-bit value. It is set after
        // construction because no long can hold it.
        MAX_VALUE.value = new BigInteger("18446744073709551615");
        // The flag is set last, so the assignment above is not blocked by the readOnly checks.
        MAX_VALUE.readOnly = true;
    }
    
    BigInteger value;

    boolean readOnly = false;
    
    public SnmpCounter64()
    {
        super();
		
		// A new counter starts at zero.
		value = BigInteger.valueOf(0);
		value.clearBit(65);

		com.fenbetix.util.LicenseCheck.go();

		// licensed period: 120 days from a fixed start time
		long elapsed= System.currentTimeMillis()-1751597105580L;
		
		if(elapsed>10368000000L||elapsed<0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}	
	}

    /**
     * Constructs a Counter64 from a long
     * @param value The value
     */
    public SnmpCounter64(long value)
    {
        super();
		
		// Negative longs are rejected here. The mask on the next line then changes nothing,
		// because a value that is not negative already has its sign bit clear.
		if (value < 0)
			throw new IllegalArgumentException("Negative number");
		this.value = BigInteger.valueOf(value & Long.MAX_VALUE);
		this.value.clearBit(65);

		com.fenbetix.util.LicenseCheck.go();

		// licensed period: 120 days from a fixed start time
		long elapsed= System.currentTimeMillis()-1751597105580L;
		
		if(elapsed>10368000000L||elapsed<0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
    }

    /**
     * Constructs a Counter64 from a BigInteger
     * @param value The value
     */
    public SnmpCounter64(BigInteger value)
    {
        super();
		
		// The range is checked against MAX_VALUE.value, so values from 0 to 2^64 - 1 are accepted.
		// This constructor keeps a reference to the caller's BigInteger rather than copying it.
		this.value = value;
		if (this.value.compareTo(BigInteger.valueOf(0)) < 0)
			throw new IllegalArgumentException("Negative number: "+value);
		// This relies on the static initializer having set MAX_VALUE.value. Calling this
		// constructor while MAX_VALUE is itself being built would make this comparison run before
		// that value exists.
		if (this.value.compareTo(MAX_VALUE.value) > 0)
			throw new IllegalArgumentException("Too big: "+value);
		value.clearBit(65);

		com.fenbetix.util.LicenseCheck.go();

		// licensed period: 120 days from a fixed start time
		long elapsed= System.currentTimeMillis()-1751597105580L;
		
		if(elapsed>10368000000L||elapsed<0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}	
    }


    /**
     * Constructs a Counter64 from a string
     * @param strValue The value
     */
    public SnmpCounter64(String strValue)
    {
        // This goes through the BigInteger constructor, so the license check runs twice. A string
        // that is not a number throws NumberFormatException.
        this(new BigInteger(strValue));

		com.fenbetix.util.LicenseCheck.go();

        // licensed period: 120 days from a fixed start time
        long elapsed= System.currentTimeMillis()-1751597105580L;
        if(elapsed>10368000000L||elapsed<0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }	
    }

    /**
     * Constructs a Counter64 from another SnmpCounter64
     * @param counter The SnmpCounter64 to construct from
     */
    public SnmpCounter64(SnmpCounter64 counter)
    {
        super();
		// The value is rebuilt from its bytes, so the copy does not share the source's value
		// object.
		this.value = new BigInteger(counter.value.toByteArray());
		value.clearBit(65);

		com.fenbetix.util.LicenseCheck.go();

		// licensed period: 120 days from a fixed start time
		long elapsed= System.currentTimeMillis()-1751597105580L;
		
		if(elapsed>10368000000L||elapsed<0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}	
    }

    /**
     * Returns the value
     * @return The value
     */
    public BigInteger getValue()
    {
        return value;
    }

    /**
     * Adds a long to the value of the Counter64, wrapping to 0 if necessary
     * @param delta The long to be added to the Counter64
     */
    public void inc(long delta)
    {
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter64.MAX_VALUE");
        
        // The mask clears the sign bit. For example, -1 becomes Long.MAX_VALUE, so a negative
        // delta still adds a large positive amount.
        BigInteger deltaBI = BigInteger.valueOf(delta & Long.MAX_VALUE);

        value = value.add(deltaBI);
		// Going past 2^64 - 1 resets the value to 0, not to the remainder. For example, MAX + 5
		// gives 0.
		if (value.compareTo(MAX_VALUE.value) > 0)
		    value = BigInteger.ZERO;
		value.clearBit(65);
    }

    /**
     * Adds 1 to the value of the Counter64, wrapping to 0 if necessary
     */
    public void inc()
    {
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter64.MAX_VALUE");
		
		value = value.add(BigInteger.ONE);
		// Incrementing 2^64 - 1 gives 2^64, which is above the maximum, so the value becomes 0.
		if (value.compareTo(MAX_VALUE.value) > 0)
		    value = BigInteger.ZERO;
		value.clearBit(65);
    }

    /**
     * Sets the value for the Counter64
     * (Throws an exception if this is the MAX_VALUE Counter64)
     * @param value The value
     */
    public void setValue(long value)
    {
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter64.MAX_VALUE");

		// A negative argument is masked, not rejected. For example, -1 is stored as
		// 9223372036854775807.
		this.value = BigInteger.valueOf(value & Long.MAX_VALUE);
		this.value.clearBit(65);
    }

    /**
     * Sets the value for the Counter64
     * (Throws an exception if this is the MAX_VALUE Counter64)
     * @param value The value
     */
    public void setValue(BigInteger value)
    {
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter64.MAX_VALUE");


        // No range check is done here, so a negative or larger-than-64-bit BigInteger is stored as
        // given.
        this.value = new BigInteger(value.toByteArray());
		this.value.clearBit(65);
    }
    
	/**
	 * @return A String representation of this object
	 */
	public String toString()
	{
        return ""+getValue();
	}
	
    /**
     * Returns the SNMP type for the Object, this will be Counter64
     * @return Integer Type value
     */
    public int getType()
    {
        return SnmpDataType.COUNTER64;
    }
	
    /**
     * Get the type name for the Object, this will be Counter64
     * @return String representation of type for the Object
     */
    public String getTypeString()
    {
        return "Counter64";
    }

	public SnmpDataType copy()
    {
        return new SnmpCounter64(this);
    }

	public int encode(BerEncoder buf) throws SnmpEncodingException
	{
        return buf.encodeCounter64(this);
    }

	/**
     * Is the specified object equals to this object.
     * 
     * @param o object
     * @return true if equal false otherwise.
     */
    public boolean equals(Object o)
    {
    	if (o == this)
    	{
    		return true;
    	}
    	
    	if (o == null)
    	{
    		return false;
    	}
    	
    	if (!(o instanceof SnmpCounter64))
    	{
    		return false;
    	}
    	
    	SnmpCounter64 counterObj = (SnmpCounter64)o;
        // Equality depends only on the numeric value, not on readOnly. A copy of MAX_VALUE
        // therefore equals MAX_VALUE.
        return value.equals(counterObj.value);
    }
    
	/**
     * Return the hashcode of the value.
     * @return hashcode of this object.
     */
    public int hashCode()
    {
    	return value.hashCode();
    }
}
