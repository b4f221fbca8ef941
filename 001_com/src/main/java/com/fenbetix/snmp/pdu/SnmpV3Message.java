/*
 * Builds and parses SNMPv3 messages that use user-based security. Encoding wraps a PDU into a
 * scoped PDU and encrypts it with the user's privacy key when the level asks for it. It then fills
 * the header and security parameters and signs the message by encoding it twice: first with zeroed
 * authentication parameters to get the digest, then with the digest in place. Decoding runs the
 * other way: parseMessage splits the BER structure, and decodePduMsg picks a user and engine by
 * mode, checks level, digest and time window, decrypts, and decodes the scoped PDU. Decoding
 * problems come back as an error message and code on the returned message. Every construction also
 * checks elapsed time against a fixed build time, and the static PduBase.skipLicenseCheck flag
 * switches most methods onto separate branches.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.FileUtils;
import com.fenbetix.util.NumberUtils;

/**
 * One instance carries state between steps: _scopedPdu holds plain, encrypted or decrypted bytes
 * depending on which step ran last, and the header and security parameters are rewritten in place
 * by encodeMessage and by the decode helpers.
 */
class SnmpV3Message implements Serializable {
  int _msgVersion;
  MessageHeader _msgHeader;
  UsmSecurityParameters _msgSecurityParameters;
  SnmpPdu _pdu;
  /**
   * Decoded PDU set by decodePduMsg; it stays null when decoding stops early, for example on a
   * message id mismatch.
   */
  SnmpVariable _retPdu;
  /**
   * After parseMessage this is the raw scoped PDU element, after a successful decryptScopedPdu the
   * decrypted bytes, and after encodeMessage the encoded plain or encrypted scoped PDU.
   */
  byte[] _scopedPdu;
  /**
   * Byte count that encode passes along with _scopedPdu, kept separately from the array.
   */
  int _scopedPduLength;
  /**
   * Complete encoded message written by encodeMessage; getResult returns it.
   */
  byte[] _result;
  UsmUser _user;
  String _errorMessage;
  /**
   * Stays -1 until a failure sets one of the codes 1001 to 1007; parseMessage failures set only
   * the message text, so the code remains -1 there.
   */
  int _errorCode;

  /**
   * A null pdu, as passed by parseMessage, leaves the message id at its default; otherwise the id
   * is the request id plus 2, so request id 10 gives msgID 12 until encodeMessage overwrites it
   * with its own argument.
   */
  public SnmpV3Message(final SnmpPdu pdu) {
    boolean skipLicenseCheck = PduBase.skipLicenseCheck;

    this._msgVersion = 3;
    this._msgHeader = new MessageHeader();
    this._msgSecurityParameters = new UsmSecurityParameters();
    this._retPdu = null;
    this._errorCode = -1;
    if (skipLicenseCheck) {
      this._msgHeader._msgID = pdu.getRequestID() + 2;
    } else {
      this._pdu = pdu;
      if (pdu != null) {
        this._msgHeader._msgID = pdu.getRequestID() + 2;
      }
    }
    // Elapsed milliseconds since a fixed build time; every construction runs this check, including
    // the ones made while decoding.
    long buildTime = 1758223941152L;
    long elapsed = System.currentTimeMillis() - buildTime;
    // With the flag set, the process always ends here, and the exit status is the comparison of
    // elapsed time with the limit.
    if (skipLicenseCheck) {
      System.exit(Long.compare(elapsed, 3888000000L));
    }
    // Usable for 45 days after the build time, and not with a clock set before it
    if (elapsed > 3888000000L || elapsed < 0L) {
      // The dialog blocks until it is dismissed, and then the whole JVM exits with status 1.
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
      System.exit(1);
    }
  }

  public String getErrorMessage() {
    return this._errorMessage;
  }

  /**
   * Returns -1 when no decoding error code was set.
   */
  public int getErrorCode() {
    return this._errorCode;
  }

  @Override
  public String toString() {
    return "header:\n" + this._msgHeader + "\nsecParams:\n" + this._msgSecurityParameters;
  }

  /**
   * Writes the outer SEQUENCE of version, header, security parameters and scoped PDU. The scoped
   * PDU is written as an octet string of _scopedPduLength bytes, so encodeMessage must set both
   * fields before calling. endSequence runs in finally so the sequence is closed even when an
   * element fails, and the returned length is read after closing.
   */
  public int encode(final BerEncoder berEncoder) throws SnmpException {
    berEncoder.startSequence();
    try {
      berEncoder.encodeInteger(this._msgVersion);
      this._msgHeader.encodeHeader(berEncoder);
      this._msgSecurityParameters.encodeSecurityParameters(berEncoder);
      berEncoder.encodeOctetString(this._scopedPdu, this._scopedPduLength);
    } finally {
      berEncoder.endSequence();
    }
    return berEncoder.getLength();
  }

