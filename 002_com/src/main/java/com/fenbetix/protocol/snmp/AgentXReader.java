package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.Transport;
import com.fenbetix.protocol.snmp.oid.AgentXAddAgentCapsPdu;
import com.fenbetix.protocol.snmp.oid.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.oid.AgentXGetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXIndexAllocatePdu;
import com.fenbetix.protocol.snmp.oid.AgentXIndexDeallocatePdu;
import com.fenbetix.protocol.snmp.oid.AgentXNotifyPdu;
import com.fenbetix.protocol.snmp.oid.AgentXRegisterPdu;
import com.fenbetix.protocol.snmp.oid.AgentXRegistrationPdu;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.protocol.snmp.oid.AgentXTestSetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXUndoSetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXUnregisterPdu;
import com.fenbetix.protocol.snmp.oid.AgentXVarBind;
import com.fenbetix.protocol.snmp.oid.AgentXVarBindPdu;
import com.fenbetix.protocol.snmp.oid.CleanUpSetPdu;
import com.fenbetix.protocol.snmp.oid.ClosePdu;
import com.fenbetix.protocol.snmp.oid.CommitSetPdu;
import com.fenbetix.protocol.snmp.oid.GetBulkPdu;
import com.fenbetix.protocol.snmp.oid.OidValue;
import com.fenbetix.protocol.snmp.oid.PingPdu;
import com.fenbetix.protocol.snmp.oid.RemoveAgentCapsPdu;
import com.fenbetix.protocol.snmp.oid.RequestPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.SearchRangeListPdu;
import com.fenbetix.util.Logger2;

/**
 * Reads the AgentX PDUs (RFC 2741) that arrive on a subagent session's connection and hands
 * each to a PduDispatcher: responses go back to the session, requests to the request handler.
 */
class AgentXReader extends Thread
{
	final AgentXSession agentXSession;
	final Transport transport;
	final AgentXRequestHandler requestHandler;

	AgentXReader(AgentXSession agentXSession, Transport transport, AgentXRequestHandler requestHandler)
	{
		super("AgentX reader");
		this.agentXSession = agentXSession;
		this.transport = transport;
		this.requestHandler = requestHandler;
		// Daemon, so a reader blocked in receive does not keep the JVM alive.
		setDaemon(true);
	}

	@Override
	public void run()
	{
		// The session sets closed; it is checked again after each packet.
		while (!agentXSession.closed)
		{
			try
			{
				RawPacket packet = new RawPacket();
				// Empty reads are skipped. Each PDU is dispatched on this thread, so the next read
				// waits until dispatch returns.
				if (transport.receive(packet) > 0)
					new PduDispatcher(this, packet).run();
			}
			catch (IOException e)
			{
				// A read that fails because the session closed the transport is not logged. Either
				// way the loop ends.
				if (!agentXSession.closed)
					Logger2.error(e);
				break;
			}
		}
	}

