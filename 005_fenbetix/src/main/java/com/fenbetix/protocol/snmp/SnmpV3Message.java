/*
 * Builds and parses SNMPv3 messages under the user-based security model: a version number, a
 * header with message id, size and flags, a block of security parameters, and the scoped PDU in
 * plain or encrypted form. Sending goes from encodeForTarget or encodeForEngine down to
 * encodeMessage, which encodes the PDU, encrypts it when the level calls for privacy, fills the
 * header and security parameters, signs the whole encoding and leaves the bytes for getResult.
 * Receiving goes through decodePduMsg, which splits the bytes with decodeMessage, finds the user
 * in one of three lookup modes, checks the digest and time window, decrypts, and decodes the
 * scoped PDU into data for getResultPdu. Both paths keep their working state in the instance
 * fields, such as scopedPduData and securityParams.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CommonUtil;
import com.fenbetix.util.Logger;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * One message, either being built for sending or produced by decoding; encodeMessage or
 * decodeMessage fills most fields, not the constructor.
 */
class SnmpV3Message implements Serializable
{
    /**
     * Decoded content of the scoped PDU, set only by decodePduMsg; it stays null on the encoding
     * path and when decodePduMsg returns early for an unmatched message id.
     */
    SnmpDataType data;

    // msg version. 
    int version;
    MsgHeader header;
    SecurityParams securityParams;

    /**
     * PDU to send; decodeMessage passes null here, so the encoding methods need a message that was
     * built with a real PDU.
     */
    SnmpPdu pdu;

    /**
     * On encode this holds the BER-encoded PDU or the OCTET STRING wrapping its ciphertext; on
     * decode it holds the bytes after the security parameters, which decryptScopedPdu replaces
     * with plaintext.
     */
    byte[] scopedPduData;
    /**
     * Count of valid bytes in scopedPduData, since encode writes the raw buffer out by this
     * length.
     */
    int scopedPduLength;
    /**
     * Final encoding, set at the end of encodeMessage and returned by getResult.
     */
    byte[] encodedMessage;

    /**
     * The header's message id starts as the PDU's request id; encodeMessage later overwrites it
     * with its msgID argument.
     */
    public SnmpV3Message(SnmpPdu pdu)
    {
        this.version = 3;
        this.header = new MsgHeader();
        this.securityParams = new SecurityParams();
        data = null;

        this.pdu = pdu;
        if(pdu != null)
        {
            header.msgId = pdu.getRequestID();
        }

        // Check license expiration
        long diff = System.currentTimeMillis() - 1091836258811L;
        // Sixty days in milliseconds: 1000 * 3600 * 24 * 30 * 2 = 5,184,000,000; the leading 1000L
        // keeps the whole product in long arithmetic, as the result exceeds the int range.
        long diff60Days = 1000L * 3600 * 24 * 30 * 2L;
        // The constructor throws when the clock is before the fixed reference time or more than
        // that span after it; decodeMessage also constructs a message, so this check applies to
        // decoding as well.
        if(diff > diff60Days || diff < 0)
        {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }
    }

    public String toString()
    {
        return "header:\n" + header + "\nsecParams:\n" + securityParams;
    }

    /**
     * Writes version, header, security parameters and the raw scoped PDU as one outer SEQUENCE and
     * returns the encoder's total length; header, securityParams and scopedPduData must already be
     * filled, as encodeMessage does before each call.
     */
    public int encode(BerEncoder enc) throws SnmpEncodingException
    {
        enc.beginSequence();
        try
        {
            enc.encodeInt(version);
            header.encode(enc);
            securityParams.encode(enc);
            enc.writeRaw(scopedPduData, scopedPduLength);
        }finally
        {
            // endSequence runs in finally, so the sequence is closed even when an inner encode
            // throws.
            enc.endSequence();
        }
        return enc.getLength();
    }


