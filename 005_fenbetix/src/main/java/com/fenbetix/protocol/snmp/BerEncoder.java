package com.fenbetix.protocol.snmp;

import com.fenbetix.util.IntStack;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringUtils;

import java.math.BigInteger;

/**
 * Builds (encodes) BER messages into an arbitrarily growable buffer.
 */
class BerEncoder extends BerBuffer
{
	/** Start offsets of the contents of the constructed encodings still open */
	private IntStack lengthStack = new IntStack();

	/** Offset beyond which a size-limited PDU encoding stops adding variable bindings
	 * (80% of the initial buffer length) */
	private int maxSafeOffset;

	/**
	 * Creates an encoder; fails once the evaluation period has expired.
	 */
	BerEncoder()
	{	
		// Throws once the time elapsed since a fixed instant exceeds a fixed limit, or if the
		// clock reads earlier than that instant. Every encoder is built through this check.
		if (System.currentTimeMillis() - 1743239804046L > 3888000000L || System.currentTimeMillis() - 1743239804046L < 0L)
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		// Computed from the buffer inherited from BerBuffer at construction. Later growth in
		// ensureCapacity does not raise it.
		maxSafeOffset = (int) (buffer.length*0.8);
	}

	@Override
	void reset()
	{
		super.reset();
		// Open constructed encodings must not survive a reset, or a later endSequence would pop a
		// stale start offset.
		lengthStack.clear();
	}

	/** set byte at index and return next index position  */
	private final int putByteAt( int p, byte b )
		throws SnmpBufferOverflowException
	{
		// This only bounds-checks; it never grows the buffer. Callers that may exceed the buffer
		// call ensureCapacity first.
		if( p>=buffer.length )
		{
			throw new SnmpBufferOverflowException();
		}
		buffer[p]=b;

		p++;

		return p;
	}

	/**
	 * Appends a byte at the current offset and advances the offset.
	 * Throws if the buffer is full.
	 */
	private final void putByte( byte b )
		throws SnmpBufferOverflowException
	{
		putByteAt( offset, b );
		offset++;
	}


	/**
	 * Add length in BER format at offset in the buffer
	 *
	 * @return new offset in buffer
	 */
	private int putByteValue( int len )
		throws SnmpEncodingException
	{
		return putLength( len, offset );
	}

	/** put length to buffer at offset p
	 *
	 * @return new offset in buffer
	 */
	private int putLength( int len, int p )
		throws SnmpEncodingException
	{
		int origP=p;
		// Short form uses one byte for 0..127. Long form is 0x81 plus one byte up to 255, else
		// 0x82 plus two bytes. For example, 200 becomes 81 C8 and 300 becomes 82 01 2C. Lengths
		// above 65535 lose their high bits.
		if( len<=127 )
		{
			p = putByteAt( origP, (byte)(len & 0x7f) );
		}
		else if( len<=255 )
		{

			if((buffer.length - origP)<2)
			{
				throw new SnmpBufferOverflowException();
			}

			//put byte after
			p=putByteAt( origP, (byte)0x81 );

			p = putByteAt( p,  (byte) (len & 0xff) );

		}
		else if( (buffer.length - p)<3)
		{
			throw new SnmpBufferOverflowException();
		}
		else
		{
			//put byte after
			p = putByteAt( origP, (byte)0x82 );

			p = putByteAt( p,  (byte) ((len >>> 8) & 0xff) );
			p = putByteAt( p,  (byte) (len & 0xff));

		}

		return p;	
	}

	/** put the tag and length to the buffer
	 */
	int putHeader( int type, int length )
		throws SnmpEncodingException
	{
		// tag plus at most three length bytes
		ensureCapacity( 4 );
		putByte((byte) type );
		return putByteValue( length );
	}