	/**
	 * Decodes the first AgentX PDU in data.
	 */
	static AgentXPdu parsePDU(byte[] data) throws ParseException
	{
		// 20 bytes is the fixed header: version, type, flags, a reserved byte, then four 32-bit
		// fields.
		if (data.length < 20)
			throw new ParseException("AgentX PDU shorter than its header", data.length);
		// Flag bit 0x10 sets the byte order of every multi-byte field, header included.
		Decoder in = new Decoder(data, (data[2] & 0x10) != 0);
		int version = data[0] & 0xff;
		int type = data[1] & 0xff;
		int flags = data[2] & 0xff;
		// Skips the reserved byte at offset 3.
		in.pos = 4;
		int sessionID = (int) in.int32();
		long transactionID = in.int32();
		long packetID = in.int32();
		long payloadLength = in.int32();
		// payloadLength is unsigned 32 bits held in a long, so the sum cannot overflow. A payload
		// of 8 needs at least 28 bytes.
		if (20 + payloadLength > data.length)
			throw new ParseException("AgentX payload longer than the data", data.length);
		// Payload loops stop at end. Bytes after this PDU are not read.
		in.end = (int) (20 + payloadLength);
		// Flag bit 0x08 puts a context octet string at the start of the payload.
		String context = (flags & 0x08) != 0 ? new String(in.octets()) : null;

		AgentXPdu pdu;
		switch (type)
		{
		// Open: timeout byte, three reserved bytes, subagent OID, description.
		case 1:
			RequestPdu open = new RequestPdu();
			open.setTimeout(in.byte8());
			in.pos += 3;
			open.setOID(in.oid());
			open.setDescription(new String(in.octets()));
			pdu = open;
			break;
		case 2:
			ClosePdu close = new ClosePdu();
			close.setReason(in.byte8());
			in.pos += 3;
			pdu = close;
			break;
		case 3:
		case 4:
			AgentXRegistrationPdu registration = type == 3 ? (AgentXRegistrationPdu) new AgentXRegisterPdu()
					: new AgentXUnregisterPdu(new OidValue());
			registration.setTimeout(in.byte8());
			registration.setPriority(in.byte8());
			// A non-zero range sub-id means a 32-bit upper bound follows the subtree.
			int rangeSubID = in.byte8();
			// Skips the reserved byte.
			in.pos++;
			registration.setRangeSubID(rangeSubID);
			registration.setSubtree(in.oid());
			if (rangeSubID != 0)
				registration.setUpperBound(in.int32());
			pdu = registration;
			break;
		case 5:
		case 6:
		case 7:
			SearchRangeListPdu search = type == 5 ? new AgentXGetPdu()
					: type == 6 ? new AgentXGetNextPdu() : new GetBulkPdu();
			if (type == 7)
			{
				// GetBulk carries non-repeaters and max-repetitions before its ranges.
				search.setNonRepeaters(in.int16());
				search.setMaxRepetitions(in.int16());
			}
			// Each search range is a start OID followed by an end OID.
			while (in.pos < in.end)
				search.addOIDs(in.oid(), in.oid());
			pdu = search;
			break;
		case 8:
		case 12:
		case 14:
		case 15:
			AgentXVarBindPdu bindings = type == 8 ? new AgentXTestSetPdu() : type == 12 ? new AgentXNotifyPdu()
					: type == 14 ? (AgentXVarBindPdu) new AgentXIndexAllocatePdu() : new AgentXIndexDeallocatePdu();
			// TestSet, Notify, IndexAllocate and IndexDeallocate carry only varbinds.
			while (in.pos < in.end)
				bindings.addVarBind(in.varBind());
			pdu = bindings;
			break;
		// These types keep only their header fields. Any payload is not read.
		case 9:
			pdu = new CommitSetPdu();
			break;
		case 10:
			pdu = new AgentXUndoSetPdu();
			break;
		case 11:
			pdu = new CleanUpSetPdu();
			break;
		case 13:
			pdu = new PingPdu();
			break;
		case 16:
			pdu = new AgentXAddAgentCapsPdu();
			break;
		case 17:
			pdu = new RemoveAgentCapsPdu();
			break;
		case 18:
			ResponsePdu response = new ResponsePdu();
			// Response: sysUpTime, error status, error index, then varbinds.
			response.setSysUpTime(in.int32());
			response.setError(in.int16());
			response.setIndex(in.int16());
			while (in.pos < in.end)
				response.addVarBind(in.varBind());
			pdu = response;
			break;
		default:
			// Offset 1 is the type byte.
			throw new ParseException("Unknown AgentX PDU type " + type, 1);
		}
		pdu.setUpdatePayloadLength(false);
		pdu.setVersion(version);
		pdu.setType(type);
		// Flag bits: 0x01 instance registration, 0x02 new index, 0x04 any index.
		pdu.setInstanceReg((flags & 0x01) != 0);
		pdu.setNewIndex((flags & 0x02) != 0);
		pdu.setAnyIndex((flags & 0x04) != 0);
		pdu.setNetworkByteOrder((flags & 0x10) != 0);
		if (context != null)
		{
			pdu.setNonDefaultContext(true);
			pdu.setContext(context);
		}
		pdu.setSessionID(sessionID);
		pdu.setTransactionID(transactionID);
		pdu.setPacketID(packetID);
		pdu.setPayloadLength(payloadLength);
		return pdu;
	}

	/**
	 * Reads the AgentX encodings of a PDU in the byte order its header gives.
	 */
	private static class Decoder
	{
		final byte[] data;
		final boolean networkByteOrder;
		int pos;
		int end;

