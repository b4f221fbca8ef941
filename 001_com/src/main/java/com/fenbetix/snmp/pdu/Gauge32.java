/*
 * Holds an SNMP Gauge32, a NumericValue that saturates instead of wrapping: increments stop at
 * 0xFFFFFFFF and decrements stop at 0. A static MAX_VALUE instance is frozen after construction,
 * and each mutator checks _isImmutable before it touches _value. Unlike Counter32, none of the
 * mutators is synchronized, so threads that share an instance must lock it themselves. Each
 * constructor runs the clock-based expiry check after super(...), which can show a dialog and exit
 * the JVM.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class Gauge32 extends NumericValue
{
	/**
	 * True only for MAX_VALUE; copies and all other instances keep the default false.
	 */
	boolean _isImmutable;

	public static final Gauge32 MAX_VALUE;

	public Gauge32()
	{
        super();
		_isImmutable = false;
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	public Gauge32(String ds)
	{
        super(ds);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	public Gauge32(long v)
	{
        super(v);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	public Gauge32(Gauge32 sv)
	{
        super(sv);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	public Gauge32(NumericValue sv)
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
		// 66 is 0x42, the BER application tag SNMP assigns to Gauge32.
		return 66;
	}

	public String getTypeString()
	{
		// The label is "Gauge", not "Gauge32", so code that matches on getTypeString must use this
		// spelling.
		return "Gauge";
	}

    /**
     * Increase this SnmpGauge32's value by the given long.
     * The new value will be truncated to SnmpGauge32.MAX_VALUE if it's greater than SnmpGauge32.MAX_VALUE
     * @param i long.
     */
	public void inc(long i)
	{
		if(_isImmutable)
			throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
		_value += i;
		// Clamps rather than wraps: 0xFFFFFFF0 plus 0x20 gives 0x100000010, which is cut to
		// 0xFFFFFFFF.
		if(_value > 0xffffffffL)
			_value = 0xffffffffL;
	}

    /**
     * Increase this SnmpGauge32's value by 1.
     * The new value will be truncated to SnmpGauge32.MAX_VALUE if it's greater than SnmpGauge32.MAX_VALUE
     */
	public void inc()
	{
		if(_isImmutable)
			throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
		_value++;
		if(_value > 0xffffffffL)
			_value = 0xffffffffL;
	}

    public void dec()
    {
        if(_isImmutable)
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        _value--;
        // The value stops at 0, so dec on a zero gauge leaves it at 0.
        if(_value < 0L)
            _value = 0L;
    }

    public void dec(int amount)
    {
        if(_isImmutable)
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        _value -= amount;
        // For example, 3 minus 5 gives -2, which is raised to 0.
        if(_value < 0L)
            _value = 0L;
    }

    /**
     * Change the value of this SnmpGauge32.
     * @param v An long presenting the value of this SnmpGauge32.
     */

	public void setValue(long v)
	{
        if (_isImmutable)
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
		// No clamping happens here; whatever range rule applies comes from NumericValue.setValue.
		super.setValue(v);
	}

	public String toString()
	{
		return "" + getValue();
	}

    public SnmpVariable copy()
    {
        // The copy keeps the value but not the frozen flag, so copying MAX_VALUE yields a writable
        // gauge.
        return new Gauge32(this);
    }

    public int encode(BerEncoder berencoder)
        throws SnmpException
    {
        return berencoder.encode(this);
    }
    
    static
    {
        MAX_VALUE = new Gauge32(0xffffffffL);
        // Freezing after construction makes every later inc, dec or setValue on this shared
        // instance throw.
        MAX_VALUE._isImmutable = true;
    }
}
