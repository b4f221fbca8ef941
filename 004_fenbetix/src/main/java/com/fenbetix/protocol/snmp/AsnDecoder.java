/*
 * Decodes SNMP messages from BER-encoded bytes into PDU, trap and variable-binding objects, moving
 * a read offset inherited from BerBuffer through a single buffer. readMessage checks the outer
 * SEQUENCE, version and community, peeks at the PDU tag and hands off to readPdu or readV1Trap.
 * Those loop over readVarBind, which uses decodeValue to pick a typed reader from the value's tag
 * byte. Each typed reader (readInteger, readOctets, readOid and the rest) starts with
 * readHeaderLength, which stores the tag in the tag field and returns the content length, so
 * callers inspect tag right after calling it.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.network.TransportData;
import com.fenbetix.util.Logger;

import java.math.BigInteger;

/** 
 * Provides protocol-dependend (SNMP - ASN1 BER) level decoding of bytes to objects.
 *   
 */
class AsnDecoder extends BerBuffer
{	
	/**
	 * End of valid data in buffer: readByte and readRemaining stop here, while several length
	 * checks compare against buffer.length instead.
	 */
	int limit;
    /**
     * Tag of the most recent header read; each readHeaderLength call overwrites it, so callers
     * must copy it before reading further.
     */
    byte tag;
    /**
     * Shared instances for the three exception values, so decodeValue returns the same object
     * every time one is seen.
     */
    private static final SnmpDataType endOfMibView = new EndOfMibViewType();
    private static final SnmpDataType noSuchInstance = new NoSuchInstanceType();
    private static final SnmpDataType noSuchObject = new NoSuchObjectType();
    		
    AsnDecoder(TransportData d) {
        // Only the first getLength() bytes count as the message, so bytes after them are never
        // read by readByte.
        this(d.getData(), d.getLength());
    }

    AsnDecoder(byte[] buf, int len) {
        buffer = buf;
        limit = len;
    }

    /**
     * After reset, limit is 0, so any readByte call throws until a new limit is set.
     */
    void reset() {
        super.reset();
        limit = 0;
        tag = 0;
    }

    /**
     * Reads a BER length at offset in short or long form; for example 0x82 0x01 0x2C reads two
     * length bytes and returns 0x012C = 300.
     */
    int readLength() throws SnmpDecodingException {
        int len = 0;

        if (buffer.length - offset < 1) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        // readByte returns a signed byte widened to int, so a byte with bit 7 set arrives negative
        // and the masks below work on that value.
        len = readByte();

        /* If it's short format we get the length here */
        if ((len & (byte) 0x80) == 0) {
            // Short form: bit 7 clear, so the low seven bits are the length itself, 0 to 127.
            return toUnsignedInt((byte) (len & ( (byte) 0x7F)));
        }

        // Long form: the low seven bits give how many length bytes follow; only 1, 2 and 4 are
        // accepted.
        len &= (byte) 0x7F;

        if (len == 1) {
            if (buffer.length - offset < 1) {
                throw new SnmpDecodingException("Buffer underflow error");
            }            
            return toUnsignedInt(readByte());
        } else if (len == 2) {
            if (buffer.length - offset < 2) {
                throw new SnmpDecodingException("Buffer underflow error");
            } 
            return (toUnsignedInt(readByte()) << 8)
               |toUnsignedInt(readByte());
        } else if (len == 4) {
            if (buffer.length - offset < 4) {
                throw new SnmpDecodingException("Buffer underflow error");
            } 
            // The two high bytes of a four-byte length are read and discarded, so the result is
            // built only from the last two; 0x84 00 00 01 00 gives 256.
            readByte();readByte();
            return (toUnsignedInt(readByte()) << 8)
               |toUnsignedInt(readByte());
        }
        // Any other count, including 0 (the indefinite form 0x80) and 3, ends decoding here.
        throw new SnmpDecodingException("Invalid ASN.1 length: " + len);
    }