		Decoder(byte[] data, boolean networkByteOrder)
		{
			this.data = data;
			this.networkByteOrder = networkByteOrder;
		}

		private void need(int n) throws ParseException
		{
			// Checked against the array length, not against end.
			if (pos + n > data.length)
				throw new ParseException("AgentX PDU ends early", pos);
		}

		int byte8() throws ParseException
		{
			need(1);
			return data[pos++] & 0xff;
		}

		int int16() throws ParseException
		{
			need(2);
			int a = data[pos] & 0xff, b = data[pos + 1] & 0xff;
			pos += 2;
			// Bytes 01 02 read as 0x0102 in network order and as 0x0201 otherwise.
			return networkByteOrder ? a << 8 | b : b << 8 | a;
		}

		long int32() throws ParseException
		{
			need(4);
			long v = 0;
			for (int i = 0; i < 4; i++)
			{
				// In the other order bytes 3 down to 0 are taken, so v is built high byte first
				// either way.
				int b = data[pos + (networkByteOrder ? i : 3 - i)] & 0xff;
				v = v << 8 | b;
			}
			pos += 4;
			// Unsigned: FF FF FF FF gives 4294967295, not -1.
			return v;
		}

		byte[] octets() throws ParseException
		{
			int length = (int) int32();
			need(length);
			byte[] value = new byte[length];
			System.arraycopy(data, pos, value, 0, length);
			// Advances past padding to a multiple of 4: length 5 moves 8 bytes, length 0 moves
			// none.
			pos += (length + 3) / 4 * 4;
			return value;
		}

		/**
		 * An OID: count, prefix (1.3.6.1.prefix when non-zero), include flag, then the sub-ids.
		 */
		OidValue oid() throws ParseException
		{
			int count = byte8();
			int prefix = byte8();
			boolean include = byte8() != 0;
			// Skips the reserved byte.
			pos++;
			// Prefix 2 with sub-ids 1.1 gives 1.3.6.1.2.1.1.
			int offset = prefix != 0 ? 5 : 0;
			int[] ids = new int[offset + count];
			if (prefix != 0)
			{
				ids[0] = 1;
				ids[1] = 3;
				ids[2] = 6;
				ids[3] = 1;
				ids[4] = prefix;
			}
			for (int i = 0; i < count; i++)
				ids[offset + i] = (int) int32();
			OidValue oid = new OidValue(ids);
			oid.setIncluded(include);
			return oid;
		}

		AgentXVarBind varBind() throws ParseException
		{
			int type = int16();
			// Skips two reserved bytes after the type.
			pos += 2;
			OidValue name = oid();
			SnmpDataType value;
			switch (type)
			{
			case 2:
				value = new SnmpInt((int) int32());
				break;
			case 4:
				value = new SnmpOctetString(octets());
				break;
			case 5:
				value = new SnmpNull();
				break;
			case 6:
				value = oid().toSnmpOID();
				break;
			case 64:
				value = new SnmpIpAddress(octets());
				break;
			case 65:
				value = new SnmpCounter32(int32());
				break;
			case 66:
				value = new SnmpGauge32(int32());
				break;
			case 67:
				value = new SnmpTimeTicks(int32());
				break;
			case 68:
				value = new SnmpOpaque(octets());
				break;
			case 70:
				// Counter64 comes as two 32-bit halves whose order follows the byte order: the
				// high half is first in network order.
				long first = int32();
				long second = int32();
				long high = networkByteOrder ? first : second;
				long low = networkByteOrder ? second : first;
				value = new SnmpCounter64(BigInteger.valueOf(high).shiftLeft(32).or(BigInteger.valueOf(low)));
				break;
			case 128:
				// Types 128 to 130 carry no value bytes.
				value = SnmpDataType.NO_SUCH_OBJECT_OBJECT;
				break;
			case 129:
				value = SnmpDataType.NO_SUCH_INSTANCE_OBJECT;
				break;
			case 130:
				value = SnmpDataType.END_OF_MIB_VIEW_OBJECT;
				break;
			default:
				throw new ParseException("Unknown AgentX value type " + type, pos);
			}
			return new AgentXVarBind(name, value);
		}
	}
}
