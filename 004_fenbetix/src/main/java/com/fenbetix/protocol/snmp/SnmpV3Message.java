/*
 * Builds and parses SNMPv3 messages under the user-based security model. Sending runs
 * encodeForTarget, encodeForEngine, encodeWithEngine and then encodeMessage. That path BER-encodes
 * the PDU into scopedPduBytes and encrypts it when privacy is on. It then fills the header and
 * security parameters, computes a 12-byte digest over a trial encoding and leaves the final bytes
 * in result. Receiving runs decodePduMsg: parseMessage splits the wire bytes, a user is resolved
 * in one of three modes, and the digest, time window, decryption and scoped PDU are checked in
 * that order. Failures come back as errorMessage and errorCode on the returned message, not as
 * exceptions.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.FileUtils;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringUtils;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * One instance serves either as an outgoing message being encoded or as the outcome of a decode;
 * after decoding, a non-null errorMessage marks the message as rejected.
 */
class SnmpV3Message implements Serializable
{
	/*
	 SnmpMessage ::= SEQUENCE {
	 msgVersion INTEGER ( 0..2147483647 ),
	 -- administrative parameters
	 msgGlobalData HeaderData,
	 -- SNMP security model dependent parameters
	 msgSecurityParameters OCTET STRING,
	 -- Scoped PDU data
	 msgData ScopedDataPdu }
	 msgSecurityParameters ::= OCTET STRING
	 USMSecurityParameteres ::= SEQUENCE{
	 msgAuthoritativeEngineID OCTET STRING,
	 msgAuthoritativeEngineBoots INTEGER (0..2147483647),
	 msgAuthoritativeEngineTime INTEGER (0..2147483647),
	 msgUserName OCTET STRING,
	 msgAuthenticationParameters OCTET STRING,
	 msgPrivacyParameters OCTET STRING }
	 ScopedDataPdu::= SEQUENCE{
	 contextEngineID OCTET STRING,
	 contextName OCTET STRING,
	 snmpPDU PDU }
	 */

	int version = 3;
	/**
	 * parseMessage replaces both defaults with freshly parsed objects, so decoded messages never
	 * share these instances.
	 */
	MsgHeader header = new MsgHeader();
	MsgSecurityParameters securityParameters = new MsgSecurityParameters();
	SnmpPdu pdu;
	/**
	 * Set only by decodePduMsg; on an encoded message it stays null and the context getters fall
	 * back to empty values.
	 */
	SnmpDataType scopedPdu = null;
	/**
	 * Holds the plain BER scoped PDU, then the wrapped ciphertext after encryption, or on decode
	 * the received bytes, which decryptPrivData replaces with cleartext; encode writes only the
	 * first scopedPduLength bytes.
	 */
	byte[] scopedPduBytes;
	int scopedPduLength;
	/**
	 * Filled by encodeMessage; only the first N bytes are valid, where N is the count that
	 * encodeMessage returns.
	 */
	byte[] result;
	UsmUser user;
	String errorMessage;
	/**
	 * Stays -1 when parseMessage fails, so that case has an errorMessage but no specific code.
	 */
	int errorCode = -1;