    private static boolean isHighTagNumber(byte tag) {
        // A low five bits value of 0x1F marks a tag number carried in following bytes, which this
        // decoder does not read.
        return (tag & 0x1F) == 0x1F;
    }

    /**
     * Leaves offset at the first content byte, with the tag in the tag field and the content
     * length returned.
     */
    int readHeaderLength() throws SnmpDecodingException {
        if ((buffer.length - offset) < 1) {
            throw new SnmpDecodingException("Insufficent buffer length");
        }
        tag = readByte();
        if (isHighTagNumber(tag)) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        return readLength();
    }

    int readInteger() throws SnmpDecodingException {
        int len = readHeaderLength();
        if (buffer.length - offset < len) {
            throw new SnmpDecodingException("Buffer underflow error");
        }

        int value = 0;

        // Peeks at the first content byte without moving offset, only to learn the sign.
        byte next = buffer[offset];
        int sign = (next & ~0x7F);

        // a set high bit in the first content byte means a negative number
        if (sign==(byte)0x80) {
            // Starting from all ones makes the shifts sign-extend; content FF 38 gives -1, then
            // 0xFFFFFF38 = -200.
            value = -1;
        }

        // Big-endian accumulation; with more than four content bytes the earlier bytes are shifted
        // out and only the low 32 bits remain.
        while (len-- > 0) {
            value = value << 8;
            value |= toUnsignedInt(readByte());
        }
        return value;
    }

    long readUnsignedInt() throws SnmpDecodingException {
        int len = readHeaderLength();
        if (buffer.length - offset < len) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        // Five bytes are allowed so a 32-bit value with the leading 0x00 that BER needs when bit 7
        // is set still fits, e.g. 00 FF FF FF FF.
        if (len > 5)
            throw new SnmpDecodingException(
                "Integer too large: cannot decode. AsnLength:" + len + "; offset:" + offset
            );

        long value = 0;
        while (len-- > 0) {
            value = value << 8;
            value |= toUnsignedLong(readByte());
        }
        // Keeps only the low 32 bits, so 00 FF FF FF FF yields 4294967295.
        value = value & 0xFFFFFFFFL;

        return value;
    }
        
    BigInteger readBigInteger() throws SnmpDecodingException {
        int len = readHeaderLength();
        if (buffer.length - offset < len) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        // Nine bytes cover a 64-bit value plus its leading 0x00 sign byte.
        if (len > 9)
            throw new SnmpDecodingException(
                "Integer too large: cannot decode. AsnLength:" + len + "; offset:" + offset
            );

        byte[] arr = new byte[len];
        
        for (int index=0; index<len; index++) {
        	arr[index] = readByte();
        }
        
        // BigInteger reads the bytes as big-endian two's complement, so a leading 0x00 keeps a
        // counter with its top bit set positive.
        return new BigInteger(arr);
    }
        
    void readNull() throws SnmpDecodingException {
        int len = readHeaderLength();
        // A NULL must carry no content, so nothing is skipped after the header.
        if (len != 0) {
            throw new SnmpDecodingException("Malformed ASN.1 Type");
        }
    }

    byte[] readOctets() throws SnmpDecodingException {
        int len = readHeaderLength();
        if (buffer.length - offset < len) {
            throw new SnmpDecodingException(
                "Insufficent buffer length. buf size:" + buffer.length + ", offset:" + offset + ", length:" + len
            );
        }

        byte[] value = new byte[len];
        try {
            System.arraycopy(buffer, offset, value, 0, len);
        } catch(ArrayIndexOutOfBoundsException e) {
            throw new SnmpDecodingException("Buffer underflow exception");
        }
        // arraycopy does not move offset, so it is advanced by hand past the copied content.
        offset += len;
        return value;
    }

    boolean isValidVersion(int version) {
        // Accepts wire version numbers 0 to 3.
        return (version >= 0 && version <= 3);
    }

