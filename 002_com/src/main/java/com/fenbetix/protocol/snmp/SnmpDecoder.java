/*
 * Decodes BER-encoded SNMP messages held in a byte array into PDU, v1 trap, variable-binding and
 * typed value objects, reading forward from offset. decodeValue walks a whole message: the outer
 * SEQUENCE, the version, the community string, then a peek at the PDU tag to choose decodePdu or
 * decodeTrap. Both of those read a binding list through decodeVarBind, which hands each value to a
 * typed decoder chosen by its tag. Every element starts with decodeHeader, which sets tag and
 * returns the content length. Because length, offset and tag are shared cursor state, calls must
 * follow the wire order.
 */
package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

import javax.swing.JOptionPane;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

class SnmpDecoder extends BerDecoder {
    /**
     * One shared instance per exception marker is handed out for every binding that carries it, so
     * callers may see the same object in several PDUs.
     */
    private static final SnmpDataType endOfMibView = new EndOfMibView();
    private static final SnmpDataType noSuchInstance = new NoSuchInstance();
    private static final SnmpDataType noSuchObject = new NoSuchObject();
    /**
     * Count of valid bytes in buffer. readByte and most length checks stop here, so a larger array
     * can be passed with a smaller length.
     */
    int length;
    /**
     * Index of the next unread byte; each decode call advances it past exactly what it consumed.
     */
    int offset;
    /**
     * Tag byte from the latest decodeHeader call; callers read it right after the header to decide
     * how to go on.
     */
    byte tag;

    /**
     * Delegates to the array constructor, which already runs LicenseCheck.go() and the time check;
     * both run a second time here.
     */
    SnmpDecoder(RawPacket packet) {
        this(packet.getData(), packet.getLength());
        boolean bool = SnmpOID.flowFlag;
        LicenseCheck.go();
        // exits once the evaluation period has run out
        long l = System.currentTimeMillis();
        l -= 1751597105580L;
        int result = (l < 10368000000L) ? -1 :
                (l == 10368000000L) ? 0 :
                        1;
        if (!bool) {
            if (result > 0) {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                result = 1;
            } else {
                // Reached when the elapsed time is at most the fixed span. A negative elapsed
                // time, from a clock set before the fixed start, still shows the dialog and exits,
                // so only a result of zero or more returns.
                result = (l < 0L) ? -1 :
                        (l == 0L) ? 0 :
                                1;
                if (!bool) {
                    if (result >= 0) {
                        return;
                    }
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    result = 1;
                }
            }
        }
        // After the dialog the exit status is 1.
        System.exit(result);
    }

    /**
     * Keeps the array itself, not a copy, so it must stay unchanged while decoding; offset starts
     * at 0.
     */
    SnmpDecoder(byte[] data, int length) {
        boolean bool = SnmpOID.flowFlag;
        this.buffer = data;
        this.length = length;
        LicenseCheck.go();
        // exits once the evaluation period has run out
        long l = System.currentTimeMillis();
        l -= 1751597105580L;
        int result = (l < 10368000000L) ? -1 :
                (l == 10368000000L) ? 0 :
                        1;
        if (!bool) {
            if (result > 0) {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                result = 1;
            } else {
                // Same rule as in the packet constructor: the constructor returns only for an
                // elapsed time from zero up to the fixed span.
                result = (l < 0L) ? -1 :
                        (l == 0L) ? 0 :
                                1;
                if (!bool) {
                    if (result >= 0) {
                        return;
                    }
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    result = 1;
                }
            }
        }
        System.exit(result);
    }

    /**
     * Zeroes the cursor after the base reset; with length 0 every readByte fails until a new
     * length is set.
     */
    @Override
    void reset() {
        super.reset();
        this.length = 0;
        this.offset = 0;
        this.tag = 0;
    }

    int getOffset() {
        return this.offset;
    }

    /**
     * Decodes a BER length in short or long form: 0x30 gives 48, and 0x82 01 2C gives 300. The
     * long form accepts only one, two or four length bytes, and the indefinite form 0x80 is
     * rejected.
     */
    int decodeLength()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = this.buffer.length - this.offset;
        if (!bool) {
            if (i < 1) {
                throw new SnmpDecodingException("Buffer underflow error");
            }
            i = readByte();
        }