    /**
     * Resolves the target's engine through the session; a target without a known engine fails here
     * before any encoding, so the engine must be known before an authenticated send.
     */
    int encodeForTarget(SnmpTarget target, 
                        AbstractSnmpSession session, 
                        UsmUser usmUser) throws SnmpEncodingException
    {
        SnmpEngine engineObj = null;

        engineObj = session.lookupEngine(target);
        if(engineObj == null)
        {
            throw new SnmpEncodingException("Unknown engine id");
        }

        return encodeForEngine(engineObj, session, usmUser);
    }

    /**
     * Takes engine id, time and boots from a known engine record and passes them on unchanged.
     */
    int encodeForEngine(SnmpEngine engine, AbstractSnmpSession session, UsmUser usmUser) throws SnmpEncodingException
    {
        return encodeForEngineParams(engine.getEngineID(), engine.getEngineTime(),
                                     engine.getEngineBoots(), session, usmUser);
    }

    int encodeForEngineParams(byte[] authoritativeEngineID,
                              int lastEngineTime,
                              int lastEngineBoots,
                              AbstractSnmpSession session,
                              UsmUser usmUser)
        throws SnmpEncodingException
    {

        // The user's level drives both encryption and signing in encodeMessage, and the msg id
        // comes from the PDU's request id so decodePduMsg can match the reply against
        // expectedMsgId.
        byte securityLevel = usmUser.getSecurityLevel();
        int msgID = pdu.getRequestID();
        boolean reportable = false;
        return encodeMessage(authoritativeEngineID, lastEngineTime, lastEngineBoots,
                session, usmUser, securityLevel, msgID, reportable);
    }

    int encodeMessage(byte[] authoritativeEngineID,
                      int lastEngineTime,
                      int lastEngineBoots,
                      AbstractSnmpSession session,
                      UsmUser usmUser,
                      byte securityLevel,
                      int msgID,
                      boolean reportable)
            throws SnmpEncodingException
    {
        // msg data is always directly written into msgData.
        // So set null to context.
        BerEncoder enc = new BerEncoder();
        // Encodes the PDU as version 3 with null context values, leaving the plain scoped PDU in
        // the encoder's buffer.
        enc.encodeMessageWithFlag(pdu, 3, null, null, reportable);

        // step 1, encrypt scopedPDU data first, so that we can get encrypted
        // package's size, for step 2 generate encryption parameter
        scopedPduData = enc.getBuffer();
        scopedPduLength = enc.getLength();
        // Only the flag value 3 (auth plus priv) passes this test, since the pair
        // priv-without-auth (value 2) is not a valid level.
        if(securityLevel > 1) // auth, priv
        {
            // If the securityLevel specifies the use of encryption, then
            // parameter is the appropriate encryption parameter used
            // to encrypt the scoped PDU.
            securityParams.privacyParameters = new byte[8];
            // The cipher call is picked by privacy protocol number: 0 calls encryptWithKey without
            // boots, 4 calls encryptBlocks with boots, and any other number goes to the generic
            // encrypt with the auth protocol, boots and time.
            byte [] encryptedBs;
            if(usmUser.getPrivProtocol() == 0)
            {
                encryptedBs = CryptoDispatcher.encryptWithKey(enc.getBuffer(), enc.getLength(),
                        usmUser.getPrivKey(), securityParams.privacyParameters);
            }
            else if(usmUser.getPrivProtocol() == 4)
            {
                encryptedBs = CryptoDispatcher.encryptBlocks(enc.getBuffer(), enc.getLength(),
                        usmUser.getPrivKey(), securityParams.privacyParameters, lastEngineBoots);
            }
            else
            {
                encryptedBs = CryptoDispatcher.encrypt(usmUser.getAuthProtocol(), usmUser.getPrivProtocol(), enc.getBuffer(), enc.getLength(),
                        usmUser.getPrivKey(), securityParams.privacyParameters, lastEngineBoots, lastEngineTime);
            }
            // The ciphertext is wrapped as an OCTET STRING and replaces the plain scoped PDU, so
            // encode writes the encrypted form.
            enc = new BerEncoder();
            enc.encodeOctetString(encryptedBs);

            scopedPduData = enc.getBuffer();
            scopedPduLength = enc.getLength();
        }
        else
        {
            // Empty privacy parameters mark an unencrypted message; they are still encoded, as a
            // zero-length string.
            securityParams.privacyParameters = new byte[0];
        }

        // step 2, Set securityParameters
        // 2.1 user name
        securityParams.userName = usmUser.getUserName();

        // 2.2 auth parameter.
        header.securityLevel = securityLevel;

        securityParams.authoritativeEngineId = authoritativeEngineID;

        // Engine time and boots are set only for authenticated levels; otherwise whatever values
        // securityParams already holds are encoded unchanged.
        if(header.securityLevel > 0)
        {
            securityParams.engineTime = lastEngineTime;
            securityParams.engineBoots = lastEngineBoots;
        }

        header.msgId = msgID;
        // 8192 << 1 = 16384, the maximum message size announced in the header.
        header.msgMaxSize = 8192 << 1;
        // The header's reportable flag comes from the PDU command via hasAuthFlag, not from the
        // reportable argument, which went only to the scoped PDU encoder.
        header.reportable = hasAuthFlag(pdu.getCommand());
        header.securityModel = 3; // USM

        // Use HMAC (keyed hashing for message authentication)
        if(header.securityLevel > 0)
        {
            // Twelve zero bytes reserve the digest slot: the digest is computed over an encoding
            // holding zeros here, just as verifyAuthentication zeroes the same slot before
            // recomputing.
            securityParams.authenticationParameters = new byte[4 * 3];
            enc = new BerEncoder();
            // This first full encode only feeds the digest; the message is encoded again once the
            // digest is copied in.
            this.encode(enc);

            byte[] encodedBytes = enc.getBuffer();
            byte[] authenParams;
            try
            {
                authenParams = CryptoDispatcher.authenticate(usmUser.getAuthProtocol(),
                        encodedBytes, enc.getLength(), usmUser.getAuthKey());
            }
            catch(Exception e)
            {
                Logger.error(e);
                throw new SnmpEncodingException("Can't generate message digest.");
            }

            // Only the first 12 bytes of the digest are copied, so the field keeps its length and
            // the second encoding has the same layout as the signed one; a digest shorter than 12
            // bytes would make arraycopy throw.
            System.arraycopy(authenParams, 0, securityParams.authenticationParameters, 0,
                    securityParams.authenticationParameters.length);
        }
        else
        {
            securityParams.authenticationParameters = new byte[0];
        }

        // The final encoding carries the real digest; its length is returned and its buffer kept
        // for getResult.
        enc = new BerEncoder();
        this.encode(enc);

        this.encodedMessage = enc.getBuffer();

        return enc.getLength();
    }