    int[] readOid() throws SnmpDecodingException {
        int len = readHeaderLength();
        if (buffer.length - offset < len) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        if (len == 0) {
            // An empty OID encoding decodes as the two arcs 0.0.
            return new int[] {0, 0};
        }

        byte b;
        int value, i = 0;
        // len + 1 is an upper bound: the first byte yields two arcs and each later byte at most
        // one.
        int[] value2 = new int[len + 1];
        len--;
        b = readByte();

        // The first byte packs two arcs as 40*X + Y; 0x2B (43) gives 1 and 3.
        value2[i++] = toUnsignedInt(b) / 40;
        value2[i++] = toUnsignedInt(b) % 40;
        while (len > 0) {
            value = 0;
            // Base-128 sub-identifier: bit 7 set means more bytes follow; 0x86 0x48 gives 6*128 +
            // 72 = 840.
            do {
                --len;
                b = readByte();

                int m = b & 0x7F;
                value = (value << 7) | m;
            } while ( ((b & 0xff) & 0x80) != 0);
            value2[i++] = value;
        }

        // Multi-byte arcs leave unused slots, so the array is trimmed to the i arcs actually
        // decoded.
        if (i != value2.length) {
            int[] temp = new int[i];
            System.arraycopy(value2, 0, temp, 0, i);
            return temp;
        } else {
            return value2;
        }
    }

    SnmpDataType readMessage(boolean isEnterprise) throws SnmpDecodingException {
        // With isEnterprise the outer SEQUENCE, version and community are not read, so the
        // returned PDU keeps whatever version and community it was constructed with.
        if (isEnterprise) {
            return readPdu();
        }
        int len = readHeaderLength();
        if (tag != 0x30) { // SEQUENCE
            throw new SnmpDecodingException("Invalid SNMP ASN.1 type");
        }
        // The advertised SEQUENCE length must fit between offset and limit; otherwise the packet
        // is logged and hex-dumped before failing.
        if (len > limit - offset) {
            Logger.error("advertised length=" + len + ", length=" +  limit + ", offset=" + offset);
            Logger.hexDump(buffer, 0, limit);
            throw new SnmpDecodingException("Corrupted UDP packet.");
        }
        int version = readInteger();
        if (!isValidVersion(version)) {
            throw new SnmpDecodingException("Unsupported SNMP version");
        }
        byte[] b = readOctets();

        // Decodes the community with the platform default charset.
        String community = new String(b);

        // Peeks at the PDU header only to set tag, then rewinds so readPdu or readV1Trap reads
        // that header again.
        int mark = offset;
        readHeaderLength();
        offset = mark;

        switch (tag) {
            case (byte) 0xa0:
            case (byte) 0xa1:
            case (byte) 0xa2:
            case (byte) 0xa6:
            case (byte) 0xa7:
            case (byte) 0xa8:
            case (byte) 0xa3:
            case (byte) 0xa5:
                SnmpPdu pdu = readPdu();
                pdu.version = version;
                pdu.community = community;
                return pdu;
            // 0xa4 is the SNMPv1 trap, whose body has a different layout and no version field to
            // set.
            case (byte) 0xa4:
                SnmpV1Trap trap = readV1Trap();
                trap.community = community;
                return trap;
            default:
                throw new SnmpDecodingException("No matching PDU type found");
        }
    }

