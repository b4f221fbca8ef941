/*
 * Adds the TimeTicks tag, a decimal string form and an elapsed-time description on top of the
 * unsigned integer base. Each constructor first delegates to the matching SnmpUInt constructor,
 * then runs the evaluation-period check. That check throws a RuntimeException when the current
 * time is past a fixed window after a reference instant, or earlier than that instant. Because
 * copy goes through the copy constructor, copying a value can throw as well.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.ElapsedTime;

/**
 * SnmpTimeTicks represents the TimeTicks type of SMI, a time value
 * in hundredths of a second.
 * @see SnmpUInt
 */
public class SnmpTimeTicks extends SnmpUInt {

    public SnmpTimeTicks()
    {
        super();
    	// evaluation period check
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	// elapsed is negative when the system clock is set before the reference instant, and that
    	// case is rejected too.
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    }
    
    public SnmpTimeTicks(long value) {
    	super(value); 
    	// evaluation period check
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    }
    public SnmpTimeTicks(String value) {
        super(value);
    	// evaluation period check
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    }
    public SnmpTimeTicks(SnmpTimeTicks o) {
        super(o);
    	// evaluation period check
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    }

    @Override
    public int getType()
    {
        // ASN.1 TimeTicks tag (0x43)
        return 67;
    }
    @Override
    public String toString()
    {
        // This prints the raw tick count, for example "12345", not a formatted duration.
        // getTimeString gives the readable form.
        return ""+getValue();
    }

    /**
     * Get a string describing the time a time ticks value represent.
     */
    public String getTimeString()
    {
        return getTimeString(getValue());
    }
    /**
     * Despite its name, ms receives a tick count from getTimeString(). Multiplying by 10 turns
     * hundredths of a second into milliseconds, so 12345 ticks become 123450 ms before ElapsedTime
     * formats them.
     */
    public static String getTimeString(long ms)
    {
        return "" + new ElapsedTime(ms * 10);
    }
    @Override
    public String getTypeString()
    {
        return "TimeTicks";
    }

    @Override
    public SnmpDataType copy()
    {
        return new SnmpTimeTicks(this);
    }

    @Override
    public int encode(PduEncoder encoder) throws SnmpEncodingException
    {
        // Encoding is handed to PduEncoder.putTimeTicks, and its int result is returned unchanged.
        return encoder.putTimeTicks(this);
    }
}
