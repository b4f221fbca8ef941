/*
 * Holds the SNMPv3 message header fields and writes them as one BER sequence: message ID, maximum
 * size, a one-byte flags octet string and the security model. No setters are declared here, so
 * other code in the package fills the fields before encodeHeader runs.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

public class MessageHeader implements Serializable
{
  
  int _msgID;
  
  int _msgMaxSize;
  
  byte _securityLevel;
  
  boolean _reportable;
  
  int _msgSecurityModel;
  
  public static final byte NO_AUTH_NO_PRIV = 0;
  public static final byte AUTH_NO_PRIV = 1;
  public static final byte AUTH_PRIV = 3;
  
  public MessageHeader()
  {
  }
  
  

  public int getMsgID()
  {
    return _msgID;
    
  }
  
  

  public byte getSecurityLevel()
  {
    return _securityLevel;
  }
  
  public int getSecurityModel()
  {
    return _msgSecurityModel;
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("msgID=").append(_msgID).append("\n");
    sb.append("msgMaxSize=").append(_msgMaxSize).append("\n");
    sb.append("securityLevel=").append(_securityLevel).append("\n");
    sb.append("reportable=").append(_reportable).append("\n");
    sb.append("msgSecurityModel=").append(_msgSecurityModel).append("\n");
    
    return sb.toString();
  }
  
  
  
  int encodeHeader(BerEncoder berOutput) throws SnmpException {
    berOutput.writeSequenceStart();
    try {
      berOutput.writeIntValue(_msgID);
      berOutput.writeIntValue(_msgMaxSize);
      
      // The flags byte keeps the security level in its low bits and adds bit 4 for reportable, so
      // AUTH_PRIV (3) with reportable set is written as 3 | 4 = 7.
      byte[] nByts = new byte[1];
      nByts[0] = _securityLevel;
      if(_reportable)
      {
        // reportable flag bit
        nByts[0] |= 4;
      }
      berOutput.writeOctetStringBytes(nByts);
      berOutput.writeIntValue(_msgSecurityModel);
    } finally {
       // Closing the sequence in finally keeps the encoder's nesting balanced even when a write
       // throws.
       berOutput.endSequence();
    }
    return berOutput.getLength();
  }
}
