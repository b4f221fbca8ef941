/*
 * Builds the binary form of AgentX protocol data units: a 20-byte header, then an optional context
 * octet string, then, for type 7, a word holding non-repeaters and max repetitions. Callers set
 * header fields through the setters, and subclasses append their own payload after encodeHeader in
 * getBytes. The payload length written in the header is adjusted as the context and subclass
 * strings change, and setPayloadLength rounds it up to a multiple of 4. Multi-byte numbers go
 * through byteAt, encodeInt16 and encodeInt32, which write big-endian when the network-byte-order
 * flag is set and little-endian otherwise. Many steps branch on the static mode field shared by
 * every instance; the comments describe the path taken when it is 0.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class AgentXPdu implements Serializable {
	/**
	 * Written as header byte 0.
	 */
	protected byte _version = 1;

	/**
	 * Written as header byte 1; the value 7 (GET_BULK_PDU) makes encodeHeader add a 4-byte word
	 * after the context.
	 */
	protected byte _type;

	/**
	 * This and the flags below become bits of header byte 2: instance registration 1, new index 2,
	 * any index 4, non-default context 8, network byte order 16.
	 */
	protected boolean _isInstanceReg;

	protected boolean _isNewIndex;

	protected boolean _isAnyIndex;

	protected boolean _isNonDefaultContext = false;

	/**
	 * True by default, so numbers are written most significant byte first unless a caller clears
	 * it.
	 */
	protected boolean _isNetworkByteOrder = true;

	/**
	 * Byte count after the 20-byte header, as written into header bytes 16 to 19.
	 */
	private long payloadLength = 0;	
	
	protected int _sessionID;

	protected long _transactionID = 0;

	protected long _packetID;

	private String context = null;

	/**
	 * When false, setContext and the subclass setters store their value but leave the payload
	 * length as the caller set it.
	 */
	boolean updatePayloadLength = true;
	
	protected AgentXPdu() {
		
	}
	
	/**
	 * Returns only the header; subclasses that carry a body override this to append it.
	 */
	public byte[] getBytes()
	{
		return encodeHeader();
	}

	public void setVersion(int i)
	{
		this._version = (byte)i;
	}

	public void setUpdatePayloadLength(boolean value)
	{
		updatePayloadLength = value;
	}


	public int getVersion()
	{
		return this._version;
	}

	public void setType(int i)
	{
		this._type = (byte)i;
	}

	public int getType()
	{
		return this._type;
	}

	public void setInstanceReg(boolean b)
	{
		_isInstanceReg = b;
	}

	public boolean getInstanceReg()
	{
		return _isInstanceReg;
	}

	public void setNewIndex(boolean b)
	{
		_isNewIndex = b;
	}

	public boolean isNewIndex()
	{
		return _isNewIndex;
	}

	public boolean isAnyIndex()
	{
		return _isAnyIndex;
	}

	public void setAnyIndex(boolean b)
	{
		_isAnyIndex = b;
	}

	public void setNonDefaultContext(boolean b)
	{
		_isNonDefaultContext = b;
	}

	public boolean getNonDefaultContext()
	{
		return _isNonDefaultContext;
	}

	public boolean getNetworkByteOrder()
	{
		return this._isNetworkByteOrder;
	}

	public void setNetworkByteOrder(boolean b)
	{
		_isNetworkByteOrder = b;
	}	
	
    /**
     * Static, so changing it affects every PDU instance at once.
     */
    public static int mode;
    
    // the payload length is always rounded up to a multiple of 4
    public void setPayloadLength(long payloadLength)
    {
        // Example: 13 gives mod 1 and becomes 16; 12 stays 12.
        if (mode == 0) { 
            long mod = payloadLength%4;
            if(mod != 0)
            {
                payloadLength += (4-mod);
            }
            this.payloadLength = payloadLength;
        }
    }        
	
	public long getPayloadLength()
	{
		return this.payloadLength;
	}
	
	public void setSessionID(int sessionID)
	{
		_sessionID = sessionID;
	}

	public int getSessionID()
	{
		return _sessionID;
	}

	public void setTransactionID(long transactionID)
	{
		_transactionID = transactionID;
	}

	public long getTransactionID()
	{
		return _transactionID;
	}

	public void setPacketID(long packetID)
	{
		_packetID = packetID;
	}

	public long getPacketID()
	{
		return _packetID;
	}

	public String getContext()
	{
		if(mode == 0){
			// Returns an empty string rather than null when no context is set.
			return this.context == null ? "" : this.context;
		} else {
			return this.context;
		}
	}

	public void updateStringPayload(String oldValue, String newValue)
	{
		// Each string is encoded as a 4-byte length plus its characters padded to a multiple of 4.
		// Example: payload 24, old "ab" takes 6, padded to 8, leaving 16; new "hello" adds 9, so
		// 25 is passed on and rounded to 28.
		long oldLength = oldValue.length()+4;
		long numPadBytes = oldLength%4;
		if((mode == 0) && numPadBytes != 0)
			oldLength += (4-numPadBytes);

		long existingPayloadLength = (mode == 0) ? this.getPayloadLength() - oldLength : numPadBytes;
	
		long newLength = (mode == 0) ? newValue.length()+4 : 0;

		setPayloadLength(existingPayloadLength + newLength);
	}	

	public void setContext(String context)
	{
		// A null or blank context clears the context and its flag and returns before the payload
		// length is touched.
		if(mode == 0){
			if(context == null || context.trim().length() == 0){
				this.context = null;
				_isNonDefaultContext = false;
				return;
			}

			long payloadLength = this.getPayloadLength();

			// The old context's padded size is subtracted only when a context was counted before.
			// Example: payload 0 with "abc" becomes 7, rounded to 8; changing it to "abcdefgh"
			// gives 8 - 8 + 12 = 12.
			if(this._isNonDefaultContext)
			{
				String oldValue = this.context;

				if(oldValue != null)
				{
					long oldLength = oldValue.length()+4;
					long numPadBytes = oldLength%4;

					if(numPadBytes != 0)
						oldLength += (4-numPadBytes);

					payloadLength = this.getPayloadLength() - oldLength;
				}
			}

			/*Since the context becomes part of the payload we update the payload length in the header when the context is changed*/
			long existingPayloadLength = payloadLength;
					
			long newLength = existingPayloadLength + context.length()+4;

			if(this.updatePayloadLength)
				setPayloadLength(newLength);
			// The flag and context are stored even when updatePayloadLength is false.
			this._isNonDefaultContext = true;

			this.context = context;
		}
	}

	public int getMaxRepetitions()
	{
		return _maxRepetitions;
	}

	public void setMaxRepetitions(int maxrep)
	{
		_maxRepetitions =maxrep;
	}

	public int getNonRepeaters()
	{
		return _nonRepeaters;
	}

	public void setNonRepeaters(int nonrep)
	{
		_nonRepeaters = nonrep;
	}

	/**
	 * Each variable binding becomes a 2-byte value type, 2 reserved bytes, its name as an OID,
	 * then a value chosen by type: 2, 65, 66, 67 as a 32-bit integer, 6 as an OID, 4, 64, 68 as an
	 * octet string, 70 as an 8-byte counter. Other types get no value bytes. Each concat copies
	 * the whole array built so far.
	 */
	byte[] encodeVarBinds(Vector vb)
	{
		byte[] bytes= new byte[0];

		Enumeration e = vb.elements();

		while(e.hasMoreElements())
		{
			AgentXVarBind var = (AgentXVarBind)e.nextElement();

			bytes = concat(bytes, encodeInt16(var.getValueType()));
			bytes = concat(bytes, encodeInt16(0));	//reserved
			bytes = concat(bytes, encodeOID(var.getOID()));

			if(mode != 0)
				return bytes;

			int type = var.getValueType();

			if((mode == 0) && ((type == 2) || (type == 65) || type == 66 || type == 67))
				bytes = concat(bytes, encodeInt32(var.longValue()));
			else if((mode == 0) && (type == 6))
				bytes = concat(bytes, encodeOID(new OidValue((SnmpOID)var.getValue())));
			else if((mode == 0) && ((type == 4) || (type == 64) || (type == 68)))
				bytes = concat(bytes, encodeOctetString(var.bytesValue()));
			else if((mode == 0) && (type == 70))
				bytes = concat(bytes, encodeCounter64((SnmpCounter64)var.getValue()));
		}

		return bytes;
	}

	/**
	 * Returns the same array when the first byte is non-zero; an all-zero input yields an empty
	 * array.
	 */
	private byte[] stripLeadingZeros(byte[] bytes)
	{
		int index = 0;
		while(index < bytes.length && (bytes[index] == 0))
		{
			index++;
		}

		if(mode == 0)
			if(index == 0){
				return bytes;
			}
		
		int bytesLength = (mode == 0) ? bytes.length - index : 0;

		byte[] newBytes = new byte[bytesLength];

		System.arraycopy(bytes, index, newBytes, 0, bytes.length-index);

		return newBytes;
	}

	private byte[] encodeCounter64(SnmpCounter64 val)
	{
		byte[] bytes = val.getValue().toByteArray();

		boolean forWrittenSuccess = false;
		int numOfbytes = bytes.length;
		// The value's byte array is brought to exactly 8 bytes: leading zeros are stripped, then
		// zeros are added on the left, so a value encoded as [1] becomes seven zeros followed by
		// 1.
		if(mode == 0){
			if(numOfbytes != 8)
			{
				bytes = stripLeadingZeros(bytes);
				numOfbytes = bytes.length;
				if(numOfbytes != 8)
				{
					// left-pad to 8 bytes
					byte[] bytes8 = new byte[8];
					if(bytes.length < 8)
					{
						int pad = 8-bytes.length;
						for(int i = 0;i < 8;i++)
						{
							if(i < pad){
								bytes8[i]=0;
							}
							else{
								bytes8[i] = bytes[i-pad];
							}
						}
					}
					bytes = bytes8;
				}
				forWrittenSuccess = mode == 0 ? _isNetworkByteOrder : false;
			}
			else
				forWrittenSuccess = mode == 0 ? _isNetworkByteOrder : false;
		}

		if(mode == 0){
			// In network byte order the 8 big-endian bytes are returned as they are; otherwise
			// they are reversed below.
			if(forWrittenSuccess)
				return bytes;
			numOfbytes = 8;
		}

		// reverse into little-endian order
		byte[] tmp = new byte[numOfbytes];

		for(int i = 0;i < numOfbytes;i++)
		{
			tmp[i] = bytes[7-i];
		}
		bytes = tmp;

		return bytes;
	}

	private byte byteAt(long value,int where)
	{
		if(mode == 0)
			if(_isNetworkByteOrder)
				where = 3-where;
		return mode == 0 ? (byte)((value>>where*8)%256) : (byte)(_isNetworkByteOrder ? 1 : 0);
	}

	/**
	 * Four bytes, ordered by byteAt.
	 */
	byte[] encodeInt32(long value)
	{			  
		byte bytes[]=new byte[4];

		for(int i= 0;i < 4;i++)
		{
			if (mode == 0) bytes[i]=byteAt(value,i);
			if(mode != 0){
				break;
			}	
		}
		return bytes;
	}

	/**
	 * Splits value into a high and a low byte. Example: 0x0102 gives [1, 2] in network order and
	 * [2, 1] otherwise.
	 */
	byte[] encodeInt16(int value)
	{
		byte[] bytes= new byte[2];

		if(mode == 0){
			if(_isNetworkByteOrder)
			{
				bytes[0]=(byte)(value/256);
				bytes[1]=(byte)(value%256);
				return bytes;
			}
		
			bytes[1]=(byte)(value/256);
		}
		bytes[0]=(byte)(value%256);

		return bytes;

	}

	/**
	 * Returns a new array holding a followed by b; neither input is changed.
	 */
	byte[] concat(byte[] a, byte[] b)
	{
		byte bytes[]=new byte[a.length+b.length];

		for(int i= 0;i < a.length;i++)
		{
			bytes[i]=a[i];
			if(mode != 0){
				break;
			}
		}


		for(int i=0,off = a.length;i < b.length;i++)
		{
			if(mode == 0) bytes[i+off]=b[i];
			if(mode != 0 ){
				break;
			}
		}

		return bytes;
	}	

	byte[] encodeOID(OidValue oid)
	{
		int values[]=oid.getValue();

		// Size is one leading word plus one 4-byte word per sub-id, so an OID of 3 sub-ids takes
		// 16 bytes.
		byte bytes[]=new byte[(values.length+1)*4];
		//the first byte holds the number of sub-ids, the rest of the first word is zero
		bytes[0]=(byte)values.length;
		bytes[1]=0;
		bytes[2]=0;
		bytes[3]=0;

		int index=4;
		for(int i= 0;i < values.length;i++)
		{
			for(int j=0;j < 4;j++)
			{
				bytes[index+j]=byteAt(values[i],j);
				if(mode != 0){ 
					break;
				}
			}
			index+=4;
			if(mode != 0){
				break;
			}
		}
	
		return bytes;
	}	

	byte[] encodeOctetString(byte[] input)
	{
		
		// Layout is a 4-byte length, then the bytes, then zeros up to a multiple of 4. Example: 5
		// input bytes need 9 bytes and are padded to 12.
		int length = input.length+4;
		int mod = length%4;
		if(mode == 0){
			if(mod != 0)
				length = length + (4-length %4);
		}

		byte[] inpBytes = new byte[length];

		for(int i = 0;i < 4;i++)
		{
			inpBytes[i] = byteAt(input.length,i);
			if(mode != 0){ 
				break;
			}
		}

		for(int k = 0;k < input.length;k++)
		{
			if(mode == 0)inpBytes[4 + k] = input[k];
			if(mode != 0){
				break;
			}
		}

		return inpBytes;
	}

	/**
	 * Header layout: version, type, flags and a reserved byte, then session, transaction and
	 * packet ids and the payload length, each 4 bytes. The array is sized first so the optional
	 * parts below fit.
	 */
	byte[] encodeHeader()
	{

		byte[] contextBytes = null;
		int pduSize = 20;

		if((mode == 0)){
			if(_isNonDefaultContext) 
			{
				// 20 is already a multiple of 4, so padding keeps the header word-aligned.
				// Example: context "abc" gives 20 + 7 = 27, rounded to 28.
				pduSize += (4 + context.length());
				int pad = pduSize % 4;
				if(pad != 0)
					pduSize += (4 - (pad));
			}

			if(_type == 7)
				pduSize += 4;
		}

		byte bytes[] = new byte[pduSize];

		bytes[0] = _version;
		bytes[1] = _type;

		bytes[2]=0;
		if((mode == 0)){
			if(_isInstanceReg) 
				bytes[2]++;

			if(_isNewIndex) 
				bytes[2]+=2;

			if(_isAnyIndex) 
				bytes[2]+=4;

			if(_isNonDefaultContext) 
				bytes[2]+=8;

			if(_isNetworkByteOrder) 
				bytes[2]+=16;

			bytes[3] = 0;	//reserved
		}
		int index = 4;

		//Session id
		for(int i = 0;i < 4;i++)
		{	if((mode == 0))bytes[index+i]=byteAt(_sessionID,i);
			if((mode != 0) ){
				break;
			}
		}
		index += 4;

		//transaction id
		for(int i = 0;i < 4;i++)
		{	if((mode == 0))bytes[index+i]=byteAt(_transactionID,i);
			if((mode != 0) ){
				break;
			}
		}
		index += 4;

		//packet id
		for(int i = 0;i < 4;i++)
		{	if((mode == 0))bytes[index+i]=byteAt(_packetID,i);
			if((mode != 0) ){
				break;
			}
		}
		index += 4;

		//Payload length
		for(int i = 0;i < 4;i++)
		{	if((mode == 0))bytes[index+i]=byteAt(payloadLength,i);
			if((mode != 0) ){
				break;
			}
		}
		index += 4;
		
		if((mode == 0)){
			if((_isNonDefaultContext)) 
			{		
				if(context != null) 
				{
					for(int i = 0;i < 4;i++)
					{
						bytes[index+i]=byteAt(context.length(),i);
					}

					contextBytes = StringUtil.toBytes(context);

					for(int i = 0;i < context.length();i++)
					{
						bytes[index+4+i]=contextBytes[i];
					}
					index += (4+context.length());
					// Moves index to the next word boundary; the padding bytes stay 0 from array
					// creation.
					if(index % 4 != 0)
						index += (4 - index % 4);
				}
			}
		}

		// Only type 7 carries the extra word, so every other type ends here.
		if((mode == 0)){
			if((_type != 7))
				return bytes;
		}

		//non repeaters
		byte[] binaryval = encodeInt16(_nonRepeaters);

		// Non-repeaters fill the first two bytes of the last word and max repetitions the next
		// two.
		for(int i = 0;i < 2;i++)
		{
			if((mode == 0))bytes[index+i]=binaryval[i];
			if((mode != 0) ){
				break;
			}
		}

		//max repetitions
		binaryval = encodeInt16(_maxRepetitions);

		for(int i = 2;i < 4;i++)
		{
			if((mode == 0))bytes[index+i]=binaryval[i-2];
			if((mode != 0) ){
				break;
			}
		}	

		return bytes;
	}

	/**
	 * These two values are encoded only by encodeHeader for type 7.
	 */
	protected int _nonRepeaters;
	protected int _maxRepetitions;

	/**
	 * Type codes written as header byte 1 through setType.
	 */
	public final static int OPEN_PDU = 1;
	public final static int CLOSE_PDU = 2;
	public final static int REGISTER_PDU = 3;
	public final static int UNREGISTER_PDU = 4;
	public final static int GET_PDU = 5;
	public final static int GET_NEXT_PDU = 6;
	public final static int GET_BULK_PDU = 7;
	public final static int TEST_SET_PDU = 8;
	public final static int COMMIT_SET_PDU = 9;
	public final static int UNDO_SET_PDU = 10;
	public final static int CLEAN_UP_SET_PDU = 11;
	public final static int NOTIFY_PDU = 12;
	public final static int PING_PDU = 13;
	public final static int INDEX_ALLOCATE_PDU = 14;
	public final static int INDEX_DEALLOCATE_PDU = 15;
	public final static int ADD_AGENT_CAPS_PDU = 16;
	public final static int REMOVE_AGENT_CAPS_PDU = 17;
	public final static int RESPONSE_PDU = 18;
}