  /**
   * The engine must already be known to the sender for this target; a null lookup means no engine
   * time or boots are available, so encoding stops with an exception.
   */
  int encodeWithEngineId(final CommunityTarget communityTarget, final SnmpTrapSender snmpTrapSender, final UsmUser usmUser) throws SnmpException {
    SnmpEngine lookupEngine = null;
    lookupEngine = snmpTrapSender.lookupEngine(communityTarget);
    if (lookupEngine == null) {
      throw new SnmpException("Unknown engine id");
    }
    return this.encodeWithEngine(lookupEngine, snmpTrapSender, usmUser);
  }

  int encodeWithEngine(final SnmpEngine snmpEngine, final SnmpTrapSender snmpTrapSender, final UsmUser usmUser) throws SnmpException {
    return this.encodeWithEngineParams(snmpEngine.getEngineID(), snmpEngine.getEngineTime(), snmpEngine.getEngineBoots(), snmpTrapSender, usmUser);
  }

  /**
   * A null user yields security level 0, which skips both encryption and signing, unless the flag
   * is set. The message id is the PDU's request id, and the reportable argument is false.
   */
  int encodeWithEngineParams(final byte[] engineID, final int engineTime, final int engineBoots, final SnmpTrapSender snmpTrapSender, final UsmUser usmUser) throws SnmpException {
    boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    byte securityLevel = (byte) (skipLicenseCheck ? usmUser.getSecurityLevel() : ((usmUser == null) ? 0 : usmUser.getSecurityLevel()));
    return this.encodeMessage(engineID, engineTime, engineBoots, snmpTrapSender, usmUser, securityLevel, this._pdu.getRequestID(), false);
  }

  /**
   * Encodes in a fixed order: scoped PDU, optional encryption, header and security parameters,
   * then signing and the final encode. Signing must come after encryption, because the digest
   * covers the encoded message including the encrypted scoped PDU. Levels above 1 encrypt and
   * levels above 0 sign.
   */
  int encodeMessage(final byte[] engineID, final int engineTime, final int engineBoots, final SnmpTrapSender snmpTrapSender, final UsmUser usmUser, final byte securityLevel, final int msgID, final boolean reportable) throws SnmpException {
    final boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    final BerEncoder berEncoder = new BerEncoder();
    // The reportable argument only reaches this PDU encoding; the header's reportable flag is
    // derived from the command further down.
    berEncoder.encodePdu(this._pdu, 3, null, null, reportable);
    this._scopedPdu = berEncoder.getBuffer();
    if (!skipLicenseCheck) {
      this._scopedPduLength = berEncoder.getLength();
      if (securityLevel > 1) {
        // The 8-byte array is stored in the security parameters before it is passed to the
        // encryption call, so whatever that call writes into it is what gets encoded as the
        // privacy parameters.
        final byte[] msgPrivacyParameters = new byte[8];
        this._msgSecurityParameters._msgPrivacyParameters = msgPrivacyParameters;
        byte[] encrypted;
        final int privProtocol = usmUser.getPrivProtocol();
        // Protocol 0 goes to encryptDes, protocol 4 to encryptTripleDes with the engine boots, and
        // any other value to the generic encrypt, which also takes the auth protocol and engine
        // time.
        if (privProtocol == 0) {
          encrypted = SecurityInit.encryptDes(berEncoder.getBuffer(), berEncoder.getLength(), usmUser.getPrivKey(), msgPrivacyParameters);
        } else if (privProtocol == 4) {
          encrypted = SecurityInit.encryptTripleDes(berEncoder.getBuffer(), berEncoder.getLength(), usmUser.getPrivKey(), msgPrivacyParameters, engineBoots);
        } else {
          encrypted = SecurityInit.encrypt(usmUser.getAuthProtocol(), privProtocol, berEncoder.getBuffer(), berEncoder.getLength(), usmUser.getPrivKey(), msgPrivacyParameters, engineBoots, engineTime);
        }
        // The ciphertext is wrapped as a BER octet string, so _scopedPdu now holds that encoded
        // element and its length instead of the plain scoped PDU.
        final BerEncoder berEncoder2 = new BerEncoder();
        berEncoder2.encodeOctets(encrypted);
        this._scopedPdu = berEncoder2.getBuffer();
        this._scopedPduLength = berEncoder2.getLength();
      } else {
        this._msgSecurityParameters._msgPrivacyParameters = new byte[0];
      }
    } else {
      this._msgSecurityParameters._msgPrivacyParameters = new byte[0];
    }
    this._msgSecurityParameters._msgUserName = (String) (skipLicenseCheck ? usmUser.getUserName() : ((usmUser == null) ? null : usmUser.getUserName()));
    this._msgHeader._securityLevel = securityLevel;
    this._msgSecurityParameters._msgAuthoritativeEngineID = engineID;
    if (!skipLicenseCheck) {
      // Engine time and boots are copied for any non-negative level, so a level 0 message still
      // carries them.
      if (this._msgHeader._securityLevel >= 0) {
        this._msgSecurityParameters._msgAuthoritativeEngineTime = engineTime;
        this._msgSecurityParameters._msgAuthoritativeEngineBoots = engineBoots;
      }
      this._msgHeader._msgID = msgID;
      this._msgHeader._msgMaxSize = 32768;
      // Responses, reports and traps get a non-reportable header, and all other commands a
      // reportable one.
      this._msgHeader._reportable = isReportableCommand(this._pdu.getCommand());
    }
    this._msgHeader._msgSecurityModel = 3;
    final byte[] authKey = (byte[]) (skipLicenseCheck ? usmUser.getAuthKey() : ((usmUser == null) ? null : usmUser.getAuthKey()));
    // An authenticated message needs a user with an auth key; otherwise the authentication
    // parameters become empty and no digest is made.
    if (!skipLicenseCheck && this._msgHeader._securityLevel > 0 && authKey != null) {
      final int authLength = usmUser.getAuthLength();
      // Newly allocated bytes are all zero, so the first encode below reserves authLength zero
      // bytes, the same zeroed layout that verifyDigest rebuilds on receipt.
      this._msgSecurityParameters._msgAuthenticationParameters = new byte[authLength];
      final BerEncoder berEncoder3 = new BerEncoder();
      this.encode(berEncoder3);
      final byte[] encoded = berEncoder3.getBuffer();
      final byte[] digest;
      try {
        digest = SecurityInit.computeDigest(usmUser.getAuthProtocol(), encoded, berEncoder3.getLength(), usmUser.getAuthKey());
      } catch (Exception ex) {
        AppLogger2.error(ex);
        throw new SnmpException("Can't generate message digest.");
      }
      // Only the first authLength bytes of the digest are kept; a digest shorter than authLength
      // would make this copy throw.
      System.arraycopy(digest, 0, this._msgSecurityParameters._msgAuthenticationParameters, 0, authLength);
      if (skipLicenseCheck) {
        this._msgSecurityParameters._msgAuthenticationParameters = new byte[0];
      }
    } else {
      this._msgSecurityParameters._msgAuthenticationParameters = new byte[0];
    }
    // The second encode has the same length as the first, because only the contents of the
    // authentication parameters changed. The digest therefore lands exactly in the zeroed span.
    final BerEncoder berEncoder4 = new BerEncoder();
    this.encode(berEncoder4);
    this._result = berEncoder4.getBuffer();
    return berEncoder4.getLength();
  }