    SnmpPdu readPdu() throws SnmpDecodingException {
        readHeaderLength();
        // The PDU tag is saved now because the readInteger calls below overwrite tag.
        byte pduType = tag;
        int mark = offset;
        SnmpPdu pdu;

        if (tag == (byte) 0xa7) { // SNMPv2 trap
            pdu = new SnmpTrap();
        } else if (tag == (byte) 0xa6) { // inform
            pdu = new SnmpInform();
        } else {
            pdu = new SnmpPdu();
        }
        pdu.type = pduType;
        pdu.requestID = readInteger();
        pdu.errorStatus = readInteger();
        pdu.errorIndex = readInteger();
        int len = readHeaderLength();
        if (tag != 0x30) { // SEQUENCE
            throw new SnmpDecodingException("Invalid SNMP variable list");
        }
        mark = offset;
        // Clears any bindings the new object starts with, so only decoded ones remain.
        pdu.removeAllVarBinds();
        SnmpVarBind vb;
		try {
			while (len > 0) {
			    vb = readVarBind();
			    // len counts down the bytes left in the binding list by what each readVarBind
			    // consumed, measured from mark.
			    len -= (offset - mark);
			    mark = offset;
			    pdu.addVarBind(vb);

			    int vbtype = vb.getValue().getType();
        
			    // endOfMibView, noSuchInstance, noSuchObject
			    if ( vbtype == 130 
			            || vbtype == 129
			            || vbtype == 128 ) {
			        pdu.hasExceptionValue = true;
			    }
			}
		} catch (Exception e) {
			Logger.warn("Couldn't decode all variable bindings. PDU.requestID:" + pdu.requestID);
		}

        return pdu;
    }

    /**
     * Unlike readPdu, a failure while reading bindings here propagates to the caller.
     */
    SnmpV1Trap readV1Trap() throws SnmpDecodingException {
        SnmpV1Trap trap = new SnmpV1Trap();
        int len = readHeaderLength();
        if (tag != (byte) 0xa4) { // SNMPv1 trap
            throw new SnmpDecodingException("Invalid SNMP command, Not a Trap");
        }
        int mark = offset;
        trap.enterprise = new SnmpOID(readOid());
        // The agent address is read with readOctets, so its tag is not checked.
        trap.agentAddress = new SnmpIpAddress(readOctets());
        trap.genericTrap = readInteger();
        trap.specificTrap = readInteger();
        trap.timestamp = readUnsignedInt();
        len = readHeaderLength();
        if (tag != 0x30) // SEQUENCE
            throw new SnmpDecodingException("Invalid SNMP variable list");
        mark = offset;
        trap.removeAllVarBinds();
        while (len > 0) {
            SnmpVarBind vb = readVarBind();
            len -= (offset - mark);
            mark = offset;
            trap.addVarBind(vb);
        }
        return trap;
    }

    SnmpVarBind readVarBind() throws SnmpDecodingException {
        SnmpVarBind vb = new SnmpVarBind();
        int len = readHeaderLength();
        // Copied before readOid, which overwrites tag.
        int temp = tag;

        if (buffer.length - offset < len) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        if (temp != 0x30) { // SEQUENCE
            throw new SnmpDecodingException("Invalid ASN.1 type");
        }

        vb._name = new SnmpOID(readOid());
        // Passes the value's tag byte without consuming it; the chosen reader reads it again
        // through readHeaderLength.
        vb._value = this.decodeValue(buffer[offset]);

        return vb;
    }

    byte[] readRemaining() {
        // Copies everything from offset up to limit and leaves offset at limit; a negative len
        // would make the array allocation throw.
        int len = limit - offset;
        byte[] buf = new byte[len];
        System.arraycopy(buffer, offset, buf, 0, len);
        offset += len;
        return buf;
    }

    void decodeInt(SnmpInt n) throws SnmpDecodingException {
        n.setValue(readInteger());
    }

    void decodeUInt(SnmpUInt n) throws SnmpDecodingException {
        n.setValue(readUnsignedInt());
    }
        
    void decodeCounter64(SnmpCounter64 n) throws SnmpDecodingException {
        n.setValue(readBigInteger());
    }
    
    void decodeOctetString(SnmpOctetString os) throws SnmpDecodingException {
        os.setValue(readOctets());
    }

    void decodeBits(SnmpBits b) throws SnmpDecodingException {
        b.setValue(readOctets());
    }

