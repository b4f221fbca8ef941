/*
 * Builds a registration-style PDU whose payload is a 4-byte prefix (timeout, priority, range
 * sub-identifier, a zero byte), then the encoded subtree OID, then a 32-bit upper bound only when
 * the range sub-identifier is positive. While updatePayloadLength is set, the setters keep the
 * header's payload length in step with these fields, so fields should be changed through the
 * setters rather than directly. getBytes joins the encoded header to this payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXRegistrationPdu extends AgentXPdu
{
	protected OidValue _subtree = new OidValue();
	protected int _rangeSubID = 0;
	protected long _upperBound;
	protected int _priority = 127;
	protected int _timeout;

	public AgentXRegistrationPdu()
	{
		// Base length that setSubtree and setRangeSubID adjust; the subtree adds 4 bytes per
		// sub-identifier and the range adds 4.
		setPayloadLength(8L);
	}

	public AgentXRegistrationPdu(OidValue subtree, int rangeSubID,
		long upperBound, int priority, int timeout, String context)
	{
		setPayloadLength(8L);
		setSubtree(subtree);
		setPriority(priority);
		setTimeout(timeout);
		setRangeSubID(rangeSubID);
		setUpperBound(upperBound);
		if ((context != null)
			&& (context.trim().length() > 0))
			setContext(context);
	}

	protected byte[] getPayloadBytes()
	{
		byte[] b = new byte[4];
		// Each field keeps only its low 8 bits; for example, a range sub-identifier of 300, which
		// no setter rejects, is written as 44.
		b[0] = (byte) (_timeout & 0xFF);
		b[1] = (byte) (_priority & 0xFF);
		b[2] = (byte) (_rangeSubID & 0xFF);
		b[3] = 0;

		b = concat(b, encodeOID(_subtree));
		// The upper bound is written only under the same condition that made setRangeSubID add its
		// 4 bytes, so the encoded size matches the tracked length.
		if (_rangeSubID > 0)
			b = concat(b, encodeInt32(_upperBound));
		return b;
	}

	@Override
	public byte[] getBytes()
	{
		return concat(encodeHeader(), getPayloadBytes());
	}

	public void setRangeSubID(int rangeSubID)
	{
		// the upper bound field is only present while a range sub-identifier is set
		if ((updatePayloadLength)
			&& ((rangeSubID > 0) && (_rangeSubID == 0)))
			setPayloadLength(getPayloadLength() + 4L);
		if ((updatePayloadLength)
			&& ((rangeSubID == 0) && (_rangeSubID > 0)))
			setPayloadLength(getPayloadLength() - 4L);
		_rangeSubID = rangeSubID;
	}

	public int getRangeSubid()
	{
		return _rangeSubID;
	}

	public void setPriority(int priority)
	{
		// Only the upper limit is checked, so negative values pass and are masked to a byte when
		// encoded.
		if (priority > 256)
			throw new IllegalArgumentException("Argument too big");
		this._priority = priority;
	}

	public int getPriority()
	{
		return _priority;
	}

	public void setUpperBound(long upperBound)
	{
		_upperBound = upperBound;
	}

	public long getUpperBound()
	{
		return _upperBound;
	}

	public void setSubtree(OidValue subtree)
	{
		// Adjusts by 4 bytes per sub-identifier of difference; for example, replacing a 3-part OID
		// with a 5-part one adds 8. With tracking on, a null subtree throws here.
		if (updatePayloadLength)
			setPayloadLength(getPayloadLength() + subtree.getLength() * 4
				- _subtree.getLength() * 4);
		_subtree = subtree;
	}

	public OidValue getSubtree()
	{
		return _subtree;
	}

	public void setTimeout(int timeout)
	{
		if (timeout > 256)
			throw new IllegalArgumentException("Timeout is too big:"
				+ timeout);
		_timeout = timeout;
	}

	public long getTimeout()
	{
		return _timeout;
	}
}