	/**
	 * A null pdu is how parseMessage creates an empty shell. Otherwise msgID starts as requestID +
	 * 2 (for example, 10 gives 12), but encodeMessage overwrites it with its msgID argument.
	 */
	public SnmpV3Message(SnmpPdu pdu)
	{
		this.pdu = pdu;
		if (pdu == null)
		{
			return;
		}
		// msgID is derived from the request ID
		header.msgID = pdu.getRequestID() + 2;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String toString()
	{
		return "header:\n" + header + "\n" + "secParams:\n" + securityParameters;
	}

	/**
	 * Wraps version, header, security parameters and the already-encoded scoped PDU in one
	 * sequence. The finally block closes the sequence even when a part throws. The returned count
	 * is everything in the encoder, so callers pass a fresh encoder.
	 */
	public int encode(BerEncoder encoder) throws SnmpEncodingException
	{
		encoder.beginSequence();
		try
		{
			encoder.encodeInt(version);
			header.encode(encoder);
			securityParameters.encode(encoder);
			encoder.writeBytes(scopedPduBytes, scopedPduLength);
		}
		finally
		{
			encoder.endSequence();
		}
		return encoder.getCount();
	}

	/**
	 * Fails before any encoding when the session has no engine recorded for the target.
	 */
	int encodeForTarget(SnmpTarget par, SnmpBaseSession session, UsmUser user) throws SnmpEncodingException
	{
		SnmpEngine engine = session.lookupEngine(par);
		if (engine == null)
		{
			throw new SnmpEncodingException("Unknown engine id");
		}
		return encodeForEngine(engine, session, user);
	}

	int encodeForEngine(SnmpEngine engine, SnmpBaseSession session, UsmUser user)
			throws SnmpEncodingException
	{
		return encodeWithEngine(engine.getEngineID(), engine.getEngineTime(), engine
				.getEngineBoots(), session, user);
	}

	/**
	 * The user's own security level decides auth and privacy, and the PDU's request ID becomes
	 * msgID, so the reply can be matched by msgID in decodePduMsg.
	 */
	int encodeWithEngine(byte[] engineID, int engineTime, int engineBoots,
			SnmpBaseSession session, UsmUser user) throws SnmpEncodingException
	{
		return encodeMessage(engineID, engineTime, engineBoots, session, user, user
				.getSecurityLevel(), pdu.getRequestID(), false);
	}

	/**
	 * Steps must stay in this order: the scoped PDU is encoded or encrypted first because encode()
	 * copies scopedPduBytes, and all header and security fields must be final before the digest
	 * pass, since the digest covers them.
	 */
	int encodeMessage(byte[] engineID, int engineTime, int engineBoots,
			SnmpBaseSession session, UsmUser user, byte securityLevel, int msgID,
			boolean isReportPDU) throws SnmpEncodingException
	{
		BerEncoder encoder = new BerEncoder();
		encoder.writePdu(pdu, 3, null, null, isReportPDU);
		scopedPduBytes = encoder.getData();
		scopedPduLength = encoder.getCount();

		// security level above authNoPriv: encrypt the scoped PDU
		if (securityLevel > 1)
		{
			byte[] encrypted;
			// The same 8-byte array is passed to the encrypt call and carried as privParameters,
			// so whatever that call writes into it reaches the receiver for decryption.
			securityParameters.privParameters = new byte[8];
			// Protocol 0 encrypts with the key and privacy parameters only; any other protocol
			// also feeds engine boots and time to the cipher.
			if (user.getPrivProtocol() == 0)
			{
				encrypted = SnmpUtil.encryptWithKey(encoder.getData(), encoder.getCount(),
						user.getPrivKey(), securityParameters.privParameters);
			}
			else
			{
				encrypted = SnmpUtil.encrypt(encoder.getData(), encoder.getCount(), user
						.getPrivKey(), securityParameters.privParameters, engineBoots,
						engineTime);
			}
			// A fresh encoder ensures the scoped field holds only the wrapped ciphertext,
			// replacing the plaintext set above.
			encoder = new BerEncoder();
			encoder.writeBytes(encrypted);
			scopedPduBytes = encoder.getData();
			scopedPduLength = encoder.getCount();
		}
		else
		{
			securityParameters.privParameters = new byte[0];
		}
		securityParameters.userName = user.getUserName();
		header.securityLevel = securityLevel;
		securityParameters.authEngineId = engineID;
		// Boots and time are copied for every non-negative level, including noAuthNoPriv.
		if (header.securityLevel >= 0)
		{
			securityParameters.engineTime = engineTime;
			securityParameters.engineBoots = engineBoots;
		}
		header.msgID = msgID;
		header.msgMaxSize = 32768;
		// Responses, traps and reports are sent with the reportable flag cleared.
		header.reportable = isRequest(pdu.getCommand());
		// user-based security model
		header.securityModel = 3;
		//calcuate authentacation paramter
		byte[] authKey = user.getAuthKey();
		// Authentication is two-pass: the message is first encoded with a 12-byte all-zero
		// authParameters field. The digest of that encoding is computed, and its first 12 bytes
		// are copied into the same array before the final encode. Keeping the field length at 12
		// matches what verifyAuthentication zeroes on receipt.
		if (header.securityLevel > 0)
		{
			if (authKey == null)
			{
				// With no auth key the auth flag still goes out in the header, but the digest
				// field is empty.
				securityParameters.authParameters = new byte[0];
			}
			else
			{
				securityParameters.authParameters = new byte[12];
				encoder = new BerEncoder();
				encode(encoder);
				byte[] digestKey;
				byte[] data = encoder.getData();
				try
				{
					digestKey = SnmpUtil.passwordToKey(user.getAuthProtocol(), data,
							encoder.getCount(), user.getAuthKey());
				}
				catch (Exception e)
				{
					Logger.error(e);
					throw new SnmpEncodingException("Can't generate message digest.");
				}
				System.arraycopy(digestKey, 0, securityParameters.authParameters, 0, 12);
			}
		}
		else
		{
			securityParameters.authParameters = new byte[0];
		}

		// Final pass; the bytes match the digest pass except for the now-filled 12 digest bytes.
		encoder = new BerEncoder();
		encode(encoder);
		result = encoder.getData();
		return encoder.getCount();
	}

	/**
	 * Tests if a PDU is a request PDU, that is anything but a response, trap or report.
	 * @param type Type of PDU
	 * @return True, for a request PDU; false, otherwise.
	 */
	static boolean isRequest(int type)
	{
		// -88 report, -92 trap, -89 SNMPv2 trap, -94 response
		return type != -88 && type != -92 && type != -89 && type != -94;
	}

	/**
	 * Gets the user name.
	 * @return the user name.
	 */
	public String getUserName()
	{
		return securityParameters.userName;
	}

	/**
	 * Gets the authoritative engine ID.
	 * @return the authoritative engine ID.
	 */
	public byte[] getAuthoritiveEngineID()
	{
		return securityParameters.authEngineId;
	}

	/**
	 * Returns the live array, either the received digest or the one computed by encodeMessage.
	 */
	public byte[] getAuthenticationParameters()
	{
		return securityParameters.authParameters;
	}

	/**
	 * Gets the context name of the message.
	 * @return the context name of the message.
	 */
	public String getContextName()
	{
		// Returns an empty string when no scoped PDU has been decoded, as on every encoded
		// message.
		SnmpPdu pdu = (SnmpPdu) scopedPdu;
		if (pdu == null)
		{
			return "";
		}
		return pdu.getContextName();
	}

	/**
	 * Gets the context engine ID.
	 * @return the context engine ID.
	 */
	public byte[] getContextEngineID()
	{
		SnmpPdu pdu = (SnmpPdu) scopedPdu;
		if (pdu == null)
		{
			return new byte[0];
		}
		return pdu.getContextEngineID();
	}

	public byte getSecurityLevel()
	{
		return header.securityLevel;
	}

	public int getMsgID()
	{
		return header.msgID;
	}

	public boolean isReportable()
	{
		return header.reportable;
	}

	public byte[] getEngineID()
	{
		return securityParameters.authEngineId;
	}

	public int getEngineTime()
	{
		return securityParameters.engineTime;
	}

	public int getEngineBoots()
	{
		return securityParameters.engineBoots;
	}

	public byte[] getResult()
	{
		return result;
	}

	/**
	 * Stamps version 3 on the decoded PDU on every call before returning it.
	 */
	public SnmpDataType getResultPdu()
	{
		if (scopedPdu instanceof SnmpPdu)
		{
			((SnmpPdu) scopedPdu).setVersion(3);
		}
		return scopedPdu;
	}

	/**
	 * Mode 0: engine and user come from the session, with no caller-supplied engine ID.
	 */
	public static SnmpV3Message decodePduMsg(int msgID, byte[] msgBytes, int len,
			SnmpBaseSession session)
	{
		return decodePduMsg(msgID, msgBytes, len, session, 0, null);
	}

	public static SnmpV3Message decodePduMsg(int msgID, byte[] msgBytes, int len,
			SnmpBaseSession session, int msgForEngineID, byte[] engineID)
	{
		return decodePduMsg(msgID, msgBytes, len, session, msgForEngineID, engineID, null);
	}

	/**
	 * Checks run in order: parse, security model, user resolution by mode, level and digest, time
	 * window (mode 0 only), decryption, then the scoped PDU. Each early return leaves the error
	 * fields set, except for the msgID mismatch.
	 */
	public static SnmpV3Message decodePduMsg(int msgID, byte[] msgBytes, int len,
			SnmpBaseSession session, int msgForEngineID, byte[] engineID, InetAddress address)
	{
		// msgForEngineID: 0 engine and user from the session
		//                 1 user looked up by the given engine id
		//                 2 user looked up by user name, engine id and address

		SnmpV3Message msg = parseMessage(msgBytes, len);
		// A parse failure returns with errorCode still -1.
		if (msg.errorMessage != null)
		{
			return msg;
		}
		if (msg.header.securityModel != 3)
		{
			msg.errorMessage = "Unknown security model";
			msg.errorCode = 1005;
			return msg;
		}
		MsgSecurityParameters secParams = msg.securityParameters;
		UsmUser usmUser = null;
		SnmpEngine engine = null;

		if (msgForEngineID == 0)
		{
			// Mode 0 requires the session to be an SnmpSession; the cast fails otherwise.
			SnmpSession ss = (SnmpSession) session;
			boolean discovery = session.discovery;
			// During discovery the received engine ID, boots and time replace the session's
			// engine, and the session user is used without a msgID check or engine lookup.
			if (discovery == true)
			{
				ss.engine = new SnmpEngine(secParams.authEngineId, secParams.engineBoots, secParams.engineTime, ss.target.getHost(), ss.target.getPort());
				engine = ss.engine;
				usmUser = ss.user;
			}
			else
			{
				// A negative msgID turns off matching. A mismatch returns with no error set and no
				// scoped PDU, so getResultPdu gives null.
				if (msgID >= 0)
				{
					if (msgID != msg.header.msgID)
					{
						return msg;
					}
				}
				engine = session.lookupEngine(secParams.authEngineId);
				if (engine == null)
				{
					msg.errorMessage = "Unknown engine id";
					msg.errorCode = 1004;
					return msg;
				}
				usmUser = session.lookupUser(secParams.userName, engine.getEngineID());
				if (usmUser == null)
				{
					msg.errorMessage = "Unknown user:" + secParams.userName;
					msg.errorCode = 1001;
					return msg;
				}
			}
			// Only a received level higher than the user's is rejected (1007), and not during
			// discovery; a lower level is accepted.
			if (msg.header.securityLevel > usmUser.getSecurityLevel())
			{
				if (!session.discovery)
				{
					msg.errorMessage = "Security levels don't match. recved securityLevel:" + msg.header.securityLevel + "; user's securityLevel:" +
							usmUser.getSecurityLevel() +
							"; authpasswords empty:" + (usmUser.getAuthPassword() == null)
							+ "; privPassword empty:" + (usmUser.getPrivPassword() == null);
					msg.errorCode = 1007;
					return msg;
				}
			}

			if (msg.header.securityLevel > 0)
			{
				if (verifyAuthentication(msg, usmUser, msgBytes, len) == false)
				{
					msg.errorMessage = "Authentication failed.";
					msg.errorCode = 1002;
					return msg;
				}
				// Boots and time are captured before the engine is updated, so the window check
				// below compares against the local values from before this message.
				int selfNewBoots = engine.getEngineBoots();
				int selfNewTime = engine.getEngineTime();
				// The engine clock moves forward on a higher boots count, or on equal boots with a
				// time later than the latest seen; it never moves backward.
				if (secParams.engineBoots > selfNewBoots)
				{
					engine.setEngineBoots(secParams.engineBoots);
					engine.setEngineTime(secParams.engineTime);
				}
				else if (secParams.engineBoots == selfNewBoots)
				{
					if (secParams.engineTime > engine.getEngineLatestTime())
					{
						engine.setEngineBoots(secParams.engineBoots);
						engine.setEngineTime(secParams.engineTime);
					}
				}
				// Example: local boots 5, time 1000; received boots 5, time 1200 gives diff 200 >
				// 150, which is out of window.
				int timeDiff = (selfNewTime - secParams.engineTime);
				if (timeDiff < 0)
				{
					timeDiff = -timeDiff;
				}
				//out of time window
				if (selfNewBoots == Integer.MAX_VALUE || secParams.engineBoots < selfNewBoots ||
						(secParams.engineBoots == selfNewBoots && timeDiff > 150))
				{
					if (session.discovery == false)
					{
						msg.errorMessage = "Out of time windows. Out of sync with the authoritative engine.";
						msg.errorCode = 1003;
					}
				}
			}
		}
		else if (msgForEngineID == 1)
		{
			// Mode 1: an empty received engine ID skips user lookup. The lookup uses the caller's
			// engineID, not the received one. A level mismatch is rejected only when engineTime >
			// 0, and the digest is checked when the user's level, not the message's, requires
			// auth.
			if (secParams.authEngineId != null && secParams.authEngineId.length > 0)
			{
				usmUser = session.lookupUser(secParams.userName, engineID);
				if (usmUser != null)
				{
					if (msg.header.securityLevel != usmUser.getSecurityLevel()
							&& secParams.engineTime > 0)
					{
						msg.errorMessage = "Security levels don't match. recved securityLevel:" +
								msg.header.securityLevel + "; user's securityLevel:" +
								usmUser.getSecurityLevel() +
								"; authpasswords empty:" + (usmUser.getAuthPassword() == null)
								+ "; privPassword empty:" + (usmUser.getPrivPassword() == null);
						msg.errorCode = 1007;
						return msg;
					}
					int securityLevel = usmUser.getSecurityLevel();
					if (securityLevel > 0)
					{
						if (verifyAuthentication(msg, usmUser, msgBytes, len) == false)
						{
							Logger.debug(
									"Authentication failed. Digest is not right.");
							msg.errorMessage = "Authentication failed.";
							msg.errorCode = 1002;
							return msg;
						}
					}
				}
			}
		}
		else if (msgForEngineID == 2)
		{
			// Mode 2 prefers the caller's engine ID when it equals the received one. Failing a
			// lookup by name, engine and address, it falls back to a user found by name alone and
			// rebuilds that user with the received engine ID.
			if (secParams.authEngineId != null && secParams.authEngineId.length > 0)
			{
				if (FileUtils.compareArray(secParams.authEngineId, engineID))
				{
					usmUser = session.lookupUsmUser(secParams.userName, engineID, address);
				}
				else
				{
					usmUser = session.lookupUsmUser(secParams.userName, secParams.authEngineId, address);
				}
				if (usmUser == null)
				{
					usmUser = session.lookupUser(secParams.userName);
					if (usmUser != null)
					{
						usmUser = new UsmUser( //new USM user who has the engine id;
										usmUser.getUserName(),
										usmUser.getAuthProtocol(), usmUser.getAuthPassword(),
										usmUser.getPrivProtocol(), usmUser.getPrivPassword(),
										secParams.authEngineId);
					}
				}
				if (usmUser == null)
				{
					// Only noAuthNoPriv messages may pass with an unknown user.
					if (msg.header.securityLevel != 0) //only for noAuth no priv
					{
						msg.errorMessage = "Unknown user:" + secParams.userName;
						msg.errorCode = 1001;
						return msg;
					}
				}
				if (usmUser != null)
				{
					if (msg.header.securityLevel > 0)
					{
						if (verifyAuthentication(msg, usmUser, msgBytes, len) == false)
						{
							msg.errorMessage = "Authentication failed.";
							msg.errorCode = 1002;
							return msg;
						}
					}
				}
			}
		}
		// Catches authenticated messages left without a user by any mode: code 1001 when an engine
		// ID was received, 1004 when it was empty.
		if (msg.header.securityLevel > 0 && usmUser == null)
		{
			if (secParams.authEngineId.length > 0)
			{
				Logger.debug("usmuser is null and engineID is not null, unknown user.");
				msg.errorMessage = "Unknown user or engineID. UserName=" + secParams.userName +
						", engineID=" +
						StringUtils.byteToString(secParams.authEngineId);
				msg.errorCode = 1001;
				return msg;
			}
			else
			{
				Logger.debug("usmuser is null and engineID is empty, unknown engine id.");
				msg.errorMessage = "Unknown engine id";
				msg.errorCode = 1004;
				return msg;
			}
		}
		// cleared once decryption has been attempted
		boolean success = true;
		try
		{
			if (usmUser != null && msg.header.securityLevel > 1)
			{
				Logger.debug("usmuser:" + usmUser.userName);
				byte[] privKey = usmUser.getPrivKey();
				if (privKey == null)
				{
					msg.errorMessage = "No privacy key to decrypt authPriv packet";
					msg.errorCode = 1006;
					return msg;
				}
				// Cleared before decryption and never reset, so any later decoding exception,
				// including from parseScopedPdu, is reported as a decryption failure (1006).
				success = false;
				// On failure decryptPrivData has already set errorMessage and code 1006.
				if (!decryptPrivData(msg, usmUser.getPrivKey(), secParams.engineBoots,
						secParams.engineTime, usmUser.getPrivProtocol()))
				{
					return msg;
				}
			}
			SnmpDataType scopedPdu = parseScopedPdu(msg);
			if (scopedPdu instanceof SnmpPdu)
			{
				SnmpPdu pdu = (SnmpPdu) scopedPdu;
				// Attaches the parsed header and security parameters to the PDU so later handlers
				// can read them.
				pdu.snmpV3MsgHeader = msg.header;
				pdu.snmpv3MsgSecurityParameters = msg.securityParameters;
			}
			msg.scopedPdu = scopedPdu;

			// A non-PDU parse result is still stored, but a null one is replaced by an empty
			// SnmpPdu so callers never get a null scoped PDU here.
			if (scopedPdu == null)
			{
				msg.scopedPdu = new SnmpPdu();
			}
			// Modes 1 and 2 keep the PDU's own request ID; mode 0 overwrites it with msgID, which
			// encodeWithEngine set from the request ID.
			if (msgForEngineID != 0)
			{
				msg.user = usmUser;
				return msg;
			}
			if (msg.scopedPdu instanceof SnmpPdu)
			{
				((SnmpPdu) msg.scopedPdu).setRequestID(msg.header.msgID);
			}
			msg.user = usmUser;
			return msg;
		}
		catch (SnmpDecodingException e)
		{
			if (!success)
			{
				Logger.warn("SNMPv3 packet couldn't be decoded. " + e.getMessage());
				msg.errorMessage = "Decrytion failed. Probably user name or password are not correct or encryption algorithm doesn't match.";
				msg.errorCode = 1006;
				return msg;
			}
			// Without a decryption attempt, the decoder's own error code is kept.
			msg.errorCode = e.getErrorCode();
			msg.errorMessage = "Decoding scopedPDU failed";
		}
		return msg;
	}

	/**
	 * Reads the scoped PDU sequence as context engine ID, context name, then the PDU. The context
	 * values are attached only when the result is an SnmpPdu. The whole scopedPduBytes array is
	 * parsed, not just scopedPduLength bytes.
	 */
	static SnmpDataType parseScopedPdu(SnmpV3Message msg) throws SnmpDecodingException
	{
		AsnDecoder decoder = new AsnDecoder(msg.scopedPduBytes, msg.scopedPduBytes.length);
		decoder.readHeaderLength();
		byte[] contextEngineID = decoder.readOctets();
		byte[] contextName = decoder.readOctets();
		SnmpDataType pdu = decoder.readMessage(true);
		if (pdu instanceof SnmpPdu)
		{
			((SnmpPdu) pdu).setContextEngineID(contextEngineID);
			((SnmpPdu) pdu).setContextName(StringUtils.byteToString(contextName));
		}
		return pdu;
	}

	/**
	 * Unwraps the ciphertext octet string and decrypts it with the privacy parameters from the
	 * message. On success scopedPduBytes becomes the cleartext while scopedPduLength is left
	 * unchanged. Every failure sets code 1006.
	 */
	static boolean decryptPrivData(SnmpV3Message msg, byte[] key, int engineBoots,
			int engineTime, int privProtocol)
	{
		boolean success = true;
		byte[] privParas = msg.securityParameters.privParameters;
		try
		{
			AsnDecoder decoder = new AsnDecoder(msg.scopedPduBytes, msg.scopedPduBytes.length);
			byte[] decrypted = decoder.readOctets();
			if (privProtocol == 0)
			{
				// Protocol 0 needs whole 8-byte blocks; a 36-byte ciphertext leaves 36 % 8 = 4 and
				// is rejected.
				if (decrypted.length % 8 != 0)
				{
					msg.errorMessage = "Invalid encrypted data.";
					msg.errorCode = 1006;
					Logger.warn("Invalid encrypted data.");
					success = false;
					return success;
				}
			}
			byte[] clearTextData;
			if (privProtocol == 0)
			{
				clearTextData = SnmpUtil
						.decryptWithKey(decrypted, decrypted.length, key, privParas);
			}
			else
			{
				clearTextData = SnmpUtil.decrypt(decrypted, decrypted.length, key, privParas,
						engineBoots, engineTime);
			}
			msg.scopedPduBytes = clearTextData;
		}
		catch (SnmpDecodingException e)
		{
			msg.errorMessage = e.getMessage();
			msg.errorCode = 1006;
			success = false;
		}
		return success;
	}

	/**
	 * The digest must be exactly 12 bytes. The received bytes are copied so the caller's buffer is
	 * untouched. Any exception while computing the digest counts as a failure rather than
	 * propagating.
	 */
	static boolean verifyAuthentication(SnmpV3Message msg, UsmUser usmUser, byte[] msgBytes, int msgLen)
	{
		boolean success = true;
		byte[] recvDigest = msg.securityParameters.authParameters;
		int recvDigestLen = recvDigest.length;
		if (recvDigestLen != 12)
		{
			Logger.warn("Message digest length is invalid:" + recvDigest.length);
			success = false;
		}
		if (success)
		{
			byte[] calcDigest = null;
			try
			{
				byte[] tmpMsgBytes = new byte[msgLen];
				System.arraycopy(msgBytes, 0, tmpMsgBytes, 0, msgLen);
				// zero the received digest (skipping its tag and length bytes) before recomputing it
				int start = msg.securityParameters.authOffset + 2;
				for (int i = start; i < start + msg.securityParameters.authParameters.length; i++)
				{
					tmpMsgBytes[i] = 0;
				}
				calcDigest = SnmpUtil.passwordToKey(usmUser.getAuthProtocol(), tmpMsgBytes, msgLen,
						usmUser.getAuthKey());
			}
			catch (Exception e)
			{
				Logger.warn("Can't generate message digest.\n" + e);
				return false;
			}
			// Only the first 12 bytes of the computed digest are compared.
			success = FileUtils.compareArray(calcDigest, 0, 12,
					recvDigest, 0, 12);
		}
		return success;
	}

	/**
	 * Errors only set errorMessage, and the fields parsed before the failure stay on the returned
	 * message; the version number is read but not checked.
	 */
	static SnmpV3Message parseMessage(byte[] msgBytes, int len)
	{
		SnmpV3Message msg = new SnmpV3Message(null);
		try
		{
			AsnDecoder decoder = new AsnDecoder(msgBytes, len);
			decoder.readHeaderLength();
			msg.version = decoder.readInteger();
			msg.header = parseHeader(decoder);
			msg.securityParameters = parseSecurityParameters(decoder);
			// The scoped PDU length is the span the decoder advances over while reading the rest.
			int index = decoder.getPosition();
			msg.scopedPduBytes = decoder.readRemaining();
			msg.scopedPduLength = decoder.getPosition() - index;
		}
		catch (SnmpDecodingException e)
		{
			msg.errorMessage = e.getMessage();
		}
		return msg;
	}

	static MsgSecurityParameters parseSecurityParameters(AsnDecoder decoder)
			throws SnmpDecodingException
	{
		// The security parameters arrive as an octet string that wraps a nested sequence, so a
		// second decoder works on the extracted bytes.
		byte[] secParams = decoder.readOctets();
		AsnDecoder dec = new AsnDecoder(secParams, secParams.length);
		dec.readHeaderLength();
		MsgSecurityParameters params = new MsgSecurityParameters();
		params.authEngineId = dec.readOctets();
		params.engineBoots = dec.readInteger();
		params.engineTime = dec.readInteger();
		params.userName = StringUtils.newString(dec.readOctets());
		// Converts the inner position into an offset within the whole message. The outer decoder
		// sits just past the octet string, so outer position minus its length is where the inner
		// bytes begin. For example, outer 60 and length 45 give 15, and inner 25 gives authOffset
		// 40, at the authParameters tag.
		params.authOffset = dec.getPosition() + decoder.getPosition() - secParams.length;
		params.authParameters = dec.readOctets();
		params.privParameters = dec.readOctets();
		return params;
	}

	/**
	 * msgFlags must be exactly one byte. The low two bits give the security level and bit 2 the
	 * reportable flag, so flags 0x05 mean level 1, reportable.
	 */
	static MsgHeader parseHeader(AsnDecoder decoder) throws SnmpDecodingException
	{
		MsgHeader header = new MsgHeader();
		decoder.readHeaderLength();
		header.msgID = decoder.readInteger();
		header.msgMaxSize = decoder.readInteger();
		byte[] msgFlags = decoder.readOctets();
		if (msgFlags.length != 1)
		{
			throw new SnmpDecodingException("Invalid msgFlag");
		}
		int val = msgFlags[0];
		header.securityLevel = (byte) (val & 3);
		// bit 2 of msgFlags is the reportable flag
		header.reportable = ((val & 4) != 0);
		header.securityModel = decoder.readInteger();
		return header;
	}

}
