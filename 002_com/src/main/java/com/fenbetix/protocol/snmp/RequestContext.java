/*
 * Builds and parses SNMPv3 messages: a RequestContext holds one message's header, USM security
 * parameters and scoped PDU bytes, plus the outcome of parsing. On the sending side,
 * encodeForEngineId and encodeForEngine resolve engine ID, boots and time, and buildMessage
 * encodes the scoped PDU, optionally encrypts it, fills the header and security fields, and
 * encodes the whole message twice so the second pass carries the digest computed over the first.
 * On the receiving side, decodePduMsg calls parse for the outer layers, then, depending on the
 * phase, finds the engine and user, checks level, digest and time window, decrypts when needed and
 * decodes the scoped PDU. Receive failures are not thrown but recorded in errorMessage and
 * errorCode on the returned context, so callers must check them.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

/**
 * Package private class that encodes and decodes SNMPv3 messages.
 */
class RequestContext implements Serializable
{
    //-----------------------------------------------------------------------------------//
    // Package private members
    //-----------------------------------------------------------------------------------//
    int version = 3;
    /**
     * Message header; parse replaces it with the decoded one, and buildMessage overwrites its
     * fields when encoding.
     */
    SnmpV3MsgHeader header = new SnmpV3MsgHeader();
    /**
     * USM parameters; buildMessage fills them before its two encode passes, and parse replaces
     * them with the decoded copy.
     */
    SnmpV3SecurityParameters securityParams = new SnmpV3SecurityParameters();
    /**
     * PDU to send; null for contexts created by parse, so the encoding methods need a context
     * built with a PDU.
     */
    SnmpPdu pdu;
    /**
     * Decoded scoped PDU set by decodePduMsg; while it is null, getContextName and
     * getContextEngineID fall back to empty values.
     */
    SnmpDataType scopedPdu = null;
    /**
     * Bytes written after the security parameters: the plain scoped PDU or the octet string
     * wrapping its ciphertext when encoding; when parsing, the bytes left after the security
     * parameters, replaced by the plaintext once decryptScopedPdu succeeds.
     */
    byte encodedMessage[];
    /**
     * Used as a byte count, not a position: encode writes this many bytes of encodedMessage.
     */
    int scopedPduOffset;
    /**
     * Buffer from the last buildMessage call; the length returned by that call tells how many of
     * its bytes form the message.
     */
    byte[] resultBytes;
    /**
     * User the incoming message was checked against; set only when decodePduMsg reaches scoped PDU
     * decoding.
     */
    SecurityLevels user;
    String errorMessage;
    /**
     * -1 means no code was set; a parse failure sets only errorMessage and leaves it at -1.
     * decodePduMsg uses 1001 to 1007 for its own checks and otherwise takes the code of a decoding
     * exception.
     */
    int errorCode = -1;

