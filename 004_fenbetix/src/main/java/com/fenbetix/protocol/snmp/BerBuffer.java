package com.fenbetix.protocol.snmp;

/** BerBuffer is used to make the re-using of byte array easily.
*/
class BerBuffer {
	byte[] data;
	int count=0;
	/**
	 * Every instance allocates this many bytes (32 KB). Changing it affects only buffers created
	 * afterwards.
	 */
	static int bufferSize=32768;

	BerBuffer()	{
		data=new byte[bufferSize];
	}

	byte[] getData()	{ return data; }

	int getCount()	{ return count; }

	/**
	 * Keeps the array for reuse and only marks it empty.
	 */
	void reset()	{ count=0; }
}