    void decodeOid(SnmpOID oid) throws SnmpDecodingException {
        oid.setValue(readOid());
    }

    void decodeNull(SnmpNull n) throws SnmpDecodingException {
        readNull();
    }
    
    private SnmpDataType decodeValue(byte vbtype) throws SnmpDecodingException {

    	SnmpDataType varObj = null;
    	
    	// The tag is compared as 0 to 255, so application and context tags such as 0x41 (65) and
    	// 0x82 (130) match their cases.
    	switch (toUnsignedInt(vbtype)) {
    	case 2: // INTEGER
        
        varObj = new SnmpInt();
        decodeInt((SnmpInt) varObj);
        break;

    	case 65: // Counter32
        
        varObj = new SnmpCounter32();
        decodeUInt((SnmpCounter32) varObj);
        break;

    	case 66: // Gauge32
        
        varObj = new SnmpGauge32();
        decodeUInt((SnmpGauge32) varObj);
        break;

    	case 67: // TimeTicks
        
        varObj = new SnmpTimeTicks();
        decodeUInt((SnmpTimeTicks) varObj);
        break;
        
    	case 70: // Counter64
            
            varObj = new SnmpCounter64();
            decodeCounter64((SnmpCounter64) varObj);
            break;

    	case 4: // OCTET STRING
        
        varObj = new SnmpOctetString();
        decodeOctetString((SnmpOctetString) varObj);
        break;

    	case 3: // BIT STRING
        
        varObj = new SnmpBits();
        decodeBits((SnmpBits) varObj);
        break;

    	case 6: // OBJECT IDENTIFIER
        varObj = new SnmpOID();
        decodeOid((SnmpOID) varObj);
        break;

    	case 68: // Opaque
        varObj = new SnmpOpaque();
        decodeOctetString((SnmpOctetString) varObj);
        break;

    	case 5: // NULL
        varObj = new SnmpNull();
        decodeNull((SnmpNull) varObj);
        break;

    	case 64: // IpAddress
        varObj = new SnmpIpAddress();
        decodeOctetString((SnmpIpAddress) varObj);
        break;


    	case 130: // endOfMibView
    	    // Exception values are encoded as NULL with their own tag; readNull consumes them and
    	    // the shared instance is returned.
    	    readNull();
        varObj = endOfMibView;
        break;

    	case 128: // noSuchObject
    	    readNull();
            varObj = noSuchObject;
            break;

    	case 129: // noSuchInstance
        readNull();
        varObj = noSuchInstance;
        break;

    	default:
    	    // An unknown tag fails here; inside readPdu this ends the binding list rather than the
    	    // whole decode.
    	    throw new SnmpDecodingException(
    	        "Unknown ASN type:" + toUnsignedInt(vbtype)
    	    );
    	}
    	
    	return varObj;
    }
    
	private static int toUnsignedInt(byte b){
		// Adding 256 maps -128..-1 to 128..255, e.g. (byte) 0xA4 = -92 becomes 164.
		return b < 0 ? (256+b) : b;
	}
	
    private static long toUnsignedLong(byte b){
		return b < 0 ? (256+b) : b;
	}
    
    private final byte readByte() throws SnmpDecodingException {
    	// Every byte read through here is bounded by limit, not by the array length.
    	if (offset >= limit) { throw new SnmpDecodingException("Corrupted snmp message"); }
        return buffer[offset++];
    }
    
    /**
     * Returns version encoded message.
     * @param data An encoded snmp message.
     * @param length The length of the message.
     * @return integer snmp version
     * @throws SnmpDecodingException
     */
    public static int getSnmpVersion(byte[] data, int length) throws SnmpDecodingException{
    	// Reads the outer header and the first integer without checking the tag or the version
    	// range.
    	AsnDecoder dec = new AsnDecoder(data, length);
    	
    	dec.readHeaderLength();
    	return dec.readInteger();
    }
}
