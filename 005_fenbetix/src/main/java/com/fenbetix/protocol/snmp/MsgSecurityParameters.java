package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil;

import java.io.Serializable;

/**
 * MsgSecurityParameters represents message's security parameters wholly
 * encapsulated in the header's security parameter field. It contains
 * authoritative engine id and boots, engine time, user name, authentication
 * parameter and privacy parameter.
 */
public class MsgSecurityParameters implements Serializable {
	byte[] authoritativeEngineID;
	int authoritativeEngineBoots;
	int authoritativeEngineTime;
	String userName;
	byte[] authenticationParameters;
	int reserved;
	byte[] privacyParameters;

	/**
	 * Gets the user name which is used for security identification.
	 * 
	 * @return user name
	 */
	public String getUserName() {
		return this.userName;
	}

	/**
	 * Returns the authoritative engine ID (unique value identifying the SNMP
	 * Engine) which is the byte array representation of the engine ID, such as
	 * "00:00:00:00:00:00:00:00"
	 * 
	 * @return Authoritative Engine ID
	 */
	public byte[] getAuthoritativeEngineID() {
		return this.authoritativeEngineID;
	}

	/**
	 * Returns the authoritative engine boots which indicates the number of
	 * times that the SNMPv3 engine has initialized itself since its engine ID
	 * was configured.
	 * 
	 * @return Authoritative Engine Boots
	 */
	public int getAuthoritativeEngineBoots() {
		return this.authoritativeEngineBoots;
	}

	/**
	 * Returns the authoritative engine time which indicates the number of
	 * seconds since the authoritative SNMP engine last incremented the
	 * engineBoots object
	 * 
	 * @return Authoritative Engine Time
	 */
	public int getAuthoritativeEngineTime() {
		return this.authoritativeEngineTime;
	}

	/**
	 * Fields are written in a fixed order: engine ID, boots, time, user name, authentication
	 * parameters and privacy parameters. The sequence sits inside an octet string.
	 */
	int encode(BerEncoder berEncoder) throws SnmpEncodingException {
		// the parameters are wrapped in an OCTET STRING (tag 4)
		berEncoder.beginConstruct(4);
		berEncoder.beginSequence();
		try {
			berEncoder.encodeOctetString(this.authoritativeEngineID);
			berEncoder.encodeInt(this.authoritativeEngineBoots);
			berEncoder.encodeInt(this.authoritativeEngineTime);
			// A null user name is encoded as an empty octet string rather than failing.
			berEncoder.encodeOctetString(StringUtil
					.toBytes(userName == null ? "" : userName));
			berEncoder.encodeOctetString(this.authenticationParameters);
			berEncoder.encodeOctetString(this.privacyParameters);
		} finally {
			berEncoder.endSequence();
			// The two endSequence calls pair with beginTag and beginSequence. Dropping one leaves
			// the outer wrapper open.
			berEncoder.endSequence();
		}
		return berEncoder.getLength();
	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString() {
		// Any exception while building the text is swallowed, so the result can be cut short. A
		// null authoritativeEngineID throws at once and leaves it empty.
		String msg = "";
		try {
			// ISO-8859-1 maps each byte to exactly one char, so no engine ID byte is dropped or
			// replaced.
			msg = "msgAuthoritativeEngineID="
					+ new String(this.authoritativeEngineID, "ISO-8859-1")
					+ "\r\n";
			msg += "msgAuthoritativeEngineBoots="
					+ this.authoritativeEngineBoots + "\r\n";
			msg += "msgAuthoritativeEngineTime="
					+ this.authoritativeEngineTime + "\r\n";
			msg += "msgUserName=" + this.userName + "\r\n";
			msg += "msgAuthenticationParameters="
					+ new String(this.authenticationParameters) + "\r\n";
			msg += "msgPrivacyParameters="
					+ StringUtil.newString(this.privacyParameters) + "\r\n";

		} catch (Exception e) {
		}

		return msg;
	}
}