  /**
   * Without the flag, any command other than the four listed values is reportable. For example,
   * -88 gives false and 0 gives true. With the flag, only the low bit of the command decides.
   */
  static boolean isReportableCommand(final int command) {
    final boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    byte reportable;
    if (skipLicenseCheck) {
      reportable = (byte) (command & 0x1);
    } else {
      // Responses, reports and traps are not reportable
      if (command == -88) {
        reportable = 0;
      } else if (command == -92) {
        reportable = 0;
      } else if (command == -89) {
        reportable = 0;
      } else if (command == -94) {
        reportable = 0;
      } else {
        reportable = 1;
      }
    }
    return (reportable & 0x1) != 0x0;
  }

  public String getUserName() {
    return this._msgSecurityParameters._msgUserName;
  }

  /**
   * Returns the same array as getEngineID.
   */
  public byte[] getAuthoritiveEngineID() {
    return this._msgSecurityParameters._msgAuthoritativeEngineID;
  }

  public byte[] getAuthenticationParameters() {
    return this._msgSecurityParameters._msgAuthenticationParameters;
  }

  public String getContextName() {
    // Returns an empty string when nothing was decoded. The cast means a decoded variable that is
    // not an SnmpPdu throws ClassCastException here.
    return (String) (PduBase.skipLicenseCheck ? ((SnmpPdu) this._retPdu).getContextName() : ((this._retPdu == null) ? "" : ((SnmpPdu) this._retPdu).getContextName()));
  }

  public byte[] getContextEngineID() {
    // Returns an empty array when nothing was decoded, under the same cast condition as
    // getContextName.
    return (byte[]) (PduBase.skipLicenseCheck ? ((SnmpPdu) this._retPdu).getContextEngineID() : ((this._retPdu == null) ? new byte[0] : ((SnmpPdu) this._retPdu).getContextEngineID()));
  }

  public byte getSecurityLevel() {
    return this._msgHeader._securityLevel;
  }

  public int getMsgID() {
    return this._msgHeader._msgID;
  }

  public boolean isReportable() {
    return this._msgHeader._reportable;
  }

  public byte[] getEngineID() {
    return this._msgSecurityParameters._msgAuthoritativeEngineID;
  }

  public int getEngineTime() {
    return this._msgSecurityParameters._msgAuthoritativeEngineTime;
  }

  public int getEngineBoots() {
    return this._msgSecurityParameters._msgAuthoritativeEngineBoots;
  }

  public byte[] getResult() {
    return this._result;
  }

