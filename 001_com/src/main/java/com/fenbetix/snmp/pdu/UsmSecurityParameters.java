/*
 * Holds the User-based Security Model parameters of an SNMPv3 message and encodes them as a BER
 * sequence nested inside an OCTET STRING. Package code fills the fields, and the public getters
 * expose the engine ID, boots, time and user name.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

import com.fenbetix.util.NumberUtils;

public class UsmSecurityParameters implements Serializable
{


  
  byte[] _msgAuthoritativeEngineID;
  
  int _msgAuthoritativeEngineBoots;
  
  int _msgAuthoritativeEngineTime;
  
  String _msgUserName;
  
  byte[] _msgAuthenticationParameters;
  
  int _msgAuthenticationParametersPos;
  
  byte[] _msgPrivacyParameters;
  
  public UsmSecurityParameters()
  {
  }


  

  public String getUserName() {
    return _msgUserName;
  }
  

  public byte[] getAuthoritativeEngineID()
  {
    return _msgAuthoritativeEngineID;
  }
  
  

  public int getAuthoritativeEngineBoots()
  {
    return _msgAuthoritativeEngineBoots;
    
  }
  

  public int getAuthoritativeEngineTime()
  {
    return _msgAuthoritativeEngineTime;
  }
  
  
  


 




  
  int encodeUsmParameters(BerEncoder berOutput) throws SnmpException {
    
    // the parameter sequence is wrapped in an OCTET STRING (tag 4)
    berOutput.beginSequence(4);
    // Two levels are open at this point, so the finally block ends both, innermost first, even if
    // a write throws.
    berOutput.writeSequenceStart();
    try {
      berOutput.writeOctetStringBytes(_msgAuthoritativeEngineID);
      berOutput.writeIntValue(_msgAuthoritativeEngineBoots);
      berOutput.writeIntValue(_msgAuthoritativeEngineTime);
      // A null user name is encoded as an empty octet string; the byte-array fields are passed on
      // as they are.
      String username = _msgUserName == null ? "" : _msgUserName;
      berOutput.writeOctetStringBytes(NumberUtils.toBytes(username));
      berOutput.writeOctetStringBytes(_msgAuthenticationParameters);
      berOutput.writeOctetStringBytes(_msgPrivacyParameters);
    } finally {
       berOutput.endSequence();
       berOutput.endSequence();
    }
    return berOutput.getLength();
  }
  
  public String toString()
  {
    String strOutput = "";
    try {
      // ISO-8859-1 maps each byte to one character. Any exception, such as one from a null array,
      // is swallowed, and the text built so far is returned.
      strOutput += "msgAuthoritativeEngineID=" + new String(_msgAuthoritativeEngineID, "ISO-8859-1") + "\r\n";
      strOutput += "msgAuthoritativeEngineBoots=" + _msgAuthoritativeEngineBoots + "\r\n";
      strOutput += "msgAuthoritativeEngineTime=" + _msgAuthoritativeEngineTime + "\r\n";
      strOutput += "msgUserName=" + _msgUserName + "\r\n";
      strOutput += "msgAuthenticationParameters=" + new String(_msgAuthenticationParameters) + "\r\n";
      strOutput += "msgPrivacyParameters=" + NumberUtils.newString(_msgPrivacyParameters) + "\r\n";
    } catch(Exception e) { }
    return strOutput;
  }
  
}