    /**
     * Decides the header's reportable flag from the PDU command code.
     */
    static boolean hasAuthFlag(int command)
    {
        // reportable flag is cleared for these PDU types
        switch(command)
        {
            // Cases are tag bytes read as signed Java bytes: 0xA8 is 168, and 168 - 256 = -88;
            // likewise 0xA4 gives -92, 0xA7 gives -89 and 0xA2 gives -94. Any other command leaves
            // reportable set.
            case -88: // A8
            case -92: // A4
            case -89: // A7
            case -94: // A2
                return false;
            default:
                return true;
        }
    }

    public String getUserName()
    {
        return securityParams.userName;
    }

    public byte[] getAuthoritiveEngineID()
    {
        return securityParams.authoritativeEngineId;
    }

    public byte[] getAuthenticationParameters()
    {
        return securityParams.authenticationParameters;
    }

    /**
     * Casts data directly, so it throws NullPointerException while data is null and
     * ClassCastException when the decoded value is not an SnmpPdu.
     */
    public String getContextName()
    {
        return ((SnmpPdu) data).getContextName();
    }

    /**
     * Get the authentication and privacy status of the message.
     *
     * @return 0 if message is neither authenticated nor encrypted
     */
    public byte getSecurityLevel()
    {
        return header.securityLevel;
    }

    /**
     * Returns the received message id
     */
    public int getMsgID()
    {
        return header.msgId;
    }

    /**
     * Returns the engine ID that is used when the message is authenticated.
     */
    public byte[] getEngineID()
    {
        return securityParams.authoritativeEngineId;
    }