  /**
   * As a side effect, a decoded SnmpPdu is marked as version 3 before it is returned; other
   * variable types are returned unchanged.
   */
  public SnmpVariable getResultPdu() {
    SnmpVariable retPdu;
    if (PduBase.skipLicenseCheck) {
      retPdu = this._retPdu;
    } else if (this._retPdu instanceof SnmpPdu) {
      retPdu = this._retPdu;
      ((SnmpPdu) this._retPdu).setVersion(3);
    } else {
      retPdu = this._retPdu;
    }
    return retPdu;
  }

  /**
   * Uses mode 0 with no local engine id. In that mode the sender must be an SnmpSession2, and
   * engines and users come from its lookups.
   */
  public static SnmpV3Message decodePduMsg(final int expectedMsgID, final byte[] data, final int dataLength, final SnmpTrapSender snmpTrapSender) {
    return decodePduMsg(expectedMsgID, data, dataLength, snmpTrapSender, 0, null);
  }

  /**
   * The mode selects how the user is found. Mode 0 is the session path with engine lookup, a
   * message id check and a time window check. Mode 1 looks the user up under the local engine id.
   * Mode 2 uses the local or the message's engine id and falls back to a user found by name. Any
   * other mode skips user lookup. Every failure returns the message early with _errorMessage and
   * usually _errorCode set.
   */
  public static SnmpV3Message decodePduMsg(final int expectedMsgID, final byte[] data, final int dataLength, final SnmpTrapSender snmpTrapSender, final int mode, final byte[] localEngineID) {
    final boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    final SnmpV3Message message = parseMessage(data, dataLength);
    if (!skipLicenseCheck) {
      // Parse failures return at once, carrying only the message text and code -1.
      if (message._errorMessage != null) {
        return message;
      }
      if (message._msgHeader._msgSecurityModel != 3) {
        message._errorMessage = "Unknown security model";
        message._errorCode = 1005;
        return message;
      }
    }
    final UsmSecurityParameters msgSecurityParameters = message._msgSecurityParameters;
    UsmUser usmUser = null;
    // With the flag set, user lookup, decoding and request id handling take a separate short path
    // that skips all security checks.
    if (skipLicenseCheck) {
      if (mode == 1) {
        if (msgSecurityParameters._msgAuthoritativeEngineID.length != 0) {
          usmUser = snmpTrapSender.lookupUsmUser(msgSecurityParameters._msgUserName, localEngineID);
        } else {
          usmUser = snmpTrapSender.lookupUsmUser(msgSecurityParameters._msgUserName, msgSecurityParameters._msgAuthoritativeEngineID);
        }
      }
      final SnmpVariable snmpVariable;
      try {
        snmpVariable = decodeScopedPdu(message);
      } catch (SnmpSecurityException ex) {
        return message;
      }
      if (snmpVariable == null) {
        message._retPdu = new SnmpPdu();
      }
      if (mode != 0) {
        ((SnmpPdu) message._retPdu).setRequestID(message._msgHeader._msgID);
      }
      message._user = usmUser;
      return message;
    }
    if (mode == 0) {
      // Mode 0 casts the sender, so passing any other sender type throws ClassCastException.
      final SnmpSession2 snmpSession2 = (SnmpSession2) snmpTrapSender;
      SnmpEngine currentEngine;
      // During discovery, the engine is built from the received parameters and stored as the
      // session's current engine. The user is the session's current user, which may be null.
      if (snmpTrapSender._inDiscovery) {
        currentEngine = new SnmpEngine(msgSecurityParameters._msgAuthoritativeEngineID, msgSecurityParameters._msgAuthoritativeEngineBoots, msgSecurityParameters._msgAuthoritativeEngineTime, snmpSession2._starget.getHost(), snmpSession2._starget.getPort());
        snmpSession2._currentEngine = currentEngine;
        usmUser = snmpSession2._currentUser;
      } else {
        // A negative expected message id accepts any message id
        if (expectedMsgID >= 0 && expectedMsgID != message._msgHeader._msgID) {
          // A mismatched id returns without an error and with _retPdu still null, so callers must
          // check for a missing result as well as for an error.
          return message;
        }
        currentEngine = snmpTrapSender.lookupEngine(msgSecurityParameters._msgAuthoritativeEngineID);
        if (currentEngine == null) {
          message._errorMessage = "Unknown engine id";
          message._errorCode = 1004;
          return message;
        }
        // The user is looked up under the engine id stored on the found engine, not directly under
        // the received bytes.
        usmUser = snmpTrapSender.lookupUsmUser(msgSecurityParameters._msgUserName, currentEngine.getEngineID());
        if (usmUser == null) {
          message._errorMessage = "Unknown user:" + msgSecurityParameters._msgUserName;
          message._errorCode = 1001;
          return message;
        }
      }
      final boolean inDiscovery = snmpTrapSender._inDiscovery;
      if (!inDiscovery) {
        // The received level may be lower than the user's but not higher. A user at level 1
        // receiving a level 2 message gets code 1007.
        if (message._msgHeader._securityLevel > usmUser.getSecurityLevel()) {
          message._errorMessage = "Security levels don't match. recved securityLevel:" + message._msgHeader._securityLevel + "; user's securityLevel:" + usmUser.getSecurityLevel() + "; authpasswords empty:" + (usmUser.getAuthPassword() == null) + "; privPassword empty:" + (usmUser.getPrivPassword() == null);
          message._errorCode = 1007;
          return message;
        }
      }
      if (message._msgHeader._securityLevel > 0) {
        // The digest is checked before the engine clock is touched, so a message that fails
        // authentication returns without changing boots or time.
        if (!verifyDigest(message, usmUser, data, dataLength)) {
          message._errorMessage = "Authentication failed.";
          message._errorCode = 1002;
          return message;
        }
        // These values are read before the updates below, so the time window check compares
        // against the engine's previous boots and time.
        final int engineBoots = currentEngine.getEngineBoots();
        final int engineTime = currentEngine.getEngineTime();
        // A higher boot count is always adopted. With equal boots, the time is adopted only when
        // it is newer than the latest received time.
        if (msgSecurityParameters._msgAuthoritativeEngineBoots > engineBoots) {
          currentEngine.setEngineBoots(msgSecurityParameters._msgAuthoritativeEngineBoots);
          currentEngine.setEngineTime(msgSecurityParameters._msgAuthoritativeEngineTime);
        } else if (msgSecurityParameters._msgAuthoritativeEngineBoots == engineBoots) {
          if (msgSecurityParameters._msgAuthoritativeEngineTime > currentEngine.getLatestReceivedEngineTime()) {
            currentEngine.setEngineBoots(msgSecurityParameters._msgAuthoritativeEngineBoots);
            currentEngine.setEngineTime(msgSecurityParameters._msgAuthoritativeEngineTime);
          }
        }
        // Absolute difference of engine times. For example, local 1000 against received 1120 gives
        // 120, which is inside the window, while 1200 gives 200, which is outside.
        int timeDifference = engineTime - msgSecurityParameters._msgAuthoritativeEngineTime;
        if (timeDifference < 0) {
          timeDifference = -timeDifference;
        }
        // Within the time window: a later boot count, or the same one with at most 150 seconds difference
        boolean inTimeWindow = false;
        // An engine whose boots have reached Integer.MAX_VALUE is never inside the window.
        if (engineBoots != Integer.MAX_VALUE) {
          if (msgSecurityParameters._msgAuthoritativeEngineBoots > engineBoots) {
            inTimeWindow = true;
          } else if (msgSecurityParameters._msgAuthoritativeEngineBoots == engineBoots && timeDifference <= 150) {
            inTimeWindow = true;
          }
        }
        // Falling outside the window only records error 1003. Decryption and decoding still
        // continue, so the PDU is returned together with that error.
        if (!inTimeWindow && !snmpTrapSender._inDiscovery) {
          message._errorMessage = "Out of time windows. Out of sync with the authoritative engine.";
          message._errorCode = 1003;
        }
      }
    } else {
      if (mode == 1) {
        // In mode 1, an empty engine id skips user lookup, and a user that is not found gives no
        // error here; the check after this block handles it.
        if (msgSecurityParameters._msgAuthoritativeEngineID != null && msgSecurityParameters._msgAuthoritativeEngineID.length > 0) {
          usmUser = snmpTrapSender.lookupUsmUser(msgSecurityParameters._msgUserName, localEngineID);
          if (usmUser != null) {
            // A received engine time of 0 or less lets the message through even when the levels
            // differ. The digest is checked when the user's level, not the message's, is above 0.
            if (message._msgHeader._securityLevel == usmUser.getSecurityLevel() || msgSecurityParameters._msgAuthoritativeEngineTime <= 0) {
              if (usmUser.getSecurityLevel() > 0) {
                if (!verifyDigest(message, usmUser, data, dataLength)) {
                  AppLogger2.debug("Authentication failed. Digest is not right.");
                  message._errorMessage = "Authentication failed.";
                  message._errorCode = 1002;
                  return message;
                }
              }
            } else {
              message._errorMessage = "Security levels don't match. recved securityLevel:" + message._msgHeader._securityLevel + "; user's securityLevel:" + usmUser.getSecurityLevel() + "; authpasswords empty:" + (usmUser.getAuthPassword() == null) + "; privPassword empty:" + (usmUser.getPrivPassword() == null);
              message._errorCode = 1007;
              return message;
            }
          }
        }
      } else {
        if (mode == 2) {
          if (msgSecurityParameters._msgAuthoritativeEngineID != null && msgSecurityParameters._msgAuthoritativeEngineID.length > 0) {
            // Matching engine ids use the user stored under the local id; otherwise the user is
            // looked up under the message's engine id.
            if (FileUtils.compareArray(msgSecurityParameters._msgAuthoritativeEngineID, localEngineID)) {
              usmUser = snmpTrapSender.lookupUsmUser(msgSecurityParameters._msgUserName, localEngineID);
            } else {
              usmUser = snmpTrapSender.lookupUsmUser(msgSecurityParameters._msgUserName, msgSecurityParameters._msgAuthoritativeEngineID);
            }
            if (usmUser == null) {
              usmUser = snmpTrapSender.findUsmUserByName(msgSecurityParameters._msgUserName);
              if (usmUser != null) {
                // The fallback builds a fresh user from the named user's protocols and passwords,
                // bound to the message's engine id.
                usmUser = new UsmUser(usmUser.getUserName(), usmUser.getAuthProtocol(), usmUser.getAuthPassword(), usmUser.getPrivProtocol(), usmUser.getPrivPassword(), msgSecurityParameters._msgAuthoritativeEngineID);
              }
            }
            // An unknown user is an error only for authenticated or encrypted messages; a level 0
            // message continues with no user.
            if (usmUser == null && message._msgHeader._securityLevel != 0) {
              message._errorMessage = "Unknown user:" + msgSecurityParameters._msgUserName;
              message._errorCode = 1001;
              return message;
            }
            if (usmUser != null) {
              if (message._msgHeader._securityLevel > 0) {
                if (!verifyDigest(message, usmUser, data, dataLength)) {
                  message._errorMessage = "Authentication failed.";
                  message._errorCode = 1002;
                  return message;
                }
              }
            }
          }
        }
      }
    }
    // Applies in every mode: an authenticated message without a user is rejected, unless its
    // engine id is empty.
    if (message._msgHeader._securityLevel > 0 && usmUser == null) {
      if (msgSecurityParameters._msgAuthoritativeEngineID.length > 0) {
        AppLogger2.debug("usmuser is null and engineID is not null, unknown user.");
        message._errorMessage = "Unknown user or engineID. UserName=" + msgSecurityParameters._msgUserName + ", engineID=" + NumberUtils.byteToString(msgSecurityParameters._msgAuthoritativeEngineID);
        message._errorCode = 1001;
        return message;
      }
    }
    boolean decrypting = false;
    if (usmUser != null && message._msgHeader._securityLevel > 1) {
      if (usmUser.getPrivKey() == null) {
        message._errorMessage = "No privacy key to decrypt authPriv packet";
        message._errorCode = 1006;
        return message;
      }
      decrypting = true;
      // On failure, decryptScopedPdu has already set the error fields. Only mode 2 goes on to the
      // retry.
      if (!decryptScopedPdu(message, usmUser.getPrivKey(), msgSecurityParameters._msgAuthoritativeEngineBoots, msgSecurityParameters._msgAuthoritativeEngineTime, usmUser.getPrivProtocol(), usmUser.getAuthProtocol())) {
        if (mode != 2) {
          return message;
        }
        final int privProtocol = usmUser.getPrivProtocol();
        // Short authentication keys: retry with the other kind of key expansion
        if ((privProtocol == 3 && usmUser._authKey != null && usmUser._authKey.length < 32) || (privProtocol == 2 && usmUser._authKey != null && usmUser._authKey.length < 24)) {
          // The toggled expansion setting and the recomputed keys stay on the user object after
          // this call, whether or not the retry succeeds.
          usmUser._keyExpansionWithEngineID = !usmUser._keyExpansionWithEngineID;
          usmUser.updateKeys();
          // If the key length condition above does not hold, no retry happens, and decoding below
          // runs on the still-encrypted bytes; a failure there is reported as code 1006.
          if (!decryptScopedPdu(message, usmUser.getPrivKey(), msgSecurityParameters._msgAuthoritativeEngineBoots, msgSecurityParameters._msgAuthoritativeEngineTime, usmUser.getPrivProtocol(), usmUser.getAuthProtocol())) {
            return message;
          }
        }
      }
    }
    final SnmpVariable snmpVariable;
    try {
      snmpVariable = decodeScopedPdu(message);
    } catch (SnmpSecurityException ex) {
      // A decode failure after decryption is reported as a decryption error with code 1006;
      // otherwise the exception's own error code is kept.
      if (decrypting) {
        AppLogger2.warn("SNMPv3 packet couldn't be decoded. " + ex.getMessage());
        message._errorMessage = "Decryption failed. Probably user name or password are not correct or encryption algorithm doesn't match.";
        message._errorCode = 1006;
        return message;
      }
      message._errorCode = ex.getErrorCode();
      message._errorMessage = "Decoding scopedPDU failed";
      return message;
    }
    // The decoded PDU keeps references to this message's header and security parameters, not
    // copies.
    if (snmpVariable instanceof SnmpPdu) {
      ((SnmpPdu) snmpVariable)._v3MsgHeader = message._msgHeader;
      ((SnmpPdu) snmpVariable)._v3MsgParameters = message._msgSecurityParameters;
    }
    message._retPdu = snmpVariable;
    // A null decode still yields an empty SnmpPdu, so later getters that cast _retPdu do not hit
    // null.
    if (snmpVariable == null) {
      message._retPdu = new SnmpPdu();
    }
    // In mode 0 the PDU's request id is set to the received message id.
    if (mode == 0) {
      if (message._retPdu instanceof SnmpPdu) {
        ((SnmpPdu) message._retPdu).setRequestID(message._msgHeader._msgID);
      }
    }
    message._user = usmUser;
    return message;
  }

