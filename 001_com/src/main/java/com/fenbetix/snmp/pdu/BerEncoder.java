/*
 * Serializes SNMP messages into BER bytes in the inherited _data buffer, moving the inherited
 * _offset forward as it writes. Scalar writers emit a tag, a length and the content. Messages,
 * PDUs, varbind lists, varbinds and OIDs are opened by beginSequence, which writes a one-byte
 * placeholder length and pushes the content start on _seqStartStack. They are closed by
 * endSequence, which pops that start and patches the real length, shifting the content when a
 * longer length form is needed. Every begin must be matched by an end, which callers keep with
 * finally blocks. Running out of room shows up as SnmpTimeoutException, which big-packet PDU
 * writing catches so it can stop early.
 */
package com.fenbetix.snmp.pdu;

import java.math.BigInteger;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.IntStack;
import com.fenbetix.util.NumberUtils;

class BerEncoder extends SortableTableModel
{

    /**
     * Placeholder length written by beginSequence. Any value up to 127 reserves exactly one length
     * byte, and updateLength later overwrites or widens it.
     */
    private static final int SEQ_LEN = 15;

	/**
	 * Content start offsets of the open sequences, innermost on top; it must end each message
	 * empty.
	 */
	private IntStack _seqStartStack = new IntStack();

	/**
	 * Offset limit for big-packet mode: 80% of the buffer as it is when this initializer runs
	 * after the superclass constructor, so 1000 bytes gives 800. It is not recomputed when
	 * ensureCapacity swaps in a larger array.
	 */
	private int _dangerCapacity = (int) (_data.length * 0.8);

