/*
 * Close PDU whose 4-byte payload holds the reason in its first byte after the header; context
 * setters are overridden to do nothing, so the header never carries a context.
 */
package com.fenbetix.protocol.snmp.oid;

public class ClosePdu extends HeaderOnlyPdu {
	
	public ClosePdu(){
		this.setType(CLOSE_PDU);
		this.setPayloadLength(4);
	}

	protected byte[] getPayloadBytes()
	{
		// Three zero bytes follow the reason so the body matches the payload length of 4 set in
		// the constructor.
		return new byte[]{(byte)reason,0,0,0};
	}

	@Override
	public byte[] getBytes()
	{
		return concat(encodeHeader(),getPayloadBytes());
	}

	private int reason;

	public void setReason(int reason)
	{
		if(mode == 0) {
			// Values above 256 are rejected and the stored reason is left unchanged.
			if(reason > 256)
			{
				throw new IllegalArgumentException("Invalid argument:"+reason);
			}
			this.reason = reason;
		}
	}

	public int getReason()
	{
		return this.reason;
	}

	/*Close PDUs ignore the context*/

	@Override
	public void setNonDefaultContext(boolean b)
	{
	}

	@Override
	public void setContext(String s)
	{
	}
}
