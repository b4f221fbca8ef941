package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * This class represents msgGlobalData
 */
public class SnmpV3MsgHeader implements Serializable {
  int msgID;
  int msgMaxSize;
  byte securityLevel;
  boolean reportable;
  int securityModel;

  public final static byte NO_AUTH_NO_PRIV = 0;
  public final static byte AUTH_NO_PRIV = 1;
  public final static byte AUTH_PRIV = 3;

  
  /**
   * Get message ID 
   * @return Snmp message ID
   */
  public int getMsgID() {
    return msgID;
  }

  /**
   * Get security level of the message. It is a combination of the security
   * parameters of authentication and privacy. SnmpV3MsgHeader provides following
   * constants to represent different combinations:
   * <ul>
   * <li>NO_AUTH_NO_PRIV: no authentication and privacy is enabled</li>
   * <li>AUTH_NO_PRIV: authentication is enabled but privacy is not</li>
   * <li>AUTH_PRIV: both authentication and privacy are enabled</li>
   * </ul>
   * 
   * @return an integer representing type of security level defined in current
   *         SNMP version
   */
  public byte getSecurityLevel() {
    return securityLevel;
  } 

  /**
   * Get security model
   * 
   * @return Defines which security model is used in authentication and privacy
   *         of message.
   */
  public int getSecurityModel() {
    return securityModel; 
  }
  
  @Override
  public String toString() {
    return "msgID=" + msgID + "\nmsgMaxSize=" + msgMaxSize
        + "\nsecurityLevel=" + securityLevel + "\nreportable=" + reportable
        + "\nmsgSecurityModel=" + securityModel + "\n";
  }

  /**
   * Writes the fields in msgID, msgMaxSize, msgFlags, securityModel order. The finally block
   * closes the sequence even if a field fails to encode.
   */
  int encode(BerEncoder encoder) throws SnmpEncodingException {
    encoder.beginSequence();

    try {
      encoder.encodeInt(msgID);
      encoder.encodeInt(msgMaxSize);

      // msgFlags bit 0 is auth, bit 1 is priv and bit 2 is reportable. AUTH_PRIV with reportable
      // set gives 7.
      byte flags[] = new byte[1];
      flags[0] = securityLevel;
      if (reportable)
        flags[0] |= 4;
      encoder.encodeOctetString(flags);

      encoder.encodeInt(securityModel);
    } finally {
      encoder.endSequence();
    }

    return encoder.getLength();
  }

};
