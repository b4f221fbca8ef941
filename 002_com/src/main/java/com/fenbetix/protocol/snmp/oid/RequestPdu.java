/*
 * Open-type PDU whose body is a timeout word, an OID and a description octet string, appended
 * after the header by getBytes. Context setters do nothing, and setOID and setDescription change
 * the payload length by the change in encoded size while updatePayloadLength is true.
 */
package com.fenbetix.protocol.snmp.oid;

public class RequestPdu extends AgentXPdu {

	//request timeout
	private int timeout;

	public RequestPdu(){
		
		this.setType(OPEN_PDU);
		// 12 is the timeout word plus the 4-byte leading words that encodeOID and
		// encodeOctetString always write, which matches an empty description.
		this.setPayloadLength(12);
	}

	byte[] encodeBody()
	{
		//timeout
		byte[] timeout = {(byte)this.timeout,0,0,0};

		byte[] oid = encodeOID(this.oid);

		//description
		byte[] desc = encodeOctetString(this.description.getBytes());

		return concat(timeout,concat(oid,desc));
	}

	@Override
	public byte[] getBytes()
	{
		return concat(encodeHeader(),encodeBody());
	}

	@Override
	public void setNonDefaultContext(boolean b)
	{
	}

	@Override
	public void setContext(String s)
	{
	}

	/*The oid length is part of the payload, so the payload length
	  in the header is updated when the oid changes*/
	private OidValue oid = new OidValue();
	public void setOID(OidValue oid)
	{
		if(mode == 0) {
			if(this.updatePayloadLength)
				this.setPayloadLength(this.getPayloadLength() + oid.getLength()*4 - this.oid.getLength()*4);
		}

		this.oid = oid;
	}

	public OidValue getOID()
	{
		return this.oid;
	}

	public void setTimeout(int timeout)
	{
		if(mode == 0) {
			// Values above 256 throw, and the previous timeout is kept.
			if(timeout > 256)
			{
				throw new IllegalArgumentException("Invalid timeout value:"+timeout);
			}
			this.timeout = timeout;
		}
	}

	public int getTimeout()
	{
		return this.timeout;
	}

	private String description = "";

	public void setDescription(String desc)
	{
		if(mode == 0) {
			// Swaps the old description's padded size for the new one's in the payload length.
			if(this.updatePayloadLength)
				updateStringPayload(this.description,desc);
		}

		this.description = desc;
	}

	public String getDescription()
	{
		return this.description;
	}
}