	/**
	 * Add tagged integer value to END.
	 */
	int putIntegerTagged( int type, int value )
		throws SnmpEncodingException
	{
		// This code assumes that the negative ints are represented in 2's complement


		// determine how many bytes of the value are necessary:
		// leading bytes that only carry the sign are dropped
		int mask = 0xff800000;
		int shift = 4;
		int compare = mask;
		do
		{
			if( ( (value & mask) == 0 || (value & mask) == compare )
					&& shift > 1 )
			{
				shift--;
				value <<= 8;
				continue;
			}
			break;
		} while( true);
		mask = 0xff000000;
		// The header is written before ensureCapacity for the content; putHeader reserves room
		// for the tag and length itself.
		this.offset = putHeader( type, shift );
		ensureCapacity( shift );
		while( shift-- > 0 )
		{
			putByte( (byte) ((value & mask) >>> 24) );
			value <<= 8;
		}
		return offset;
	}

	int putUnsigned( int type, long value )
		throws SnmpEncodingException
	{
		// determine how many bytes of the value are necessary
		long mask = 0xff800000L;
		int shift = 4;

		// add a leading zero byte if the value does not fit into a signed 32-bit integer
		boolean checkZeroExt = value > (long)Integer.MAX_VALUE;
		if( checkZeroExt )
		{
			shift++;
		}

		do
		{
			if( (value & mask) == 0 && shift > 1 )
			{
				shift--;
				value <<= 8;
				continue;
			}
			else
			{
				break;
			}
		} while( true);


		this.offset = putHeader( type, shift );
		ensureCapacity( shift);
		mask = 0xff000000L;
		if(  checkZeroExt )
		{
			shift--;
			putByte((byte)0);
		}

		while( shift-- > 0 )
		{
			putByte((byte) ((value & mask) >>> 24));
			value <<= 8;
		}
		return offset ;
	}


	int putBigIntegerTagged( int type, java.math.BigInteger value )
		throws SnmpEncodingException
	{
		// toByteArray yields minimal two's-complement bytes, so its sign byte is kept as is.
		byte[] bytes = value.toByteArray();

		this.offset = putHeader( type, bytes.length );
		ensureCapacity( bytes.length );
		for( int i = 0; i < bytes.length; i++ )
		{
			putByte( bytes[ i ] );
		}
		return offset;
	}

	/**
	 * Add a tag at the end of the buffer. Assume length of zero.
	 */
	int putTag( int type )
		throws SnmpEncodingException
	{
		// Writes only a tag and a zero length, as used for NULL.
		return putHeader( type, 0 );
	}

	/**
	 * Add an octet string to the end. The length is arbitrary and could be different
	 * from bytes.length.
	 */
	int putTaggedOctetsLength( int type, byte[] bytes, int length )
		throws SnmpEncodingException
	{
		if (bytes == null)	throw new SnmpEncodingException("No data in octet string");
		offset = putBytes( type, bytes, length );
		return offset;
	}

	/**
	 * Add an octet string to the end. The length is arbitrary and could be different
	 * from bytes.length.
	 */
	int putBytes( int type, byte[] bytes, int length )
		throws SnmpEncodingException
	{
		// Copies exactly length bytes. If bytes is shorter than length, the copy fails and is
		// reported as a buffer overflow.
		this.offset = putHeader( type, length );
		ensureCapacity( length );
		try {
			System.arraycopy( bytes, 0, buffer, offset, length );
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			throw new SnmpBufferOverflowException( );
		}

		return offset + length;
	}

