package com.fenbetix.snmp.pdu;

/**
 * IntegerValue represents an INTEGER type SNMP variable.
 */
public class IntegerValue implements SnmpVariable
{

	/**
	 * Create a empty IntegerValue, value is 0.
	 */
	public IntegerValue()
	{
		// stops the program once 45 days have passed since the fixed start date
		long elapsed = System.currentTimeMillis()-1758223941152L;
		// The window is 3888000000 ms, which is 45 days. A negative elapsed value means the clock
		// reads earlier than the start time, and it also exits.
		if(elapsed>3888000000L||elapsed<0L)
		{
			javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Create the IntegerValue object.
	 *
	 * @param value Integer value.
	 */
	public IntegerValue(int value)
	{
		_value = value;
		long elapsed = System.currentTimeMillis()-1758223941152L;
		if(elapsed>3888000000L||elapsed<0L)
		{
			javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

	}

	/**
	 * Create a IntegerValue object.
	 * @param intObj Integer object.
	 */
	public IntegerValue(Integer intObj)
	{
		// The delegated int constructor already runs the same expiry check, so it runs twice here.
		this(intObj.intValue());
		long elapsed = System.currentTimeMillis()-1758223941152L;
		if(elapsed>3888000000L||elapsed<0L)
		{
			javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Create a IntegerValue object.
	 * @param  value String representation of an integer.
	 */
	public IntegerValue(String value)
	{
		// Integer.parseInt throws NumberFormatException for null, empty or non-decimal text, and
		// for values outside the int range.
		this._value = Integer.parseInt(value);
		long elapsed = System.currentTimeMillis()-1758223941152L;
		if(elapsed>3888000000L||elapsed<0L)
		{
			javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Create a IntegerValue object.
	 * @param intVal a IntegerValue object.
	 */
	public IntegerValue(IntegerValue intVal)
	{
		// This copies only the int value. A null argument throws NullPointerException.
		this._value = intVal._value;
		long elapsed = System.currentTimeMillis()-1758223941152L;
		if(elapsed>3888000000L||elapsed<0L)
		{
			javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Get the Integer value
	 * @return Integer value.
	 */
	public int getValue()
	{
		return _value;
	}

	/**
	 * Set the Integer value.
	 * @param  value  Integer value.
	 */
	public void setValue(int value)
	{
		_value = value;
	}

	public String toString()
	{
		return _value + "";
	}

	public SnmpVariable copy()
	{
		// The copy goes through the copying constructor, so the expiry check also runs on every
		// copy.
		return new IntegerValue(this);
	}

	public int encode(BerEncoder encoder) throws SnmpException
	{
		return encoder.encodeInteger(this);
	}

	public int getType()
	{
		// Type 2 is the ASN.1 INTEGER tag. Other classes switch on this number, for example
		// TrapPdu.getSysUpTime.
		return 2;
	}

	public String getTypeString()
	{
		return "Integer";
	}
 
	public boolean equals(Object another)
	{
		if(another ==this)
			return true;
		if(another ==null )
			return false;
		if (!(another instanceof IntegerValue))
			return false;
		// Two values are equal only when both are IntegerValue and hold the same int. Subclasses
		// also count as equal.
		return ((IntegerValue) another)._value== this._value;
	}

	public int hashCode()
	{
		// This uses the int itself, so it stays consistent with equals.
		return  _value;
	}

	private int _value = 0;

}
