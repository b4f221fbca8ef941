/*
 * Holds the common header state of an AgentX PDU and turns it into bytes, together with the
 * helpers that subclasses use to encode integers, OIDs, octet strings and varbinds. Setters record
 * header fields, and the context and string setters also keep _payloadLength in step, so the
 * length field that encodeHeader writes matches the payload a subclass appends. Every multi-byte
 * value passes through getNthByte, encodeInt16 or getCounter64Bytes, so _isNetworkByteOrder must
 * be set before encoding; the header flags also report it. getBytes returns only the header, and
 * subclasses concatenate their payload after it.
 */
package com.fenbetix.agentx.pdu;

import com.fenbetix.snmp.pdu.Counter64;
import com.fenbetix.util.NumberUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * <p>
 * ClassName: AgentXPdu
 * </p>
 * <p>
 * Description: This is the abstract class for AgentX PDU's
 * </p>
 */
public abstract class AgentXPdu
implements Serializable
{

	protected AgentXPdu() { }
	
	/**
	 * Header byte 0. It defaults to 1, and setVersion truncates any int to a byte.
	 */
	protected byte _version = 1;
	protected byte _type;
	protected boolean _isInstanceReg;
	protected boolean _isNewIndex;
	protected boolean _isAnyIndex;
	protected boolean _isNonDefaultContext = false;
	/**
	 * Selects the byte order for every multi-byte encoding in this class and sets flag 0x10 in the
	 * header; true means the most significant byte comes first.
	 */
	protected boolean _isNetworkByteOrder = true;
	/**
	 * Written into header bytes 16-19; setPayloadLength keeps it a multiple of 4.
	 */
	private long _payloadLength = 0;
	protected int _sessionID;
	protected long _transactionID = 0;
	protected long _packetID;
	private String _context = null;
	/* Whether setters also adjust the payload length */
	boolean _toUpdatePayloadLength = true;

	/**
	 * Both repetition fields are encoded only when _type is GET_BULK_PDU, as two 16-bit values
	 * after the header and any context.
	 */
	protected int _nonRepeaters;
	protected int _maxRepetitions;

	public static final int OPEN_PDU = 1;
	public static final int CLOSE_PDU = 2;
	public static final int REGISTER_PDU = 3;
	public static final int UNREGISTER_PDU = 4;
	public static final int GET_PDU = 5;
	public static final int GET_NEXT_PDU = 6;
	public static final int GET_BULK_PDU = 7;
	public static final int TEST_SET_PDU = 8;
	public static final int COMMIT_SET_PDU = 9;
	public static final int UNDO_SET_PDU = 10;
	public static final int CLEAN_UP_SET_PDU = 11;
	public static final int NOTIFY_PDU = 12;
	public static final int PING_PDU = 13;
	public static final int INDEX_ALLOCATE_PDU = 14;
	public static final int INDEX_DEALLOCATE_PDU = 15;
	public static final int ADD_AGENT_CAPS_PDU = 16;
	public static final int REMOVE_AGENT_CAPS_PDU = 17;
	public static final int RESPONSE_PDU = 18;

	/**
	 * The base encoding is the header alone; subclasses that have a payload override this to
	 * append it.
	 */
	public byte[] getBytes() {
		return encodeHeader();
	}

	public void setVersion(int version) {
		_version = (byte) version;
	}

	public void setUpdatePayloadLength(boolean b) {
		_toUpdatePayloadLength = b;
	}

	public int getVersion() {
		return _version;
	}

	public void setType(int type) {
		_type = (byte) type;
	}

	public int getType() {
		return _type;
	}

	public void setInstanceReg(boolean b) {
		_isInstanceReg = b;
	}

	public boolean getInstanceReg() {
		return _isInstanceReg;
	}

	public void setNewIndex(boolean b) {
		_isNewIndex = b;
	}

	public boolean isNewIndex() {
		return _isNewIndex;
	}

	public boolean isAnyIndex() {
		return _isAnyIndex;
	}

	public void setAnyIndex(boolean b) {
		_isAnyIndex = b;
	}

	public void setNonDefaultContext(boolean b) {
		_isNonDefaultContext = b;
	}

	public boolean getNonDefaultContext() {
		return _isNonDefaultContext;
	}

	public boolean getNetworkByteOrder() {
		return _isNetworkByteOrder;
	}

	public void setNetworkByteOrder(boolean b) {
		this._isNetworkByteOrder = b;
	}

	/**
	 * Rounds up to the next multiple of 4, so 13 becomes 16, matching the padding of encoded
	 * strings and OIDs.
	 */
	public void setPayloadLength(long length) {
		if (length % 4 != 0) {
			length += (4 - length % 4);
		}
		_payloadLength = length;
	}

	public long getPayloadLength() {
		return _payloadLength;
	}

	public void setSessionID(int id) {
		_sessionID = id;
	}

	public int getSessionID() {
		return _sessionID;
	}

	public void setTransactionID(long id) {
		_transactionID = id;
	}

	public long getTransactionID() {
		return _transactionID;
	}

	public void setPacketID(long id) {
		_packetID = id;
	}

	public long getPacketID() {
		return _packetID;
	}

	/**
	 * A null context reads as the empty string.
	 */
	public String getContext() {
		if(_context==null) return "";
		return _context;
	}

	
	
	/**
	 * Replaces one string's share of the payload length with another's. The old string counts as
	 * its length plus 4, rounded up to a multiple of 4; the new one counts as its length plus 4,
	 * and setPayloadLength rounds the total. Example: payload 12 with old "" (4) and new "abc" (7)
	 * gives 12 - 4 + 7 = 15, stored as 16. This method ignores _toUpdatePayloadLength, so the
	 * caller decides whether to call it.
	 */
	public void updateStringPayload(String oldString, String newString) {
		long oldStringLength = oldString.length() + 4;
		if (oldStringLength % 4 != 0) {
			oldStringLength += (4 - oldStringLength % 4);
		}
		long payloadLength = getPayloadLength();
		payloadLength -= oldStringLength;

		long newStringLength = newString.length() + 4;
		payloadLength += newStringLength;
		setPayloadLength(payloadLength);
	}

	/**
	 * A null or blank context clears the context and the flag without touching the payload length.
	 * Otherwise the old context's padded share is removed only if one was already set, the new
	 * length plus 4 is added, and the total is rounded up. Example: payload 20 and context "abcde"
	 * give 29, stored as 32.
	 */
	public void setContext(String context) {
		if (context == null || context.trim().length() == 0) {
			_context = null;
			_isNonDefaultContext = false;
			return;
		}
		long payloadLength = 0;
		if (_isNonDefaultContext) {
			long oldContextLen = 0;
			if (_context != null) {
				oldContextLen = _context.length() + 4;
				if (oldContextLen % 4 != 0) {
					oldContextLen += (4 - oldContextLen % 4);
				}
			}
			payloadLength = getPayloadLength();
			payloadLength -= oldContextLen;
		}
		else
		{
			payloadLength = getPayloadLength();
		}
		long newContextLen = context.length() + 4;
		payloadLength += newContextLen;
		
		if(_toUpdatePayloadLength)
		{	
			setPayloadLength(payloadLength);
		}
		_isNonDefaultContext = true;
		_context = context;
		
		
	}

	public int getMaxRepetitions() {
		return _maxRepetitions;
	}

	public void setMaxRepetitions(int maxRepetitions) {
		this._maxRepetitions = maxRepetitions;
	}

	public int getNonRepeaters() {
		return _nonRepeaters;
	}

	public void setNonRepeaters(int nonRepeaters) {
		this._nonRepeaters = nonRepeaters;
	}

	/**
	 * Each varbind becomes a 2-byte type, 2 zero reserved bytes, the encoded OID, and then a value
	 * whose form depends on the type; types not listed below add no value bytes.
	 */
	byte[] encodeVarBinds(Vector varBinds) {
		Enumeration elements = varBinds.elements();
		byte[] varbindData = new byte[0];
		int i = 0;
		while (elements.hasMoreElements()) {
			VarBind vb = (VarBind) elements.nextElement();
			byte hdr[] = new byte[0];
			int vbType = vb.getValueType();
			hdr = concatBytes(hdr, encodeInt16(vbType));
			hdr = concatBytes(hdr, encodeInt16(0)); //reserved bytes
			hdr = concatBytes(hdr, encodeObjectId(vb.getOID()));
			varbindData = concatBytes(varbindData, hdr);
			i++;
			if (vbType == 2 ||  // INTEGER
					vbType == 65 || // Counter32
					vbType == 66 || // Gauge32
					vbType == 67) { // TimeTicks
				varbindData = concatBytes(varbindData, encodeInt32(vb.longValue()));
			} else if (vbType == 6) { // OBJECT IDENTIFIER
				varbindData = concatBytes(varbindData, encodeObjectId( new Oid( (com.fenbetix.snmp.pdu.Oid)
						vb.getValue())));
			} else if (vbType == 4 ||  // OCTET STRING
					vbType == 64 || // IpAddress
					vbType == 68) { // Opaque
				varbindData = concatBytes(varbindData,
						encodeOctetString(vb.bytesValue()));
			} else if (vbType == 70) { // Counter64
				varbindData = concatBytes(varbindData,getCounter64Bytes((Counter64)vb.getValue()));
			}
		}
		return varbindData;
	}

	/**
	 * Returns the input array itself when it has no leading zero; an all-zero array yields an
	 * empty array.
	 */
	private byte[] removeLeadingZeros(byte[] arr)
	{
		int i=0;
		for(;i<arr.length;i++)
		{	
			if (arr[i] != 0) {
				break;
			}
		}
		if (i == 0) return arr;

		byte[] ret = new byte[arr.length - i];
		System.arraycopy(arr, i, ret, 0, arr.length - i);

		return ret;
	}

	/**
	 * Normalizes the counter's byte array to exactly 8 bytes: leading zero bytes are stripped and
	 * a shorter result is left-padded with zeros, so [0, 5] becomes seven zeros followed by 5. The
	 * bytes are most significant first and are reversed when the PDU is not in network byte order.
	 */
	private byte[] getCounter64Bytes(Counter64 counter) 
	{
		
		byte[] pdu = counter.getValue().toByteArray();
		if (pdu.length != 8) {
			pdu = removeLeadingZeros(pdu);
			if (pdu.length != 8) {
				byte[] tmp = new byte[8];
				if (pdu.length < 8) {
					int len = 8 - pdu.length;
					for (int k = 0; k < 8; k++) {
						if (k < len)
							tmp[k] = 0;
						else
							tmp[k] = pdu[k - len];
					}
				}
				pdu = tmp;
			}
		}
		if (!_isNetworkByteOrder)
		{
			byte[] arr = new byte[8];
			for(int i=0; i<8; i++)
			{
				arr[i] = pdu[7 - i];
			}
			pdu = arr;
		}	
		return pdu;
	}

	/**
	 * Returns byte n (0 to 3) of the low 32 bits in output order; in network byte order n is
	 * mirrored, so position 0 holds the most significant byte. Example: 0x01020304 encodes as 01
	 * 02 03 04 in network order and as 04 03 02 01 otherwise.
	 */
	private byte getNthByte(long num, int n) {
		if (_isNetworkByteOrder) {
			n = 3 - n;
		}
		return (byte) ( (num >> (8 * n)) % 256);
	}

	byte[] encodeInt32(long number) {
		byte[] rst = new byte[4];
		int i=0;
		for (; i < 4; i++) {
			rst[i] = getNthByte(number, i);
		}
		return rst;
	}

	/**
	 * Splits the value into high and low bytes by division; 300 gives 1 and 44, written in that
	 * order only in network byte order.
	 */
	byte[] encodeInt16(int number) {
		byte[] pdu = new byte[2];
		
		if (_isNetworkByteOrder) {
			pdu[0] = (byte) (number / 256);
			pdu[1] = (byte) (number % 256);
		}
		else
		{
			pdu[1] = (byte) (number / 256);
			pdu[0] = (byte) (number % 256);
		}
		return pdu;
	}

	/**
	 * Allocates a new array on every call, so building a PDU by repeated concatenation copies the
	 * earlier bytes each time.
	 */
	byte[] concatBytes(byte[] arr1, byte[] arr2) {
		byte[] rst = new byte[arr1.length + arr2.length];
		int i=0;
		for (i = 0; i < arr1.length; i++) {
			rst[i] = arr1[i];
		}
		int j=0;
		for (j = 0; j < arr2.length; j++) {
			rst[i + j] = arr2[j];
		}
		return rst;
	}

	/**
	 * Writes a 4-byte prefix whose first byte is the sub-identifier count and whose other bytes
	 * are zero, then each sub-identifier as 4 bytes; 1.3.6 takes 4 + 3*4 = 16 bytes.
	 */
	byte[] encodeObjectId(Oid oid) {
		

		int[] values = oid.getValue();
		byte[] pdu = new byte[4 * (values.length + 1)];
		pdu[0] = (byte) values.length;
		pdu[1] = 0;
		pdu[2] = 0;
		pdu[3] = 0;
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < 4; j++) {
				pdu[4 * (i + 1) + j] = getNthByte(values[i], j);
			}
		}
		return pdu;
	}

	/**
	 * Writes a 4-byte length, then the data, then zero padding to a multiple of 4; the three bytes
	 * of "abc" produce 8 bytes.
	 */
	byte[] encodeOctetString(byte[] value) {
		int pduLength = value.length + 4;
		
		if (pduLength % 4 != 0) {
			pduLength += (4 - pduLength % 4);
		}
		byte[] pdu = new byte[pduLength];
		
		for (int i = 0; i < 4; i++) {
			pdu[i] = getNthByte(value.length, i);
		}
		for (int i = 0; i < value.length; i++) {
			pdu[4 + i] = value[i];
		}
		return pdu;
	}

	/**
	 * Sizes the buffer as 20 fixed bytes, plus 4 and the padded context when the context flag is
	 * set, plus 4 for GET_BULK_PDU. The flag byte sums 0x01 instance registration, 0x02 new index,
	 * 0x04 any index, 0x08 non-default context and 0x10 network byte order. The session,
	 * transaction and packet IDs and the payload length follow as 4-byte values.
	 */
	byte[] encodeHeader() {
		

		int length = 0;
		if (_isNonDefaultContext) {
			length += 20 + 4;
			length += _context.length();
			if (length % 4 != 0) {
				length += (4 - length % 4);
			}
		} else {
			length += 20;
		}
		if(_type == GET_BULK_PDU) {
			length += 4;
		}
		byte[] pdu = new byte[length];
		pdu[0] = _version;
		pdu[1] = _type;
		pdu[2] = 0; //flags
		if (_isInstanceReg) {
			pdu[2] += 0x01;
		}
		if (_isNewIndex) {
			pdu[2] += 0x02;
		}
		if (_isAnyIndex) {
			pdu[2] += 0x04;
		}
		if (_isNonDefaultContext) {
			pdu[2] += 8;
		}
		if (_isNetworkByteOrder) 
		{
			pdu[2] += 16;
		}
		pdu[3] = 0; //reserved
		int i = 0;
		for (i = 0; i < 4; i++) {
			pdu[4 + i] = getNthByte(_sessionID, i);
		}
		for ( i = 0; i < 4; i++) {
			pdu[8 + i] = getNthByte(_transactionID, i);
		}
		for (i = 0; i < 4; i++) {
			pdu[12 + i] = getNthByte(_packetID, i);

		}
		for (i = 0; i < 4; i++) {
			pdu[16 + i] = getNthByte(_payloadLength, i);

		}
		// offset just past the fixed 20-byte header
		i = 20;

		// The context goes out as a 4-byte character count followed by its bytes; the
		// zero-initialized array supplies the padding.
		if (_isNonDefaultContext && _context != null) {
			int ii=0;
			for (; ii < 4; ii++) {
				pdu[20 + ii] = getNthByte(_context.length(), ii);
			}
			byte[] contextByte = NumberUtils.toBytes(_context);
			int c=0;
			for (; c < _context.length(); c++) {
				pdu[24 + c] = contextByte[c];
			}
			// Advances i past the padded context so the GET_BULK fields land after it; with
			// context "abc", i goes from 27 to 28 and the array is 32 bytes.
			i = i + 4 + _context.length();
			// the context octet string is padded to a 4-byte boundary
			if (i % 4 != 0) {
				i += (4 - i % 4);
			}
		
		}

		// Non-bulk PDUs end at the header; bulk ones write non-repeaters and then max-repetitions
		// as two 16-bit values at offset i.
		if (_type != GET_BULK_PDU) {
			return pdu;
		}
		byte[] bytes = encodeInt16(_nonRepeaters);
		int nn = 0;
		for (; nn < 2; nn++) 
		{
			pdu[i + nn] = bytes[nn];
		}
		bytes = encodeInt16(_maxRepetitions);
		for (int k = 2; k < 4; k++) 
		{
			pdu[i + k] = bytes[k - 2];
		}
		return pdu;
	}
}