	/**
	 * Add an SNMP object Id to END.
	 */
	int putObjectIdTagged( int type, int[] curObjectId )
		throws SnmpEncodingException
	{
		// Object IDs are encoded in the following fashion:
		// 1st byte = 40*1st + 2nd
		// each remaining integer component is encoded in groups of 7 bits:
		// integers under 127 are encoded in 1 byte
		// integers under 16384 are encoded in 2 bytes
		// etc.
		// The MSB of each byte is set to indicate if another byte of the component follows
		// the length is set at the end when the length of the encoding is known

		// Reserve room for the OID data plus tag and length

		if((buffer.length-offset)<1)
		{
			throw new SnmpBufferOverflowException();
		}
		// Growth allows 5 bytes per component plus 10, the most that components of up to 32 bits
		// can take together with the tag and length.
		ensureCapacity( curObjectId.length * 5 + 10 );

		beginTag( type );
		try
		{
			long curValue;
			int scanMask;
			int scanShift;
			int firstByteMask;
			int firstByteShift;
			int i;


			// An OID with fewer than two components is encoded as 0.0 rather than rejected.
			if( curObjectId.length < 2 )
			{
				// workaround for OID's length < 2: force it to "0.0"
				curObjectId = new int[2];
				curObjectId[ 0 ] = 0;
				curObjectId[ 1 ] = 0;
			}


			if( curObjectId[ 0 ] < 0 || curObjectId[ 0 ] > 2 )
			{ throw new SnmpEncodingException("Invalid Object Identifier"); }
			if( curObjectId[ 1 ] < 0 || curObjectId[ 1 ] > 40 )
			{ throw new SnmpEncodingException("Invalid Object Identifier"); }
			// The first two components share one byte. For example, 1.3 gives 40*1+3 = 43.
			putByte((byte)( 40*curObjectId[ 0 ] + curObjectId[ 1 ] ));

			for(i = 2; i < curObjectId.length; )
			{
				// Components are treated as unsigned 32-bit, so negative ints encode as large
				// values.
				curValue = curObjectId[ i++ ] & 0xffffffffL;

				// normal 7-bit values
				if( curValue < 127 )
				{
					if( (buffer.length - offset) < 1 )
					{
						throw new SnmpBufferOverflowException();
					}
					putByte( (byte) curValue );
					continue;
				}

				// large values: find the most significant non-empty group of 7 bits
				// The max value is 32 bits ! -> 5 bytes MAX
				firstByteMask = 0;
				firstByteShift = 0;
				scanMask = 0x7f;
				scanShift = 0;
				while( scanMask != 0 )
				{
					if( (curValue & scanMask) != 0 )
					{
						firstByteMask = scanMask;
						firstByteShift = scanShift;
					}
					scanMask <<= 7;
					scanShift += 7;
				}

				// every group but the last one gets the high bit set
				while( firstByteMask != 0x7F )
				{
					if( (buffer.length - offset) < 1 )
					{
						throw new SnmpBufferOverflowException();
					}
					putByte( (byte) (((curValue & firstByteMask) >>> firstByteShift) | 0x80) );
					firstByteMask >>>= 7;
					firstByteShift -= 7;
					// the topmost group holds only 4 bits; widen the next mask to a full group
					if( firstByteMask == 0x01E00000 )
					{
						firstByteMask = 0x0FE00000;
					}
				}

				// last byte
				if((buffer.length - offset)<1)
				{
					throw new SnmpBufferOverflowException();
				}
				putByte( (byte) (curValue & firstByteMask) );
			}	

		}

		finally {
			// end the sequence even if an exception occurs
			endSequence();
		}

		return offset;
	}

	/**
	 * Add an SNMP object Id to END.
	 */
	int putObjectId( int[] curObjectId )
		throws SnmpEncodingException
	{
		offset = putObjectIdTagged( 6, curObjectId );
		return offset;
	}

	/**
	 * Encode an INTEGER value
	 */
	int putIntValue( int value  )
		throws SnmpEncodingException
	{
		this.offset = putIntegerTagged( 0x02, value );
		return offset;
	}

	/**
	 * Encode SnmpInt
	 */
	int putInteger( SnmpInt value )
		throws SnmpEncodingException
	{
		this.offset = putIntValue(value.getValue());
		return offset;
	}

	int putBigInteger( java.math.BigInteger value )
		throws SnmpEncodingException
	{
		// The result of clearBit is not assigned, so value is encoded unchanged.
		value.clearBit( 65 );
		offset = putBigIntegerTagged( 0x46, value );
		return offset;
	}

