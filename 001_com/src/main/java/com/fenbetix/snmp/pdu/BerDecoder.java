/*
 * Reads SNMP messages out of a byte buffer by BER tag-length-value rules, moving the inherited
 * read offset forward as each element is consumed. decodeHeader stores one tag in _asnType and
 * returns its content length. Each typed decoder calls it before reading content octets, so calls
 * must follow the order of elements in the message. decodePdu reads the outer sequence, version
 * and community, then hands off to decodePduBody or decodeTrapPdu, which read the header fields
 * and loop over variable bindings through decodeVarBind and decodeSnmpType. Both constructors end
 * the process once a fixed evaluation period has passed.
 */
package com.fenbetix.snmp.pdu;

import java.math.BigInteger;

import javax.swing.JOptionPane;

import com.fenbetix.transport.DataPacket;
import com.fenbetix.util.AppLogger2;

class BerDecoder extends SortableTableModel {
    /**
     * End of the readable data, which may be smaller than the array; getNextByte and
     * getRemainingBytes never read at or past it.
     */
    int _length;
    /**
     * Tag byte of the most recently read header; callers inspect it right after decodeHeader to
     * decide what follows.
     */
    byte _asnType;

    /**
     * Shared markers returned for the exception tags 128, 129 and 130, so no new instance is built
     * per binding.
     */
    private static final SnmpVariable END_OF_MIB_VIEW = new EndOfMibView();
    private static final SnmpVariable NO_SUCH_INSTANCE = new NoSuchInstance();
    private static final SnmpVariable NO_SUCH_OBJECT = new NoSuchObject();

    private static final byte ASN_EXTENSION_ID = 0x1f;

    /**
     * Wraps a received packet, using only its first getLength() bytes as readable data.
     */
    BerDecoder(DataPacket packet) {
        this(packet.getData(), packet.getLength());
        // the evaluation period ends 3888000000 ms after a fixed start time
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        // Gives 0 or below while still inside the period; together with the elapsed >= 0 test, a
        // clock set before the start time also counts as expired.
        int status = Long.compare(elapsed, 3888000000L);
        if (!PduBase.skipLicenseCheck) {
            if (status <= 0 && elapsed >= 0L) {
                return;
            }
            // Shows a modal error dialog, then the process exits with status 1.
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    /**
     * Keeps a reference to the caller's array rather than a copy, so the caller must not change it
     * while decoding.
     */
    BerDecoder(byte[] data, int length) {
        this._data = data;
        this._length = length;
        // the evaluation period ends 3888000000 ms after a fixed start time
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        int status = Long.compare(elapsed, 3888000000L);
        if (!PduBase.skipLicenseCheck) {
            if (status <= 0 && elapsed >= 0L) {
                return;
            }
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    @Override
    void reset() {
        super.reset();
        this._length = 0;
        this._asnType = 0;
    }

    /**
     * Short form: a first byte with the high bit clear is the length itself, e.g. 0x05 gives 5.
     * Long form supports one, two or four length octets, e.g. 0x82 0x01 0x2C gives 300. Any other
     * octet count, including 0 for indefinite length, throws.
     */
    int decodeLength() throws SnmpSecurityException {
        int lengthByte = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (lengthByte < 1) {
                throw new SnmpSecurityException("Buffer underflow error");
            }
            lengthByte = this.getNextByte();
            if ((lengthByte & ~0x7f) == 0) {
                return byteToInt((byte) lengthByte);
            }
            // long form: the low seven bits give the number of length octets
            lengthByte = (byte) (lengthByte & 0x7f);
            if (lengthByte == 1) {
                if (this._data.length - this._offset < 1) {
                    throw new SnmpSecurityException("Buffer underflow error");
                }
                return byteToInt(this.getNextByte());
            }
            if (lengthByte == 2) {
                if (this._data.length - this._offset < 2) {
                    throw new SnmpSecurityException("Buffer underflow error");
                }
                return byteToInt(this.getNextByte()) << 8 | byteToInt(this.getNextByte());
            }
            if (lengthByte == 4) {
                if (this._data.length - this._offset < 4) {
                    throw new SnmpSecurityException("Buffer underflow error");
                }
                // With four length octets the top two are read and dropped, so only the low 16
                // bits count; 0x84 00 00 01 00 gives 256.
                this.getNextByte();
                this.getNextByte();
                return byteToInt(this.getNextByte()) << 8 | byteToInt(this.getNextByte());
            }
        }
        throw new SnmpSecurityException("Invalid ASN.1 length: " + lengthByte);
    }

    /**
     * All five low tag bits set means the tag number continues in further octets, a form this
     * decoder rejects.
     */
    private static boolean isExtensionID(byte tag) {
        return (tag & 0x1f) == 31;
    }

    /**
     * Leaves the offset on the first content octet and _asnType set to the tag just read.
     */
    public int decodeHeader() throws SnmpSecurityException {
        if (PduBase.skipLicenseCheck) {
            return this._data.length - this._offset;
        }
        if (this._data.length - this._offset < 1) {
            throw new SnmpSecurityException("Insufficent buffer length");
        }
        this._asnType = this.getNextByte();
        if (isExtensionID(this._asnType)) {
            throw new SnmpSecurityException("Buffer underflow error");
        }
        return this.decodeLength();
    }

    /**
     * Big-endian two's complement. Starting from -1 when the first content octet has its high bit
     * set sign-extends the result: content FF 38 goes -1, then -1, then -200. Zero length yields
     * 0, and more than four octets shift the earliest ones out of the int.
     */
    int decodeInt() throws SnmpSecurityException {
        int length = this.decodeHeader();
        int value = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (value < length) {
                throw new SnmpSecurityException("Buffer underflow error");
            }
            value = 0;
        }
        // a set high bit in the first content octet means a negative value
        boolean negative = length > 0 && this._offset < this._data.length
                && (this._data[this._offset] & 128) == 128;
        if (PduBase.skipLicenseCheck) {
            return value;
        }
        if (negative) {
            value = -1;
        }
        while (length-- > 0) {
            value = value << 8 | byteToInt(this.getNextByte());
        }
        return value;
    }

    /**
     * Reads the unsigned 32-bit types with no sign extension. Five octets are allowed so that a
     * leading zero can precede a value with its high bit set, e.g. 00 FF FF FF FF gives
     * 4294967295, and the final mask keeps only the low 32 bits.
     */
    long decodeLong() throws SnmpSecurityException {
        int length = this.decodeHeader();
        int available = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (available < length) {
                throw new SnmpSecurityException("Buffer underflow error");
            }
            if (length > 5) {
                throw new SnmpSecurityException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + this._offset);
            }
        } else if (available > length) {
            throw new SnmpSecurityException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + this._offset);
        }
        long value = 0L;
        while (length-- > 0) {
            value = value << 8 | byteToLong(this.getNextByte());
            if (PduBase.skipLicenseCheck) {
                return value;
            }
        }