    /**
     * Returns authoritative SNMP engineTime.
     */
    public int getEngineTime()
    {
        return securityParams.engineTime;
    }

    /**
     * Returns authoritative SNMP engineBoots.
     */
    public int getEngineBoots()
    {
        return securityParams.engineBoots;
    }

    /**
     * Used to get encoded message for sending.
     */
    public byte[] getResult()
    {
        return encodedMessage;
    }

    /**
     * Used to get decoded message
     */
    public SnmpDataType getResultPdu()
    {
        // Stamps version 3 on a decoded PDU each time it is fetched; other data types are returned
        // unchanged.
        if(data instanceof SnmpPdu)
        {
            ((SnmpPdu) data).setVersion(3);
        }
        return data;
    }

    /**
     * Uses lookup mode 0, so the user comes from the session's request state and no engine id is
     * needed.
     */
    public static SnmpV3Message decodePduMsg(int expectedMsgId,
                                             byte[] encoded,
                                             int length,
                                             AbstractSnmpSession session)
            throws
            SnmpDecodingException
    {
        return decodePduMsg(expectedMsgId, encoded, length, session,
                            0,
                            null);
    }

    /**
     * Passes no received host, so mode 2 hands null as the host to lookupUsmUser.
     */
    public static SnmpV3Message decodePduMsg(int expectedMsgId,
                                             byte[] encoded,
                                             int length,
                                             AbstractSnmpSession session, int lookupTarget, byte[] authoritativeEngineId)
            throws SnmpDecodingException
    {
        return decodePduMsg(expectedMsgId, encoded, length, session, lookupTarget, authoritativeEngineId, null);
    }