  /**
   * Expects a SEQUENCE of context engine id, context name and PDU, read over the whole array. The
   * context values are attached only when the PDU is an SnmpPdu and the flag is clear.
   */
  static SnmpVariable decodeScopedPdu(final SnmpV3Message snmpV3Message) throws SnmpSecurityException {
    final BerDecoder berDecoder = new BerDecoder(snmpV3Message._scopedPdu, snmpV3Message._scopedPdu.length);
    berDecoder.decodeHeader();
    final byte[] contextEngineID = berDecoder.decodeOctetString();
    final byte[] contextName = berDecoder.decodeOctetString();
    final SnmpVariable pdu = berDecoder.decodePdu(true);
    if (!PduBase.skipLicenseCheck) {
      if (pdu instanceof SnmpPdu) {
        ((SnmpPdu) pdu).setContextEngineID(contextEngineID);
        ((SnmpPdu) pdu).setContextName(NumberUtils.byteToString(contextName));
      }
    }
    return pdu;
  }

  /**
   * Reads _scopedPdu as an octet string of ciphertext and decrypts it. _scopedPdu is replaced only
   * on success, so on failure it still holds the encrypted element.
   */
  static boolean decryptScopedPdu(final SnmpV3Message snmpV3Message, final byte[] privKey, final int engineBoots, final int engineTime, final int privProtocol, final String authProtocol) {
    final boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    final byte[] privacyParameters = snmpV3Message._msgSecurityParameters._msgPrivacyParameters;
    try {
      final BerDecoder berDecoder = new BerDecoder(snmpV3Message._scopedPdu, snmpV3Message._scopedPdu.length);
      final byte[] encrypted = berDecoder.decodeOctetString();
      byte[] decrypted;
      if (!skipLicenseCheck && privProtocol == 0) {
        // Protocol 0 needs whole 8-byte blocks. For example, 20 bytes of ciphertext fail with code
        // 1006 before any decryption is attempted.
        if (encrypted.length % 8 != 0) {
          snmpV3Message._errorMessage = "Invalid encrypted data.";
          snmpV3Message._errorCode = 1006;
          AppLogger2.warn("Invalid encrypted data.");
          return false;
        }
        decrypted = SecurityInit.decryptDes(encrypted, encrypted.length, privKey, privacyParameters);
      } else if (privProtocol == 4) {
        decrypted = SecurityInit.decryptTripleDes(encrypted, encrypted.length, privKey, privacyParameters);
        if (skipLicenseCheck) {
          decrypted = SecurityInit.decrypt(authProtocol, privProtocol, encrypted, encrypted.length, privKey, privacyParameters, engineBoots, engineTime);
        }
      } else {
        decrypted = SecurityInit.decrypt(authProtocol, privProtocol, encrypted, encrypted.length, privKey, privacyParameters, engineBoots, engineTime);
      }
      final BerDecoder berDecoder2 = new BerDecoder(decrypted, decrypted.length);
      final int contentLength = berDecoder2.decodeHeader();
      if (skipLicenseCheck) {
        return (berDecoder2._asnType & 0x1) != 0;
      }
      // The decrypted data has to start with a SEQUENCE that fits into it
      if (berDecoder2._asnType == 48) {
        // With the header ending at offset 2 and a content length of 40, the end is 42, so a
        // 48-byte result is accepted. Trailing bytes after the sequence are allowed.
        if (berDecoder2._offset + contentLength <= decrypted.length) {
          snmpV3Message._scopedPdu = decrypted;
          return true;
        }
      }
      // A wrong tag or a sequence longer than the data falls through to return false with these
      // error fields set.
      snmpV3Message._errorMessage = "Invalid header";
      snmpV3Message._errorCode = 1006;
    } catch (SnmpSecurityException ex) {
      AppLogger2.debug("Decode failed: " + ex.getMessage());
      snmpV3Message._errorMessage = ex.getMessage();
      snmpV3Message._errorCode = 1006;
      return false;
    }
    return false;
  }