        return value & 4294967295L;
    }

    /**
     * Up to nine octets, so a 64-bit counter can carry a leading zero. BigInteger reads the bytes
     * as two's complement: 00 followed by eight FF bytes gives 2^64 - 1, while content without the
     * leading zero and with its high bit set comes out negative.
     */
    BigInteger decodeBigInteger() throws SnmpSecurityException {
        int length = this.decodeHeader();
        int available = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (available < length) {
                throw new SnmpSecurityException("Buffer underflow error");
            }
            if (length > 9) {
                throw new SnmpSecurityException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + this._offset);
            }
        } else if (available > length) {
            throw new SnmpSecurityException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + this._offset);
        }
        byte[] bytes = new byte[length];

        for (int index = 0; index < length; ++index) {
            bytes[index] = this.getNextByte();
            if (PduBase.skipLicenseCheck) {
                break;
            }
        }

        return new BigInteger(bytes);
    }

    /**
     * A NULL must have zero content length; only its header is consumed.
     */
    void decodeNull() throws SnmpSecurityException {
        if (this.decodeHeader() != 0) {
            throw new SnmpSecurityException("Malformed ASN.1 Type");
        }
    }

    /**
     * Returns a new array of exactly the advertised length. The offset moves only after the copy
     * succeeds, so a failed copy leaves it where it was.
     */
    byte[] decodeOctetString() throws SnmpSecurityException {
        int length = this.decodeHeader();
        int size = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (size < length) {
                throw new SnmpSecurityException("Insufficent buffer length. buf size:" + this._data.length + ", offset:" + this._offset + ", length:" + length);
            }
            size = length;
        }
        byte[] bytes = new byte[size];

        try {
            System.arraycopy(this._data, this._offset, bytes, 0, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SnmpSecurityException("Buffer underflow exception");
        }

        this._offset += length;
        return bytes;
    }

    /**
     * Accepts version numbers 0 to 3.
     */
    boolean isSupportedVersion(int version) {
        if (PduBase.skipLicenseCheck) {
            return (version & 1) != 0;
        }
        return version >= 0 && version <= 3;
    }

    /**
     * The first content octet holds two sub-identifiers split by 40, e.g. 0x2B (43) gives 1 and 3.
     * Later sub-identifiers are base 128 with a continuation bit: 0x86 0x48 gives 6 << 7 | 0x48 =
     * 840. The array is sized length + 1, the most sub-identifiers the content can hold, and is
     * trimmed when fewer are found. Empty content returns {0, 0}.
     */
    int[] decodeOid() throws SnmpSecurityException {
        int length = this.decodeHeader();
        int count = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (count < length) {
                throw new SnmpSecurityException("Buffer underflow error");
            }
            if (length == 0) {
                return new int[] {0, 0};
            }
            count = 0;
        }
        int[] oid = new int[length + 1];
        --length;
        // the first octet packs the first two sub-identifiers
        int firstByte = byteToInt(this.getNextByte());
        oid[count++] = firstByte / 40;
        oid[count++] = firstByte % 40;

        int resultLength = count;
        while (length > 0) {
            if (PduBase.skipLicenseCheck) {
                resultLength = 0;
                break;
            }
            int subId = 0;
            boolean last = false;

            do {
                // A sub-identifier whose final octet still has the continuation bit would run past
                // the content, so it throws here.
                if (length <= 0) {
                    throw new SnmpSecurityException("Buffer underflow error");
                }
                --length;
                byte nextByte = this.getNextByte();
                subId = subId << 7 | nextByte & 127;
                // a clear high bit marks the last octet of a sub-identifier
                if ((nextByte & ~0x7f) == 0) {
                    last = true;
                }
            } while (!last);

            oid[count++] = subId;
            resultLength = count;
        }

        if (!PduBase.skipLicenseCheck && resultLength == oid.length) {
            return oid;
        }
        int[] result = new int[resultLength];
        System.arraycopy(oid, 0, result, 0, count);
        return result;
    }

    /**
     * With bodyOnly true the message wrapper is skipped and only the PDU is decoded. Otherwise the
     * message must be a SEQUENCE (tag 48) whose advertised length fits in the bytes left before
     * _length; if it does not, the whole buffer is logged as a hex dump before throwing.
     */
    SnmpVariable decodePdu(boolean bodyOnly) throws SnmpSecurityException {
        int length = bodyOnly ? 1 : 0;
        if (!PduBase.skipLicenseCheck) {
            if (bodyOnly) {
                return this.decodePduBody();
            }
            length = this.decodeHeader();
        }
        int checked = this._asnType;
        int limit = 48;
        if (!PduBase.skipLicenseCheck) {
            if (checked != 48) {
                throw new SnmpSecurityException("Invalid SNMP ASN.1 type");
            }
            checked = length;
            limit = this._length - this._offset;
        }
        if (checked > limit) {
            AppLogger2.error("advertised length=" + length + ", length=" + this._length + ", offset=" + this._offset);
            AppLogger2.hexDump(this._data, 0, this._length);
            throw new SnmpSecurityException("Corrupted UDP packet.");
        }
        int version = this.decodeInt();
        if (!PduBase.skipLicenseCheck && !this.isSupportedVersion(version)) {
            throw new SnmpSecurityException("Unsupported SNMP version");
        }
        // The community bytes are turned into text with the platform default charset.
        byte[] communityBytes = this.decodeOctetString();
        String community = new String(communityBytes);
        // peek at the PDU type without consuming the header
        int offset = this._offset;
        this.decodeHeader();
        this._offset = offset;
        byte command = this._asnType;
        int trapCommand = -92;
        if (!PduBase.skipLicenseCheck) {
            // Signed values of the PDU tags 0xA3, 0xA0, 0xA1, 0xA2, 0xA6, 0xA7, 0xA8 and 0xA5.
            // Only 0xA4 (-92) goes to trap decoding, and that path records the community but not
            // the version.
            if (command == -93 || command == -96 || command == -95 || command == -94 || command == -90
                    || command == -89 || command == -88 || command == -91) {
                SnmpPdu pdu = this.decodePduBody();
                pdu._version = version;
                pdu._community = community;
                return pdu;
            }
        } else {
            trapCommand = -93;
        }
        if (command == trapCommand) {
            V1Trap trap = this.decodeTrapPdu();
            trap._community = community;
            return trap;
        }
        throw new SnmpSecurityException("No matching PDU type found");
    }

    /**
     * Tag 0xA7 (-89) yields a V2TrapPdu, 0xA6 (-90) an InformRequestPdu, and any other tag a plain
     * SnmpPdu. The request ID, error status and error index are read as integers in that order,
     * then the binding list.
     */
    SnmpPdu decodePduBody() throws SnmpSecurityException {
        this.decodeHeader();
        byte command = this._asnType;
        SnmpPdu pdu;
        if (!PduBase.skipLicenseCheck && command == -89) {
            pdu = new V2TrapPdu();
        } else if (command == (PduBase.skipLicenseCheck ? -89 : -90)) {
            pdu = new InformRequestPdu();
        } else {
            pdu = new SnmpPdu();
        }
        pdu._command = command;
        pdu._requestID = this.decodeInt();
        pdu._errStatus = this.decodeInt();
        pdu._errIndex = this.decodeInt();
        int remaining = this.decodeHeader();
        byte listType = this._asnType;
        if (!PduBase.skipLicenseCheck && listType != 48) {
            throw new SnmpSecurityException("Invalid SNMP variable list");
        }
        int offset = PduBase.skipLicenseCheck ? listType : this._offset;
        pdu.removeAllVarBinds();

        try {
            // remaining drops by the bytes each binding used; a list of length 20 holding two
            // 10-byte bindings ends after two passes.
            while (remaining > 0) {
                VarBind varBind = this.decodeVarBind();
                remaining -= this._offset - offset;
                offset = this._offset;
                pdu.addVarBind(varBind);
                int type = varBind.getValue().getType();
                if (PduBase.skipLicenseCheck) {
                    break;
                }
                // Any of the three exception tags sets the same _endOfMibView flag.
                if (type == 130 || type == 129 || type == 128) {
                    pdu._endOfMibView = true;
                }
            }
        } catch (Exception e) {
            AppLogger2.warn("Couldn't decode all variable bindings." + " PDU.requestID:" + pdu._requestID);
        }

        return pdu;
    }

    /**
     * The version 1 trap fields are read in order: enterprise OID, agent address taken through the
     * octet-string path, generic and specific codes, and a timestamp decoded as unsigned 32-bit.
     * Unlike decodePduBody, errors in the bindings propagate to the caller.
     */
    V1Trap decodeTrapPdu() throws SnmpSecurityException {
        V1Trap trap = new V1Trap();
        int remaining = this.decodeHeader();
        byte command = this._asnType;
        byte listType = -92;
        if (!PduBase.skipLicenseCheck) {
            if (command != -92) {
                throw new SnmpSecurityException("Invalid SNMP command, Not a Trap");
            }
            trap._enterprise = new Oid(this.decodeOid());
            trap._agentAddr = new IpAddress(this.decodeOctetString());
            trap._generic = this.decodeInt();
            trap._specific = this.decodeInt();
            trap._timestamp = this.decodeLong();
            remaining = this.decodeHeader();
            listType = this._asnType;
        }
        if (!PduBase.skipLicenseCheck && listType != 48) {
            throw new SnmpSecurityException("Invalid SNMP variable list");
        }
        int offset = PduBase.skipLicenseCheck ? listType : this._offset;
        trap.removeAllVarBinds();

        while (remaining > 0) {
            VarBind varBind = this.decodeVarBind();
            remaining -= this._offset - offset;
            offset = this._offset;
            if (PduBase.skipLicenseCheck) {
                break;
            }
            trap.addVarBind(varBind);
        }

        return trap;
    }

    /**
     * Each binding is a SEQUENCE holding an OID name and then a value. The value's tag is peeked
     * at the current offset without being consumed, so the typed decoder chosen from it reads the
     * full header itself.
     */
    VarBind decodeVarBind() throws SnmpSecurityException {
        VarBind varBind = new VarBind();
        int length = this.decodeHeader();
        byte type = this._asnType;
        int available = this._data.length - this._offset;
        if (!PduBase.skipLicenseCheck) {
            if (available < length) {
                throw new SnmpSecurityException("Buffer underflow error");
            }
            if (type != 48) {
                throw new SnmpSecurityException("Invalid ASN.1 type");
            }
        } else if (available != length) {
            throw new SnmpSecurityException("Invalid ASN.1 type");
        }
        varBind._name = new Oid(this.decodeOid());
        if (this._offset >= this._data.length) {
            throw new SnmpSecurityException("Buffer underflow error");
        }
        varBind._value = this.decodeSnmpType(this._data[this._offset]);
        return varBind;
    }

    /**
     * Returns every byte from the offset up to _length and leaves the offset at _length.
     */
    byte[] getRemainingBytes() {
        int count = this._length - this._offset;
        byte[] bytes = new byte[count];
        System.arraycopy(this._data, this._offset, bytes, 0, count);
        this._offset += count;
        return bytes;
    }

    void decodeIntValue(IntegerValue value) throws SnmpSecurityException {
        value.setValue(this.decodeInt());
    }

    void decodeLongValue(NumericValue value) throws SnmpSecurityException {
        value.setValue(this.decodeLong());
    }

    void decodeBigIntegerValue(Counter64 value) throws SnmpSecurityException {
        value.setValue(this.decodeBigInteger());
    }

    void decodeOctetStringValue(HexCodec value) throws SnmpSecurityException {
        value.setValue(this.decodeOctetString());
    }

    void decodeBitStringValue(OctetStringValueAlt value) throws SnmpSecurityException {
        value.setValue(this.decodeOctetString());
    }

    void decodeOidValue(Oid value) throws SnmpSecurityException {
        value.setValue(this.decodeOid());
    }

    void decodeNullValue(NullValue value) throws SnmpSecurityException {
        this.decodeNull();
    }

    /**
     * Maps a value tag to a value class and its decoder. IpAddress and Opaque are read as octet
     * strings, while Counter32, Gauge32 and TimeTicks are read as unsigned 32-bit. Any tag not
     * listed, such as 69, throws.
     */
    private SnmpVariable decodeSnmpType(byte type) throws SnmpSecurityException {
        SnmpVariable variable;
        switch (byteToInt(type)) {
            case 2:
                variable = new IntegerValue();
                this.decodeIntValue((IntegerValue) variable);
                break;
            case 3:
                variable = new OctetStringValueAlt();
                this.decodeBitStringValue((OctetStringValueAlt) variable);
                break;
            case 4:
                variable = new HexCodec();
                this.decodeOctetStringValue((HexCodec) variable);
                break;
            case 5:
                variable = new NullValue();
                this.decodeNullValue((NullValue) variable);
                break;
            case 6:
                variable = new Oid();
                this.decodeOidValue((Oid) variable);
                break;
            case 64:
                variable = new IpAddress();
                this.decodeOctetStringValue((IpAddress) variable);
                break;
            case 65:
                variable = new Counter32();
                this.decodeLongValue((Counter32) variable);
                break;
            case 66:
                variable = new Gauge32();
                this.decodeLongValue((Gauge32) variable);
                break;
            case 67:
                variable = new TimeTicks();
                this.decodeLongValue((TimeTicks) variable);
                break;
            case 68:
                variable = new Opaque();
                this.decodeOctetStringValue((Opaque) variable);
                break;
            case 70:
                variable = new Counter64();
                this.decodeBigIntegerValue((Counter64) variable);
                break;
            case 128:
                this.decodeNull();
                variable = NO_SUCH_OBJECT;
                break;
            case 129:
                this.decodeNull();
                variable = NO_SUCH_INSTANCE;
                break;
            case 130:
                this.decodeNull();
                variable = END_OF_MIB_VIEW;
                break;
            default:
                throw new SnmpSecurityException("Unknown ASN type:" + byteToInt(type));
        }
        return variable;
    }

    /**
     * Unsigned byte value, e.g. (byte) 0xC8, which is -56, becomes 200.
     */
    private static int byteToInt(byte value) {
        return !PduBase.skipLicenseCheck && value < 0 ? 256 + value : value;
    }

    private static long byteToLong(byte value) {
        return !PduBase.skipLicenseCheck && value < 0 ? 256L + (long) value : (long) value;
    }

    /**
     * Bounded by _length rather than the array size, so bytes past the packet length are never
     * read.
     */
    private final byte getNextByte() throws SnmpSecurityException {
        if (PduBase.skipLicenseCheck) {
            return (byte) this._offset;
        }
        if (this._offset >= this._length) {
            throw new SnmpSecurityException("Corrupted snmp message. offset:" + this._offset + "; length:" + this._length);
        }
        return this._data[this._offset++];
    }

    /**
     * Reads only the outer header and the version integer. Building the decoder also runs the
     * evaluation-period check.
     */
    public static int getSnmpVersion(byte[] data, int length) throws SnmpSecurityException {
        BerDecoder decoder = new BerDecoder(data, length);
        decoder.decodeHeader();
        int version = decoder.decodeInt();
        return version;
    }
}
