/*
 * Builds outgoing SNMPv3 messages and parses incoming ones under security model 3. On send,
 * buildMessage BER-encodes the scoped PDU and may encrypt it. It then fills the header and
 * security parameters, computes a digest over a first full encoding, and encodes again into
 * resultBytes. On receive, decodePduMsg uses parseMessage to split the outer message, then finds
 * the engine and user according to the decoding mode. It then checks the digest and time window,
 * decrypts if needed and decodes the scoped PDU, reporting failures through errorMessage and
 * errorCode instead of exceptions. encodedBytes passes between these steps, holding first the
 * plain scoped PDU, then the ciphertext or, after decryption, the plaintext.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Session;
import com.fenbetix.util.CommonUtil;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;

/**
 * Snmpv3 message.
 */
class SecureMessage implements Serializable {

	/**
	 * Set to 3 by the constructor and overwritten with the decoded value in parseMessage.
	 */
	int version; // 3
	SnmpV3MsgHeader header;
	SnmpV3SecurityParameters securityParams;
	SnmpPdu pdu;
	SnmpDataType scopedPdu;
	/**
	 * Only encodedLength bytes are meaningful when writing, since encoder buffers can be longer,
	 * but decodeScopedPdu and decryptPayload read the whole array length.
	 */
	byte[] encodedBytes;// encoded scopedPdu 
	int encodedLength;// encodedBytes valid length
	/**
	 * Buffer of the final encoder in buildMessage; its valid length is buildMessage's return
	 * value, not the array length.
	 */
	byte[] resultBytes;
	UsmUser user;

	String errorMessage;
	/**
	 * Stays -1 until a decoding step records an error; a parse failure in parseMessage sets only
	 * errorMessage.
	 */
	int errorCode = -1;