        // readByte returns a signed byte, so 0x82 arrives as -126 and the mask gives -128. Zero
        // here means the short form, 0 to 127.
        int j = i & 0xFFFFFF80;
        int k;
        if (!bool) {
            if (j == 0) {
                i = (byte) (i & 0x7F);

                k = toUnsigned((byte) i);
                if (!bool) {
                    return k;
                }
            }
            // Long form: the low seven bits count the length bytes that follow.
            i = (byte) (i & 0x7F);
            j = i;
        }
        k = 1;
        if (!bool) {
            if (j == k) {
                k = this.buffer.length - this.offset;
                if (!bool) {
                    if (k < 1) {
                        throw new SnmpDecodingException("Buffer underflow error");
                    }
                    k = toUnsigned(readByte());
                }
                return k;
            }
            j = i;
            k = 2;
        }
        if (!bool) {
            if (j == k) {
                k = this.buffer.length - this.offset;
                if (!bool) {
                    if (k < 2) {
                        throw new SnmpDecodingException("Buffer underflow error");
                    }
                    k = toUnsigned(readByte()) << 8;
                    k |= toUnsigned(readByte());
                }
                return k;
            }
            j = i;
            k = 4;
        }
        fourByteLength:
        {
            if (!bool) {
                if (j != k) {
                    break fourByteLength;
                }
                j = this.buffer.length - this.offset;
                k = 4;
            }
            if (!bool) {
                if (j < k) {
                    throw new SnmpDecodingException("Buffer underflow error");
                }
                // The two high bytes of a four-byte length are read and dropped, keeping only the
                // low 16 bits: 84 00 01 00 10 yields 16.
                readByte();
                readByte();
                j = toUnsigned(readByte()) << 8;
                k = toUnsigned(readByte());
            }
            k = j | k;
            if (!bool) {
                return k;
            }
        }
        // Reached for byte counts 0, 3 and above 4; the message shows that count.
        throw new SnmpDecodingException("Invalid ASN.1 length: " + i);
    }

    // tag number 31 marks the multi-byte tag form, which is not supported
    private static boolean isConstructed(byte value) {
        boolean bool = SnmpOID.flowFlag;
        // 0x30 gives 16 and false; 0x1F or 0xBF gives 31 and true, which decodeHeader rejects.
        int i = value & 0x1F;
        if (!bool)
            i = i == 31 ? 1 : 0;
        return (i & 0x1) != 0;
    }

    /**
     * Reads one tag byte into tag and returns the content length, leaving offset at the first
     * content byte. For 02 01 05, tag is 2, the result is 1 and offset points at 05. The tag is
     * not checked against any expected type here.
     */
    public int decodeHeader()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = this.buffer.length - this.offset;
        if (!bool) {
            if (i < 1) {
                throw new SnmpDecodingException("Insufficent buffer length");
            }
            this.tag = readByte();
            i = isConstructed(this.tag) ? 1 : 0;
        }
        if (!bool) {
            if (i != 0) {
                throw new SnmpDecodingException("Buffer underflow error");
            }
            i = decodeLength();
        }
        return i;
    }

    /**
     * Decodes a signed big-endian INTEGER of the advertised length in two's complement. More than
     * four content bytes shift the high ones out of the int, keeping the low 32 bits.
     */
    int decodeInt()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = decodeHeader();

        int j = this.length - this.offset;
        if (!bool) {
            if (j < i) {
                throw new SnmpDecodingException("Buffer underflow error");
            }
            j = 0;
        }
        // Peeks at the first content byte without consuming it: a set high bit starts the
        // accumulator at -1 so the result is sign-extended.
        int k = (this.offset < this.length) ? this.buffer[this.offset] & 0xFFFFFF80 : 0;
        int m;
        if (!bool) {
            if (k == -128)
                j = -1;
            m = 0;
        } else {
            m = 1;
        }
        // Reads exactly the advertised number of bytes: k holds the count before each decrement,
        // and the loop ends when it reaches 0. For 02 02 FF 38 the accumulator goes -1, -1, -200.
        while (true) {
            if (m != 0) {
                if (k > 0) {
                    int n = j << 8 | toUnsigned(readByte());
                    if (bool) {
                        return n;
                    }
                    j = n;
                    if (!bool) {
                        m = 0;
                        continue;
                    }
                }
                return j;
            }
            k = i;
            i--;
            m = 1;
        }
    }

    /**
     * Decodes an unsigned 32-bit value; bytes are taken unsigned, so no sign extension occurs.
     */
    long decodeCounter()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = decodeHeader();

        int j = this.buffer.length - this.offset;
        int k = i;
        if (!bool) {
            if (j < k) {
                throw new SnmpDecodingException("Buffer underflow error");
            }
            j = i;
            k = 5;
        }
        // Five bytes allow a leading 00 in front of a 32-bit value whose top bit is set.
        if (j > k) {
            throw new SnmpDecodingException("Integer too large: cannot decode. AsnLength:" + i + "; offset:" + this.offset);
        }
        long l = 0L;
        while (i-- > 0) {
            l = l << 8 | toUnsignedLong(readByte());
            if (bool) {
                return l;
            }
            if (bool) {
                break;
            }
        }
        // The mask keeps the result in 0 to 4294967295: 41 05 00 FF FF FF FF gives 4294967295, and
        // content 01 00 00 00 05 gives 5.
        return l & 0xFFFFFFFFL;
    }

    BigInteger decodeBigInteger()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = decodeHeader();
        int j = this.buffer.length - this.offset;
        int k = i;
        sizeCheck:
        {
            if (!bool) {
                if (j < k) {
                    throw new SnmpDecodingException("Buffer underflow error");
                }
                j = i;
                if (bool) {
                    break sizeCheck;
                }
                // Nine bytes cover a 64-bit value plus a leading 00.
                k = 9;
            }
            if (j > k) {
                throw new SnmpDecodingException("Integer too large: cannot decode. AsnLength:" + i + "; offset:" + this.offset);
            }
            j = i;
        }
        byte[] bytes = new byte[j];
        j = 0;
        while (j < i) {
            bytes[j] = readByte();

            j++;
            if (bool) {
                break;
            }
        }
        // BigInteger reads the bytes as two's complement, so eight FF bytes give -1 unless a 00
        // precedes them. A zero-length value makes this constructor throw NumberFormatException,
        // which is not an SnmpDecodingException.
        return new BigInteger(bytes);
    }

    void decodeNull()
            throws SnmpDecodingException {
        // Only the length is checked; any tag with an empty body passes.
        if (decodeHeader() != 0) {
            throw new SnmpDecodingException("Malformed ASN.1 Type");
        }
    }

    byte[] decodeBytes()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = decodeHeader();

        int j = this.length - this.offset;
        if (!bool) {
            if (j < i) {
                throw new SnmpDecodingException("Insufficent buffer length. buf size:" + this.buffer.length + ", offset:" + this.offset + ", length:" + i);
            }
            j = i;
        }
        byte[] bytes = new byte[j];
        // The catch turns a copy past the end of the array, possible when length exceeds the array
        // size, into the decoder's own exception.
        try {
            System.arraycopy(this.buffer, this.offset, bytes, 0, i);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SnmpDecodingException("Buffer underflow exception");
        }

        this.offset += i;
        return bytes;
    }

    /**
     * True for versions 0 through 3 inclusive; false for negative values or anything above 3.
     */
    boolean isSupportedVersion(int version) {
        boolean bool = SnmpOID.flowFlag;
        int i = version;
        if (!bool) {
            if (i >= 0) {
                i = version;
                if (bool) {
                    return (i & 0x1) != 0;
                }
                if (i <= 3) {
                    i = 1;
                    return (i & 0x1) != 0;
                }
            }
            i = 0;
        }
        return (i & 0x1) != 0;
    }

    int[] decodeOid()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = decodeHeader();

        int j = this.buffer.length - this.offset;
        if (!bool) {
            if (j < i) {
                throw new SnmpDecodingException("Buffer underflow error");
            }
            j = i;
        }
        if (!bool) {
            // An empty OID decodes as 0.0.
            if (j == 0) {
                return new int[]{0, 0};
            }

            j = 0;
        }
        int m;
        // One slot more than the byte count is the most needed: the first byte yields two arcs,
        // and every later byte ends at most one.
        int k = i + 1;
        int[] subIds = new int[k];
        i--;
        m = toUnsigned(readByte());
        // The first byte packs two arcs as first*40+second; 0x2B (43) gives 1 and 3.
        subIds[(j++)] = (m / 40);
        subIds[(j++)] = (m % 40);

        int size;
        while (true) {
            if (i > 0) {
                m = 0;
                size = 0;
                if (bool) {
                    break;
                }
                int n = size;
                // Gathers seven bits per byte until a byte with its high bit clear ends the arc;
                // 81 01 gives 129. i drops once per byte read.
                do {
                    i--;
                    byte r = readByte();
                    m = m << 7 | r & 0x7F;
                    if ((r & 0xFFFFFF80) == 0)
                        n = 1;
                } while (n == 0);
                subIds[(j++)] = m;

                if (!bool) {
                    continue;
                }
            }
            size = j;
            break;
        }
        if (!bool) {
            // Multi-byte arcs leave unused slots, which are trimmed: 2B 06 81 01 fills four of
            // five slots and returns 1.3.6.129.
            if (size == subIds.length) {
                return subIds;
            }
            size = j;
        }
        int[] trimmed = new int[size];
        System.arraycopy(subIds, 0, trimmed, 0, j);
        return trimmed;
    }

    /**
     * With pduOnly the input is read as a bare PDU with no version or community wrapper, and the
     * result has neither set by this method.
     */
    SnmpDataType decodeValue(boolean pduOnly)
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        int i = pduOnly ? 1 : 0;
        if (!bool) {
            if (i != 0) {
                return decodePdu();
            }
            i = decodeHeader();
        }

        int j = this.tag;
        int k = 48;
        header:
        {
            if (!bool) {
                if (j != k)
                    throw new SnmpDecodingException("Invalid SNMP ASN.1 type");
                j = i;
                if (bool) {
                    break header;
                }
                k = this.length - this.offset;
            }
            if (j > k) {
                // The outer length must fit in length minus offset. A datagram shorter than it
                // advertises is logged with a hex dump of all valid bytes before failing.
                Logger2.error("advertised length=" + i + ", length=" + this.length + ", offset=" + this.offset);
                Logger2.hexDump(this.buffer, 0, this.length);
                throw new SnmpDecodingException("Corrupted UDP packet.");
            }

            j = decodeInt();
        }

        int version = j;

        SnmpDecoder decoder = this;
        if (!bool) {
            if (!decoder.isSupportedVersion(version)) {
                throw new SnmpDecodingException("Unsupported SNMP version");
            }
            decoder = this;
        }
        byte[] communityBytes = decoder.decodeBytes();
        // new String uses the platform default charset for the community bytes.
        String community = new String(communityBytes);
        // peek at the PDU tag without consuming it
        int savedOffset = this.offset;
        decodeHeader();
        this.offset = savedOffset;
        // The peeking decodeHeader still set tag, so this is the PDU's tag. offset was restored so
        // decodePdu or decodeTrap can read that header again.
        byte pduTag = this.tag;
        int m = -93;
        byte n = pduTag;
        pduType:
        {
            // Tags 0xA3, 0xA0, 0xA1, 0xA2, 0xA6, 0xA7, 0xA8 and 0xA5 break out to decodePdu. 0xA4
            // alone goes to decodeTrap, and anything else throws.
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -96;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -95;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -94;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -90;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -89;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -88;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -91;
                n = pduTag;
            }
            if (!bool) {
                if (m == n)
                    break pduType;
                m = -92;
                n = pduTag;
            }
            if (m == n) {
                // The v1 trap gets the community but not the version.
                SnmpV1Trap trap = decodeTrap();
                trap.community = community;
                return trap;
            }
            throw new SnmpDecodingException("No matching PDU type found");
        }

        SnmpPdu pdu = decodePdu();
        pdu.version = version;
        pdu.community = community;
        return pdu;
    }

    /**
     * Builds an SnmpTrap for tag 0xA7, an SnmpInform for 0xA6 and a plain SnmpPdu for any other
     * tag, which is stored unchecked in command.
     */
    SnmpPdu decodePdu()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        decodeHeader();
        byte b = this.tag;
        SnmpPdu pdu;
        byte t = b;
        int expected = -89;
        create:
        {
            if (!bool) {
                if (t == expected) {
                    pdu = new SnmpTrap();
                    break create;
                }
                t = b;
                expected = -90;
            }
            if (t == expected) {
                pdu = new SnmpInform();
            } else {
                pdu = new SnmpPdu();
            }
        }
        pdu.command = b;
        // The three integers must be read in this order, since each decode starts where the
        // previous one stopped.
        pdu.requestID = decodeInt();
        pdu.errorStatus = decodeInt();
        pdu.errorIndex = decodeInt();

        int i = decodeHeader();

        int j = this.tag;
        if (!bool) {
            if (j != 48) {
                throw new SnmpDecodingException("Invalid SNMP variable list");
            }
            j = this.offset;
        }
        // i is the byte length of the binding list and k the offset before each binding, so each
        // pass subtracts exactly what decodeVarBind consumed: a 12-byte binding in a 30-byte list
        // leaves 18.
        int k = j;
        pdu.removeAllVarBinds();
        // Any exception inside the list is caught. The PDU comes back with the bindings decoded so
        // far, and only a warning is logged.
        try {
            do {
                if (i <= 0) {
                    return pdu;
                }
                SnmpVarBind varBind = decodeVarBind();
                i -= this.offset - k;
                k = this.offset;
                pdu.addVarBind(varBind);
                int type = varBind.getValue().getType();
                if (bool) {
                    return pdu;
                }

                int m = type;
                int n = 130;
                exceptionValue:
                {
                    if (!bool) {
                        if (m == n)
                            break exceptionValue;
                        m = type;
                        n = 129;
                    }
                    if (!bool) {
                        if (m == n)
                            break exceptionValue;
                        m = type;
                        n = 128;
                    }
                    if (m != n)
                        continue;
                }
                // Set when a value is one of the exception tags 0x80, 0x81 or 0x82; decoding
                // carries on with the next binding.
                pdu.incomplete = true;
            } while (!bool);
        } catch (Exception e) {
            Logger2.warn("Couldn't decode all variable bindings. PDU.requestID:" + pdu.requestID);
        }
        return pdu;
    }

    SnmpV1Trap decodeTrap()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        SnmpV1Trap trap = new SnmpV1Trap();

        int i = decodeHeader();
        byte b = this.tag;
        byte k = -92;
        if (!bool) {
            if (k != b) {
                throw new SnmpDecodingException("Invalid SNMP command, Not a Trap");
            }
            // Fields follow in fixed wire order: enterprise OID, agent address bytes, generic and
            // specific integers, then the timestamp as an unsigned counter.
            trap.enterprise = new SnmpOID(decodeOid());
            trap.ipAddress = new SnmpIpAddress(decodeBytes());
            trap.generic = decodeInt();
            trap.specific = decodeInt();
            trap.timestamp = decodeCounter();

            i = decodeHeader();
            k = this.tag;
        }

        int j = k;
        if (!bool) {
            if (j != 48) {
                throw new SnmpDecodingException("Invalid SNMP variable list");
            }
            j = this.offset;
        }
        trap.removeAllVarBinds();
        // Same length arithmetic as decodePdu, but with no catch, so a bad binding throws to the
        // caller instead of yielding a partial trap.
        while (i > 0) {
            SnmpVarBind varBind = decodeVarBind();
            i -= this.offset - j;
            j = this.offset;
            if (bool) {
                break;
            }
            trap.addVarBind(varBind);

            if (bool) {
                break;
            }

        }

        return trap;
    }

    SnmpVarBind decodeVarBind()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        SnmpVarBind varBind = new SnmpVarBind();
        int i = decodeHeader();
        byte b = this.tag;
        int j = this.buffer.length - this.offset;
        int k = i;
        if (!bool) {
            if (j < k) {
                throw new SnmpDecodingException("Buffer underflow error");
            }
            j = b;
            k = 48;
        }
        // Each binding must be a SEQUENCE (0x30) holding the name OID and then the value.
        if (j != k) {
            throw new SnmpDecodingException("Invalid ASN.1 type");
        }
        varBind._name = new SnmpOID(decodeOid());
        // The value's tag byte is read in place below and consumed again by the typed decoder
        // through decodeHeader, so offset must still point at it.
        if (this.offset >= this.length) {
            throw new SnmpDecodingException("Buffer underflow error");
        }
        varBind._value = decodeVarBinding(this.buffer[this.offset]);

        return varBind;
    }

    /**
     * Copies everything from offset to length and moves offset to length; the result is empty once
     * all bytes are read.
     */
    byte[] getRemainingBytes() {
        int i = this.length - this.offset;
        byte[] bytes = new byte[i];

        System.arraycopy(this.buffer, this.offset, bytes, 0, i);
        this.offset += i;
        return bytes;
    }

    void decodeInto(SnmpInt value)
            throws SnmpDecodingException {
        value.setValue(decodeInt());
    }

    /**
     * Goes through decodeCounter, so up to five content bytes, taken as unsigned and masked to 32
     * bits.
     */
    void decodeInto(SnmpUInt value)
            throws SnmpDecodingException {
        value.setValue(decodeCounter());
    }

    /**
     * Goes through decodeBigInteger, so up to nine content bytes read as two's complement.
     */
    void decodeInto(SnmpCounter64 value)
            throws SnmpDecodingException {
        value.setValue(decodeBigInteger());
    }

    void decodeInto(SnmpOctetString value)
            throws SnmpDecodingException {
        value.setValue(decodeBytes());
    }

    void decodeInto(SnmpBits value)
            throws SnmpDecodingException {
        value.setValue(decodeBytes());
    }

    void decodeInto(SnmpOID value)
            throws SnmpDecodingException {
        value.setValue(decodeOid());
    }

    void decodeInto(SnmpNull value)
            throws SnmpDecodingException {
        decodeNull();
    }

    /**
     * Maps the unsigned value tag to a new typed value and decodes it; the cast in each case
     * decides which decodeInto overload runs. An unknown tag such as 0x47 throws, which in
     * decodePdu ends the binding list early.
     */
    private SnmpDataType decodeVarBinding(byte typeByte)
            throws SnmpDecodingException {
        int i = toUnsigned(typeByte);
        SnmpDataType value;
        switch (i) {
            case 2:
                value = new SnmpInt();
                decodeInto((SnmpInt) value);

                break;
            case 4:
                value = new SnmpOctetString();
                decodeInto((SnmpOctetString) value);

                break;
            case 6:
                value = new SnmpOID();
                decodeInto((SnmpOID) value);

                break;
            case 68:
                value = new SnmpOpaque();
                decodeInto((SnmpOpaque) value);

                break;
            case 70:
                value = new SnmpCounter64();
                decodeInto((SnmpCounter64) value);

                break;
            case 64:
                value = new SnmpIpAddress();
                decodeInto((SnmpIpAddress) value);

                break;
            case 3:
                value = new SnmpBits();
                decodeInto((SnmpBits) value);

                break;
            case 66:
                value = new SnmpGauge32();
                decodeInto((SnmpGauge32) value);

                break;
            case 67:
                value = new SnmpTimeTicks();
                decodeInto((SnmpTimeTicks) value);

                break;
            case 65:
                value = new SnmpCounter32();
                decodeInto((SnmpCounter32) value);

                break;
            case 5:
                value = new SnmpNull();
                decodeInto((SnmpNull) value);

                break;
            // The three exception tags require an empty body and return the shared static
            // instances instead of a new object.
            case 128:
                decodeNull();
                value = noSuchObject;

                break;
            case 130:
                decodeNull();
                value = endOfMibView;

                break;
            case 129:
                decodeNull();
                value = noSuchInstance;

                break;
            default:
                throw new SnmpDecodingException("Unknown ASN type:" + i);
        }

        return value;
    }

    private static int toUnsigned(byte value) {
        boolean bool = SnmpOID.flowFlag;
        // Maps -128..-1 to 128..255, so -126 (0x82) becomes 130; 0..127 pass through unchanged.
        int i = value;
        if (!bool)
            i = i < 0 ? 256 + value : value;
        return i;
    }

    private static long toUnsignedLong(byte value) {
        boolean bool = SnmpOID.flowFlag;
        // Same mapping as toUnsigned, widened to long for decodeCounter.
        byte b = value;
        if (!bool) {
            if (b < 0)
                return 256L + value;
            b = value;
        }
        return b;
    }

    private final byte readByte()
            throws SnmpDecodingException {
        boolean bool = SnmpOID.flowFlag;
        // Bounded by length, not the array size, so bytes past length are never read even when the
        // array holds them.
        int i = this.offset;
        if (!bool) {
            if (i >= this.length)
                throw new SnmpDecodingException("Corrupted snmp message. offset:" + this.offset + "; length:" + this.length);
            i = this.buffer[(this.offset++)];
        }
        return (byte) i;
    }

    public static int getSnmpVersion(byte[] data, int length)
            throws SnmpDecodingException {
        // Reads just the outer header and the first integer, without checking that the tag is a
        // SEQUENCE. The constructor's license and time checks run here too.
        SnmpDecoder decoder = new SnmpDecoder(data, length);

        decoder.decodeHeader();
        return decoder.decodeInt();
    }
}