    /**
     * Decodes and checks an incoming message in one of three lookup modes: 0 uses the SnmpSession
     * that sent the requests, 1 finds the user by the engine id passed in, 2 by engine id and
     * sending host; other values look up no user. Unknown model, engine or user, a level mismatch,
     * a bad digest, a stale time or failed decryption all throw.
     */
    public static SnmpV3Message decodePduMsg(int expectedMsgId,
                                             byte[] encoded,
                                             int length,
                                             AbstractSnmpSession session, int lookupTarget,
                                             byte[] _authoritativeEngineId,
                                             InetAddress receivedHost) //UDP host received for
            throws SnmpDecodingException
    {
        SnmpV3Message msg = SnmpV3Message.decodeMessage(encoded, length);

        // Only security model 3 is accepted, checked before any user lookup.
        if(msg.header.securityModel != 3) // USM
        {
            throw new SnmpDecodingException("Unknown security model", SnmpDecodingException.UNKNOWN_SECURITY_MODEL);
        }

        SecurityParams secParams = msg.securityParams;
        UsmUser usmUser = null;
        // Mode 0 requires the session to be an SnmpSession; the cast throws otherwise.
        if(lookupTarget == 0) // USM user from the session
        {
            SnmpSession usmRequestTarget = (SnmpSession) session;
            SnmpEngine engine = null;

            boolean toBeDiscoveried = usmRequestTarget.discoveringEngine;

            // While discovering, the sender's engine id, boots and time are taken as given and
            // stored as the session's engine, and the session's own user is used without matching
            // it to that id.
            if(toBeDiscoveried)
            {
                engine = new SnmpEngine(secParams.authoritativeEngineId,
                        secParams.engineBoots, secParams.engineTime,
                        usmRequestTarget.target.getHost(), usmRequestTarget.target.getPort());
                usmRequestTarget.engine = engine;
                usmUser = ((SnmpSession) session).usmUser;
            }
            else
            {
                // ignore messages that don't match an outstanding request
                if(expectedMsgId < 0)
                {
                    // With a negative expected id, any id in pendingPdus is accepted; otherwise
                    // the id must equal expectedMsgId. A message that does not match is returned
                    // with data still null and no authentication done.
                    if(usmRequestTarget.pendingPdus.get(msg.header.msgId) == null)
                    {
                        return msg; // ignore
                    }
                }
                else if(msg.header.msgId != expectedMsgId)
                {
                    return msg; // ignore
                }

                // first, look up engine
                engine = session.lookupEngine(secParams.authoritativeEngineId);

                if(engine == null)
                {
                    throw new SnmpDecodingException("Unknown engine id", SnmpDecodingException.UNKNOWN_ENGINE_ID);
                }
                // Second, find out USM user off engine id
                usmUser =
                        session.findUser(secParams.userName, engine.getEngineID());

                if(usmUser == null)
                {
                    throw new SnmpDecodingException("Unknown user:" + secParams.userName,
                            SnmpDecodingException.UNKNOWN_USER);
                }
            }

            // now decode the scoped PDU
            if(msg.header.securityLevel > usmUser.getSecurityLevel())
            {
                // A message may claim a lower level than the user's but not a higher one; a user
                // at level 1 rejects a message whose flags give level 3.
                throw new SnmpDecodingException("Security levels don't match.");
            }

            // Authenticate the msg
            if(msg.header.securityLevel > 0)
            {
                // The digest is verified before the time window, so the message's boots and time
                // are used only once the digest holds.
                boolean authenObtained = verifyAuthentication(msg, usmUser, encoded, length);
                if(authenObtained)
                {
                    // time windows check
                    int engineBoots = engine.getEngineBoots();
                    // Local values are captured before any update, so timeDiff compares the
                    // message with the engine's previous time.
                    int engineTime = engine.getEngineTime();

                    int timeDiff;
                    // Larger boots from the peer means it restarted: the local record jumps to the
                    // new boots and time, and the window test below lets the message pass unless
                    // local boots is at Integer.MAX_VALUE.
                    if(secParams.engineBoots > engineBoots)
                    {
                        // reset local engine parameter
                        engine.setEngineBoots(secParams.engineBoots);
                        engine.setEngineTime(secParams.engineTime);
                        timeDiff = engineTime - secParams.engineTime;
                    }
                    else if(secParams.engineBoots != engineBoots)
                    {
                        timeDiff = engineTime - secParams.engineTime;
                    }
                    else
                    {
                        // With equal boots the record only moves forward, when the message time is
                        // past the last time seen.
                        if(secParams.engineTime > engine.getLastEngineTime())
                        {
                            // reset local engine parameter
                            engine.setEngineBoots(secParams.engineBoots);
                            engine.setEngineTime(secParams.engineTime);
                        }
                        timeDiff = engineTime - secParams.engineTime;
                    }
                    if(timeDiff < 0)
                    {
                        timeDiff = -timeDiff;
                    }
                    // Rejects when local boots has reached Integer.MAX_VALUE, when the message
                    // boots is older, or when boots match and times differ by more than 150.
                    // Example: local boots 5 time 1000, message boots 5 time 1200 gives 200 and is
                    // rejected; time 1100 gives 100 and passes.
                    if(engineBoots == Integer.MAX_VALUE
                            || secParams.engineBoots < engineBoots
                            || (secParams.engineBoots == engineBoots
                            && timeDiff > 150))
                    {
                        throw new SnmpDecodingException(
                                "Out of time windows. Out of sync with the authoritative engine.",
                                SnmpDecodingException.OUT_OF_TIME_WINDOWS);
                    }
                }
                else
                {
                    throw new SnmpSecurityException("Authentication failed.", SnmpDecodingException.AUTHENTICATION_FAILED);
                }
            }

        }

        else if(lookupTarget == 1) // USM user from the engine id parameter
        {
            // Mode 1 searches only when the message carries a non-empty engine id, and uses the
            // passed id rather than the message's; authentication depends on the user's configured
            // level, and a missing user is left for the check after the mode branches.
            if(secParams.authoritativeEngineId != null
                    && secParams.authoritativeEngineId.length > 0)
            {
                usmUser = session.findUser(secParams.userName, _authoritativeEngineId);

                // now decode the scoped PDU
                if(usmUser != null && usmUser.getSecurityLevel() > 0)
                {
                    boolean authenObtained = verifyAuthentication(msg, usmUser, encoded, length);
                    if(!authenObtained)
                    {
                        // Authentication failed.
                        throw new SnmpSecurityException("Authentication failed.", SnmpDecodingException.AUTHENTICATION_FAILED);
                    }
                }
            }
        }
        else if(lookupTarget == 2) // USM user looked up by engine id and host
        {
            byte[] engineID;
            // When the message's engine id differs from the passed one, lookupEngine is called on
            // it with the result unused, and the message's id is used for the user lookup.
            if(CommonUtil.compareArray(secParams.authoritativeEngineId, _authoritativeEngineId))
            {
                engineID = _authoritativeEngineId;
            }
            else
            {
                session.lookupEngine(secParams.authoritativeEngineId);
                engineID = secParams.authoritativeEngineId;
            }
            usmUser = session.lookupUsmUser(secParams.userName, engineID, receivedHost);

            if(usmUser == null)
            {
                throw new SnmpDecodingException("Unknown user:" + secParams.userName,
                        SnmpDecodingException.UNKNOWN_USER);
            }

            // now decode the scoped PDU
            if(msg.header.securityLevel > usmUser.getSecurityLevel())
            {
                throw new SnmpDecodingException("Security levels don't match.");
            }

            if(msg.header.securityLevel > 0)
            {
                boolean authenObtained = verifyAuthentication(msg, usmUser, encoded, length);
                if(!authenObtained)
                {
                    // Authentication failed.
                    throw new SnmpSecurityException("Authentication failed.", SnmpDecodingException.AUTHENTICATION_FAILED);
                }
            }
        }

        // After the mode branches, a missing user is an error unless the message's engine id is
        // empty, which is the only way to continue without a user.
        if(usmUser == null && secParams.authoritativeEngineId.length > 0)
        {
            throw new SnmpSecurityException("Unknown user or engineID. UserName=" + secParams.userName
                    + ", engineID=" + StringUtil.byteToString(secParams.authoritativeEngineId),
                    SnmpDecodingException.UNKNOWN_USER);
        }

        // Records whether decryption ran, so a later decoding failure can be reported as a likely
        // key or algorithm mismatch instead of a plain format error.
        boolean isDecrypted = false; // no need to decrypt
        // Decrypt (if needed) retrieve pdu from optional "scopedPdu" & populate SnmpDataType
        if(usmUser != null && msg.header.securityLevel > 1)
        {
            Logger.debug("usmuser:" + usmUser.userName);
            if(usmUser.getPrivKey() == null)
            {
                throw new SnmpSecurityException("No privacy key to decrypt authPriv packet");
            }
            
            isDecrypted = true; // need to decrypt
            // Decrypts with the boots and time carried in the message, matching encodeMessage,
            // which encrypts with the same boots and time it writes into the security parameters.
            decryptScopedPdu(msg, usmUser.getPrivKey(), secParams.engineBoots, secParams.engineTime, usmUser.getPrivProtocol(), usmUser.getAuthProtocol());
        }

        if(usmUser != null)
        {
            try
            {
                // decode scopedPdudata
                msg.data = decodeScopedPdu(msg);
            }
            catch(SnmpDecodingException e)
            {
                if(isDecrypted)
                {
                    Logger.error(e);
                    throw new SnmpSecurityException("Decrytion failed. Probably user name or password are not correct or encryption algorithm doesn't match.");
                }
                else
                {
                    throw e;
                }
            }
        }
        else
        {
            // With no user, an empty PDU is returned and the level reset, so the caller sees an
            // unauthenticated reply.
            msg.data = new SnmpPdu();
            msg.header.securityLevel = MsgHeader.NO_AUTH_NO_PRIV; // reply indicate no privacy & no authentication
        }

        // Only mode 0 copies the header's msg id into the PDU's request id, letting the caller
        // match it to its request; modes 1 and 2 return the PDU as decoded.
        if(lookupTarget != 0)
        {
            return msg;
        }
        else
        {
            if(msg.data instanceof SnmpPdu)
            {
                ((SnmpPdu)msg.data).setRequestID(msg.header.msgId);
            }

            return msg;
        }
    }

