package com.fenbetix.protocol.snmp;

/**
* Represents an SNMP variable in the varbind pdu.
*/
public class SnmpVarBind implements SnmpDataType
{
	protected SnmpOID _name;
	protected SnmpDataType _value;

	/**
	* Creates a varbind with empty name oid and null value.
	*/
	public SnmpVarBind()
	{
		// A fresh SnmpNull value, so getValue never returns null for a varbind built this way.
		_name = new SnmpOID();
		_value = new SnmpNull();
		// Evaluation period check
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates a varbind with the given oid and null value.
	* @param name the oid of the varbind.
	*/
	public SnmpVarBind(SnmpOID name)
	{
		_name = new SnmpOID(name);
		_value = new SnmpNull();
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates a varbind with the given oid and value.
	* @param name the oid of the varbind.
	* @param value the value of the varbind.
	*/
	public SnmpVarBind(String name, SnmpDataType value)
	{
		_name = new SnmpOID(name);
		// Name and value are copied, so later changes to the caller's objects do not alter this
		// varbind. A null value throws at copy().
		_value = (SnmpDataType)value.copy();
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates a varbind with the given oid and value.
	* @param name the oid of the varbind.
	* @param value the value of the varbind.
	*/
	public SnmpVarBind(SnmpOID name, SnmpDataType value)
	{
		_name = new SnmpOID(name);
		_value = (SnmpDataType)value.copy();
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates a varbind with the given oid and null value.
	* @param name the oid of the varbind.
	*/
	public SnmpVarBind(String name)
	{
		_name = new SnmpOID(name);
		_value = new SnmpNull();
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates a varbind as a copy of the given object.
	* @param varbind the varbind to be copied.
	*/
	public SnmpVarBind(SnmpVarBind varbind)
	{
		_name = new SnmpOID(varbind._name);
		_value = (SnmpDataType)varbind._value.copy();
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	 * Gets the name of this variable.
	 */
	public SnmpOID getName()
	{
		// Returns the internal OID, not a copy, so changing it changes this varbind and its hash
		// code.
		return _name;
	}

	/**
	 * Sets the name of this variable.
	 * @param name the name of the SnmpVarBind.
	 */
	public void setName(SnmpOID name)
	{
		_name = (SnmpOID)name.copy();
	}

	/**
	 * Sets the name of this variable.
	 * @param name the name of the SnmpVarBind.
	 */
	public void setName(String name)
	{
		_name = new SnmpOID(name);
	}

	/**
	 * Gets the value for this variable.
	 */
	public SnmpDataType getValue()
	{
		return _value;
	}

	/**
	 * Sets the value of this variable.
	 */
	public void setValue(SnmpDataType value)
	{
		// The value is copied here, but getValue returns the stored instance itself.
		_value = (SnmpDataType)value.copy();
	}

	/**
	 * Gets the Snmp object type.
	 */
	public int getType()
	{
		// 48 is the BER SEQUENCE tag, the encoding of a varbind.
		return 48;
	}

	/**
	 * Return string description of this object type.
	 */
	public String getTypeString()
	{
		return "VarBind";
	}

	/**
	 * Returns a string describing this varbind.
	 * @return the string describing this varbind.
	 */
	public String toString()
	{
		String valueStr = _value.toString();
		// 67: TimeTicks
		if (_value.getType() == 67)
			valueStr = ((SnmpTimeTicks)_value).getTimeString();
		return "Variable: "+_name+"\r\nValue ("+_value.getTypeString()+"): "+valueStr;
	}

	/**
	 * Gets a deep copy of this varbind.
	 * @return a copy of this varbind.
	 */
	public SnmpDataType copy()
	{
		return new SnmpVarBind(this);
	}

	/**
	* Encodes this object to an ASN.1/BER string.
	*/
	public int encode(PduEncoder enc) throws SnmpEncodingException
	{
		return enc.putVarBind(this);
	}

	public boolean equals(Object obj)
	{
		if(obj==this) 
			return true;

		if(obj==null || !(obj instanceof SnmpVarBind))
			return false;
		
		SnmpVarBind that = (SnmpVarBind) obj;
		// Matches hashCode: both use only name and value.
		return this._name.equals(that._name) && this._value.equals(that._value);
	}
	
	public int hashCode()
	{
		return this._name.hashCode() + this._value.hashCode();
	}

}
