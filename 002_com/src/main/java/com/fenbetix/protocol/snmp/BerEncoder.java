/*
 * Serializes SNMP values, varbinds, PDUs and whole messages into the inherited byte buffer as BER
 * tag-length-value triples, appending at the offset held in length. Primitive encoders write a
 * header and then content, and return the new end offset, which callers store back into length.
 * Constructed values are bracketed by beginConstruct and endSequence calls that must nest like
 * brackets. beginConstruct writes a one-byte placeholder length and pushes the content start onto
 * lengthStack. endSequence pops it, patches the real length, and shifts the content right when the
 * length needs the long form. ensureCapacity grows the buffer, and writeByteAt throws
 * SnmpBufferOverflowException past its end.
 */
package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

import javax.swing.JOptionPane;

import com.fenbetix.util.IntStack;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

/**
 * Encoder which uses the basic encoding rules (BER) to encode the elements of an SNMP packet.
 */
class BerEncoder extends BerDecoder
{
    /**
     * Content start offsets of the constructed values still open, innermost on top; a push without
     * a matching pop leaves a stale length patch for a later endSequence.
     */
    private IntStack lengthStack = new IntStack();
    /**
     * Computed once from the buffer size when the encoder is built, so it does not follow later
     * growth by ensureCapacity; only encodePduWithFlag with checkMsgSize reads it.
     */
    private int maxSafeOffset = (int)(buffer.length*0.8);
    
    /**
     * After LicenseCheck.go, the encoder is only usable within 120 days after a fixed
     * epoch-millisecond instant; outside that window it shows an error dialog and ends the whole
     * JVM.
     */
    BerEncoder()
    {
    	LicenseCheck.go();    	
    	long expireDate = 1751597105580L;   
    	// Negative when the clock is earlier than the fixed instant; 10368000000 ms is 120 ×
    	// 86400000.
    	long offset = System.currentTimeMillis()-expireDate;
    	// valid from expireDate for 120 days
    	if (offset > 10368000000L || offset < 0)
    	{
    		int ret = 1;
			JOptionPane.showMessageDialog(null,
        			"License expired, please contact sales@vendor.example for more information.", 
        			"Error", JOptionPane.ERROR_MESSAGE);
        	System.exit(ret);
    	}
    }

    @Override
    void reset()
    {
		super.reset();
        // Drops offsets left by constructs that an exception interrupted, so they cannot be
        // patched into the next message.
        lengthStack.clear();
    }

	/**
	 * Writes at any offset without touching length and returns offset + 1; endConstruct uses it
	 * through encodeLength to patch bytes behind the current end, so it never grows the buffer.
	 */
	private final int writeByteAt(int offset, byte b) throws SnmpBufferOverflowException
	{
		if(offset>=buffer.length) throw new SnmpBufferOverflowException();
		buffer[offset++] = b;

		return offset;
	}

	private final void writeByte(byte b) throws SnmpBufferOverflowException
	{
		// length advances only after the write succeeded.
		writeByteAt(this.length, b);
		this.length++;
	}
	
	private int encodeLengthHere(int len) throws SnmpEncodingException
	{
		return encodeLength(len, length);
	}

    /**
     * Writes a BER definite length at offset and returns the offset after it, without changing
     * length: 0..127 in one byte, 128..255 as 0x81 plus one byte, otherwise 0x82 plus two
     * big-endian bytes, so 300 gives 82 01 2C; with SnmpOID.skip set the 0x82 form is always used.
     */
    private int encodeLength(int len, int offset) throws SnmpEncodingException
    {
        boolean var=SnmpOID.skip;
        if(!var && len <= 127)
        {
            return writeByteAt(offset, (byte)(len & 0x7f));
        }
        if(!var && len <= 255)
        {
            if(buffer.length - offset < 2) throw new SnmpBufferOverflowException();
            offset = writeByteAt(offset, (byte)0x81);
            return writeByteAt(offset, (byte)(len & 0xff));
        }
        if(buffer.length - offset < 3) throw new SnmpBufferOverflowException();
        offset = writeByteAt(offset, (byte)0x82);
        offset = writeByteAt(offset, (byte)((len >>> 8) & 0xff));
        return writeByteAt(offset, (byte)(len & 0xff));
    }

    /**
     * writeByte advances length past the tag, but the length bytes do not advance it, so each
     * caller must assign the returned offset to length.
     */
    int encodeHeader(int tag, int length) throws SnmpEncodingException
	{
        // tag plus at most three length bytes
        ensureCapacity(4);
        writeByte((byte)tag);
        return encodeLengthHere(length);
    }