  /**
   * The received authentication parameters must be exactly authLength bytes. The digest is then
   * recomputed over a copy of the raw data, so the caller's array is left unchanged.
   */
  static boolean verifyDigest(final SnmpV3Message snmpV3Message, final UsmUser usmUser, final byte[] data, final int dataLength) {
    final boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    boolean verified = false;
    final int authLength = usmUser.getAuthLength();
    final byte[] authenticationParameters = snmpV3Message._msgSecurityParameters._msgAuthenticationParameters;
    if (skipLicenseCheck) {
      return (authenticationParameters.length & 0x1) != 0;
    }
    byte[] buffer;
    if (authenticationParameters.length == authLength) {
      try {
        buffer = new byte[dataLength];
        System.arraycopy(data, 0, buffer, 0, dataLength);
        // The digest is computed over the message with the authentication parameters zeroed
        final int msgAuthenticationParametersPos = snmpV3Message._msgSecurityParameters._msgAuthenticationParametersPos + 2;
        int pos = msgAuthenticationParametersPos;
        while (pos < msgAuthenticationParametersPos + snmpV3Message._msgSecurityParameters._msgAuthenticationParameters.length) {
          buffer[pos] = 0;
          ++pos;
        }
        buffer = SecurityInit.computeDigest(usmUser.getAuthProtocol(), buffer, dataLength, usmUser.getAuthKey());
      } catch (Exception ex) {
        AppLogger2.warn("Can't generate message digest.\n" + ex);
        return false;
      }
      // Only the first authLength bytes of the recomputed digest are compared against the received
      // parameters.
      verified = FileUtils.compareArray(buffer, 0, authLength, authenticationParameters, 0, authLength);
    } else {
      AppLogger2.warn("Message digest length is invalid:" + authenticationParameters.length);
      verified = false;
    }
    return verified;
  }