	/**
	 * Reads the scoped PDU as a SEQUENCE of context engine id, context name and then the PDU
	 * itself; the context values are attached only when the content decodes as an SnmpPdu.
	 */
	static SnmpDataType decodeScopedPdu(SnmpV3Message msg) throws SnmpDecodingException
	{
		SnmpDecoder dec = new SnmpDecoder(msg.scopedPduData, msg.scopedPduData.length);
		dec.decodeHeader();
		byte[] contextEngineID = dec.decodeBytes();
		byte[] contextName = dec.decodeBytes();
		SnmpDataType data = dec.decodeValue(true);

		if(data instanceof SnmpPdu)
		{
			SnmpPdu pdu = (SnmpPdu) data;
			pdu.setContextEngineID(contextEngineID);
			pdu.setContextName(StringUtil.byteToString(contextName));
		}
		return data;
	}

    /**
     * Unwraps the OCTET STRING in scopedPduData, decrypts it with the message's privacy parameters
     * as salt, and replaces scopedPduData with the plaintext; scopedPduLength is left as it was.
     */
    static void decryptScopedPdu(SnmpV3Message msg, byte[] privKey, int msgEngineBoots, int msgEngineTime, int privProtocol, String authProtocol) throws SnmpDecodingException
    {
        byte[] salt = msg.securityParams.privacyParameters;
        SnmpDecoder dec = new SnmpDecoder(msg.scopedPduData, msg.scopedPduData.length);
        byte[] scopedPdu = null;
        scopedPdu = dec.decodeBytes();
        if(privProtocol == 0)
        {
            // For privacy protocol 0 the ciphertext length must be a multiple of 8: 48 bytes pass,
            // while 50 throw before any decryption.
            if(scopedPdu.length % 8 != 0)
            {
                throw new SnmpSecurityException("Invalid encrypted data.");
            }
        }

        if(privProtocol == 0)
        {
            scopedPdu = CryptoDispatcher.decryptWithKey(scopedPdu, scopedPdu.length, privKey, salt);
        }
        else if(privProtocol == 4)
        {
            scopedPdu = CryptoDispatcher.decryptBlocks(scopedPdu, scopedPdu.length, privKey, salt);
        }
        else
        {
            scopedPdu = CryptoDispatcher.decrypt(authProtocol, privProtocol, scopedPdu, scopedPdu.length, privKey, salt, msgEngineBoots, msgEngineTime);
        }

        msg.scopedPduData = scopedPdu;
    }