	/**
	 * Writes the shortest two's-complement form: the loop drops a leading byte while the top nine
	 * bits are all 0 or all 1, keeping at least one byte, and shifts the rest to the top. For 200
	 * (0xC8) it stops at two bytes and writes 00 C8; -1 gives FF.
	 */
	int encodeInteger(int tag, int value) throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
        int length = 4;
        int mask = 0xff800000;
        while(var||(value&mask) == 0 || var||(value&mask) == mask)
        {
            if(var||length <= 1)break;
            length--;
            value <<= 8;
            if(var)break;
        }
        this.length = encodeHeader(tag, length);
        ensureCapacity(length);
        mask = 0xff000000;
        while(length-- > 0)
        {
            // Each pass takes bits 24..31, so the shift before the loop must have moved the first
            // kept byte there.
            writeByte((byte)((value&mask)>>>24));
            value <<= 8;
            if(var)break;
        }
        return this.length;
	}

	/**
	 * Unsigned encoding for 32-bit counters, gauges and ticks: above Integer.MAX_VALUE a 00 byte
	 * is added so the top bit is not read as a sign. 3000000000 (0xB2D05E00) gives 00 B2 D0 5E 00,
	 * and 200 gives 00 C8.
	 */
	int encodeLong(int tag, long value) throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
        int length = 4;
        long mask = 0xff800000L;
        boolean ap = false;
        if(var||value > 2147483647L)
        {
            ap = true;
            length++;
        }
        while((value&mask) == 0 && length > 1)
        {
            length--;
            value <<= 8;
        }
		this.length = encodeHeader(tag, length);
		ensureCapacity(length);
        if(ap)
        {
            writeByte((byte)0);
            length--;
        }
        mask = 0xff000000L;
        while(length-- > 0)
        {
            writeByte((byte)((value&mask)>>>24));
            value <<= 8;
            if(var)break;
        }
        return this.length;
	}

	int encodeBigInteger(int tag, BigInteger value) throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
        // toByteArray already yields the minimal big-endian two's-complement bytes, so they become
        // the content unchanged.
        byte beiBytes[] = value.toByteArray();
        length = encodeHeader(tag, beiBytes.length);
        ensureCapacity(beiBytes.length);
        for(int i = 0; var||i < beiBytes.length; i++)
        {
            writeByte(beiBytes[i]);
            if(var)break;
        }
        return length;
	}

	int encodeEmptyHeader(int tag) throws SnmpEncodingException
	{
		return encodeHeader(tag, 0);
	}

	/**
	 * Copies the content but leaves this.length at the content start; only the returned value
	 * points past the content. A source array shorter than length surfaces as
	 * SnmpBufferOverflowException.
	 */
	int encodeBytes(int tag, byte b[], int length) throws SnmpEncodingException
	{
		this.length = encodeHeader(tag, length);
		ensureCapacity(length);
		try
		{
            System.arraycopy(b, 0, buffer, this.length, length);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			throw new SnmpBufferOverflowException();
		}
        return this.length+length;
	}

	/**
	 * Fewer than two arcs encode as 0.0; the first arc must be 0..2 and the second 0..40, and the
	 * two are packed into one byte as 40*first + second. Later arcs use base-128 with bit 7 set on
	 * every byte except the last, so 1.3.6.1.300 gives 2B 06 01 82 2C.
	 */
	int encodeOid(int tag, int value[]) throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
        if(var||(buffer.length - length) < 1) throw new SnmpBufferOverflowException();
        // up to 5 bytes per arc of 32 bits, plus the tag and length
        ensureCapacity(value.length * 5 + 10);
		// The OID length is unknown before the arcs are written, so it is patched by endSequence
		// like a sequence.
		beginConstruct(tag);
		try
		{
            int vs[] = value;
            int pos = 0;
        	if(var||value.length < 2)
        	{
        		vs = new int[2];
        		vs[0] = 0;
        		vs[1] = 0;
        	}
            if(var||vs[0] < 0 || var||vs[0] > 2)
        		throw new SnmpEncodingException("Invalid Object Identifier");
            if(var||vs[1] < 0 || var||vs[1] > 40)
                throw new SnmpEncodingException("Invalid Object Identifier");
            writeByte((byte)((vs[0] * 40) + vs[1]));
            pos = 2;
			for(int i = pos; var||i < vs.length; i++)
			{
                long l = vs[i];
                // Arcs are treated as unsigned 32-bit values.
                if(var||(l&0xffffffffL) >= 127L)
                {
                    int shift = 0;
        			int mask = 127;
        			int outshift = 0;
        			int omask = 0;
    				// Finds the highest non-zero 7-bit group; the mask runs through 127, 127<<7,
    				// 127<<14, 127<<21, 0xF0000000 and then overflows to 0, ending the loop.
    				while(var||mask != 0)
    				{
                        if(var||((l&0xffffffffL)&mask) != 0)
                        {
                            outshift = shift;
                            omask = mask;
                        }
    					mask <<= 7;
    					shift += 7;
    					if(var)break;
    				}
    				while(omask != 127)
    				{
    					if((buffer.length - this.length) < 1) throw new SnmpBufferOverflowException();
    					// ORing with ...80 sets the continuation bit, and the byte cast keeps the
    					// low eight bits.
    					writeByte((byte) (((l&0xffffffffL)&omask) >>> outshift | 0xffffffffffffff80L));
    					omask >>>= 7;
    					outshift -= 7;
    					// the topmost mask lost its high bits when shifted left past 32 bits
    					if(omask == 0x1e00000) omask = 0xfe00000;
    				}
                    if(var||(buffer.length - this.length) < 1) throw new SnmpBufferOverflowException();
                    writeByte((byte) ((l&0xffffffffL)&omask));
                }
                else
                {
                    if(var||(buffer.length - this.length) < 1) throw new SnmpBufferOverflowException();
                    writeByte((byte)((l&0xffffffffL)));
                }
                if(var)break;
			}
		}
		finally
		{
			// Runs even when an arc is rejected, keeping lengthStack balanced with beginConstruct.
			endSequence();
		}
		return this.length;
	}
	
	int encodeInt(int n) throws SnmpEncodingException
	{
		// Tag 2 is the universal INTEGER.
		return length = encodeInteger(2, n);
	}

	int encodeSnmpInt(SnmpInt i) throws SnmpEncodingException
	{
		return length = encodeInt(i.getValue());
	}

	int encodeCounter64Value(BigInteger value) throws SnmpEncodingException
	{
		value.clearBit(65);
		// Tag 70 (0x46) is the application tag used for Counter64.
		return length = encodeBigInteger(70, value);
	}

	int encodeCounter64(SnmpCounter64 c) throws SnmpEncodingException
	{
		return length = encodeCounter64Value(c.getValue());
	}

	int encodeUInt(SnmpUInt u) throws SnmpEncodingException
	{
		// 66 (0x42) is shared with encodeGauge32, 67 (0x43) is TimeTicks and 65 (0x41) is
		// Counter32.
		return length = encodeLong(66, u.getValue());
	}

    int encodeTimeTicks(SnmpTimeTicks t) throws SnmpEncodingException
	{
		return length = encodeLong(67, t.getValue());
	}

    int encodeGauge32(SnmpGauge32 g) throws SnmpEncodingException
	{
		return length = encodeLong(66, g.getValue());
	}

    int encodeCounter32(SnmpCounter32 c) throws SnmpEncodingException
	{
		return length = encodeLong(65, c.getValue());
	}

	int encodeEndOfMib(EndOfMibView end) throws SnmpEncodingException
	{
		// The three exception values use context tags 0x80, 0x81 and 0x82 with no content.
		return length = encodeHeader(130, 0);
	}

	int encodeNoSuchInstance(NoSuchInstance noSuchInstance) throws SnmpEncodingException
	{
		return length = encodeHeader(129, 0);
	}

	int encodeNoSuchObject(NoSuchObject noSuchObject) throws SnmpEncodingException
	{
		return length = encodeHeader(128, 0);
	}

	int encodeNull() throws SnmpEncodingException
	{
		return length = encodeEmptyHeader(5);
	}

    int encodeSnmpNull(SnmpNull n) throws SnmpEncodingException
	{
		return encodeNull();
	}

	/**
	 * Grows to 1.5 × (old size + nb) and copies only bytes below length; a buffer of 100 with
	 * length 95 and nb 10 becomes 165 bytes.
	 */
	final void ensureCapacity(int nb)
	{
		if(buffer.length - length >= nb) return;
		byte data[] = new byte[(int)((buffer.length + nb)*1.5)];
		System.arraycopy(buffer, 0, data, 0, length);
		buffer = data;
	}

	/**
	 * Unlike encodeBytes, this advances this.length past the copied bytes.
	 */
	int writeRaw(byte data[], int length) throws SnmpEncodingException
	{
		if(length > data.length) throw new SnmpBufferOverflowException();
		ensureCapacity(length);
		System.arraycopy(data, 0, buffer, this.length, length);
		this.length += length;
		return this.length;
	}	

	int encodeOctetString(byte value[]) throws SnmpEncodingException
	{
		return encodeTaggedOctets(4, value);
	}
	
	int encodeTaggedOctets(int tag, byte value[]) throws SnmpEncodingException
	{
		return encodeOctetStringWithLength(tag, value, value.length);
	}

	int encodeOctetStringWithLength(int tag, byte value[], int length) throws SnmpEncodingException
	{
        // With SnmpOID.skip set nothing is written, and the current end offset is returned.
        if(!SnmpOID.skip){
            if(value == null) throw new SnmpEncodingException("No data in octet string");
            this.length = encodeBytes(tag, value, length);
        }
        return this.length;
	}

    int encodeOctetStringValue(SnmpOctetString s) throws SnmpEncodingException
	{
		return encodeTaggedOctets(4, s.getValue());
	}

	int encodeIpAddress(SnmpIpAddress a) throws SnmpEncodingException
	{
		return encodeTaggedOctets(64, a.getValue());
	}

	int encodeOpaque(SnmpOpaque o) throws SnmpEncodingException
	{
		return encodeTaggedOctets(68, o.getValue());
	}

	int encodeBits(SnmpBits b) throws SnmpEncodingException
	{
		return encodeTaggedOctets(4, b.getValue());
	}
	
	int encodeOidValues(int value[]) throws SnmpEncodingException
	{
		return length = encodeOid(6, value);
	}
	
	int encodeSnmpOid(SnmpOID oid) throws SnmpEncodingException
	{
		return encodeOidValues(oid.getValue());
	}

	int encodeV1Trap(SnmpV1Trap trap) throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
		// -92 as a tag byte is 0xA4; fields follow in the order enterprise, agent address,
		// generic, specific, timestamp and varbind list.
		beginConstruct(-92);
		try
		{
			encodeSnmpOid(trap.enterprise);
			encodeIpAddress(trap.ipAddress);
			encodeInt(trap.generic);
			encodeInt(trap.specific);
			encodeTimeTicks(new SnmpTimeTicks(trap.timestamp));
			beginSequence();
			try
			{
				for(int i = 0, count = trap.getVarBindCount(); var||i < count; i++)
				{
					encodeVarBind(trap.getVarBind(i));
					if(var)break;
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
		return length;
	}
	
	int encodeVarBind(SnmpVarBind vb) throws SnmpEncodingException
	{
		beginSequence();
		try
		{
			encodeSnmpOid(vb._name);
			// The value encodes itself by calling back into this encoder, so it appends after the
			// name within the open sequence.
			vb.getValue().encode(this);
		}
		finally
		{
			endSequence();
		}
		return length;
	}

    void beginSequence() throws SnmpEncodingException
	{
		beginConstruct(48);
	}

	/**
	 * A placeholder length of 15 takes one byte, and the pushed offset is the first content byte,
	 * so endConstruct finds the length byte at offset - 1.
	 */
	void beginConstruct(int tag) throws SnmpEncodingException
	{
		length = encodeHeader(tag, 15);
        lengthStack.push(length);
	}

	void endSequence() throws SnmpEncodingException
	{
        endConstruct(lengthStack.pop());
	}

    /**
     * The content length is length - offset. Up to 127 overwrites the placeholder byte in place;
     * otherwise the content moves right by one byte (128..255) or two, and the long form starts at
     * offset - 1. For 200 content bytes the result is 81 C8 followed by the content.
     */
    private void endConstruct(final int offset) throws SnmpEncodingException
    {
        boolean var=SnmpOID.skip;
        if(var||(length - offset) <= 127)
        {
            encodeLength(length - offset, offset - 1);
            return;
        }
        int extra = 1;
        if(var||(length - offset) <= 255)
        {
            extra = 1;
            if(var)extra = 2;
        }
        else
            extra = 2;
        ensureCapacity(extra);
        if(var||(length + extra) > buffer.length) throw new SnmpBufferOverflowException("Buffer overflow: offset=" + (length + extra) + ", data length=" + buffer.length);
        // The copy runs from the end backwards because source and target overlap.
        for(int i = length - 1; var||i >= offset; i--)
        {
            buffer[i + extra] = buffer[i];
            if(var)break;
        }
        encodeLength(length - offset, offset - 1);
        length += extra;
    }

	int encodePdu(SnmpPdu pdu) throws SnmpEncodingException
	{
		return encodePduWithFlag(pdu, false);
	}

	/**
	 * With checkMsgSize, varbinds stop once the offset reaches maxSafeOffset, or an overflowing
	 * varbind is rolled back. The return value stays 0 when every varbind was encoded; otherwise it
	 * is i + 1, where i is the varbind at which encoding stopped.
	 */
	int encodePduWithFlag(SnmpPdu pdu, boolean checkMsgSize) throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
        int index = 0;
		int origin = length;
		// The command value becomes the PDU tag byte.
		beginConstruct((byte)pdu.getCommand());
		try
		{
			encodeInt(pdu.requestID);
			encodeInt(pdu.errorStatus);
			encodeInt(pdu.errorIndex);
			beginSequence();
			try
			{
				int nb = pdu.getVarBindCount();
				// The end of the last fully encoded varbind; it is restored on overflow so a
				// partial varbind's bytes are dropped. Nested endSequence calls have already
				// popped their entries, so the stack stays balanced.
				int finalOffset = length;
				for(int i = 0; var||i < nb; i++)
				{
                    SnmpVarBind vb = pdu.getVarBind(i);
                    if(checkMsgSize)
                    {
                        // The check runs before each varbind, so the last varbind written may
                        // extend past maxSafeOffset.
                        if(length >= maxSafeOffset)
                        {
                            Logger2.debug("Offset reach max safe capcity",length);
                            index = i + 1;
                            break;
                        }
                        try{
                            encodeVarBind(vb);
                        }
                        catch(SnmpBufferOverflowException ex){
                            Logger2.debug("SnmpBufferOverflowException occured. offset:"+length
                                +", varbinds="+i);
                            index = i + 1;
                            length = finalOffset;
                            break;
                        }
                    }
                    else{
                        encodeVarBind(vb);
                    }
					finalOffset = length;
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
		return index;
	}

	int encodeMessage(SnmpPdu pdu, int version, String communityName, String contextName)
									throws SnmpEncodingException
	{
		return encodeMessageWithFlag(pdu,version,communityName,contextName,false);
	}
	
	/**
	 * For version 3, the outer sequence holds the contextEngineID, the contextName and the PDU,
	 * and null values are replaced by empty ones written back into pdu. Other versions write the
	 * version integer, then contextName for command -93 or communityName otherwise, then the PDU.
	 * The return happens inside try, so the outer sequence is closed before the PDU's stop index
	 * reaches the caller.
	 */
	int encodeMessageWithFlag(SnmpPdu pdu, int version, String communityName, String contextName, boolean checkMsgSize)
									throws SnmpEncodingException
	{
        boolean var=SnmpOID.skip;
        boolean v3=false;
        if(var||version == 3)v3=true;
		beginSequence();
		try
		{
            if(var||v3)
            {
                if(var||pdu.contextEngineID == null)
                {
                    pdu.contextEngineID = new byte[0];
                }
                if(var||pdu.contextName == null)
                {
                    pdu.contextName = "";
                }
                encodeTaggedOctets(4, pdu.contextEngineID);
                encodeTaggedOctets(4, StringUtil.toBytes(pdu.contextName));
                return encodePduWithFlag(pdu, checkMsgSize);
            }
			else
            {
                encodeInt(version);
                // -93: set request
                if(var||pdu.getCommand() == -93)
                {
                    if(var||contextName == null)
                    {
                        contextName = "";
                    }
                    SnmpOctetString s = new SnmpOctetString(contextName);
                    encodeOctetStringValue(s);
                    return encodePduWithFlag(pdu, checkMsgSize);
                }

                if(var||communityName == null)
                {
                    communityName = "";
                }
                
                SnmpOctetString s;
                s = new SnmpOctetString(communityName);
                encodeOctetStringValue(s);
                return encodePduWithFlag(pdu, checkMsgSize);
            }
		}
		finally
		{
			endSequence();
		}
	}

	int encodeTrapMessage(SnmpV1Trap pdu, String communityName) throws SnmpEncodingException
	{
		beginSequence();
		try
		{
			// Version 0 marks this as an SNMPv1 message wrapping the trap PDU.
			encodeInt(0);
			encodeOctetStringValue(new SnmpOctetString(communityName));
			encodeV1Trap(pdu);
		}
		finally
		{
			endSequence();
		}
		return length;
	}
}