	int putCounter64( SnmpCounter64 value )
		throws SnmpEncodingException
	{
		offset = putBigInteger( value.getValue() );
		return offset;
	}

	/**
	 * Encode unsigned int
	 */
	int putUnsignedValue( SnmpUInt value  )
		throws SnmpEncodingException
	{
		offset = putUnsigned( 0x42, value.getValue() );
		return offset;
	}

	/**
	 * Encode time ticks
	 */
	int putTimeTicks( SnmpTimeTicks value )
		throws SnmpEncodingException
	{
		offset = putUnsigned( 0x43, value.getValue() );
		return offset;
	}

	/**
	 * Encode gauge
	 */
	int putGauge32( SnmpGauge32 value  )
		throws SnmpEncodingException
	{
		offset = putUnsigned( 0x42, value.getValue() );
		return offset;
	}

	/**
	 * Encode counter
	 */
	int putCounter32( SnmpCounter32 value  )
		throws SnmpEncodingException
	{
		offset = putUnsigned( 0x41, value.getValue() );
		return offset;
	}

	int putEndOfMibView( EndOfMibView value  )
		throws SnmpEncodingException
	{
		offset = putHeader( 0x82, 0 );
		return offset;
	}

	int putNoSuchInstance( NoSuchInstance value  )
		throws SnmpEncodingException
	{
		offset = putHeader( 0x81, 0 );
		return offset;
	}

	int putNoSuchObject( NoSuchObject value )
		throws SnmpEncodingException
	{
		offset = putHeader( 0x80, 0 );
		return offset;
	}

	int putNull()
		throws SnmpEncodingException
	{
		offset = putTag( 0x05 );
		return offset;
	}

	int putNull( SnmpNull v  )
		throws SnmpEncodingException
	{
		return putNull();
	}

	/**
	 * makes sure there are at least howMuch bytes free after the current offset.
	 * The data area will be expanded if necessary.
	 */
	final void ensureCapacity( int howMuch )
	{
		// if the buffer is almost full, then copy the data into a larger one
		if( buffer.length - offset < howMuch )
		{
			byte[] d = new byte[ (int) ( (buffer.length+howMuch)*1.5) ];
			System.arraycopy( buffer, 0, d, 0, offset);
			buffer = d;
		}
	}

	/**
	 * copies a part of the data and appends it literally to the buffer
	 */
	int writeRaw( byte[] data, int size )
		throws SnmpEncodingException
	{
		// Only the first size bytes of data are appended.
		if( size > data.length )
		{
			throw new SnmpBufferOverflowException();
		}
		ensureCapacity( size );
		System.arraycopy( data, 0, buffer, offset, size );
		offset += size;
		return offset;
	}

	int putOctetString( byte[] value )
		throws SnmpEncodingException
	{
		return putTaggedOctets( 4, value );
	}

	int putTaggedOctets( int tag, byte[] value ) throws SnmpEncodingException
	{
		return putTaggedOctetsLength( tag, value, value.length );
	}

	/**
	 * Encode OctetString
	 */
	int putOctetString( SnmpOctetString value )
		throws SnmpEncodingException
	{
		return putTaggedOctets( 0x04, value.getValue());
	}

	/**
	 * Encode SnmpIpAddress
	 */
	int putIpAddress( SnmpIpAddress address )
		throws SnmpEncodingException
	{
		return putTaggedOctets( 0x40, address.getValue());
	}

	/**
	 * Encode OctetString "tagged" as SnmpOpaque
	 */
	int putOpaque( SnmpOpaque value )
		throws SnmpEncodingException
	{
		return putTaggedOctets( 0x44, value.getValue());
	}

	/**
	 * Identical to Encode OctetString in the BER format.
	 */

	int putBits( SnmpBits value )
		throws SnmpEncodingException
	{
		return putTaggedOctets( 0x4, value.getValue());
	}

	/**
	 * Encode SnmpOID
	 */
	int putObjectId( SnmpOID value )
		throws SnmpEncodingException
	{
		return putObjectId( value.getValue());
	}