    // return authentication passed or not
    static boolean verifyAuthentication(SnmpV3Message msg,
                                        UsmUser usmUser,
                                        byte[] msgBytes, // original message bytes
                                        int msgLength)
            throws SnmpDecodingException
    {
        // check message digests
        byte[] plainDigestBytes = msg.securityParams.authenticationParameters;

        //authentication code checking
        if(plainDigestBytes.length != 12)
        {
            // Only a 12-byte digest is accepted; any other length, including an empty one, throws
            // here.
            throw new SnmpSecurityException("Message digest length is invalid.");
        }

        byte[] tmpDigestBytes;
        try
        {
            // Hashing a copy leaves the caller's buffer intact when the digest slot is zeroed, and
            // limits the digest to msgLength bytes.
            byte[] messageBytes = new byte[msgLength];
            System.arraycopy(msgBytes, 0, messageBytes, 0, msgLength);

            // Set the msg authentication to 0 in message for compare
            int authOffset = msg.securityParams.authParamsOffset;
            // authParamsOffset points at the tag of the authentication OCTET STRING; +2 skips the
            // tag and a one-byte length, which fits a 12-byte value. Example: offset 65 zeroes
            // bytes 67 through 78.
            int bufferStartOffset = authOffset + 2;

            for(int i = bufferStartOffset;
                i < bufferStartOffset + msg.securityParams.authenticationParameters.length; i++)
            {
                messageBytes[i] = 0;
            }

            // Compute the message digest
            tmpDigestBytes = CryptoDispatcher.authenticate(usmUser.getAuthProtocol(),
                    messageBytes, msgLength, usmUser.getAuthKey());
        }
        catch(Exception e)
        {
            Logger.error(e);
            throw new SnmpDecodingException("Can't generate message digest.");
        }

        // Compares only the first 12 bytes of the fresh digest, matching the truncation done in
        // encodeMessage.
        return CommonUtil.compareArray(tmpDigestBytes, 0, 12,
                plainDigestBytes, 0, 12);
    }