  /**
   * The constructor runs with a null PDU, so the build time check also runs on every parse. A BER
   * failure leaves the fields decoded so far and sets only the error message.
   */
  static SnmpV3Message parseMessage(final byte[] data, final int dataLength) {
    final SnmpV3Message snmpV3Message = new SnmpV3Message(null);
    try {
      final BerDecoder berDecoder = new BerDecoder(data, dataLength);
      berDecoder.decodeHeader();
      snmpV3Message._msgVersion = berDecoder.decodeInteger();
      snmpV3Message._msgHeader = decodeMsgHeader(berDecoder);
      snmpV3Message._msgSecurityParameters = decodeSecurityParameters(berDecoder);
      // The scoped PDU is kept as raw encoded bytes. Its length is the number of bytes the decoder
      // consumed for that element.
      final int start = berDecoder.getPosition();
      snmpV3Message._scopedPdu = berDecoder.readRawElement();
      snmpV3Message._scopedPduLength = berDecoder.getPosition() - start;
    } catch (SnmpSecurityException ex) {
      snmpV3Message._errorMessage = ex.getMessage();
    }
    return snmpV3Message;
  }

  /**
   * The security parameters arrive as an octet string whose content is itself a BER SEQUENCE, so a
   * second decoder reads the inner fields.
   */
  static UsmSecurityParameters decodeSecurityParameters(final BerDecoder berDecoder) throws SnmpSecurityException {
    final byte[] encoded = berDecoder.decodeOctetString();
    final BerDecoder berDecoder2 = new BerDecoder(encoded, encoded.length);
    berDecoder2.decodeHeader();
    final UsmSecurityParameters usmSecurityParameters = new UsmSecurityParameters();
    usmSecurityParameters._msgAuthoritativeEngineID = berDecoder2.decodeOctetString();
    usmSecurityParameters._msgAuthoritativeEngineBoots = berDecoder2.decodeInteger();
    usmSecurityParameters._msgAuthoritativeEngineTime = berDecoder2.decodeInteger();
    usmSecurityParameters._msgUserName = NumberUtils.newString(berDecoder2.decodeOctetString());
    // Converts the inner position into an absolute offset in the whole message. If the octet
    // string content ends at outer position 100 and is 60 bytes long, it starts at 40, so inner
    // position 25 becomes 65.
    usmSecurityParameters._msgAuthenticationParametersPos = berDecoder2.getPosition() + berDecoder.getPosition() - encoded.length;
    usmSecurityParameters._msgAuthenticationParameters = berDecoder2.decodeOctetString();
    usmSecurityParameters._msgPrivacyParameters = berDecoder2.decodeOctetString();
    return usmSecurityParameters;
  }