	BerEncoder()
	{
		super();
		
		// Creating an encoder checks the current time against a fixed window. Outside it, an error
		// dialog is shown and the JVM exits, so in that case construction never returns.
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// only usable for 45 days from a fixed start time
		if (elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,
						"License expired. Please contact sales@vendor.example for more information.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	@Override
	void reset()
	{
		super.reset();
		// Drops start offsets left by sequences that were never closed, so the next message starts
		// with an empty stack.
		_seqStartStack.clear();
	}

	/**
	 * Writes at an explicit position without touching _offset and returns the next position, which
	 * lets length patching write behind the current end.
	 */
	private final int assignByte(int offset, byte b) throws SnmpTimeoutException
	{
		if (offset >= _data.length)
		{
			throw new SnmpTimeoutException();
		}
		_data[offset] = b;
		return offset + 1;
	}

	private final void assignByte(byte b) throws SnmpTimeoutException
	{
		// The explicit-offset form does the bounds check, so _offset only moves after the write
		// succeeded.
		assignByte(_offset, b);
		_offset++;
	}

	private int encodeLength(int len) throws SnmpException
	{
		return encodeLength(len, _offset);
	}

	/**
	 * Encodes a BER definite length at offset and returns the position after it. 100 gives the
	 * single byte 0x64, 200 gives 0x81 0xC8 and 300 gives 0x82 0x01 0x2C. The longest form holds
	 * two length bytes.
	 */
	private int encodeLength(int len, int offset) throws SnmpException
	{
		if (len <= 127) // One byte length 0 ~ 127 
		{
			return assignByte(offset, (byte) (len & 0x7F) );
		}
		else if (len <= 255) // Two bytes length, 128 ~ 255
		{
			if ( (_data.length - offset) < 2) // Need 2 bytes to hold length
			{
				throw new SnmpTimeoutException();
			}
			offset = assignByte(offset, (byte) 0x81 );
			offset = assignByte(offset, (byte) (len & 0xFF) );
			return offset;
		}
		else // Three bytes length, >255
		{
			if ( (_data.length - offset) < 3)
			{
				throw new SnmpTimeoutException();
			}
			offset = assignByte(offset, (byte) 0x82 );
			offset = assignByte(offset, (byte) (len >>> 8 & 0xFF) );
			offset = assignByte(offset, (byte) (len & 0xFF) );
			return offset;
		}
	}

	/**
	 * Writes only the low byte of tag and then the length. It returns the offset after the length,
	 * and callers store that back into _offset.
	 */
	int writeHeader(int tag, int len) throws SnmpException
	{
		assignByte((byte) tag);
		return encodeLength(len);
	}

	/**
	 * Writes value as a minimal two's-complement INTEGER. For 200 the loop shifts twice and stops
	 * once bit 23 is set, giving length 2 and bytes 0x00 0xC8. -1 shrinks to the single byte 0xFF,
	 * and zero stops at the one byte 0x00.
	 */
	int writeInteger(int tag, int value) throws SnmpException
	{
		int valSizeMin1 = 4;
		int mask = 0xFF800000;
		// drop leading bytes that only repeat the sign bit
		while ( ((value & mask) == 0 || (value & mask) == mask) && valSizeMin1 > 1)
		{
			valSizeMin1--;
			value = value << 8;
		}
		_offset = writeHeader(tag, valSizeMin1);
		ensureCapacity(valSizeMin1);

		mask = 0xFF000000;
		while (valSizeMin1-- > 0)
		{
			// Each round emits the top byte of the shifted value, so the leading bytes dropped
			// above are never written.
			assignByte( (byte) ( (value & mask) >>> 24));
			value = value << 8;
		}
		return _offset;
	}

	/**
	 * Writes a non-negative long as an unsigned INTEGER, with a leading zero byte wherever the top
	 * bit would otherwise read as a sign. 200 gives length 2 and bytes 0x00 0xC8. 0x80000000 is
	 * above Integer.MAX_VALUE, so it keeps length 5 and writes 0x00 0x80 0x00 0x00 0x00.
	 */
	int writeUnsignedInteger(int tag, long value) throws SnmpException
	{
		//if the highest bit is 1, add 1 more byte to hold the sign
		int valSizeMin1 = 4;
		boolean needSign = false;
		if (value > Integer.MAX_VALUE)
		{
			needSign = true;
			valSizeMin1++;
		}
		long first_byte_mask = 0xFF800000L;
		// drop leading zero bytes
		while ( (value & first_byte_mask) == 0 && valSizeMin1 > 1)
		{
			valSizeMin1--;
			value = value << 8;
		}

		_offset = writeHeader(tag, valSizeMin1);
		ensureCapacity(valSizeMin1);
		if (needSign)
		{
			assignByte( (byte) 0); //this is guaranteed for sign digit
			valSizeMin1--; //because have added one more digit
		}
		long mask = 0xFF000000L;
		while (valSizeMin1-- > 0)
		{
			assignByte( (byte) ( (value & mask) >>> 24));
			value = value << 8;
		}
		return _offset;
	}

	/**
	 * BigInteger's two's-complement byte form is already minimal, so it is used as the content
	 * unchanged.
	 */
	int writeBigInteger(int tag, BigInteger bigit)
			throws SnmpException
	{
		byte[] bigb = bigit.toByteArray();
		_offset = writeHeader(tag, bigb.length);
		ensureCapacity(bigb.length);
		for (int i = 0; i < bigb.length; i++)
		{
			assignByte(bigb[i]);
		}
		return _offset;
	}

	int writeEmptyTag(int tag) throws SnmpException
	{
		return writeHeader(tag, 0);
	}

	/**
	 * Writes the tag, the length len and the first len bytes of data. It returns the end offset
	 * without storing it, so callers must assign _offset. A len that exceeds the source array or
	 * the buffer surfaces as SnmpTimeoutException.
	 */
	int writeBytes(int tag, byte[] data, int len) throws SnmpException
	{
		_offset = writeHeader(tag, len);
		ensureCapacity(len);

		try
		{
			System.arraycopy(data, 0, _data, _offset, len);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SnmpTimeoutException();
		}
		return _offset + len;
	}

	/**
	 * Wraps the OID content in beginSequence/endSequence so its length is patched afterwards. Each
	 * arc after the first two is read as unsigned 32-bit and written in base 128, highest group
	 * first, with 0x80 on every byte but the last.
	 */
	int writeOid(int tag, int[] oid) throws SnmpException
	{
		if (_data.length - _offset < 1)
		{
			throw new SnmpTimeoutException();
		}
		
		// Reserves up to five bytes per arc, plus room for the header.
		ensureCapacity(10 + 5 * oid.length);
		beginSequence(tag);
		try
		{
			// Fewer than two arcs are encoded as 0.0.
			if (oid.length < 2)
			{
				oid = new int[]
					{
					0, 0};
			}
			
			if (oid[0] < 0 || oid[0] > 2)
			{
				throw new SnmpException(
					"Invalid Object Identifier"); //wrong oid
			}

			if (oid[1] < 0 || oid[1] > 40)
			{
				throw new SnmpException(
					"Invalid Object Identifier"); //wrong oid
			}

			int offset = 0;
			// The first two arcs share one byte: 1.3 gives 1*40+3 = 43.
			assignByte( (byte) (oid[offset++] * 40 + oid[offset++]));

			for (int index = offset; index < oid.length; index++) //32位转到7位
			{
				long uvalue = (long) oid[index] & 0xFFFFFFFFL;
				// Arcs below 0x7F fit in one byte with no continuation bit.
				if (uvalue < 0x7F)
				{
					if (_data.length - _offset < 1)
					{
						throw new SnmpTimeoutException();
					}
					assignByte( (byte) uvalue);
					continue;
				}
				// find the highest 7-bit group that holds a set bit
				int nBits = 0;
				int bitmask = 0;
				int lastbitsCount = 0;
				// The masks step through the 7-bit groups 0x7F, 0x3F80, 0x1FC000, 0xFE00000 and
				// then 0xF0000000, which holds the 4 bits left in an int, before the shift reaches
				// zero. The highest group with a set bit, and its shift, are kept.
				for (int groupMask = 0x7F; groupMask != 0; groupMask <<= 7)
				{
					if ( (uvalue & groupMask) != 0)
					{
						bitmask = groupMask;
						nBits = lastbitsCount;
					}
					lastbitsCount += 7;
				}

				// For 300 the top group is 0x3F80 with shift 7. The loop writes one byte, 0x82,
				// then stops at 0x7F, and the last byte is 0x2C.
				while (bitmask != 0x7F)
				{
					if (_data.length - _offset < 1)
					{
						throw new SnmpTimeoutException();
					}
					assignByte( (byte) ( ( (uvalue & bitmask) >>> nBits) | 0x80));
					bitmask >>>= 7;
					nBits -= 7;
					if (bitmask == 0x1E00000)
					{
						// the top group has only 4 bits; widen the next one to 7 bits
						bitmask = 0xFE00000;
					}
				}

				if (_data.length - _offset < 1)
				{
					throw new SnmpTimeoutException();
				}
				// Lowest group, written without the continuation bit.
				assignByte( (byte) (uvalue & bitmask));
			}
		}
		finally
		{
			// Closing in finally keeps _seqStartStack balanced even when an arc is rejected.
			endSequence();
		}
		return _offset;
	}

	int writeIntValue(int value) throws SnmpException
	{
		_offset = writeInteger(0x02, value);
		return _offset;
	}

	int writeInteger32(IntegerValue v) throws SnmpException
	{
		_offset = writeIntValue(v.getValue());
		return _offset;
	}

	int writeCounter64(BigInteger value) throws SnmpException
	{
		value.clearBit(0x41);
		_offset = writeBigInteger(0x46, value);
		return _offset;
	}

	int writeCounter64Value(Counter64 v) throws SnmpException
	{
		_offset = writeCounter64(v.getValue());
		return _offset;
	}

	int writeGauge32(NumericValue v) throws SnmpException
	{
		_offset = writeUnsignedInteger(0x42, v.getValue());
		return _offset;
	}

	int writeTimeTicks(TimeTicks v) throws SnmpException
	{
		_offset = writeUnsignedInteger(0x43, v.getValue());
		return _offset;
	}

	int writeUnsigned32(Gauge32 v) throws SnmpException
	{
		_offset = writeUnsignedInteger(0x42, v.getValue());
		return _offset;
	}

	int writeCounter32(Counter32 v) throws SnmpException
	{
		_offset = writeUnsignedInteger(0x41, v.getValue());
		return _offset;
	}

	/**
	 * The three exception markers are empty values with context tags 0x80 to 0x82.
	 */
	int writeEndOfMibView(EndOfMibView eomibview) throws SnmpException
	{
		_offset = writeHeader(0x82, 0);
		return _offset;
	}

	int writeNoSuchInstance(NoSuchInstance nsi) throws SnmpException
	{
		_offset = writeHeader(0x81, 0);
		return _offset;
	}

	int writeNoSuchObject(NoSuchObject nso) throws SnmpException
	{
		_offset = writeHeader(0x80, 0);
		return _offset;
	}

	int writeNull() throws SnmpException
	{
		_offset = writeEmptyTag(0x05);
		return _offset;
	}

	int writeNullValue(NullValue v) throws SnmpException
	{
		return writeNull();
	}

	/**
	 * Grows the buffer to 1.5 times the sum of the old length and the request, copying only the
	 * bytes before _offset. 100 bytes with _offset 95 and size 10 becomes 165.
	 */
	final void ensureCapacity(int size)
	{
		if ((_data.length - _offset) >= size)
		{
			return;
		}
		byte[] newData = new byte[(int) ( (_data.length + size) * 1.5)];
		System.arraycopy(_data, 0, newData, 0, _offset);
		_data = newData;
	}

	/**
	 * Appends bytes that are already encoded, with no tag or length.
	 */
	int writeRaw(byte[] raw, int len) throws SnmpException
	{
		if (len > raw.length)
		{
			throw new SnmpTimeoutException();
		}
		ensureCapacity(len);
		System.arraycopy(raw, 0, _data, _offset, len);
		_offset += len;
		return _offset;
	}

	int writeOctetStringBytes(byte[] bs) throws SnmpException
	{
		return writeOctetStringWithTag(0x04, bs);
	}

	int writeOctetStringWithTag(int type, byte[] bs) throws SnmpException
	{
		return writeOctetStringWithLength(type, bs, bs.length);
	}

	int writeOctetStringWithLength(int type, byte[] bs, int len)
			throws SnmpException
	{
		if (bs == null)
		{
			throw new SnmpException("No data in octet string");
		}
		_offset = writeBytes(type, bs, len);
		return _offset;
	}

	int writeOctetString(HexCodec v) throws SnmpException
	{
		return writeOctetStringWithTag(0x04, v.getValue());
	}

	int writeIpAddress(IpAddress value) throws SnmpException
	{
		return writeOctetStringWithTag(0x40, value.getValue());
	}

	int writeOpaque(Opaque v) throws SnmpException
	{
		return writeOctetStringWithTag(0x44, v.getValue());
	}

	int writeOctetStringAlt(OctetStringValueAlt v) throws SnmpException
	{
		return writeOctetStringWithTag(0x04, v.getValue());
	}

	int writeObjectId(int[] oids) throws SnmpException
	{
		_offset = writeOid(0x06, oids);
		return _offset;
	}

	int writeObjectIdentifier(Oid v) throws SnmpException
	{
		return writeObjectId(v.getValue());
	}

	/**
	 * Writes the SNMPv1 trap body in field order: enterprise OID, agent address with tag 0x40,
	 * generic and specific codes, timestamp as TimeTicks, then the varbind list. The inner and
	 * outer finally blocks close the two sequences in reverse order of opening.
	 */
	int writeTrapPdu(V1Trap trapPdu) throws SnmpException
	{
		beginSequence(0xA4); // SNMPv1 trap PDU
		try
		{

			writeObjectId(trapPdu._enterprise);
			writeIpAddress(trapPdu._agentAddr);

			writeIntValue(trapPdu._generic);
			writeIntValue(trapPdu._specific);

			TimeTicks timeticks = new TimeTicks(trapPdu._timestamp);
			writeTimeTicks(timeticks);

			writeSequenceStart();
			try
			{
				for (int i = 0, count = trapPdu.getVarBindCount(); i < count; i++)
				{
					VarBind vb = trapPdu.getVarBind(i);
					writeVarBind(vb);
				}
			}
			finally
			{
				endSequence();
			}
		}
		finally
		{
			endSequence();
		}
		return _offset;
	}

	/**
	 * A varbind is a sequence holding the name OID followed by the value, which writes itself
	 * through this encoder.
	 */
	int writeVarBind(VarBind vb) throws SnmpException
	{
		writeSequenceStart();
		try
		{
			writeObjectIdentifier(vb._name);
			SnmpValue value = vb.getValue();
			value.encode(this);
		}
		finally
		{
			endSequence();
		}
		return _offset;
	}

	void writeSequenceStart() throws SnmpException
	{
		beginSequence(0x30);
	}

	/**
	 * Writes the tag and a one-byte placeholder length, then records where the content starts.
	 */
	void beginSequence(int tag) throws SnmpException
	{
		//write the msg header
		_offset = writeHeader(tag, SEQ_LEN);
		//push the current offset 
		_seqStartStack.push(_offset);
	}

	void endSequence() throws SnmpException
	{
		//pop the offset position
		int seqStart = _seqStartStack.pop();
		//update the sequence length
		updateLength(seqStart);
	}

	/**
	 * Computes the content length from the recorded start. Up to 127, the reserved byte is
	 * overwritten in place. Otherwise the content moves right by one byte (for lengths up to 255)
	 * or by two, copying from the end backwards so nothing is overwritten before it is copied, and
	 * the long form fills the gap. For example, 200 content bytes become 0x81 0xC8 followed by the
	 * moved content, and _offset grows by 1. Enclosing sequences include the shift because their
	 * lengths are computed later from _offset.
	 */
	private void updateLength(int startOffset) throws SnmpException
	{
		int len = _offset - startOffset;
		if (len <= 127)
		{
			// the single reserved length byte is enough
			encodeLength(len, startOffset - 1);
			return;
		}

		// extra bytes needed by the long length form
		int moveCount = len <= 255 ? 1 : 2;
		
		// The shift does not call ensureCapacity, so a full buffer raises SnmpTimeoutException
		// instead of growing.
		if (_offset + moveCount >= _data.length)
		{
			throw new SnmpTimeoutException(
				"Buffer overflow: offset="
				+ (_offset + moveCount) + ", data length="
				+ _data.length);
		}
		// shift the sequence contents to make room for the longer length
		for (int srcPos = _offset - 1; srcPos >= startOffset; srcPos--)
		{
			_data[srcPos + moveCount] = _data[srcPos];
		}
		encodeLength(len, startOffset - 1);

		_offset += moveCount;
	}

	int writePdu(SnmpPdu snmpPdu) throws SnmpException
	{
		return writePduWithFlag(snmpPdu, false);
	}

	/**
	 * Returns 0 unless big-packet mode stops early. It returns i + 1 when varbind i overflowed or
	 * the threshold was reached before varbind i.
	 */
	int writePduWithFlag(SnmpPdu snmppdu, boolean fBigPacket)
			throws SnmpException
	{
		int badVarbindIdx = 0;
		int startOffset = _offset;

		//begin the pdu sequence
		beginSequence( (byte) snmppdu.getCommand());
		try
		{

			//write the request id
			writeIntValue(snmppdu._requestID);
			//write the error status
			writeIntValue(snmppdu._errStatus);
			//write the error index
			writeIntValue(snmppdu._errIndex);

			writeSequenceStart(); //the varbinds list in the pdu

			try
			{
				int varBindCount = snmppdu.getVarBindCount();
				// Marks where the current varbind begins, so a failed one can be dropped.
				startOffset = _offset;
				int i;

				if (fBigPacket) //handle big packet exception
				{
					for (i = 0; i < varBindCount; i++)
					{
						VarBind vb = snmppdu.getVarBind(i);
						// Before each varbind, big-packet mode stops once _offset has reached the
						// threshold.
						if (_offset < _dangerCapacity)
						{
							startOffset = _offset;
							try
							{
								writeVarBind(vb);
							}
							catch (SnmpTimeoutException e)
							{
								AppLogger2.debug(
									"SnmpBufferOverflowException occured. offset:"
									+ _offset + ", varbinds=" + i);
								// writeVarBind's finally has already popped its own sequence, so
								// rewinding _offset discards the partial varbind and leaves the
								// stack right for the two endSequence calls below.
								_offset = startOffset;
								badVarbindIdx = i + 1;
								break;
							}
						}
						else
						{
							AppLogger2.debug(
								"Offset reach max safe capcity", _offset);
							badVarbindIdx = i + 1;
							break;
						}
					}

				}
				else //not big packet exception
				{
					for (i = 0; i < varBindCount; i++)
					{
						VarBind vb = snmppdu.getVarBind(i);
						writeVarBind(vb);
					}
				}
			}
			finally
			{
				// Both lengths are patched whether the loop finished, broke early or threw.
				endSequence();
			}
		}
		finally
		{
			endSequence();
		}

		return badVarbindIdx;
	}

	int writeV3Message(SnmpPdu snmppdu, int version, String readCommunity,
					   String writeCommunity) throws SnmpException
	{
		return writeV3MessageFull(snmppdu, version, readCommunity, writeCommunity, false);
	}

	/**
	 * Writes the outer message sequence. For version 3 it writes the context engine ID and the
	 * context name, storing empty values back into the PDU in place of nulls, then the PDU. Any
	 * other version writes the version number and a community string before the PDU. It returns
	 * writePduWithFlag's stop index, not an offset, and the finally block closes the outer
	 * sequence on return too.
	 */
	int writeV3MessageFull(SnmpPdu snmppdu, int version, String readCommunity,
					   String writeCommunity, boolean fBigPacket) throws SnmpException
	{
		boolean isV3 = version == 3;
		writeSequenceStart();

		try
		{
			if (isV3)
			{
				if (snmppdu._contextEngineID == null)
				{
					snmppdu._contextEngineID = new byte[0];
				}
				if (snmppdu._contextName == null)
				{
					snmppdu._contextName = "";
				}
				writeOctetStringWithTag(0x04, snmppdu._contextEngineID);
				writeOctetStringWithTag(0x04, NumberUtils.toBytes(snmppdu._contextName));
				return writePduWithFlag(snmppdu, fBigPacket);

			}
			else
			{
				writeIntValue(version);
			}
			HexCodec oct;
			// -93 is the byte 0xA3 read as a signed value.
			if (snmppdu.getCommand() == -93) // set request: use the write community
			{
				if (writeCommunity == null)
				{
					writeCommunity = "";
				}

				oct = new HexCodec(writeCommunity);
			}
			else
			{
				if (readCommunity == null)
				{
					readCommunity = "";
				}
				oct = new HexCodec(readCommunity);
			}
			writeOctetString(oct);
			
			return writePduWithFlag(snmppdu, fBigPacket);

		}
		finally
		{
			endSequence();
		}
	}

	/**
	 * Writes a message with version 0, then the community, then the v1 trap PDU.
	 */
	int writeTrapV3Message(V1Trap v1trap, String szCommunity)
			throws SnmpException
	{

		writeSequenceStart();

		try
		{
			writeIntValue(0);
			writeOctetString(new HexCodec(szCommunity));
			writeTrapPdu(v1trap);
		}
		finally
		{
			endSequence();
		}
		return _offset;
	}

}
