/*
 * Encodes an AgentX Open PDU as the common header followed by a body made of the timeout byte with
 * 3 reserved bytes, the OID, and the description as an octet string. While _toUpdatePayloadLength
 * is set, the OID and description setters keep the header's payload length in step. Both context
 * setters are overridden to do nothing, so the header never carries a context.
 */
package com.fenbetix.agentx.pdu;

/**
 * ClassName: OpenPdu
 * Description: Object form of a AgentX Open PDU
 */
public class OpenPdu extends AgentXPdu {

	private Oid _openOID = new Oid();
	private int _openTimeout;
	private String _openDescr = "";

	public OpenPdu() {
		setType(OPEN_PDU);
		// 12 covers the timeout word, the empty OID's 4-byte prefix and the empty description's
		// 4-byte length.
		setPayloadLength(12);
	}

	byte[] encodeBody() {
			
		byte[] body = new byte[4]; //4 bytes for timeout + reserved
		
		body[0] = (byte) _openTimeout;
		body[1] = 0;
		body[2] = 0;
		body[3] = 0;
		body = concatBytes(body, encodeObjectId(_openOID));
		body = concatBytes(body, encodeOctetString( (_openDescr.getBytes())));
		return body;
	}

	public byte[] getBytes() {
		byte hdr[] = encodeHeader();
		
		byte[] body = encodeBody();
		byte[] openData = concatBytes(hdr, body);
		return openData;
	}

	public void setNonDefaultContext(boolean b) {
		
		//Open PDU is not supported to use non-default
		//context. Ignore the input.
	}

	public void setOID(Oid oid) {
		if (_toUpdatePayloadLength)
			setPayloadLength(getPayloadLength() + oid.getLength() * 4 - _openOID.getLength() * 4);
		_openOID = oid;
	}

	public Oid getOID() {
		return _openOID;
	}

	public void setTimeout(int timeout) {
		
		if (timeout > 256) {
			throw new IllegalArgumentException("Invalid timeout value:" + timeout);
		}
		_openTimeout = timeout;
	}

	public int getTimeout() {
		return _openTimeout;
	}

	public void setContext(String context) {
	}

	public void setDescription(String descr) {
		if (_toUpdatePayloadLength)
			updateStringPayload(_openDescr, descr);
		_openDescr = descr;
	}

	public String getDescription() {
		return _openDescr;
	}

}
