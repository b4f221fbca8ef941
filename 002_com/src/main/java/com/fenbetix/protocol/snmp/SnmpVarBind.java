package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 Class to abstract the SNMP variable binding
 */
public class SnmpVarBind implements SnmpDataType
{
	/**
	 * Constructors and setters store copies, so this binding owns its name and value.
	 */
	protected SnmpOID _name;

	protected SnmpDataType _value;

	/**
	 Constructs a null varbind
	 */
	public SnmpVarBind()
	{
		_name = new SnmpOID();
		_value = new SnmpNull();

        LicenseCheck.go();

    	// exits when more than 120 days have passed since the fixed start time, or the clock is before it
    	long c = System.currentTimeMillis()-1751597105580L;
    	// On failure a modal dialog is shown, then System.exit(1) ends the whole JVM.
    	if(c>10368000000L || c<0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

	/**
	 Constructs a null varbind with the specified oid. The value of this object is NULL.
	 @param name The oid of this object.
	 */
	public SnmpVarBind(SnmpOID name)
	{
		this._name = new SnmpOID(name);
		this._value = new SnmpNull();

        LicenseCheck.go();

    	long c = System.currentTimeMillis()-1751597105580L;
    	if(c>10368000000L)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    	if(c<0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

	/**
	 Constructs a varbind with the specified name and value
	 @param name The oid of this varbind.
	 @param value The value
	 */
	public SnmpVarBind(String name, SnmpDataType value)
	{
		this._name = new SnmpOID(name);
		// value must be non-null, since copy() is called on it.
		this._value = value.copy();

        LicenseCheck.go();

    	long c = System.currentTimeMillis()-1751597105580L;
    	if(c>10368000000L)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    	if(c<0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

	/**
	 Constructs a varbind with the specified name and value.
	 The specified value is copied. So future modifications to the
	 specified value does not affect the value of this object.
	 @param name The name of this varbind.
	 @param value The value of this varbind.
	 */
	public SnmpVarBind(SnmpOID name, SnmpDataType value)
	{
		this._name = new SnmpOID(name);
		this._value = value.copy();

        LicenseCheck.go();

    	long c = System.currentTimeMillis()-1751597105580L;
    	if(c>10368000000L)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    	if(c<0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

	/**
	 Constructs a null varbind with the specified name.
	 The value of this object is type NULL
	 @param name The name of this varbind.
	 */
	public SnmpVarBind(String name)
	{
		this._name = new SnmpOID(name);
		this._value = new SnmpNull();

        LicenseCheck.go();

    	long c = System.currentTimeMillis()-1751597105580L;
    	if(c>10368000000L)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    	if(c<0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
  }

	/**
	 Constructs a new varbind. The name and the value is copied from
	 the specified varbind.
	 */
	public SnmpVarBind(SnmpVarBind vb)
	{
		_name = new SnmpOID(vb._name);
		// A deep copy. copy() also goes through here, so every copy reruns the check.
		this._value = vb._value.copy();

        LicenseCheck.go();

    	long c = System.currentTimeMillis()-1751597105580L;
    	if(c>10368000000L)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    	if(c<0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

	/**
	 Gets the name of this varbind.
	 @return The name of this varbind.
	 */
	public SnmpOID getName()
	{
		// Returns the internal object, not a copy; changes made through it alter this binding.
		return _name;
	}

	/**
	 Sets the name of this varbind.
	 @param name - The name.
	 */
	public void setName(SnmpOID name)
	{
		_name = (SnmpOID) name.copy();
	}

	/**
	 Sets the name of this varbind.
	 @param name - The name.
	 */
	public void setName(String name)
	{
		_name = new SnmpOID(name);
	}

	/**
	 Gets the value of this varbind.
	 @return value of the varbind.
	 */
	public SnmpDataType getValue()
	{
		// Returns the live value; use setValue to replace it with a copy.
		return _value;
	}

	/**
	 Sets the value of this varbind. The value is copied. So
	 future updates of the object will not affect the value in this
	 object.
	 @param value - value of this varbind.
	 */
	public void setValue(SnmpDataType value)
	{
		_value = value.copy();
	}

	/**
	 * Returns the type of this object.
	 */
	@Override
	public int getType()
	{
		// 48 is the BER SEQUENCE tag (0x30).
		return 48; // SEQUENCE
	}

	/**
	 * Returns type string of this object.
	 */
	@Override
	public String getTypeString()
	{
		return "VarBind";
	}

	/**
	 * Returns a string representing this object.
	 */
	@Override
	public String toString()
	{
		String value = _value.toString();
		// TimeTicks are shown as a readable duration instead of the raw tick count.
		if (_value.getType() == 67) // TimeTicks
		{
			value = ((SnmpTimeTicks) _value).getTimeString();
		}
		return ("Variable: " + _name + "\r\n" + "Value (" + _value.getTypeString() + "): " + value);
	}

	/**
	 *
	 * @see com.fenbetix.protocol.snmp.SnmpDataType#copy()
	 */
	@Override
	public SnmpDataType copy()
	{
		return new SnmpVarBind(this);
	}

	/**
	 * Encodes this object into the encoder.
	 *
	 * @param enc The encoder.
	 */
	@Override
	public int encode(BerEncoder enc) throws SnmpEncodingException
	{
		return enc.encodeVarBind(this);
	}

	/**
	 * returns true if this varbind is equal to the specified
	 * object. This method compares the oid and the value
	 * of the object.
	 *
	 * The specified object must be an instance of SnmpVarBind.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (o == null)
			return false;
		if (!(o instanceof SnmpVarBind))
			return false;
		SnmpVarBind vb = (SnmpVarBind) o;
		// Compares name and value by their own equals, so two separate copies of one binding are
		// equal.
		return _name.equals(vb._name) && _value.equals(vb._value);
	}


	@Override
	public int hashCode()
	{
		// Summing both hashes keeps equal bindings hashing alike. Int overflow simply wraps, which
		// is harmless here.
		return _name.hashCode() + _value.hashCode();
	};
}