	/**
	 * Encode SnmpV1Trap PDU
	 * Enclosing sequence tag should be done beforehand.
	 */
	int putV1Trap( SnmpV1Trap pdu )
		throws SnmpEncodingException
	{
		beginTag( 0xA4 );
		try
		{
			// Fields must be written in the trap PDU's order: enterprise, agent address, generic
			// type, specific type, time stamp, then varbinds.
			putObjectId( pdu.enterprise );
			putIpAddress( pdu.agentAddress );
			putIntValue( pdu.genericTrapType );
			putIntValue( pdu.specificTrapType );
			putTimeTicks( new SnmpTimeTicks( pdu.timeStamp ) );


			//surround it with a sequence
			beginSequence();
			try {        
				//encode the variable bindings
				for( int i = 0, cnt = pdu.getVarBindCount(); i < cnt; i++ )
				{
					putVarBind(pdu.getVarBind( i ) );
				}
			}
			finally {
				endSequence();
			}
		}
		finally {
			// trapTag length
			endSequence();
		}
		return offset;
	}

	/**
	 * Encode SnmpVarBind
	 */
	int putVarBind( SnmpVarBind vb )
		throws SnmpEncodingException
	{
		beginSequence();
		try {
			putObjectId( vb._name );
			// The value picks its own tag through double dispatch back into this encoder.
			vb.getValue().encode(this);
		}
		finally {
			endSequence();
		}
		return offset;
	}

	/**
	 * Start a new sequence and save where its contents begin
	 */
	void beginSequence()
		throws SnmpEncodingException
	{
		beginTag( 0x30 );
	}

	/**
	 * Writes the tag with a one-byte placeholder length and saves the offset
	 * where the contents of the new SNMP structure begin
	 *
	 * @param type  type of sequence to be saved
	 */
	void beginTag( int type )
		throws SnmpEncodingException
	{
		// Reserves a single length byte. endTag later overwrites it and shifts the contents if the
		// real length needs more bytes.
		offset = putHeader( type, 0x0F );
		lengthStack.push( offset );
	}
	/**
	 * Pop the start offset of the current structure and write its length
	 */
	void endSequence()
		throws SnmpEncodingException
	{
		endTag( lengthStack.pop() );
	}

	/**
	 * Put length of sequence preceded at ind place, moving the contents
	 * if the length needs more than one byte
	 */
	private void endTag( int ind )
		throws SnmpEncodingException
	{
		// ind is the offset just after the placeholder length byte, so this is the content length.
		int seqLen = offset - ind;

		if( seqLen <= 127 ) // fits into the placeholder byte
		{
			putLength( seqLen, ind - 1 );
			return;
		}

		// Long form needs one extra byte (81 xx) up to 255, else two (82 xx xx). The contents move
		// up by that many bytes.
		int shift=2;
		if( seqLen <= 255 )
		{
			shift=1;
		}
		ensureCapacity( shift );
		if( (offset+shift)>buffer.length)
		{
			throw new SnmpBufferOverflowException("Buffer overflow: offset="+(offset+shift)+", data length="+buffer.length);
		}
		else
		{
			// Copies from the end backwards so the overlapping move does not overwrite bytes still
			// to be copied.
			for( int i = offset - 1; i >= ind; --i )
			{
				buffer[ i+ shift] = buffer[ i ];
			}

			putLength( seqLen, ind - 1 );
			offset+=shift;

		}

	}

	/**
	 * Encodes PDU payload
	 */
	int putPdu( SnmpPdu data )
		throws SnmpEncodingException
	{
		return putPdu( data, false );

	}

