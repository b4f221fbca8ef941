package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 * The Snmp 32 bit signed integer type.<p>
 *<p>
 *The value of the Int datatype is a signed 32-bit integer.
 */
public class SnmpInt implements SnmpDataType {
  
  int value = 0;
  
  public SnmpInt() {
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Constructs the SnmpInt object from a String value.
   * @param value The String value.
   * @exception NumberFormatException The number format is invalid.
   */
  public SnmpInt(String value) {
    // Throws NumberFormatException for text outside the signed 32-bit range or not numeric, before
    // the license check runs.
    this.value = Integer.parseInt(value);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Constructs the SnmpInt object from an 32 bit signed integer.
   * @param value The 32 bit signed integer.
   */
  public SnmpInt(int value) {
    this.value = value;
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Constructs the SnmpInt object from an 32 bit signed integer.
   * @param intValue The Integer object.
   * @throws NullPointerException the intValue is null.
   *@see #getValue
   */
  public SnmpInt(Integer intValue) {
    // Unboxing a null Integer throws NullPointerException here.
    this(intValue.intValue());
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Copy constructor.
   *@param light The SnmpInt object to copy.
   */
  public SnmpInt(SnmpInt light) {
    // Reads the field directly; a null source throws NullPointerException.
    value = light.value;
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Gets the value.
   *@return the value.
   *@see #setValue
   */
  public int getValue() {
    return value;
  }
  
  /**
   * Sets the value.
   * @param value The value.
   *@see #getValue
   */
  public void setValue(int value) {
    this.value = value;
  }
  
  /**
   * Returns the String representation for this object.
   *@return the String representation.
   */
  public String toString() {
    return "" + value;
  }
  
  /**
   * Returns a copy of this data type.
   * @return A copied object.
   */
  public SnmpDataType copy() {
    return new SnmpInt(this);
  }
  
  /**
   * Encodes the SnmpInt into a BER encoder.
   * @param encoder The BER encoder.
   * @return the result of the encoder.
   * @exception SnmpEncodingException Failed to encode object.
   */
  public int encode(BerEncoder encoder) throws SnmpEncodingException {
    return encoder.encodeSnmpInt(this);
  }
  
  /**
   * Gets the data type.
   *@return BER code for the Number type.
   */
  public int getType() {
    // 2 is the universal BER INTEGER tag.
    return 2;
  }
  
  /**
   * Returns the string name for the data type.
   *@return String name for the data type.
   */
  public String getTypeString() {
    return "Integer";
  }
  
  /**
   * Compares this SnmpInt object to another object.
   * The two objects are equal if and only if both objects implement the SnmpInt type and their values are identical.
   * @param obj Another object which is used to be compared with.
   *@return true if the objects are equal; otherwise, false.
   */
  public boolean equals(Object obj) {
    if(obj==this)
      return true;
    if(obj==null)
      return false;
    // Subclasses of SnmpInt with the same value also compare equal, and the check is one-sided.
    if( !(obj instanceof SnmpInt) )
      return false;
    
    int i = ((SnmpInt)obj).value;
    return i==this.value;
  }
    
  /**
   * Computes the hash code for this object.
   */   
  public int hashCode() {
    // Uses the value itself, so objects that are equal get the same hash code, as equals requires.
    return value;
  }

}
