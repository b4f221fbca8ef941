package com.fenbetix.agentx.pdu;

/**
 * ClassName: ClosePdu
 * Description: This class represents the AgentX close pdu.
 */
public class ClosePdu extends PayloadPdu {

	private int _reason;

	/**
	 * The payload is 4 bytes: a reason byte followed by 3 reserved bytes.
	 */
	public ClosePdu()
	{
		setType(CLOSE_PDU);
		setPayloadLength(4);
	} 

	protected byte[] getPayloadBytes() {
		byte[] payload = new byte[4];
		payload[0] = (byte) _reason;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = 0;
		return payload;
	}

	public void setNonDefaultContext(boolean b) {
		//Close PDU is not supported to use non-default
	  //context. Ignore the input.
	}
	
	public void setContext(String context) {
		//Close PDU is not supported to use non-default
		  //context. Ignore the input.
	}
	
	/**
	 * Only the low byte is sent, so 256 is accepted but encodes as 0.
	 */
	public void setReason(int reason) {
		if (reason > 256) { throw new IllegalArgumentException("Invalid argument:"
		+ reason); }
		_reason = reason;
	}

	public int getReason() {
		return _reason;
	}
}
