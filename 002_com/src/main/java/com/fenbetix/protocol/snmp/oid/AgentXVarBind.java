/*
 * Variable binding that pairs an OID name with a typed SNMP value and keeps its own type code in
 * valueType, which getType returns instead of the parent's type. The constructors map a type code
 * and a raw value (int, long, String, byte array, BigInteger or another OID) to the matching Snmp
 * value class, and throw IllegalArgumentException for codes they do not handle. intValue,
 * longValue, stringValue and bytesValue read the value back by casting according to that code, so
 * valueType and the stored value must agree.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpUInt;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.StringUtil;

import java.math.BigInteger;

public class AgentXVarBind extends SnmpVarBind
{
	/**
	 * Stays 0 after the no-argument and OID-only constructors; constructors that take an
	 * SnmpDataType copy it from value.getType().
	 */
	int valueType;

	public AgentXVarBind()
	{
	}

	public AgentXVarBind(OidValue oidTree)
	{
		super(new SnmpOID(oidTree.getValue()));
	}

	public AgentXVarBind(OidValue oidTree, int valueType)
	{
		this(oidTree);
		this.valueType = valueType;

		// Codes 128 to 130 take the parent's fixed marker values; any other code leaves _value as
		// the one-argument constructor left it.
		if (valueType == 130)
			_value = END_OF_MIB_VIEW_OBJECT;
		else if (valueType == 128)
			_value = NO_SUCH_OBJECT_OBJECT;
		else if (valueType == 129)
			_value = NO_SUCH_INSTANCE_OBJECT;
	}

	public AgentXVarBind(OidValue oidTree, SnmpDataType value)
	{
		this(new SnmpOID(oidTree.getValue()), value);
	}

	public AgentXVarBind(SnmpVarBind varbind)
	{
		// The type code is read from the source value, so a source with a null value throws when
		// getType is called.
		this(varbind.getName(), varbind.getValue());
	}

	public AgentXVarBind(SnmpOID oid, SnmpDataType value)
	{
		super(oid, value);
		valueType = value.getType();
	}

	public AgentXVarBind(OidValue oidTree, int valueType, int value)
	{
		this(oidTree);
		this.valueType = valueType;

		// Only numeric codes are accepted here; string codes such as 4 throw.
		switch (valueType)
		{
		case 2:
			_value = new SnmpInt(value);
			break;
		case 65:
			_value = new SnmpCounter32(value);
			break;
		case 66:
			_value = new SnmpGauge32(value);
			break;
		case 67:
			_value = new SnmpTimeTicks(value);
			break;
		case 70:
			_value = new SnmpCounter64(value);
			break;
		default:
			throw new IllegalArgumentException("unknown type:" + valueType);
		}
	}

	public AgentXVarBind(OidValue oidTree, SnmpCounter64 value)
	{
		this(oidTree);
		valueType = 70;
		_value = value;
	}

	public AgentXVarBind(OidValue oidTree, BigInteger value)
	{
		this(oidTree, new SnmpCounter64(value));
	}

	/**
	 * valueType2 is ignored; the two-OID constructor always sets the type to 6.
	 */
	public AgentXVarBind(OidValue oidTree, int valueType2, OidValue oid2)
	{
		this(oidTree, oid2);
	}

	public AgentXVarBind(OidValue oidTree, OidValue oid2)
	{
		this(oidTree);

		valueType = 6;
		_value = new SnmpOID(oid2.getValue());
	}

	public AgentXVarBind(OidValue oidTree, int valueType, long value)
	{
		this(oidTree);
		this.valueType = valueType;

		switch (valueType)
		{
		case 2:
			// The narrowing cast keeps only the low 32 bits; for example, 4294967297L becomes 1.
			_value = new SnmpInt((int) value);
			break;
		case 65:
			_value = new SnmpCounter32(value);
			break;
		case 66:
			_value = new SnmpGauge32(value);
			break;
		case 67:
			_value = new SnmpTimeTicks(value);
			break;
		case 70:
			_value = new SnmpCounter64(value);
			break;
		default:
			throw new IllegalArgumentException("unknown type:" + valueType);
		}
	}

	public AgentXVarBind(OidValue oidTree, int valueType, String value)
	{
		this(oidTree);
		this.valueType = valueType;

		switch (valueType)
		{
		case 4:
			_value = new SnmpOctetString(value);
			break;
		case 64:
			_value = new SnmpIpAddress(value);
			break;
		case 68:
			// A string bound for Opaque is converted with StringUtil.toBytes, while code 4 passes
			// the String straight to SnmpOctetString.
			_value = new SnmpOpaque(StringUtil.toBytes(value));
			break;
		default:
			throw new IllegalArgumentException("unknown type:" + valueType);
		}
	}

	public AgentXVarBind(OidValue oidTree, int valueType, byte[] value)
	{
		this(oidTree);
		this.valueType = valueType;

		switch (valueType)
		{
		case 4:
			_value = new SnmpOctetString(value);
			break;
		case 64:
			_value = new SnmpIpAddress(value);
			break;
		case 68:
			_value = new SnmpOpaque(value);
			break;
		default:
			throw new IllegalArgumentException("unknown type:" + valueType);
		}
	}

	public OidValue getOID()
	{
		// A new OidValue is built on each call, so changing it does not affect this binding.
		return new OidValue(_name);
	}

	public void setOID(OidValue subtree)
	{
		// Only the name is replaced; valueType and the value are left as they were.
		_name = new SnmpOID(subtree.getValue());
	}

	public int intValue()
	{
		int value = 0;
		switch (getType())
		{
		case 2:
			value = ((SnmpInt) _value).getValue();
			break;
		case 65:
		case 66:
		case 67:
			// The unsigned value is cast down, so it wraps above Integer.MAX_VALUE; for example, a
			// gauge of 3000000000 returns -1294967296.
			value = (int) ((SnmpUInt) _value).getValue();
			break;
		case 70:
			// BigInteger.intValue keeps only the low 32 bits of the counter.
			value = ((SnmpCounter64) _value).getValue().intValue();
			break;
		default:
			throw new IllegalArgumentException("Unknown type:" + getType());
		}

		return value;
	}

	public long longValue()
	{
		long value = 0L;
		// Reads unsigned types without narrowing; only Counter64 values above Long.MAX_VALUE wrap,
		// through BigInteger.longValue.
		switch (getType())
		{
		case 2:
			value = ((SnmpInt) _value).getValue();
			break;
		case 66:
		case 65:
		case 67:
			value = ((SnmpUInt) _value).getValue();
			break;
		case 70:
			value = ((SnmpCounter64) _value).getValue().longValue();
			break;
		default:
			throw new IllegalArgumentException("Unknown type:" + getType());
		}

		return value;
	}

	public String stringValue()
	{
		// Uses the value's own toString for every type, with no check of valueType.
		return _value.toString();
	}

	public byte[] bytesValue()
	{
		// Throws ClassCastException unless _value is an SnmpOctetString, whatever valueType says.
		SnmpOctetString se = (SnmpOctetString) _value;
		return se.getValue();
	}

	public int getValueType()
	{
		return getType();
	}

	@Override
	public int getType()
	{
		return valueType;
	}

	public void setValueType(int valueType)
	{
		// Changes only the reported code and does not convert the stored value, so later numeric
		// reads cast by the new code.
		this.valueType = valueType;
	}
}
