/*
 * PDU holding an ordered list of AgentXVarBind entries that are encoded after the header. When
 * updatePayloadLength is set, the add, remove and replace methods change the header's payload
 * length by the encoded size of the bindings they touch. getVarBindList returns the list itself,
 * so editing that Vector directly skips this length bookkeeping.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Vector;

public class AgentXVarBindPdu extends AgentXPdu
{
	protected Vector _varbinds;

	public AgentXVarBindPdu()
	{
		setPayloadLength(0);
		_varbinds = new Vector();
	}

	public void addVarBind(AgentXVarBind varbind)
	{
		addVarBinds(new AgentXVarBind[]
			   {
			   varbind});
	}

	public void addVarBinds(SnmpVarBind[] varbinds)
	{
		AgentXVarBind[] converted = new AgentXVarBind[varbinds.length];
		for (int i = 0; i < converted.length; ++i)
			converted[i] = new AgentXVarBind(varbinds[i]);
		addVarBinds(converted);
	}

	public void addVarBinds(AgentXVarBind[] varbinds)
	{
		Vector vb = new Vector();

		for (int i = 0; i < varbinds.length; ++i)
		{
			_varbinds.add(varbinds[i]);
			vb.add(varbinds[i]);
		}
		// Only the new bindings are encoded to measure growth; for example, adding one binding
		// that encodes to 20 bytes raises the length by 20.
		if (updatePayloadLength)
			setPayloadLength(getPayloadLength()
				+ encodeVarBinds(vb).length);
	}

	public AgentXVarBind remove(int index)
	{
		// An out-of-range index throws here, before the payload length changes.
		AgentXVarBind removed = (AgentXVarBind) _varbinds.remove(index);
		if (updatePayloadLength)
		{
			Vector vb = new Vector();
			vb.add(removed);
			setPayloadLength(getPayloadLength() - encodeVarBinds(vb).length);
		}
		return removed;
	}

	protected byte[] getVarBindBytes()
	{
		boolean empty = _varbinds.isEmpty();
		byte[] payload = new byte[0];
		// An empty list gives a zero-length payload without calling the encoder.
		if (!empty)
			payload = encodeVarBinds(_varbinds);
		return payload;
	}

	@Override
	public byte[] getBytes()
	{
		return concat(encodeHeader(), getVarBindBytes());
	}

	public Vector getVarBindList()
	{
		return _varbinds;
	}

	public void setVarBindList(Vector varbinds)
	{
		// The old list's encoded size is swapped for the new one's before the reference is
		// replaced.
		if (updatePayloadLength)
			setPayloadLength(getPayloadLength() - encodeVarBinds(_varbinds).length
				+ encodeVarBinds(varbinds).length);
		_varbinds = varbinds;
	}
}
