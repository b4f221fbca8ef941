package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * MsgHeader represents the SNMP v3 message header containing message id,
 * maximum message size, security level, security model, etc.
 */
public class MsgHeader implements Serializable {
	/**
	 * Use no authentication, no encryption
	 */
	public final static byte NO_AUTH_NO_PRIV = 0;
	/**
	 * Use authentication, no encryption
	 */
	public final static byte AUTH_NO_PRIV = 1;
	/**
	 * Use authentication, use encryption
	 */
	public final static byte AUTH_PRIV = 3;

	/**
	 * encode writes these fields in declaration order, with securityLevel and reportable packed
	 * into a single flags byte.
	 */
	int msgId;
	int msgMaxSize;
	byte securityLevel;
	boolean reportable;
	int securityModel;

	public MsgHeader() {
	}

	/**
	 * Gets the message id which is a request id used for current request or
	 * other requests
	 * 
	 * @return Message ID
	 */
	public int getMsgID() {
		return msgId;
	}

	/**
	 * Gets the security level which can be one of the following values: <br>
	 * <br>
	 * <li> AUTH_NO_PRIV </li><br>
	 * <li> NO_AUTH_NO_PRIV </li><br>
	 * <li>AUTH_PRIV </li><br>
	 * <br>
	 * 
	 * @return security level
	 */
	public byte getSecurityLevel() {
		return this.securityLevel;
	}

	/**
	 * Gets the security model used, such as USM (User-based Security Model)
	 * 
	 * @return Security Model
	 */
	public int getSecurityModel() {
		return this.securityModel;
	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString() {
		return "msgID=" + msgId + "\n" + "msgMaxSize=" + msgMaxSize + "\n"
				+ "securityLevel=" + securityLevel + "\n" + "reportable="
				+ reportable + "\n" + "msgSecurityModel=" + securityModel
				+ "\n";
	}

	/**
	 * Writes the header as a BER sequence of msgId, msgMaxSize, a one-byte msgFlags octet string
	 * and securityModel. endSequence is in finally, so the sequence is closed even when a put
	 * throws. Returns the encoder length after closing.
	 */
	int encode(BerEncoder berEncoder) throws SnmpEncodingException {
		berEncoder.beginSequence();
		try {

			berEncoder.encodeInt(msgId);
			berEncoder.encodeInt(msgMaxSize);

			// msgFlags: security level bits plus the reportable flag (0x4)
			byte[] securityLevel = new byte[1];
			securityLevel[0] = this.securityLevel;
			// Example: AUTH_PRIV (3) with reportable set gives flags 0x07, and NO_AUTH_NO_PRIV
			// with reportable set gives 0x04.
			if (this.reportable)
				securityLevel[0] |= 0x4;
			berEncoder.encodeOctetString(securityLevel);
			berEncoder.encodeInt(this.securityModel);
		} finally {
			berEncoder.endSequence();
		}
		return berEncoder.getLength();
	}
}
