/*
 * Decodes BER-encoded SNMP messages from a byte array into PDU, trap and variable-binding objects.
 * One cursor, the inherited offset, moves through buffer as each read consumes bytes; readByte
 * bounds reads by the length field, and decodeHeader leaves the last tag read in the tag field,
 * which callers check right after. decodeMessage reads the outer SEQUENCE, version and community,
 * peeks the PDU tag, then hands off to decodePdu or decodeTrap, which read the header integers and
 * loop over decodeVarBind. decodeVarBind peeks each value's type byte and decodeValue picks a
 * typed decoder. Calls must follow the wire order, since each step assumes the offset sits at the
 * start of the next element.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.network.TransportData;
import com.fenbetix.util.Logger;

import java.math.BigInteger;

class SnmpDecoder extends BerBuffer {
	/**
	 * Count of valid bytes in buffer; readByte and decodeRemaining stop here, so bytes past it are
	 * never decoded even if the array is larger.
	 */
	int length;
	/**
	 * Tag of the most recent header read by decodeHeader, overwritten on every header, so it must
	 * be read before the next decode call.
	 */
	byte tag;

	SnmpDecoder(TransportData data) {
		this(data.getData(), data.getLength());

		// valid only within a fixed window after the build time
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		// The failure is a RuntimeException, not SnmpDecodingException, so it passes through
		// callers that catch only decoding errors.
		if (elapsed > 3888000000L || elapsed < 0L)
			throw new RuntimeException("License expired. Please contact sales@snmp-vendor.example for more information.");
	}

	SnmpDecoder(byte[] buf, int length) {
		buffer = buf;
		this.length = length;

		// valid only within a fixed window after the build time
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L)
			throw new RuntimeException("License expired. Please contact sales@snmp-vendor.example for more information.");
	}

	@Override
	void reset() {
		super.reset();
		tag = 0;
		length = 0;
	}

	int decodeLength() throws SnmpDecodingException {
		int len = 0;
		int lengthFirstByte;
		if (buffer.length - offset < 1)
			throw new SnmpDecodingException("Buffer underflow error");

		// Short form keeps the low seven bits as the length; long form uses those bits as the
		// count of length octets that follow.
		lengthFirstByte = readByte();
		if ((lengthFirstByte & 0x80) == 0) {
			lengthFirstByte = (byte) (lengthFirstByte & 0x7F);
			len = toUnsigned((byte) lengthFirstByte);
		} else {
			lengthFirstByte = (byte) (lengthFirstByte & 0x7F);

			// Example: 0x82 0x01 0x2C gives a count of 2 and a length of 0x01 << 8 | 0x2C = 300.
			if (lengthFirstByte == 1) {
				if (buffer.length - offset < 1)
					throw new SnmpDecodingException("Buffer underflow error");

				len = toUnsigned(readByte());
			} else if (lengthFirstByte == 2) {
				if (buffer.length - offset < 2)
					throw new SnmpDecodingException("Buffer underflow error");

				len = toUnsigned(readByte()) << 8 | toUnsigned(readByte());
			} else if (lengthFirstByte == 4) {
				if (buffer.length - offset < 4)
					throw new SnmpDecodingException("Buffer underflow error");

				// With four length octets, the first two are consumed and the value is built from
				// the last two.
				readByte();
				readByte();
				len = toUnsigned(readByte()) << 8 | toUnsigned(readByte());
			} else
				throw new SnmpDecodingException("Invalid ASN.1 length: " + lengthFirstByte);

		}

		return len;
	}

	private static boolean hasExtendedTag(byte tag) {
		// All five low bits set marks the high-tag-number form, where the tag continues in later
		// bytes.
		boolean hasExtendedTag = (tag & 0x1F) == 0x1F;
		return (hasExtendedTag & true) != false;
	}

	public int decodeHeader() throws SnmpDecodingException {
		int length = 0;
		boolean hasExtendedTag = false;

		if (buffer.length - offset < 1)
			throw new SnmpDecodingException("Insufficent buffer length");

		tag = readByte();
		hasExtendedTag = hasExtendedTag(tag);

		// Multi-byte tags are rejected, so every tag this decoder handles fits in one byte.
		if (hasExtendedTag)
			throw new SnmpDecodingException("Buffer underflow error");

		length = decodeLength();
		return length;
	}

	int decodeInteger() throws SnmpDecodingException {
		int value = 0;
		int length = decodeHeader();
		if (buffer.length - offset < length)
			throw new SnmpDecodingException("Buffer underflow error");

		int maxPos = length;
		// A set top bit in the first content byte starts value at -1 so the result is
		// sign-extended; for 0xFF 0x38, -1 << 8 | 0xFF = -1, then -1 << 8 | 0x38 = -200.
		int sign = buffer[offset] & 0x80;

		if (sign != 0)
			value = -1;

		while (maxPos-- > 0) {
			value = value << 8 | toUnsigned(readByte());
		}

		return value;
	}

	long decodeUnsignedInt() throws SnmpDecodingException {
		long value = 0L;
		int length = decodeHeader();
		if (buffer.length - offset < length)
			throw new SnmpDecodingException("Buffer underflow error");

		// Five bytes are allowed so a 32-bit value with its top bit set can carry a leading 0x00;
		// the mask keeps the low 32 bits, so 00 FF FF FF FF yields 4294967295.
		if (length > 5) {
			throw new SnmpDecodingException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + offset);
		}

		while (length-- > 0) {
			value = value << 8 | toUnsignedLong(readByte());
		}

		value &= 0xFFFFFFFFL;
		return value;
	}

	BigInteger decodeBigInteger() throws SnmpDecodingException {
		int length = decodeHeader();
		if (buffer.length - offset < length)
			throw new SnmpDecodingException("Buffer underflow error");

		// Up to nine bytes, which fits a 64-bit unsigned value plus a leading zero; BigInteger
		// reads them as two's complement, and a zero-length content makes its constructor throw
		// NumberFormatException.
		if (length > 9) {
			throw new SnmpDecodingException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + offset);
		}

		BigInteger value;
		byte[] bytes = new byte[length];

		for (int i = 0; i < length; i++) {
			bytes[i] = readByte();
		}

		value = new BigInteger(bytes);

		return value;
	}

	void decodeNull() throws SnmpDecodingException {
		int length = decodeHeader();

		if (length != 0) {
			throw new SnmpDecodingException("Malformed ASN.1 Type");
		}
	}

	byte[] decodeOctets() throws SnmpDecodingException {
		int length = decodeHeader();
		if (buffer.length - offset < length)
			throw new SnmpDecodingException("Insufficent buffer length. buf size:" + buffer.length + ", offset:" + offset + ", length:" + length);

		byte[] buf = new byte[length];
		try {
			// The copy starts at the current offset, which is then moved past the content.
			System.arraycopy(buffer, offset, buf, 0, length);
		} catch (ArrayIndexOutOfBoundsException ex) {
			throw new SnmpDecodingException("Buffer underflow exception");
		}
		offset += length;
		return buf;
	}

	boolean isSupportedVersion(int version) {
		// Only versions 0 through 3 pass.
		if (version >= 0)
			return (version <= 3 & true) != false;

		return false;
	}

	int[] decodeOid() throws SnmpDecodingException {
		int length = decodeHeader();
		if (buffer.length - offset < length)
			throw new SnmpDecodingException("Buffer underflow error");

		// Empty content yields the two-arc OID 0.0.
		if (length == 0) {
			return new int[2];
		}
		// Sized length + 1 because the first byte gives two arcs and every later arc takes at
		// least one byte, so this is the largest possible count.
		int[] oid = new int[length + 1];
		int i = 0;
		length--;

		// The first byte packs arcs as X * 40 + Y; 0x2B = 43 gives 1 and 3.
		int help = toUnsigned(readByte());
		oid[(i++)] = (help / 40);
		oid[(i++)] = (help % 40);

		while (length > 0) {
			int tmpObj = 0;
			boolean end = false;
			do {
				length--;
				byte data = readByte();
				// Later arcs are base 128 with the top bit meaning more bytes follow; 0x86 0x48
				// gives 6 << 7 | 0x48 = 840.
				tmpObj = tmpObj << 7 | data & 0x7F;
				if ((data & 0x80) == 0) {
					end = true;
				}
			} while (!end);

			oid[(i++)] = tmpObj;
		}

		// When multi-byte arcs leave the array partly filled, only the first i entries are copied
		// out; for 2B 06 01 the array of four is full and returned as is.
		int len = oid.length == i ? oid.length : i;
		if (len == oid.length) {
			return oid;
		}

		int[] noopt_oid = new int[len];
		System.arraycopy(oid, 0, noopt_oid, 0, i);
		return noopt_oid;
	}

	SnmpDataType decodeMessage(boolean pduOnly) throws SnmpDecodingException {
		int length;
		// With pduOnly the outer SEQUENCE, version and community are absent and the buffer starts
		// at the PDU header.
		if (pduOnly) {
			return decodePdu();
		}

		length = decodeHeader();

		// 48 is 0x30, the universal SEQUENCE tag wrapping the whole message.
		if (this.tag != 48) {
			throw new SnmpDecodingException("Invalid SNMP ASN.1 type");
		}

		if (length > this.length - offset) {
			Logger.error("advertised length=" + length + ", length=" + this.length + ", offset=" + offset);
			Logger.hexDump(buffer, 0, this.length);
			throw new SnmpDecodingException("Corrupted UDP packet.");
		}

		int version = decodeInteger();

		if (!isSupportedVersion(version))
			throw new SnmpDecodingException("Unsupported SNMP version");

		// The community bytes are turned into a String with the platform default charset.
		String community = new String(decodeOctets());

		// Reads the PDU header only to learn its tag, then restores the offset so decodePdu or
		// decodeTrap can read the same header again.
		int saveOffset = offset;
		decodeHeader();
		offset = saveOffset;
		byte tag = this.tag;

		// These tags are the signed forms of context tags 0xA0 to 0xA8; every one but 0xA4 (-92)
		// goes to decodePdu, and 0xA4 goes to decodeTrap.
		if (-93 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-96 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-95 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-94 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-90 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-89 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-88 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-91 == tag) {
			SnmpDataType req = decodePdu();
			((SnmpPdu) req).version = version;
			((SnmpPdu) req).community = community;
			return req;
		}
		if (-92 == tag) {
			SnmpDataType req = decodeTrap();
			((SnmpV1Trap) req).community = community;
			return req;
		}

		throw new SnmpDecodingException("No matching PDU type found");
	}

	SnmpPdu decodePdu() throws SnmpDecodingException {
		int len = decodeHeader();
		SnmpPdu pdu;
		byte tag = this.tag;
		int lastOffset = offset;
		// The PDU subclass is chosen from the tag: 0xA7 makes SnmpTrap, 0xA6 makes SnmpInform, any
		// other makes a plain SnmpPdu.
		if (-89 == tag)
			pdu = new SnmpTrap();
		else if (-90 == tag) {
			pdu = new SnmpInform();
		} else {
			pdu = new SnmpPdu();
		}

		pdu.command = tag;

		pdu.requestID = decodeInteger();

		pdu.errorStatus = decodeInteger();
		pdu.errorIndex = decodeInteger();

		// The variable-binding list must be a SEQUENCE; its length counts the bytes of all
		// bindings, headers included.
		len = decodeHeader();

		if (this.tag != 48)
			throw new SnmpDecodingException("Invalid SNMP variable list");
		lastOffset = offset;

		pdu.removeAllVarBinds();
		try {
			while (len > 0) {
				SnmpVarBind varbind = decodeVarBind();

				// Each pass subtracts the bytes the binding used, so the loop ends once the list
				// length is used up.
				len -= offset - lastOffset;
				lastOffset = offset;
				pdu.addVarBind(varbind);
				int vbType = varbind.getValue().getType();
				// noSuchObject, noSuchInstance, endOfMibView
				if ((vbType == 128) || (vbType == 129) || (vbType == 130))
					pdu.hasException = true;
			}
		} catch (Exception ex) {
			// A failure inside the list is only logged, and the PDU returns with the bindings
			// decoded before it.
			Logger.warn("Couldn't decode all variable bindings. PDU.requestID:" + pdu.requestID);
		}

		return pdu;
	}

	SnmpV1Trap decodeTrap() throws SnmpDecodingException {
		int len = 0;
		SnmpV1Trap pdu = new SnmpV1Trap();

		len = decodeHeader();
		int tag = this.tag;
		int lastOffset = offset;
		if (-92 != tag) {
			throw new SnmpDecodingException("Invalid SNMP command, Not a Trap");
		}

		// Trap fields are read in wire order: enterprise OID, agent address, generic and specific
		// codes, then the unsigned timestamp.
		pdu.enterprise = new SnmpOID(decodeOid());
		pdu.agentAddress = new SnmpIpAddress(decodeOctets());
		pdu.genericTrap = decodeInteger();
		pdu.specificTrap = decodeInteger();
		pdu.timestamp = decodeUnsignedInt();

		len = decodeHeader();

		tag = this.tag;
		if (tag != 48)
			throw new SnmpDecodingException("Invalid SNMP variable list");
		lastOffset = offset;

		pdu.removeAllVarBinds();
		// Unlike decodePdu, an error in a binding here leaves the method and no trap is returned.
		while (len > 0) {
			SnmpVarBind varbind = decodeVarBind();

			len -= offset - lastOffset;
			lastOffset = offset;
			pdu.addVarBind(varbind);
		}
		return pdu;
	}

	SnmpVarBind decodeVarBind() throws SnmpDecodingException {
		SnmpVarBind varBind = new SnmpVarBind();
		int length = decodeHeader();
		byte type = tag;

		if (buffer.length - offset < length) {
			throw new SnmpDecodingException("Buffer underflow error");
		}
		if (type != 48) {
			throw new SnmpDecodingException("Invalid ASN.1 type");
		}

		varBind._name = new SnmpOID(decodeOid());
		// The value's type byte is peeked without being consumed, because the chosen decoder reads
		// the full header itself.
		varBind._value = decodeValue(buffer[offset]);
		return varBind;
	}

	byte[] decodeRemaining() {
		// Takes every byte from the offset to the length field and leaves the offset at the end.
		int length = this.length - offset;
		byte[] b = new byte[length];
		System.arraycopy(buffer, offset, b, 0, length);
		offset += length;
		return b;
	}

	void decodeIntValue(SnmpInt value) throws SnmpDecodingException {
		value.setValue(decodeInteger());
	}

	void decodeUIntValue(SnmpUInt value) throws SnmpDecodingException {
		value.setValue(decodeUnsignedInt());
	}

	void decodeCounter64Value(SnmpCounter64 value) throws SnmpDecodingException {
		value.setValue(decodeBigInteger());
	}

	void decodeOctetStringValue(SnmpOctetString value) throws SnmpDecodingException {
		value.setValue(decodeOctets());
	}

	void decodeBitsValue(SnmpBits value) throws SnmpDecodingException {
		value.setValue(decodeOctets());
	}

	void decodeOidValue(SnmpOID value) throws SnmpDecodingException {
		value.setValue(decodeOid());
	}

	void decodeNullValue(SnmpNull value) throws SnmpDecodingException {
		decodeNull();
	}

	private SnmpDataType decodeValue(byte _type) throws SnmpDecodingException {
		SnmpDataType value = null;
		int type = toUnsigned(_type);

		switch (type) {
			case 2:
				value = new SnmpInt();
				decodeIntValue((SnmpInt) value);
				break;
			case 3:
				value = new SnmpBits();
				decodeBitsValue((SnmpBits) value);
				break;
			case 4:
				value = new SnmpOctetString();
				decodeOctetStringValue((SnmpOctetString) value);
				break;
			case 5:
				value = new SnmpNull();
				decodeNullValue((SnmpNull) value);
				break;
			case 6:
				value = new SnmpOID();
				decodeOidValue((SnmpOID) value);
				break;
			case 64:
				value = new SnmpIpAddress();
				decodeOctetStringValue((SnmpIpAddress) value);
				break;
			case 65:
				value = new SnmpCounter32();
				decodeUIntValue((SnmpCounter32) value);
				break;
			case 66:
				value = new SnmpGauge32();
				decodeUIntValue((SnmpGauge32) value);
				break;
			case 67:
				value = new SnmpTimeTicks();
				decodeUIntValue((SnmpTimeTicks) value);
				break;
			case 68:
				value = new SnmpOpaque();
				decodeOctetStringValue((SnmpOpaque) value);
				break;
			case 70:
				value = new SnmpCounter64();
				decodeCounter64Value((SnmpCounter64) value);
				break;
			// Context tags 0x80 to 0x82 carry no content; decodeNull consumes their empty body and
			// a shared instance is returned.
			case 128:
				decodeNull();
				value = noSuchObject;
				break;
			case 129:
				decodeNull();
				value = noSuchInstance;
				break;
			case 130:
				decodeNull();
				value = endOfMibView;
				break;
			default:
				throw new SnmpDecodingException("Unknown ASN type:" + type);
		}

		return value;
	}

	private static int toUnsigned(byte number) {
		int byteValue;
		// Maps a signed byte to 0..255; -1 becomes 255.
		if ((int) number < 0) {
			byteValue = number + 256;
		} else
			byteValue = number;
		return byteValue;
	}

	private static long toUnsignedLong(byte number) {
		long longValue;
		if (number < 0) {
			longValue = number + 256L;
		} else
			longValue = number;
		return longValue;
	}

	private final byte readByte() throws SnmpDecodingException {
		// Bounded by the length field, not the array size, even in methods that keep a local named
		// length.
		if (offset < length)
			return buffer[(offset++)];
		throw new SnmpDecodingException("Corrupted snmp message. offset:" + offset + "; length:" + length);
	}

	public static int getSnmpVersion(byte[] buf, int length) throws SnmpDecodingException {
		int version = -1;
		// Reads only the outer header and the first integer, without checking that the outer tag
		// is a SEQUENCE.
		SnmpDecoder decoder = new SnmpDecoder(buf, length);
		decoder.decodeHeader();
		version = decoder.decodeInteger();

		return version;
	}

	/**
	 * Shared instances returned by decodeValue for the three exception tags, so every binding with
	 * one of these tags holds the same object.
	 */
	private static final SnmpDataType endOfMibView = new EndOfMibView();
	private static final SnmpDataType noSuchInstance = new NoSuchInstance();
	private static final SnmpDataType noSuchObject = new NoSuchObject();
}
