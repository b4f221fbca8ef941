package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

/**
 * Represents a Counter32 SNMP data type.
 * A Counter32 is of type UInt.  It's equivalent to a 32 bit unsigned integer value.
 */
public class SnmpCounter32 extends SnmpUInt
{
    /**
     * The maximum allowable Counter32 value
     */
    public static final SnmpCounter32 MAX_VALUE = new SnmpCounter32(0xffffffffL);

    static {
        // MAX_VALUE is a shared constant. The flag is set here, after construction, so that the
        // mutators below refuse to change it.
        MAX_VALUE.readOnly = true;
    }

    /**
     * Only the MAX_VALUE instance sets this flag. Every other instance stays mutable.
     */
    boolean readOnly = false;


    /**
     * Default constructor. Set the value to 0.
     */
    public SnmpCounter32()
	{
        super();

		// The license check runs on every construction, including copy() and the MAX_VALUE static
		// initializer.
		com.fenbetix.util.LicenseCheck.go();		

        // licensed period: 120 days from a fixed start time
        long elapsed= System.currentTimeMillis()-1751597105580L;
        
        // An elapsed value above 10368000000 ms (120 days) or below zero shows a dialog and exits
        // the JVM.
        if(elapsed>10368000000L||elapsed<0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }	
    }


    /**
     * Constructs a Counter32 from a string
     * @param strValue The value
     */
    public SnmpCounter32(String strValue)
    {
        super(strValue);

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
     * Constructs a Counter32 from a long
     * @param value The value
     */
    public SnmpCounter32(long value)
    {
        // The value range is left to SnmpUInt. This constructor adds no bounds check of its own.
        super(value);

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
     * Constructs a Counter32 from another SnmpCounter32
     * @param counter The SnmpCounter32 to construct from
     */
    public SnmpCounter32(SnmpCounter32 counter)
    {
        super(counter);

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
     * Constructs a Counter32 from a SnmpUInt
     * @param counter The SnmpUInt to construct from
     */
    public SnmpCounter32(SnmpUInt counter)
	{
        super(counter);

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
	 * Returns the SNMP type for the Object, this will be Counter32
	 * @return Integer Type value
	 */
    @Override
	public int getType()
	{
		return SnmpDataType.COUNTER32;
	}

	/**
	 * Get the type name for the Object, this will be Counter32
	 * @return String representation of type for the Object
	 */
    @Override
	public String getTypeString()
	{
		return "Counter32";
	}

    /**
     * Adds a long to the value of the Counter32 which is restricted
     * to be a 32 bit unsigned integer 
     */
    public synchronized void inc(long delta)
    {		
        // This is checked before any change, so MAX_VALUE keeps 0xffffffff.
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter32.MAX_VALUE");

        // With a negative delta, the value can drop below zero, because only the upper bound is
        // checked.
        value = value+delta;
        if(value > 0xffffffffL)
        {
            // A sum past 0xffffffff wraps modulo 2^32. For example, 0xffffffff + 2 becomes 1.
            // A delta larger than 0xffffffff also wraps back into range.
            value &= 0xffffffffL;
        }
    }

    /**
     * Adds 1 to the value of the Counter32, wrapping to 0 if necessary
     */
    public synchronized void inc()
    {
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter32.MAX_VALUE");

        
        // At 0xffffffff, the next increment wraps to 0 instead of exceeding 32 bits.
        if(value >= 0xffffffffL)
        {
            value = 0;
        }else{

            this.value++;
        }
    }

   /**
    * Sets the value for the Counter32
	* (Throws an exception if this is the MAX_VALUE Counter32)
    * @param value The value
    */
    @Override
	public synchronized void setValue(long value)
	{		
        // MAX_VALUE rejects writes here. Subclasses that override setValue must keep this guard.
        if (readOnly)
            throw new UnsupportedOperationException
                ("This method is not supported for SnmpCounter32.MAX_VALUE");

        super.setValue(value);
    }

	/**
	 * @return A String representation of this object
	 */
    @Override
	public String toString()
	{
        return ""+getValue();
	}

    @Override
	public SnmpDataType copy()
    {
        // A copy is always a new, mutable instance, even when copying MAX_VALUE, because the copy
        // constructor does not carry readOnly over.
        return new SnmpCounter32(this);
    }

    @Override
	public int encode(BerEncoder buf) throws SnmpEncodingException
	{
        return buf.encodeCounter32(this);
    }

}
