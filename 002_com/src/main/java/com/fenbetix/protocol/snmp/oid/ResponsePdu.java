/*
 * Response PDU that carries a sysUpTime, an error code and an index, followed by any variable
 * bindings. It starts with type code 18 and a payload length of 8 for the fixed fields, replacing
 * the parent's 0; bindings added through the inherited methods increase that length.
 * getErrorString maps known error codes to names.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.ErrorCodes;

public class ResponsePdu extends AgentXVarBindPdu implements ErrorCodes
{
	private int error;
	private int index;
	private long sysUpTime;

	public ResponsePdu()
	{
		error = 0;
		index = 0;
		sysUpTime = 0L;

		setType(18);
		setPayloadLength(8);
	}

	@Override
	protected byte[] getVarBindBytes()
	{
		// The fixed fields come before the bindings in this order: uptime, error, index. Their
		// setters leave the payload length alone, because these fields are always present.
		byte[] b = encodeInt32(sysUpTime);
		b = concat(b, encodeInt16(error));

		b = concat(b, encodeInt16(index));
		if (!_varbinds.isEmpty())
			b = concat(b, encodeVarBinds(_varbinds));
		return b;
	}

	public void setError(int error)
	{
		this.error = error;
	}

	public int getError()
	{
		return error;
	}

	/**
	 * Only code 0 counts as success.
	 */
	public boolean isSuccessful()
	{
		return error == 0;
	}

	public String getErrorString()
	{
		switch (error)
		{
		case 0:
			return "noAgentXError";
		case 256:
			return "openFailed";
		case 257:
			return "notOpen";
		case 258:
			return "indexWrongType";
		case 259:
			return "indexAlreadyAllocated";
		case 260:
			return "indexNoneAvailable";
		case 261:
			return "indexNotAllocated";
		case 262:
			return "unsupportedContext";
		case 263:
			return "duplicateRegistration";
		case 264:
			return "unknownRegistration";
		case 265:
			return "unknownAgentCaps";
		case 266:
			return "parseError";
		case 267:
			return "requestDenied";
		case 268:
			return "processingError";
		case 6:
			return "noAccess";
		case 7:
			return "wrongType";
		case 8:
			return "wrongLength";
		case 9:
			return "wrongEncoding";
		case 10:
			return "wrongValue";
		case 11:
			return "noCreation";
		case 12:
			return "inconsistentValue";
		case 13:
			return "resourceUnavailable";
		case 14:
			return "commitFailed";
		case 17:
			return "notWriteable";
		case 18:
			return "inconsistentName";
		case 5:
			return "genErr";
		}
		// Codes not listed, such as 1 or 15, produce this text followed by the number.
		return "Unknown error :" + error;
	}

	public void setSysUpTime(long sysUpTime)
	{
		this.sysUpTime = sysUpTime;
	}

	public long getSysUpTime()
	{
		return sysUpTime;
	}

	public void setIndex(int index)
	{
		// Only the upper limit is checked, so 65536 itself and negative values are accepted.
		if (index > 65536)
			throw new IllegalArgumentException("Invalid argument:"
				+ index);
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
