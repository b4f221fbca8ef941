package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 * Represents the SNMP Inform type.<p>
 */
public class SnmpInform extends SnmpV2Notification {
  
  SnmpInform() {
    super();
    // -90 is the signed byte form of the Inform PDU tag 0xA6. It is set after super() so it
    // overrides any command the parent sets.
    this.setCommand(-90);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Creates this data type with the given request ID, notification ID and vars.
   *This constructor will set the <code>Command</code> to Inform.
   *@param requestId The Request ID.
   *@param notificationId The Notification ID.
   *@param vars The vars.
   */
  public SnmpInform(long requestId, SnmpOID notificationId, SnmpVarBind[] vars) {
    super(requestId, notificationId, vars);
    // Same override as in the no-argument constructor; without it the parent's command would be
    // sent.
    this.setCommand(-90);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Creates an inform with the given request ID and notification ID.
   */
  public SnmpInform(long requestId, SnmpOID notificationId) {
    // The other constructor already sets the command, so it is not repeated here. The vars passed
    // on are null, not an empty array.
    this(requestId, notificationId, null);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Copy constructor.
   *@param light The source SnmpInform object.
   */
  public SnmpInform(SnmpInform light) {
    // The command is not set here, so the copy keeps whatever the source inform carries.
    super(light);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Gets the data type.
   *@return BER code for the Inform notification.
   */
  public int getType() {
    // Matches the command set in the constructors so type and command agree.
    return -90;
  }
  
  /**
   * Returns the string description for the data type.
   *@return String description for the data type.
   */
  public String getTypeString() {
    return "Inform";
  }
  
  /**
   * Returns a copy of this data type.
   * @return A copied object.
   */
  public SnmpDataType copy() {
    return new SnmpInform(this);
  }
  
}
