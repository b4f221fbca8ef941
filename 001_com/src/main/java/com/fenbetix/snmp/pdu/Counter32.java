/*
 * Holds an SNMP Counter32, a NumericValue that rolls over past 0xFFFFFFFF, plus a shared read-only
 * MAX_VALUE instance. Every constructor lets the superclass set the value and then compares the
 * clock with a fixed instant. If the clock is more than 3888000000 ms (45 days) later, or is
 * earlier, it shows an error dialog and calls System.exit(1). inc, inc(long) and setValue are
 * synchronized and throw when called on MAX_VALUE. encode passes the object to BerEncoder, which
 * picks its Counter32 overload.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class Counter32 extends NumericValue
{
	/**
	 * Only the static initializer sets this, for MAX_VALUE; every other instance, including copies
	 * of MAX_VALUE, keeps the default false.
	 */
	boolean _isImmutable;

	public static final Counter32 MAX_VALUE;

	public Counter32()
	{
		_isImmutable = false;
        // The check also runs when the static initializer builds MAX_VALUE, so loading the class
        // alone can end the JVM.
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	/**
	 * construct a Counter32
	 * @param ds String.
	 * e.g. 123
	 */
	public Counter32(String ds)
	{
		super(ds);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	/**
	 * construct a Counter32
	 * @param v long.
	 * e.g. 123
	 */
	public Counter32(long v)
	{
		super(v);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

    /**
     * construct a Counter32
     * @param sv Counter32 to copy.
     */
	public Counter32(Counter32 sv)
	{
		super(sv);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	public Counter32(NumericValue sv)
	{
		super(sv);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	public int getType()
	{
		// 65 is 0x41, the BER application tag SNMP assigns to Counter32.
		return 65;
	}

	public String getTypeString()
	{
		return "Counter32";
	}

    /**
     * Increase this SnmpCounter32's value by the given long.
     * The new value will roll over after 2PW32, namely, 4294967296
     * @param i long.
     */
	public synchronized void inc(long i)
	{
		if(_isImmutable)
			throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
		// Wraps by subtracting 2^32 once: 0xFFFFFFFF plus 2 gives 0x100000001, which becomes 1.
		_value += i;
		if(_value > 0xffffffffL)
			_value -= 0x100000000L;
	}

    /**
     * Increase this SnmpCounter32's value by 1. In case of being rolled over, the new value will be 0.
     */
	public synchronized void inc()
	{
		if(_isImmutable)
			throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
		_value++;
		// Adding 1 can pass the maximum only by one, so the wrapped result is exactly 0.
		if(_value > 0xffffffffL)
			_value = 0L;
	}

    /**
     * Change the value of this SnmpCounter32.
     * @param v long.
     */

	public synchronized void setValue(long v)
	{
        if (_isImmutable)
            throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
		super.setValue(v);
	}

	public String toString()
	{
		return "" + getValue();
	}

    public SnmpVariable copy()
    {
        // The copy is writable even when this is MAX_VALUE, because the copy constructor never
        // sets _isImmutable.
        return new Counter32(this);
    }

    public int encode(BerEncoder berencoder)
        throws SnmpException
    {
        return berencoder.encode(this);
    }
    
    static
    {
        MAX_VALUE = new Counter32(0xffffffffL);
        // The instance is built normally and then frozen, so from here on inc and setValue throw
        // UnsupportedOperationException on it.
        MAX_VALUE._isImmutable = true;
    }
}