	/**
	 * Encodes PDU payload
	 *
	 * @return 0 unless encoding of the variable bindings was stopped early
	 *         because of the size limit
	 */
	int putPdu( SnmpPdu data, boolean limitRespones )
		throws SnmpEncodingException
	{
		// This is 0 when every varbind fits. Otherwise it is i+1, where i is the varbind at which
		// encoding stopped at the soft limit or after an overflow.
		int varbindsPutted= 0;
		int startIndex = offset;
		beginTag( (byte)data.getCommand() );
		try {
			putIntValue( data.requestID );
			putIntValue( data.errorStatus );
			putIntValue( data.errorIndex );

			//surround it with a sequence
			beginSequence();
			try {
				int bindCount = data.getVarBindCount();
				//mark is the offset after the last completely encoded varbind
				int mark=offset;
				int i;
				for( i = 0; i < bindCount; i++ )
				{
					SnmpVarBind vb=data.getVarBind( i );
					if(limitRespones)
					{

						// Stops before exceeding 80% of the initial buffer length. Offsets beyond
						// this leave room for closing headers.
						if(offset>=maxSafeOffset)
						{
							Logger.debug("Offset reach max safe capcity",offset);
							varbindsPutted=i+1;
							break;
						}	
						try{
							putVarBind(vb);
						}
						catch(SnmpBufferOverflowException overRun)
						{
							Logger.debug("SnmpBufferOverflowException occured. offset:"+offset+", varbinds="+i);
							// Rolls back the partly written varbind. Its nested tags were already
							// popped by putVarBind's finally.
							offset=mark;
							varbindsPutted=i+1;
							break; //if putting fail, then just return previously saved offset
						}
					}
					else
					{
						putVarBind(vb);
					}
					mark=offset;
				}
			}
			finally {
				endSequence();
			}
		}
		finally {
			endSequence();
		}
		return varbindsPutted;
	}

	/**
	 * Encode SnmpPdu into SnmpMessage like begin sequence ver comm
	 */
	int putCommunityPdu( SnmpPdu data, int ver, String community, String writeCommunity )
		throws SnmpEncodingException
	{
		return putCommunityPduMessage(data,ver,community,writeCommunity,false);
	}

	/**
	 * Encode SnmpPdu into SnmpMessage like begin sequence ver comm
	 */
	int putCommunityPduMessage( SnmpPdu data, int ver, String community, String writeCommunity,boolean limitBindings )
		throws SnmpEncodingException
	{

		boolean v3 = ( ver == 3 );
		beginSequence();
		try {
			// For version 3 only the scoped PDU is written: context engine ID, context name, then
			// PDU. There is no version or community field.
			if( v3 )
			{
				// A null context engine ID or context name is replaced on the PDU object itself,
				// so the caller sees the change.
				if( data.contextEngineID == null )
				{
					data.contextEngineID = new byte[] {};
				}
				if( data.contextName == null )
				{
					data.contextName = "";
				}
				//scoped PDU: context engine ID and context name
				putTaggedOctets( 0x04, data.contextEngineID );
				byte[] paramBA = StringUtils.toBytes( data.contextName );
				putTaggedOctets( 0x04, paramBA );
				return putPdu( data, limitBindings );
			}
			putIntValue( ver );

			SnmpOctetString os;
			// -93 is the signed byte form of tag 0xA3, the set request. Only this command uses the
			// write community.
			if( data.getCommand() == -93 )
			{
				// set requests use the write community
				if( writeCommunity == null )
				{
					writeCommunity = "";
				}
				os = new SnmpOctetString( writeCommunity );
				putOctetString( os );

				return putPdu( data, limitBindings );
			}
			if( community == null )
			{
				community = "";
			}
			os = new SnmpOctetString( community );
			putOctetString( os );
			return putPdu( data, limitBindings );
		}
		finally {
			endSequence();
		}
	}

	/**
	 * Encodes an SNMPv1 trap message (version 0) with the given community
	 */
	int putV1TrapMessage( SnmpV1Trap vb, String community )
		throws SnmpEncodingException
	{
		beginSequence();
		try {
			// Version field 0 marks an SNMPv1 message.
			putIntValue( 0 );
			putOctetString( new SnmpOctetString( community ) );
			putV1Trap( vb );
		}
		finally {
			endSequence();
		}
		return offset;
	}
}