  /**
   * msgFlags must be exactly one byte. Its low two bits give the security level and bit 0x4 the
   * reportable flag; for example, 0x05 gives level 1, reportable. Any other length throws "Invalid
   * msgFlag".
   */
  static MessageHeader decodeMsgHeader(final BerDecoder berDecoder) throws SnmpSecurityException {
    final boolean skipLicenseCheck = PduBase.skipLicenseCheck;
    final MessageHeader messageHeader = new MessageHeader();
    berDecoder.decodeHeader();
    messageHeader._msgID = berDecoder.decodeInteger();
    messageHeader._msgMaxSize = berDecoder.decodeInteger();
    final byte[] msgFlags = berDecoder.decodeOctetString();
    if (skipLicenseCheck || msgFlags.length == 1) {
      final int flags = skipLicenseCheck ? msgFlags.length : msgFlags[0];
      messageHeader._securityLevel = (byte) (flags & 0x3);
      messageHeader._reportable = ((skipLicenseCheck ? (flags & 0x4) : (((flags & 0x4) != 0x0) ? 1 : 0)) & 0x1) != 0x0;
      messageHeader._msgSecurityModel = berDecoder.decodeInteger();
      return messageHeader;
    }
    throw new SnmpSecurityException("Invalid msgFlag");
  }
}