    /**
     * Sets a provisional msgID two above the PDU's request ID; buildMessage later overwrites it
     * with the request ID it is given. parse calls this with null, so decoded contexts skip that
     * step but still run the checks below for every incoming message.
     */
    public RequestContext(SnmpPdu pduV3)
    {
        this.pdu = pduV3;
        if (pdu != null)
        {
            header.msgID = pdu.getRequestID() + 2;
        }
        LicenseCheck.go();

        // Evaluation period: 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // A negative elapsed time, meaning a clock set before the start point, fails the same way
        // as an expired period.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            // System.exit stops the whole JVM, so nothing is returned or thrown to the caller.
            System.exit(1);
        }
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
        return "header:\n"
                + header + "\n"
                + "secParams:\n"
                + securityParams;
    }

    //-----------------------------------------------------------------------------------//
    // Message encoding
    //-----------------------------------------------------------------------------------//

    public int encode(BerEncoder encoder) throws SnmpEncodingException
    {
        // Wraps version, header, security parameters and scoped PDU bytes in one outer sequence;
        // the finally block closes the sequence even if a part fails, and the return value is the
        // encoder's total length.
        encoder.beginSequence();
        try
        {
            encoder.encodeInt(version);
            header.encode(encoder);
            securityParams.encode(encoder);
            // The payload is already BER encoded, either the plain scoped PDU or the octet string
            // of ciphertext, so it is copied as it stands.
            encoder.writeRaw(encodedMessage, scopedPduOffset);
        }
        finally
        {
            encoder.endSequence();
        }
        return encoder.getLength();
    }

    //-----------------------------------------------------------------------------------//
    // Encoding with engine parameters
    //-----------------------------------------------------------------------------------//

    int encodeForEngineId(SnmpV1V2Target target, ResponseHandler handler,
                          SecurityLevels usmUser) throws SnmpEncodingException
    {
        SnmpEngine engine = null;
        engine = handler.lookupEngine(target);
        // Fails with an encoding exception instead of building a message with no authoritative
        // engine.
        if (engine == null)
        {
            throw new SnmpEncodingException("Unknown engine id");
        }
        return encodeForEngine(engine, handler, usmUser);
    }

    int encodeForEngine(SnmpEngine engine, ResponseHandler handler,
                        SecurityLevels usmUser) throws SnmpEncodingException
    {
        // Takes ID, time and boots from the engine as they are stored at the moment of this call.
        return encodeWithParams(engine.getEngineID(),
                engine.getEngineTime(), engine.getEngineBoots(), handler, usmUser);
    }

    int encodeWithParams(byte[] engineID, int engineTime, int engineBoots,
                         ResponseHandler handler, SecurityLevels usmUser) throws SnmpEncodingException
    {
        // Without a user the message is built at level 0, with neither authentication nor privacy;
        // this path uses the PDU's request ID as msgID and passes isExt as false.
        byte securityLevel = usmUser == null
                ? 0
                : usmUser.getSecurityLevel();
        return buildMessage(engineID, engineTime, engineBoots, handler, usmUser,
                securityLevel, pdu.getRequestID(), false);
    }


    /**
     * Produces the finished message in resultBytes and returns its length. Order matters: the
     * scoped PDU is encoded and, for privacy levels, encrypted first; then header and security
     * fields are set; then the message is encoded once with a zeroed auth field to compute the
     * digest and again with the digest in place. Both passes share one layout because the auth
     * field keeps its length.
     */
    int buildMessage(byte[] engineId, int engineTime, int engineBoots,
                     ResponseHandler handler, SecurityLevels usmUser, byte securityLevel,
                     int requestId, boolean isExt)
            throws SnmpEncodingException
    {
        BerEncoder encoder = new BerEncoder();
        byte[] authKey = null;

        // Encode the scoped PDU
        encoder.encodeMessageWithFlag(pdu, 3, null, null, isExt);

        // Keeps the plain scoped PDU as the payload; for privacy levels it is replaced below by
        // the encrypted form.
        encodedMessage = encoder.getBuffer();
        scopedPduOffset = encoder.getLength();

        // Levels 0 and 1 carry no privacy, so an empty privacy field is sent; higher levels
        // encrypt the scoped PDU.
        if (securityLevel <= 1)
        {
            securityParams.privacyParameters = new byte[0];
        }
        else
        {
            // Allocate the privacy parameters, filled in by the cipher
            securityParams.privacyParameters = new byte[8];

            // Protocols 0 and 4 have their own cipher calls, the latter taking engine boots; every
            // other value goes through the generic call, which also takes the auth protocol, boots
            // and time.
            int privProtocol = usmUser.getPrivProtocol();

            byte encryptedData[];
            {
                if (privProtocol == 0)
                {
                    encryptedData = CryptoDispatcher.encryptWithKey(encoder.getBuffer(),
                            encoder.getLength(), usmUser.getPrivKey(), securityParams.privacyParameters);
                }
                else if (privProtocol == 4)
                {
                    encryptedData = CryptoDispatcher.encryptBlocks(encoder.getBuffer(),
                            encoder.getLength(), usmUser.getPrivKey(), securityParams.privacyParameters,
                            engineBoots);
                }
                else
                {
                    encryptedData = CryptoDispatcher.encrypt(usmUser.getAuthProtocol(),
                            privProtocol,
                            encoder.getBuffer(), encoder.getLength(), usmUser.getPrivKey(),
                            securityParams.privacyParameters, engineBoots, engineTime);
                }
            }

            // The ciphertext travels as an octet string, so it is wrapped here and becomes the
            // payload that encode writes.
            BerEncoder encoder2 = new BerEncoder();
            encoder2.encodeOctetString(encryptedData);
            encodedMessage = encoder2.getBuffer();
            scopedPduOffset = encoder2.getLength();
        }

        securityParams.userName = usmUser == null ? null : usmUser.getUserName();
        header.securityLevel = securityLevel;
        securityParams.authoritativeEngineID = engineId;

        if (header.securityLevel >= 0)
        {
            securityParams.authoritativeEngineTime = engineTime;
            securityParams.authoritativeEngineBoots = engineBoots;
        }
        header.msgID = requestId;
        // Advertises 32768 bytes as the largest message size in the header.
        header.msgMaxSize = 32768;
        // Cleared for the response, trap and report PDUs listed in isAuthFlagSet, set for all
        // other commands.
        header.reportable = isAuthFlagSet(pdu.getCommand());
        header.securityModel = 3;

        authKey = usmUser == null ? null : usmUser.getAuthKey();
        // Authentication needs both a level above 0 and an auth key; if the key is null the auth
        // field is left empty even at a higher level.
        if (header.securityLevel > 0
                && authKey != null)
        {
            int length = usmUser.getAuthLength();

            // A zero-filled field of the final length is placed first, so the digest covers the
            // message exactly as sent except for those bytes; verifyDigest zeroes the same span on
            // receive.
            securityParams.authenticationParameters = new byte[length];

            BerEncoder message = new BerEncoder();

            // First pass, used only to get the bytes the digest is computed over; it leaves the
            // context's fields unchanged.
            this.encode(message);

            byte[] messageBytes = message.getBuffer();

            byte[] digest = null;
            try
            {
                digest = CryptoDispatcher.authenticate(usmUser.getAuthProtocol(), messageBytes,
                        message.getLength(), usmUser.getAuthKey());
            }
            catch (Exception ex)
            {
                // The cause is logged and replaced by an encoding exception, so callers see only
                // the generic message.
                Logger2.error(ex);
                throw new SnmpEncodingException("Can't generate message digest.");
            }
            // Only the first length bytes of the digest are kept; with an auth length of 12, a
            // longer digest is cut to its first 12 bytes.
            System.arraycopy(digest, 0, securityParams.authenticationParameters, 0, length);
        }
        else
        {
            securityParams.authenticationParameters = new byte[0];
        }

        // Encode the message with the computed message digest
        BerEncoder encoder3 = new BerEncoder();

        // Second pass with the digest in place gives the bytes that are sent.
        this.encode(encoder3);

        resultBytes = encoder3.getBuffer();
        return encoder3.getLength();
    }

    /**
     * Takes the PDU command as a signed byte tag; the four listed tags give false, and every other
     * value, unknown ones included, gives true.
     */
    static boolean isAuthFlagSet(int command)
    {
        // Response, trap, SNMPv2 trap and report PDUs are not reportable
        switch (command)
        {
            case -88:
            case -92:
            case -89:
            case -94:
                return false;
            default:
                return true;
        }
    }

    public String getUserName()
    {
        return securityParams.userName;
    }

    /**
     * Returns the same array as getEngineID, not a copy.
     */
    public byte[] getAuthoritiveEngineID()
    {
        return securityParams.authoritativeEngineID;
    }

    public byte[] getAuthenticationParameters()
    {
        return securityParams.authenticationParameters;
    }

    public String getContextName()
    {
        // The cast expects scopedPdu to be null or an SnmpPdu; any other decoded type throws
        // ClassCastException here.
        SnmpPdu snmpPdu = (SnmpPdu) scopedPdu;
        return snmpPdu == null ? "" : snmpPdu.getContextName();
    }

    public byte[] getContextEngineID()
    {
        SnmpPdu snmpPdu = (SnmpPdu) scopedPdu;
        // Returns a new empty array instead of null when nothing was decoded.
        return snmpPdu == null ? new byte[0] : snmpPdu.getContextEngineID();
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
        return securityParams.authoritativeEngineID;
    }

    public int getEngineTime()
    {
        return securityParams.authoritativeEngineTime;
    }

    public int getEngineBoots()
    {
        return securityParams.authoritativeEngineBoots;
    }

    public byte[] getResult()
    {
        return resultBytes;
    }

    public SnmpDataType getResultPdu()
    {
        // Sets version 3 on the decoded PDU at every call; other types and null are returned
        // unchanged.
        if (this.scopedPdu instanceof SnmpPdu)
        {
            ((SnmpPdu) this.scopedPdu).setVersion(3);
        }
        return scopedPdu;
    }


    //-----------------------------------------------------------------------------------//
    // Parsing of incomming messages
    //-----------------------------------------------------------------------------------//

    public static RequestContext decodePduMsg(int version, byte[] msg,
                                              int msgLen, ResponseHandler handler)
    {
        // Uses phase 0 with no local engine ID, the path that looks the engine up from the message
        // itself.
        return decodePduMsg(version, msg, msgLen, handler, 0, null);
    }

    /**
     * Detected failures set errorMessage and errorCode and return early, and the scoped PDU is
     * decoded only after the phase's checks pass. Phase 0 uses the handler's engine table and
     * session, phases 1 and 2 look users up against the given local engine ID, and other phase
     * values go straight to the shared checks with no user.
     */
    public static RequestContext decodePduMsg(int version, byte[] msg,
                                              int msgLen, ResponseHandler handler, int phase, byte[] localEngineId)
    {

        RequestContext contex = RequestContext.parse(msg, msgLen);
        // A parse failure leaves errorCode at -1, so callers should test errorMessage.
        if (contex.errorMessage != null)
        {
            return contex;
        }
        // Only security model 3, the user-based model, is handled.
        if (contex.header.securityModel != 3)
        {
            contex.errorMessage = "Unknown security model";
            contex.errorCode = 1005;
            return contex;
        }

        SnmpV3SecurityParameters sp = contex.securityParams;
        SnmpEngine snmpEngine = null;
        SecurityLevels usmUser = null;
        if (phase == 0)
        {
            // Phase 0 requires a SessionHandler; the cast runs before the discovering test, so
            // another handler type fails even when not discovering.
            SessionHandler session = (SessionHandler) handler;
            if (handler.discovering)
            {
                // Record the engine reported by the peer and use the session's user
                snmpEngine = new SnmpEngine(sp.authoritativeEngineID, sp.authoritativeEngineBoots,
                        sp.authoritativeEngineTime, session.target.getHost(), session.target.getPort());
                session.engine = snmpEngine;
                usmUser = session.usmUser;
            }
            else
            {
                // A non-negative version argument that differs from the received msgID returns the
                // parsed context with no error set and no scoped PDU decoded; a negative value
                // skips this test.
                if (version >= 0 && version != contex.header.msgID)
                {
                    return contex;
                }
                // Unknown engines and users are rejected before any digest check.
                snmpEngine = handler.lookupEngine(sp.authoritativeEngineID);
                if (snmpEngine == null)
                {
                    contex.errorMessage = "Unknown engine id";
                    contex.errorCode = 1004;
                    return contex;
                }
                usmUser = handler.lookupUsmUser(sp.userName, snmpEngine.getEngineID());
                if (usmUser == null)
                {
                    contex.errorMessage = "Unknown user:" + sp.userName;
                    contex.errorCode = 1001;
                    return contex;
                }
            }
            if (!handler.discovering)
            {
                // The received level may be lower than the user's but not higher: a level 1 user
                // receiving level 3 fails with 1007, while a level 3 user receiving level 1
                // passes.
                if (contex.header.securityLevel > usmUser.getSecurityLevel())
                {
                    contex.errorMessage = "Security levels don't match. "
                            + "recved securityLevel:" + contex.header.securityLevel
                            + "; user's securityLevel:" + usmUser.getSecurityLevel()
                            + "; authpasswords empty:" + (usmUser.getAuthPassword() == null)
                            + "; privPassword empty:" + (usmUser.getPrivPassword() == null);
                    contex.errorCode = 1007;
                    return contex;
                }
            }
            if (contex.header.securityLevel > 0)
            {
                // The digest is checked before the stored engine clock is touched, so a message
                // failing authentication cannot move the stored boots and time.
                if (!verifyDigest(contex, usmUser, msg, msgLen))
                {
                    contex.errorMessage = "Authentication failed.";
                    contex.errorCode = 1002;
                    return contex;
                }
                // Captured before the update below, so the window test compares against the clock
                // as it was before this message.
                int localBoots = snmpEngine.getEngineBoots();
                int localTime = snmpEngine.getEngineTime();
                // The stored clock moves forward on a higher boots count, or on the same count
                // with a time above the last engine time seen.
                if (sp.authoritativeEngineBoots > localBoots)
                {
                    snmpEngine.setEngineBoots(sp.authoritativeEngineBoots);
                    snmpEngine.setEngineTime(sp.authoritativeEngineTime);
                }
                else if (sp.authoritativeEngineBoots == localBoots
                        && sp.authoritativeEngineTime > snmpEngine.getLastEngineTime())
                {
                    snmpEngine.setEngineBoots(sp.authoritativeEngineBoots);
                    snmpEngine.setEngineTime(sp.authoritativeEngineTime);
                }
                // Example: stored boots 5 and time 1000; a message with boots 5 and time 1200
                // differs by 200, over 150, and fails with 1003. Lower boots, or a stored count at
                // Integer.MAX_VALUE, fail whatever the time.
                int timeDiff = localTime - sp.authoritativeEngineTime;
                if (timeDiff < 0)
                {
                    timeDiff = -timeDiff;
                }
                // Time window check: 150 seconds within the same boot count
                if (localBoots == Integer.MAX_VALUE
                        || sp.authoritativeEngineBoots < localBoots
                        || (sp.authoritativeEngineBoots == localBoots && timeDiff > 150))
                {
                    // Outside discovery the error is set but the method does not return, so
                    // decoding continues; during discovery the failure is ignored.
                    if (!handler.discovering)
                    {
                        contex.errorMessage = "Out of time windows. Out of sync with the authoritative engine.";
                        contex.errorCode = 1003;
                    }
                }
            }
        }
        else if (phase == 1)
        {
            // Phase 1: a message without an engine ID skips all user checks; users are looked up
            // only under the given local engine ID.
            if (sp.authoritativeEngineID != null && sp.authoritativeEngineID.length > 0)
            {
                usmUser = handler.lookupUsmUser(sp.userName, localEngineId);
                if (usmUser != null)
                {
                    // Levels must be equal here, but only when the message has a positive engine
                    // time; otherwise the digest is checked whenever the user's own level is above
                    // 0, whatever level the message claims.
                    if (contex.header.securityLevel != usmUser.getSecurityLevel()
                            && sp.authoritativeEngineTime > 0)
                    {
                        contex.errorMessage = "Security levels don't match. "
                                + "recved securityLevel:" + contex.header.securityLevel
                                + "; user's securityLevel:" + usmUser.getSecurityLevel()
                                + "; authpasswords empty:" + (usmUser.getAuthPassword() == null)
                                + "; privPassword empty:" + (usmUser.getPrivPassword() == null);
                        contex.errorCode = 1007;
                        return contex;
                    }
                    else if (usmUser.getSecurityLevel() > 0)
                    {
                        if (!verifyDigest(contex, usmUser, msg, msgLen))
                        {
                            Logger2.debug("Authentication failed. Digest is not right.");
                            contex.errorMessage = "Authentication failed.";
                            contex.errorCode = 1002;
                            return contex;
                        }
                    }
                }
            }
        }
        else if (phase == 2)
        {
            if (sp.authoritativeEngineID != null && sp.authoritativeEngineID.length > 0)
            {
                // Phase 2: the user is looked up under the local engine ID when the message names
                // it, otherwise under the engine ID the message reports.
                if (GeneralUtils.compareArray(sp.authoritativeEngineID, localEngineId))
                {
                    usmUser = handler.lookupUsmUser(sp.userName, localEngineId);
                }
                else
                {
                    usmUser = handler.lookupUsmUser(sp.userName, sp.authoritativeEngineID);
                }
                if (usmUser == null)
                {
                    // Fall back to a user looked up by name only
                    usmUser = handler.findUsmUserByName(sp.userName);
                    // The rebuilt object is used from here on, and the user found by name is left
                    // as it was.
                    if (usmUser != null)
                    {
                        // Localize the user's passwords to the reported engine
                        usmUser = new SecurityLevels(usmUser.getUserName(),
                                usmUser.getAuthProtocol(), usmUser.getAuthPassword(),
                                usmUser.getPrivProtocol(), usmUser.getPrivPassword(),
                                sp.authoritativeEngineID);
                    }
                    else if (contex.header.securityLevel != 0)
                    {
                        contex.errorMessage = "Unknown user:" + sp.userName;
                        contex.errorCode = 1001;
                        return contex;
                    }
                }
                if (usmUser != null && contex.header.securityLevel > 0)
                {
                    if (!verifyDigest(contex, usmUser, msg, msgLen))
                    {
                        contex.errorMessage = "Authentication failed.";
                        contex.errorCode = 1002;
                        return contex;
                    }
                }
            }
        }

        // Covers the paths that left no user, such as phase 1 with an unknown name, while the
        // message claims authentication.
        if (contex.header.securityLevel > 0 && usmUser == null
                && sp.authoritativeEngineID.length > 0)
        {
            Logger2.debug("usmuser is null and engineID is not null, unknown user.");
            contex.errorMessage = "Unknown user or engineID. UserName=" + sp.userName + ", engineID="
                    + StringUtil.byteToString(sp.authoritativeEngineID);
            contex.errorCode = 1001;
            return contex;
        }

        // Records that decryption ran, so a later decoding failure is reported as a likely key or
        // algorithm mismatch instead of a plain decoding error.
        boolean privPduFound = false;
        if (usmUser != null && contex.header.securityLevel > 1)
        {
            byte[] privKey = usmUser.getPrivKey();
            if (privKey == null)
            {
                contex.errorMessage = "No privacy key to decrypt authPriv packet";
                contex.errorCode = 1006;
                return contex;
            }
            privPduFound = true;
            // On success encodedMessage holds the plaintext scoped PDU; on failure
            // decryptScopedPdu has already set the error.
            if (!decryptScopedPdu(contex, usmUser.getPrivKey(), sp.authoritativeEngineBoots,
                    sp.authoritativeEngineTime, usmUser.getPrivProtocol(), usmUser.getAuthProtocol()))
            {
                // Only phase 2 retries; phases 0 and 1 return with the decryption error.
                if (phase != 2)
                    return contex;

                // Retry once with the other key expansion mode when the key is shorter than the cipher needs
                int privProtocol = usmUser.getPrivProtocol();
                // The retry runs only for protocol 3 with an auth key under 32 bytes or protocol 2
                // under 24 bytes. Toggling the flag and calling updateKeys changes the user object
                // itself, so the flipped mode stays on it whether or not the retry succeeds.
                if ((privProtocol == 3 && usmUser.authKey != null && usmUser.authKey.length < 32)
                        || (privProtocol == 2 && usmUser.authKey != null && usmUser.authKey.length < 24))
                {
                    usmUser.keyExpansionWithEngineID = !usmUser.keyExpansionWithEngineID;
                    usmUser.updateKeys();
                    if (!decryptScopedPdu(contex, usmUser.getPrivKey(),
                            sp.authoritativeEngineBoots, sp.authoritativeEngineTime,
                            usmUser.getPrivProtocol(), usmUser.getAuthProtocol()))
                    {
                        return contex;
                    }
                }
            }
        }

        try
        {
            SnmpDataType d = RequestContext.decodeScopedPdu(contex);
            if (d instanceof SnmpPdu)
            {
                SnmpPdu snmpPdu = (SnmpPdu) d;
                // Attaches the header and security parameters to the PDU, so code holding only the
                // PDU can read them.
                snmpPdu.snmpV3MsgHeader = contex.header;
                snmpPdu.snmpv3MsgSecurityParameters = contex.securityParams;
            }
            contex.scopedPdu = d;

            // A null decode result is replaced by an empty PDU, so getResultPdu returns an object.
            if (contex.scopedPdu == null)
            {
                // Nothing was decoded: use an empty PDU
                contex.scopedPdu = new SnmpPdu();
            }

            // Only phase 0 with a PDU copies msgID into the request ID, matching how buildMessage
            // set msgID from the request ID when sending.
            if (phase != 0
                    || (!(contex.scopedPdu instanceof SnmpPdu)))
            {
                contex.user = usmUser;
                return contex;
            }
            ((SnmpPdu) contex.scopedPdu).setRequestID(contex.header.msgID);
            contex.user = usmUser;
            return contex;
        }
        catch (SnmpDecodingException ex)
        {
            if (privPduFound)
            {
                //Encrypted packet couldn't be decoded.
                //Probably the user name or password are not correct or encryption algorithm doesn't match.
                Logger2.warn("SNMPv3 packet couldn't be decoded. " + ex.getMessage());
                contex.errorMessage = "Decryption failed. Probably user name or password are not correct or encryption algorithm doesn't match.";
                contex.errorCode = 1006;
                return contex;
            }
            else
            {
                // Without decryption the decoder's own code is passed on, overwriting any earlier
                // error such as the time window one.
                contex.errorCode = ex.getErrorCode();
                contex.errorMessage = "Decoding scopedPDU failed";
            }
        }
        return contex;
    }

    /**
     * Reads the scoped PDU sequence as context engine ID, context name and PDU, and copies both
     * context values into the PDU. encodedMessage must hold plaintext, so for privacy levels
     * decryptScopedPdu must run first.
     */
    static SnmpDataType decodeScopedPdu(RequestContext contex) throws SnmpDecodingException
    {
        SnmpDecoder decoder = new SnmpDecoder(contex.encodedMessage, contex.encodedMessage.length);
        decoder.decodeHeader();
        byte[] contextEngineID = decoder.decodeBytes();
        byte[] contextName = decoder.decodeBytes();
        SnmpDataType d = decoder.decodeValue(true);
        if (d instanceof SnmpPdu)
        {
            SnmpPdu snmpPdu = (SnmpPdu) d;
            snmpPdu.setContextEngineID(contextEngineID);
            snmpPdu.setContextName(StringUtil.byteToString(contextName));
        }
        return d;
    }

    /**
     * Takes the ciphertext from the octet string in encodedMessage, decrypts it with the key and
     * the privacy parameters received in the message, and on success replaces encodedMessage with
     * the plaintext. Each failure sets code 1006 and returns false.
     */
    static boolean decryptScopedPdu(RequestContext contex, byte[] decryptionKey,
                                    int engineBoots, int engineTime, int privProtocol, String authProtocol)
    {
        byte[] privacyParams = contex.securityParams.privacyParameters;

        try
        {
            //get the encrypted block
            SnmpDecoder decoder = new SnmpDecoder(contex.encodedMessage, contex.encodedMessage.length);
            byte[] encryptedData = decoder.decodeBytes();

            // Protocol 0 needs a multiple of 8 bytes: a length of 20 is rejected before
            // decrypting, while 24 passes.
            if (privProtocol == 0 && (encryptedData.length % 8) != 0)
            {
                contex.errorMessage = "Invalid encrypted data.";
                contex.errorCode = 1006;
                Logger2.warn("Invalid encrypted data.");
                return false;
            }

            byte[] decryptedData;
            if (privProtocol == 0)
            {
                decryptedData = CryptoDispatcher.decryptWithKey(encryptedData,
                        encryptedData.length, decryptionKey, privacyParams);
            }
            else if (privProtocol == 4)
            {
                decryptedData = CryptoDispatcher.decryptBlocks(encryptedData,
                        encryptedData.length, decryptionKey, privacyParams);
            }
            else
            {
                decryptedData = CryptoDispatcher.decrypt(authProtocol, privProtocol,
                        encryptedData, encryptedData.length, decryptionKey, privacyParams,
                        engineBoots, engineTime);
            }

            // The decrypted data must start with a sequence that fits into it
            SnmpDecoder decoder2 = new SnmpDecoder(decryptedData, decryptedData.length);
            int length2 = decoder2.decodeHeader();
            int len2 = decoder2.offset + length2;
            // Tag 48 is the BER SEQUENCE tag. Example: with decoder2.offset 2 and a header length
            // of 100, len2 is 102, which must not exceed the decrypted length; trailing bytes
            // after it are allowed.
            if (decoder2.tag != 48
                    || len2 > decryptedData.length)
            {
                contex.errorMessage = "Invalid header";
                contex.errorCode = 1006;
                return false;
            }

            contex.encodedMessage = decryptedData;
            return true;
        }
        catch (SnmpDecodingException ex)
        {
            // Decoding errors become false with code 1006 instead of propagating, like the other
            // failure paths.
            Logger2.debug("Decode failed: " + ex.getMessage());
            contex.errorMessage = ex.getMessage();
            contex.errorCode = 1006;
        }
        return false;
    }

    /**
     * Recomputes the digest over the received bytes with the auth field zeroed, as the sender
     * computed it, and compares its first getAuthLength bytes with the received field.
     */
    static boolean verifyDigest(RequestContext contex, SecurityLevels usmUser, byte[] msg, int msgLen)
    {
        int length = usmUser.getAuthLength();
        byte[] authenticationParameters = contex.securityParams.authenticationParameters;

        // A field of the wrong length fails at once, which also covers an empty field on a message
        // that claims authentication.
        if (authenticationParameters.length != length)
        {
            Logger2.warn("Message digest length is invalid:" + authenticationParameters.length);
            return false;
        }

        byte[] auth = null;
        try
        {
            // Works on a copy, so the caller's buffer keeps the received digest.
            auth = new byte[msgLen];
            System.arraycopy(msg, 0, auth, 0, msgLen);
            //zero out the authentication parameters...
            for (int i = 2 + contex.securityParams.reserved;
                 i < 2 + contex.securityParams.reserved +
                         contex.securityParams.authenticationParameters.length; ++i)
            {
                // reserved is the absolute offset of the auth field's tag in msg; adding 2 skips
                // the tag and a one-byte length. Example: reserved 40 and a 12-byte field zero
                // bytes 42 to 53.
                auth[i] = 0;
            }

            auth = CryptoDispatcher.authenticate(usmUser.getAuthProtocol(),
                    auth, msgLen, usmUser.getAuthKey());
        }
        catch (Exception ex)
        {
            Logger2.warn("Can't generate message digest.\n" + ex);
            return false;
        }
        return GeneralUtils.compareArray(auth, 0, length, authenticationParameters, 0, length);
    }

    /**
     * Decodes only the outer layers: version, header and security parameters. Everything after
     * them stays raw in encodedMessage for decryption or scoped PDU decoding, and errors go to
     * errorMessage, leaving the fields decoded so far in place.
     */
    static RequestContext parse(byte[] msg, int msgLen)
    {
        RequestContext contex = new RequestContext(null);

        try
        {
            SnmpDecoder decoder = new SnmpDecoder(msg, msgLen);
            decoder.decodeHeader();
            contex.version = decoder.decodeInt();
            contex.header = decodeHeader(decoder);
            contex.securityParams = decodeSecurityParams(decoder);

            int start = decoder.getOffset();
            contex.encodedMessage = decoder.getRemainingBytes();
            // The offset difference is the number of remaining bytes taken, which encode later
            // uses as the count to write.
            contex.scopedPduOffset = decoder.getOffset() - start;
        }
        catch (SnmpDecodingException ex)
        {
            contex.errorMessage = ex.getMessage();
        }

        return contex;
    }

    static SnmpV3SecurityParameters decodeSecurityParams(SnmpDecoder decoder)
            throws SnmpDecodingException
    {
        // securityParameters is an octet string that contains
        // authoritativeEngineID, authoritativeEngineBoots
        // authoritativeEngineTime, msgUserName, msgAuthenticationParameters
        // msgPrivacyParameters

        //The octet string contains an encoded sequence type, so need to decode sequence type off it

        byte[] bytes = decoder.decodeBytes();
        // Offsets of this inner decoder are relative to the octet string content, not to the whole
        // message.
        SnmpDecoder decoder2 = new SnmpDecoder(bytes, bytes.length);

        decoder2.decodeHeader();

        SnmpV3SecurityParameters params = new SnmpV3SecurityParameters();

        params.authoritativeEngineID = decoder2.decodeBytes();
        params.authoritativeEngineBoots = decoder2.decodeInt();
        params.authoritativeEngineTime = decoder2.decodeInt();
        params.userName = StringUtil.newString(decoder2.decodeBytes());
        // Turns the auth field's inner offset into a position in msg: the outer offset is the end
        // of the octet string, minus its length gives where its content starts, plus the inner
        // offset. Example: a string ending at 90 with 50 content bytes starts at 40, and an inner
        // offset of 30 gives 70.
        params.reserved = decoder2.getOffset() + decoder.getOffset() - bytes.length;
        params.authenticationParameters = decoder2.decodeBytes();
        params.privacyParameters = decoder2.decodeBytes();

        return params;
    }

    static SnmpV3MsgHeader decodeHeader(SnmpDecoder decoder)
            throws SnmpDecodingException
    {
        // header:= sequence
        //       (
        //        msgID : INTEGER (0..2147483647),
        //        msgMaxSize INTEGER (484..2147483647),
        //        msgFlags   OCTET STRING (SIZE(1)),
        //        msgSecurityModel MsgSecurityModel
        //       )

        SnmpV3MsgHeader header = new SnmpV3MsgHeader();

        decoder.decodeHeader();

        header.msgID = decoder.decodeInt();
        header.msgMaxSize = decoder.decodeInt();
        byte[] bytes = decoder.decodeBytes();  // should only be one octet
        if (bytes.length != 1)
        {
            throw new SnmpDecodingException("Invalid msgFlag");
        }
        int flags = bytes[0];

        // The low two bits of msgFlags hold the security level, bit 2 the reportable flag
        header.securityLevel = (byte) (flags & 3);
        // Example: flags 7 give level 3 and reportable true; flags 1 give level 1 and not
        // reportable. Higher bits are ignored, and a byte that is negative as an int still yields
        // its low bits after masking.
        header.reportable = (flags & 4) != 0;

        header.securityModel = decoder.decodeInt();

        return header;
    }
}