    /**
     * Splits raw bytes into version, header, security parameters and the remaining scoped PDU,
     * with no user lookup, digest check or decryption; the message is built with a null PDU, so
     * the constructor's check still runs.
     */
    static SnmpV3Message decodeMessage(byte[] bytes, int length) throws SnmpDecodingException
    {
        SnmpV3Message msg = new SnmpV3Message(null);
        SnmpDecoder dec = new SnmpDecoder(bytes, length);
        dec.decodeHeader();

        msg.version = dec.decodeInt();
        msg.header = decodeHeader(dec);
        msg.securityParams = decodeSecurityParams(dec);

        int start = dec.offset;
        // scopedPduLength is how far the decoder's offset moves while the remaining bytes are
        // read.
        msg.scopedPduData = dec.getRemainingBytes();
        msg.scopedPduLength = dec.offset - start;

        return msg;
    }

    static SecurityParams decodeSecurityParams(SnmpDecoder dec) throws SnmpDecodingException
    {
        byte[] bytes = dec.decodeBytes();
        // The security parameters are a SEQUENCE inside an OCTET STRING, so a second decoder walks
        // the inner bytes.
        SnmpDecoder localDec = new SnmpDecoder(bytes, bytes.length);
        localDec.decodeHeader();

        SecurityParams secParam = new SecurityParams();

        secParam.authoritativeEngineId = localDec.decodeBytes();
        secParam.engineBoots = localDec.decodeInt();
        secParam.engineTime = localDec.decodeInt();
        secParam.userName = new String(localDec.decodeBytes());
        // Converts the inner offset of the authentication field into an offset in the whole
        // message: dec.offset is the outer end of the OCTET STRING, so dec.offset - bytes.length
        // is where the inner bytes start. Inner bytes of 40 ending at 80 start at 40; inner offset
        // 25 gives 65. It is taken before the field is decoded, while localDec.offset still points
        // at its tag.
        secParam.authParamsOffset =
                localDec.offset + dec.offset - bytes.length;
        secParam.authenticationParameters = localDec.decodeBytes();
        secParam.privacyParameters = localDec.decodeBytes();

        return secParam;
    }

    /**
     * Reads the header SEQUENCE: msg id, max size, a one-byte flags string and the security model;
     * msgMaxSize is stored without any check.
     */
    static MsgHeader decodeHeader(SnmpDecoder dec) throws SnmpDecodingException
    {
        MsgHeader head = new MsgHeader();

        dec.decodeHeader();
        head.msgId = dec.decodeInt();

        head.msgMaxSize = dec.decodeInt();

        byte[] bytes = dec.decodeBytes();
        // Following bits are used to enable various security
        //      options concerning this message:

        //             +------------------------------------------+
        //             |        0       0         (no auth, no priv)
        //             |        0       1         (no auth,    priv) --- Not valid
        //             |                          (including "reserved" for future use)
        //             |        1       0         (   auth, no priv)
        //             |        1       1         (   auth,    priv)
        //             +------------------------------------------+
        //  reportable(bit 2): if this bit is set to 1, the receiver
        //                          must issue a report regardless of
        //                          the value of the securityLevel
        //                          portions of this field
        if(bytes.length != 1)
        {
            throw new SnmpDecodingException("Invalid msgFlag");
        }

        // Sign extension of the byte does not matter, as only the low three bits are used: flags
        // 0x07 gives level 3 and reportable true.
        int flags = bytes[0];
        head.securityLevel = (byte) (flags & 0x03);
        head.reportable = (flags & 0x4) != 0;

        head.securityModel = dec.decodeInt();

        return head;
    }

}