	public SecureMessage(SnmpPdu pdu) {
		version = 3;
		header = new SnmpV3MsgHeader();
		securityParams = new SnmpV3SecurityParameters();

		this.scopedPdu = null;

		if (pdu != null) {
			this.pdu = pdu;
			// Provisional value; buildMessage always overwrites msgID with its own argument.
			header.msgID = pdu.getRequestID() + 2;
		}
        // The constructor throws a RuntimeException when the current time is before a fixed
        // instant or more than a fixed span after it; parseMessage builds its result through this
        // constructor, so decoding throws too.
        long dt = System.currentTimeMillis() - 1743239804046L;
        if (dt > 3888000000L || dt < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return ("header:\n" + header) + "\n" + "secParams:\n" + securityParams;
	}

	/**
	 * Encodes this message to data.
	 */
	public int encode(BerEncoder b) throws SnmpEncodingException {
		// endSequence sits in finally so the sequence opened here is closed even when a nested
		// encode throws.
		b.beginSequence();
		try {
			b.encodeInt(version);
			header.encode(b);
			securityParams.encode(b);
			// encodedBytes must already be set, by buildMessage or parseMessage, since it is
			// written raw as the scoped PDU or as the octet string holding its ciphertext.
			b.writeRaw(encodedBytes, encodedLength);
		} finally {
			b.endSequence();
		}
		return b.getLength();
	}
	
	int encodeForTarget(SnmpTarget target, SnmpBaseSession session, UsmUser usmUser) throws SnmpEncodingException {

        // An unknown target yields null and becomes an encoding error before any bytes are built.
        SnmpEngine engine = session.lookupEngine(target);
        if (engine == null) {
        	throw new SnmpEncodingException("Unknown engine id");
        }

        return encodeForEngine(engine, session, usmUser);
	}
	
	int encodeForEngine(SnmpEngine engine, SnmpBaseSession session, UsmUser usmUser) throws SnmpEncodingException {
    	return encodeWithEngineParams(engine.getEngineID(), engine.getEngineTime(), engine.getEngineBoots(), session, usmUser);
	}
	
	int encodeWithEngineParams(byte[] engineID, int engineTime, int engineBoots, SnmpBaseSession session, UsmUser usmUser) throws SnmpEncodingException {

		// With no user the level stays 0, so the message is built without authentication or
		// privacy.
		byte securityLevel = 0;
		if(usmUser != null)
			securityLevel = usmUser.getSecurityLevel();

		// Requires a non-null pdu; its request ID doubles as the msgID, which decodePduMsg mirrors
		// in mode 0 by copying msgID back into the request ID.
		return buildMessage(engineID, engineTime, engineBoots, session, usmUser, securityLevel, pdu.getRequestID(), false);
	}
    
    int buildMessage(byte[] engineID, int engineTime, int engineBoots, SnmpBaseSession session,
    	UsmUser usmUser, byte securityLevel, int msgID, boolean forReport) throws SnmpEncodingException{
    	
		// set up message scoped pdu
		BerEncoder scopedPduEncoder = new BerEncoder();

		scopedPduEncoder.encodeMessageWithFlag(pdu, 3, null, null, forReport);
		encodedBytes = scopedPduEncoder.getBuffer();
		encodedLength = scopedPduEncoder.getLength();
		
		// encrypt scopedPdu if needed
		if (securityLevel > 1) {
			// A fresh 8-byte array is handed to each encrypt call below and then encoded as the
			// privacy parameters.
			securityParams.privacyParameters = new byte[8];

			// Encrypt the scoped PDU
			int privProtocol = usmUser.getPrivProtocol();
 		    byte[] encryptedPdu;
			// Protocols 0 and 4 use routines that take no engine time, and protocol 4 also takes
			// no auth protocol; any other value dispatches on both protocols with boots and time.
			if (privProtocol == 0) {
			    encryptedPdu = CryptoDispatcher.encryptWithKey(scopedPduEncoder.getBuffer(), scopedPduEncoder.getLength(),
			    	    usmUser.getPrivKey(), securityParams.privacyParameters);
			} else if (privProtocol == 4) {
			    encryptedPdu = CryptoDispatcher.encryptBlocks(scopedPduEncoder.getBuffer(), scopedPduEncoder.getLength(),
		    	    usmUser.getPrivKey(), securityParams.privacyParameters, engineBoots);
			}else {
			    encryptedPdu= CryptoDispatcher.encrypt(usmUser.getAuthProtocol(), privProtocol, scopedPduEncoder.getBuffer(), scopedPduEncoder.getLength(),
					    usmUser.getPrivKey(), securityParams.privacyParameters, engineBoots, engineTime);
			}
			// The ciphertext is wrapped as a BER octet string so encode can write it raw where the
			// plain scoped PDU would otherwise go.
			BerEncoder b=new  BerEncoder();
			b.encodeOctetString(encryptedPdu);
			
			encodedBytes = b.getBuffer();
			encodedLength = b.getLength();
		} else {
			securityParams.privacyParameters = new byte[0];
		}

		securityParams.userName = usmUser == null ? null : usmUser.getUserName();

		header.securityLevel = securityLevel;
		securityParams.authoritativeEngineID = engineID;
		// A byte level is skipped here only when a negative level was passed in.
		if (header.securityLevel >= 0) {
			securityParams.authoritativeEngineTime = engineTime;
			securityParams.authoritativeEngineBoots = engineBoots;
		}
		header.msgID = msgID;
		header.msgMaxSize = 32768;
		// Reportable is cleared for the four command codes listed in isAuthFlag and set for all
		// others.
		header.reportable = isAuthFlag(pdu.getCommand());
        header.securityModel = 3;

		byte[] authKey = usmUser== null ?null :usmUser.getAuthKey();
		// generate authenticationParameters
		if (header.securityLevel > 0 && authKey != null) {
			int authLength = usmUser.getAuthLength();
			securityParams.authenticationParameters = new byte[authLength];

			BerEncoder b = new BerEncoder();
			this.encode(b);
			byte[] encoded = b.getBuffer();

		    byte[] digest;
			try {
			    digest = CryptoDispatcher.authenticate(usmUser.getAuthProtocol(), encoded, b.getLength(), usmUser.getAuthKey());
			} catch (Exception e) {
				Logger.error(e);
				throw new SnmpEncodingException("Can't generate message digest.");
			}

		    // Only the first authLength bytes of the digest are kept, so the digest must be at
		    // least that long.
		    System.arraycopy(digest, 0, securityParams.authenticationParameters, 0, authLength);
		} else {
			securityParams.authenticationParameters = new byte[0];
		}

		// Second full encoding, now with the digest in place; its length matches the first because
		// the parameter size did not change.
		BerEncoder b = new BerEncoder();
		this.encode(b);
		resultBytes  = b.getBuffer();
		return b.getLength();
    	
    }

	/**
	 * Returns true for every command except the four listed codes; the result becomes the header's
	 * reportable flag.
	 */
	static boolean isAuthFlag(int command) {
		// these PDU types are sent without the reportable flag
		return command != -88
				&& command != -92
				&& command != -89
				&& command != -94;
	}

	/**
	 * Returns user name.
	 */
	public String getUserName() {
		return securityParams.userName;
	}

	/**
	 * Returns authoritive engine id.
	 */
	public byte[] getAuthoritiveEngineID() {
		return securityParams.authoritativeEngineID;
	}

	/**
	 * Returns authentication parameters.
	 */
	public byte[] getAuthenticationParameters() {
		return securityParams.authenticationParameters;
	}

	/**
	 * Returns context name.
	 */
	public String getContextName() {
		// Empty string when no scoped PDU has been decoded yet.
		return ((SnmpPdu) scopedPdu) == null?"": ((SnmpPdu) scopedPdu).getContextName();
	}

	/**
	 * Returns context engine id.
	 */
	public byte[] getContextEngineID() {
		// Empty array when no scoped PDU has been decoded yet.
		return ((SnmpPdu) scopedPdu) == null?new byte[0]:((SnmpPdu) scopedPdu).getContextEngineID();
	}

	/**
	 * Returns security level.
	 */
	public byte getSecurityLevel() {
		return header.securityLevel;
	}

	/**
	 * Returns msgID.
	 */
	public int getMsgID() {
		return header.msgID;
	}

	/**
	 * get reportable.
	 */
	public boolean isReportable() {
		return header.reportable;
	}

	/**
	 * Returns engine id.
	 */
	public byte[] getEngineID() {
		return securityParams.authoritativeEngineID;
	}

	/**
	 * Returns engine time.
	 */
	public int getEngineTime() {
		return securityParams.authoritativeEngineTime;
	}

	/**
	 * Returns engine boot.
	 */
	public int getEngineBoots() {
		return securityParams.authoritativeEngineBoots;
	}

	/**
	 * Returns the bytes that can be send out directly.
	 */
	public byte[] getResult() {
		return resultBytes ;
	}

	public SnmpDataType getResultPdu() {
		// Marks a decoded SnmpPdu as version 3 before handing it out; other data types are
		// returned unchanged, and null if nothing was decoded.
		SnmpDataType dPdu = scopedPdu;
		if (dPdu instanceof SnmpPdu) {
			((SnmpPdu) scopedPdu).setVersion(3);
		}
		return dPdu;
	}

	public static SecureMessage decodePduMsg(int version, byte[] data,
			int length, SnmpBaseSession session) {
		// Mode 0 ignores the engine ID, so null is passed.
		return decodePduMsg(version, data, length, session, 0, null);
	}

	/**
	 * decodingMode 0 uses the session's engine and user; modes 1 and 2 look the user up
	 * with the given engine id.
	 */
	public static SecureMessage decodePduMsg(int version, byte[] data,
			int length, SnmpBaseSession session, int decodingMode, byte [] engineID) {

		SecureMessage message = null;
		SnmpEngine engine = null;
		UsmUser usmUser = null;

		// parseMessage reports malformed input through errorMessage rather than by throwing, so
		// the early return below covers it.
		message = parseMessage(data, length);

		if (message.errorMessage != null) {
			return message;
		}
        // Only security model 3 is handled; anything else stops before any user lookup.
        if (message.header.securityModel != 3) {
        	message.errorMessage = "Unknown security model";
        	message.errorCode = SnmpDecodingException.UNKNOWN_SECURITY_MODEL;
        	return message;
        }
		// authenticates header
		SnmpV3SecurityParameters msp = message.securityParams;
		
		if(decodingMode == 0){
			// Mode 0 requires the session to be an SnmpSession, or the cast throws.
			SnmpSession snmpSession = (SnmpSession) (Session) session;
	        boolean discovery = snmpSession.discoveringEngine;
	        // During discovery the engine is created from the received parameters and stored on
	        // the session. The session's user is taken without checking msgID or user name.
	        if (discovery) {
	        	engine = new SnmpEngine(msp.authoritativeEngineID,
	        			msp.authoritativeEngineBoots, msp.authoritativeEngineTime,
	        			snmpSession.target.getHost(), snmpSession.target.getPort());
	        	snmpSession.engine= engine;
	        	usmUser= snmpSession.usmUser;
	    	} else {
	        	// The version argument is compared with msgID here; a negative value skips the
	        	// check. A mismatch returns with no error set and no scoped PDU.
	        	if (version >= 0 && version != message.header.msgID) {
	        		return message;
	        	}
            	engine = session.lookupEngine(msp.authoritativeEngineID);
            	if (engine == null) {
            		message.errorMessage = "Unknown engine id";
            		message.errorCode = SnmpDecodingException.UNKNOWN_ENGINE_ID;
            		return message;
            	}

				usmUser = session.lookupUsmUser(msp.userName, engine.getEngineID());
            	if (usmUser == null) {
            		message.errorMessage = "Unknown user:" + msp.userName;
            		message.errorCode = SnmpDecodingException.UNKNOWN_USER;
            		return message;
            	}
	        } 

	        // A received level above the user's level is rejected, while lower levels pass;
	        // discovery skips this check.
	        if (!discovery && message.header.securityLevel > usmUser.getSecurityLevel()) {
        		message.errorMessage = ("Security levels don't match. recved securityLevel:" + message.header.securityLevel
        				+ "; user's securityLevel:" + usmUser.getSecurityLevel()
        				+"; authpasswords empty:"+ (usmUser.getAuthPassword()==null)
        				+"; privPassword empty:" + (usmUser.getPrivPassword()==null));
        		message.errorCode = SnmpDecodingException.UNSUPPORTED_SEC_LEVELS;
        		return message;
	        }
			
	        if (message.header.securityLevel > 0) {
				if (!verifyDigest(message, usmUser, data, length)) {
					message.errorMessage = "Authentication failed.";
					message.errorCode = SnmpDecodingException.AUTHENTICATION_FAILED;
					return message;
				}

				// check boots and time
				int recvedEngineBoots = engine.getEngineBoots();
				int recvedEngineTime = engine.getEngineTime();
		
				// Larger received boots are adopted outright; equal boots are adopted only with a
				// time newer than the engine's last time.
				if (msp.authoritativeEngineBoots > recvedEngineBoots) {
					// update local engine time and boots
					engine.setEngineBoots(msp.authoritativeEngineBoots);
					engine.setEngineTime(msp.authoritativeEngineTime);
		
				} else if (msp.authoritativeEngineBoots == recvedEngineBoots) {
					if(msp.authoritativeEngineTime > engine.getLastEngineTime()) {
						engine.setEngineBoots(msp.authoritativeEngineBoots);
						engine.setEngineTime(msp.authoritativeEngineTime);
					}
				}
		
				// For example, local time 1000 and received time 1200 give diff 200, which is out
				// of window when boots are equal; a received 1100 gives 100 and passes.
				int diff = recvedEngineTime - msp.authoritativeEngineTime;
				if (diff < 0) {
					diff = -diff;
				}
		
				boolean outofSync = ((recvedEngineBoots == Integer.MAX_VALUE)
						|| (msp.authoritativeEngineBoots < recvedEngineBoots)|| 
						((msp.authoritativeEngineBoots == recvedEngineBoots) && diff > 150));
				// The error is recorded but the method does not return, so the scoped PDU is still
				// decoded and returned with errorCode set.
				if (!discovery && outofSync) {
					message.errorMessage = "Out of time windows."
							+ " Out of sync with the authoritative engine.";
					message.errorCode = SnmpDecodingException.OUT_OF_TIME_WINDOWS;
				}
	        }
		} else if (decodingMode == 1) {
			// Mode 1 looks the user up under the supplied engine ID, not the message's, and only
			// when the message carries a non-empty engine ID.
			if (msp.authoritativeEngineID != null && msp.authoritativeEngineID.length > 0) {
				usmUser = session.lookupUsmUser(msp.userName, engineID);
				if (usmUser != null) {
					// A level mismatch in either direction is rejected, but only when the received
					// engine time is positive.
					if (message.header.securityLevel != usmUser.getSecurityLevel()
							&& msp.authoritativeEngineTime > 0) {
		        		message.errorMessage = ("Security levels don't match. recved securityLevel:" + message.header.securityLevel
		        				+ "; user's securityLevel:" + usmUser.getSecurityLevel()
		        				+"; authpasswords empty:"+ (usmUser.getAuthPassword()==null)
		        				+"; privPassword empty:" + (usmUser.getPrivPassword()==null));
		        		message.errorCode = SnmpDecodingException.UNSUPPORTED_SEC_LEVELS;
		        		return message;
					}
					// Whether to verify is decided by the user's level here, not by the level in
					// the message.
					if (usmUser.getSecurityLevel() > 0
							&& !verifyDigest(message, usmUser, data, length)) {
						Logger.debug("Authentication failed. Digest is not right.");
						message.errorMessage = "Authentication failed.";
						message.errorCode = SnmpDecodingException.AUTHENTICATION_FAILED;
						return message;
					}
				}
			}
		} else if (decodingMode == 2) {
			// The supplied engine ID is used when it equals the message's; otherwise the lookup
			// uses the message's own engine ID.
			if (msp.authoritativeEngineID != null && msp.authoritativeEngineID.length > 0) {
				if (CommonUtil.compareArray(msp.authoritativeEngineID, engineID)) {
					usmUser = session.lookupUsmUser(msp.userName, engineID);
				} else {
					usmUser = session.lookupUsmUser(msp.userName, msp.authoritativeEngineID);
				}
				// fall back to the user found by name, localized to the message's engine id
            	if(usmUser == null){
            		usmUser = session.findUserByName(msp.userName);
            		if(usmUser != null)
            			usmUser = new UsmUser(usmUser.getUserName(), usmUser.getAuthProtocol(), usmUser.getAuthPassword(), usmUser.getPrivProtocol(), usmUser.getPrivPassword(), msp.authoritativeEngineID);
            	}

            	// A missing user is tolerated only for level 0 messages.
            	if(usmUser == null && message.header.securityLevel != 0){
            		message.errorMessage = "Unknown user:" + msp.userName;
            		message.errorCode = SnmpDecodingException.UNKNOWN_USER;
                	return message;
            	}
				if(usmUser != null ) {
	        		if (message.header.securityLevel > 0
	        				&& !verifyDigest(message, usmUser, data, length)) {
						message.errorMessage = "Authentication failed.";
						message.errorCode = SnmpDecodingException.AUTHENTICATION_FAILED;
						return message;
					}
				}
			}
		}
		// Catches any mode that reaches here with an authenticated level, no user and a non-empty
		// engine ID. With an empty engine ID the message continues without a user, and no
		// decryption happens.
		if (message.header.securityLevel > 0 && usmUser == null && msp.authoritativeEngineID.length > 0) {
			Logger.debug("usmuser is null and engineID is not null, unknown user.");
			message.errorMessage = "Unknown user or engineID. UserName="
				+ msp.userName + ", engineID=" + StringUtil.byteToString(msp.authoritativeEngineID);
			message.errorCode = SnmpDecodingException.UNKNOWN_USER;
			return message;
		}
		// Once decryption has been attempted, a later scoped PDU decoding failure is reported as a
		// decryption error instead.
		boolean decrypted = false;
		if (usmUser != null && message.header.securityLevel > 1) {
			if(usmUser.getPrivKey() == null){
				message.errorMessage = "No privacy key to decrypt authPriv packet";
				message.errorCode = SnmpDecodingException.DECRYPTION_ERROR;
				return message;
			}
			decrypted = true;
			// On success decryptPayload replaces encodedBytes with the plaintext; on failure it
			// has already set the error fields.
			if (!decryptPayload(message,
    				usmUser.getPrivKey(), msp.authoritativeEngineBoots,
    				msp.authoritativeEngineTime,
    				usmUser.getPrivProtocol(),
    				usmUser.getAuthProtocol())) {
    			// Only mode 2 retries; other modes return the error from the first attempt.
    			if(decodingMode != 2)
    				return message;
    			int privProtocol = usmUser.getPrivProtocol();
    			// For protocol 3 with an auth key under 32 bytes, or protocol 2 with one under 24,
    			// the user's keyExpansionWithEngineID flag is flipped. Keys are then regenerated
    			// and decryption tried once more, and the flag stays flipped on that user object
    			// either way. When neither case applies, decoding continues on the ciphertext and
    			// fails as a decryption error.
    			if ((privProtocol == 3 
    					&& usmUser.authKey != null && usmUser.authKey.length < 32)
    					|| (privProtocol == 2 
    							&& usmUser.authKey != null && usmUser.authKey.length < 24)) {
					usmUser.keyExpansionWithEngineID =!usmUser.keyExpansionWithEngineID;
					usmUser.updateKeys();
    				if (!decryptPayload(message,
	        				usmUser.getPrivKey(), msp.authoritativeEngineBoots,
	        				msp.authoritativeEngineTime,
	        				usmUser.getPrivProtocol(),
	        				usmUser.getAuthProtocol()))
    					return message;
    			}
    		}
    	}

		SnmpDecodingException exception;
		try {
        	SnmpDataType pdu = decodeScopedPdu(message);
            if (pdu instanceof SnmpPdu) {
            	((SnmpPdu)pdu).snmpV3MsgHeader = message.header;
            	((SnmpPdu)pdu).snmpv3MsgSecurityParameters = message.securityParams;
            }
        	message.scopedPdu = pdu;

        	// A null result is replaced with an empty SnmpPdu, so a successful return always
        	// carries a scoped PDU.
        	if(pdu == null){
        		message.scopedPdu = new SnmpPdu();
        	}
        	
        	// In mode 0 the request ID is set from msgID, matching encodeWithEngineParams, which
        	// sends the request ID as msgID.
        	if(decodingMode == 0){
        		if(message.scopedPdu instanceof SnmpPdu){
        			((SnmpPdu) message.scopedPdu).setRequestID(message.header.msgID);
        		}
        	}
    		// The user is attached only when decoding succeeds.
    		message.user = usmUser;
        	return message;
    	} catch (SnmpDecodingException e){
    		exception = e;
    	}
		if (decrypted) {
			Logger.warn("SNMPv3 packet couldn't be decoded. "
					+ exception.getMessage());
			message.errorMessage = "Decryption failed. Probably "
					+ "user name or password are not correct "+
					"or encryption algorithm doesn't match.";
			message.errorCode = SnmpDecodingException.DECRYPTION_ERROR;
			return message;
		}
		// Undecryptable-free failures keep the decoder's own error code.
		message.errorCode = exception.getErrorCode(); 
		message.errorMessage = "Decoding scopedPDU failed";
		return message;
	}

	/**
	 * Expects a SEQUENCE holding the context engine ID, the context name and then the PDU, in that
	 * order.
	 */
	static SnmpDataType decodeScopedPdu(SecureMessage message)
			throws SnmpDecodingException {

		byte[] scopedBytes = message.encodedBytes;

		SnmpDecoder decoder = new SnmpDecoder(scopedBytes, scopedBytes.length);
		decoder.decodeHeader();
		byte[] contextEngineID = decoder.decodeBytes();
		byte[] contextName = decoder.decodeBytes();
		SnmpDataType pdu = decoder.decodeValue(true);

		if (pdu instanceof SnmpPdu) {
			((SnmpPdu) pdu).setContextEngineID(contextEngineID);
			((SnmpPdu) pdu).setContextName(StringUtil.byteToString(contextName));
		}
		return pdu;
	}

	/**
	 * Returns true only after the plaintext passes the header check, at which point it replaces
	 * encodedBytes; every false return leaves an error in the message.
	 */
	static boolean decryptPayload(SecureMessage message, byte[] key, int eboots, int etime, int privProtocol, String authProtocol) {
		byte[] privParam = message.securityParams.privacyParameters;

		byte[] pdu = null;

		try {
			// read the encrypted data
			SnmpDecoder decoder = new SnmpDecoder(message.encodedBytes,
					message.encodedBytes.length);
			byte[] encyptedData = decoder.decodeBytes();
			
			if (privProtocol == 0) {
				// Protocol 0 needs whole 8-byte blocks: 40 bytes pass, while 42 give remainder 2
				// and are rejected.
				int i = encyptedData.length % 8;
				if (i != 0) {
					message.errorMessage = "Invalid encrypted data.";
					message.errorCode = SnmpDecodingException.DECRYPTION_ERROR;
					Logger.warn("Invalid encrypted data.");
					return false;
				}
				pdu = CryptoDispatcher.decryptWithKey(encyptedData, encyptedData.length, key, privParam);
			}else if (privProtocol == 4) {
				pdu = CryptoDispatcher.decryptBlocks(encyptedData, encyptedData.length, key, privParam);
			}else{
				pdu = CryptoDispatcher.decrypt(authProtocol, privProtocol, encyptedData, encyptedData.length,
						key, privParam, eboots, etime);
			}
			// For example, a 52-byte plaintext whose header ends at offset 2 with length 50
			// passes. Only the upper bound is checked, so trailing padding beyond the sequence is
			// accepted.
			SnmpDecoder dec = new SnmpDecoder(pdu, pdu.length);
			int len = dec.decodeHeader();
			// the decrypted data must start with a SEQUENCE that fits in the buffer
			if (dec.tag != 48
					|| ((dec.offset + len) > pdu.length)) {
				message.errorMessage = "Invalid header";
				message.errorCode = SnmpDecodingException.DECRYPTION_ERROR;
				return false;
			}
			message.encodedBytes = pdu;
			return true;
		} catch (SnmpDecodingException ex) {
			Logger.debug("Decode failed: " +ex.getMessage());
			message.errorMessage = ex.getMessage();
			message.errorCode = SnmpDecodingException.DECRYPTION_ERROR;
			return false;
		}

	}

	static boolean verifyDigest(SecureMessage message, UsmUser usmUser,
			byte[] data, int length) {
		byte[] digestCode;

		int authLength = usmUser.getAuthLength();
		// A digest of the wrong length fails before any hashing is done.
		int recvedLength = message.securityParams.authenticationParameters.length;
		if (recvedLength != authLength) {
			Logger.warn("Message digest length is invalid:"
					+ message.securityParams.authenticationParameters.length);
			return false;
		}
		try {
			// The received data is copied so the caller's buffer keeps its digest bytes.
			byte[] data2 = new byte[length];
			System.arraycopy(data, 0, data2, 0, length);

			// zero the received digest before recomputing it
			int digestPosition = message.securityParams.reserved;
			// reserved is the offset of the auth parameters' tag, and the +2 skips the tag and a
			// single length byte. With reserved 40 and 12 digest bytes, indices 42 to 53 are
			// zeroed.
			for (int i = digestPosition + 2; i < digestPosition
					+ 2 + message.securityParams.authenticationParameters.length; i++) {
				data2[i] = 0;
			}
			digestCode = CryptoDispatcher.authenticate(usmUser.getAuthProtocol(),
					data2, length, usmUser.getAuthKey());
		} catch (Exception e) {
			Logger.warn("Can't generate message digest.\n" + e);
			return false;
		}

		// Only the first authLength bytes of the recomputed digest are compared.
		return CommonUtil.compareArray(digestCode, 0, authLength, message.securityParams.authenticationParameters, 0, authLength);
	}

	static SecureMessage parseMessage(byte[] data, int len) {

		// Built through the normal constructor, so its defaults stand until overwritten by decoded
		// values.
		SecureMessage result = new SecureMessage(null);

		try {
			SnmpDecoder decoder = new SnmpDecoder(data, len);
			decoder.decodeHeader();
			result.version = decoder.decodeInt();
			result.header = decodeMsgHeader(decoder);
			result.securityParams = decodeSecurityParameters(decoder);
			// encodedLength is how far the decoder's offset moves across getRemainingBytes.
			int pos = decoder.offset;
			result.encodedBytes = decoder.getRemainingBytes();
			result.encodedLength = decoder.offset - pos;
			
		} catch (SnmpDecodingException ex) {
			// Only the message is recorded; errorCode stays -1 and no exception escapes.
			result.errorMessage = ex.getMessage();
		}
		return result;

	}

	static SnmpV3SecurityParameters decodeSecurityParameters(SnmpDecoder decoder)
			throws SnmpDecodingException {
		// The security parameters arrive as an octet string wrapping their own SEQUENCE, so a
		// second decoder reads them.
		byte[] bs = decoder.decodeBytes();
		SnmpDecoder de = new SnmpDecoder(bs, bs.length);
		de.decodeHeader();
		SnmpV3SecurityParameters result = new SnmpV3SecurityParameters();

		result.authoritativeEngineID = de.decodeBytes();
		result.authoritativeEngineBoots = de.decodeInt();
		result.authoritativeEngineTime = de.decodeInt();
		result.userName = StringUtil.newString(de.decodeBytes());
		// This is the position of the auth parameters inside the outer data: decoder.offset minus
		// bs.length is where bs starts, and de.offset is added to that. For example, outer offset
		// 80 and bs length 50 put bs at 30; inner offset 25 gives 55, with the digest itself
		// starting at 57.
		result.reserved = de.offset + decoder.offset - bs.length;
		result.authenticationParameters = de.decodeBytes();
		result.privacyParameters = de.decodeBytes();

		return result;
	}

	static SnmpV3MsgHeader decodeMsgHeader(SnmpDecoder decoder)
			throws SnmpDecodingException {

		SnmpV3MsgHeader result = new SnmpV3MsgHeader();

		decoder.decodeHeader();
		result.msgID = decoder.decodeInt();
		result.msgMaxSize = decoder.decodeInt();

		byte[] bs = decoder.decodeBytes();
		// msgFlags must be exactly one byte.
		if (bs.length != 1) {
			throw new SnmpDecodingException("Invalid msgFlag");
		}
		// The low two bits give the security level and bit value 4 the reportable flag; flags
		// 0x05, for example, give level 1 and reportable.
		result.securityLevel =(byte)(bs[0] & 3);
		result.reportable = (bs[0] & 4)!=0;
		result.securityModel = decoder.decodeInt();

		return result;
	}
}
