package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 * The Snmp Gauge type.<p>
 *<p>
 *The Gauge datatype is used to model the scalar value of some measure that can 
 *increase or decrease.
 */
public class SnmpGauge32 extends SnmpUInt {
  /**
   * Set only on MAX_VALUE; every mutator checks it so the shared constant cannot be changed
   * through inc, dec or setValue.
   */
  boolean readOnly = false;
  
  /**
   * One shared instance holding the largest unsigned 32-bit value, 4294967295; callers get this
   * object itself rather than a copy.
   */
  public static final SnmpGauge32 MAX_VALUE = new SnmpGauge32(0xFFFFFFFFL);
  static {
    // Runs after MAX_VALUE is built, so the constructor's own value setting is not blocked by the
    // flag.
    MAX_VALUE.readOnly = true;
  }
  
  public SnmpGauge32() {
    super();
    LicenseCheck.go();
    // The process exits unless the elapsed time is between zero and the limit; a clock set before
    // the base time also counts as expired.
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Constructor a Gauge32 object from the given String.
   *@param valueString The given String.
   */
  public SnmpGauge32(String valueString) {
    super(valueString);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Constructor a Gauge32 object from the given <code>long</code> integer.
   * @param value The given integer.
   */
  public SnmpGauge32(long value) {
    super(value);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Copy constructor.
   * @param gauge Another SnmpGauge32 object.
   */
  public SnmpGauge32(SnmpGauge32 gauge) {
    super(gauge);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  public SnmpGauge32(SnmpUInt sui) {
    super(sui);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Gets the data type.
   *@return BER code for the Gauge type. 
   */
  public int getType() {
    // 66 is the application-tagged Gauge32 BER type code.
    return 66;
  }
  
  /**
   * Returns the string name for the data type.
   *@return String name for the data type.
   */
  public String getTypeString() {
    return "Gauge";
  }
  
  /**
   * Increases this Gauge32 by the given amount; the value does not go above the maximum.
   *@param amount The amount to add.
   */
  public void inc(long amount) {
    // The check comes before any change, so a rejected call leaves the value untouched.
    if(readOnly)
      throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
    // The value is a long, so adding past 0xFFFFFFFF does not wrap and the clamp below can catch
    // it. A gauge saturates rather than rolling over like a counter, so 0xFFFFFFFE + 5 becomes
    // 0xFFFFFFFF.
    value += amount;
    if(value>0xFFFFFFFFL)
      value = 0xFFFFFFFFL;
  }
  
  /**
   * Increases this Gauge32 by 1.
   */
  public void inc() {
    if(readOnly)
      throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
    // Incrementing at the maximum stays at the maximum.
    value++;
    if(value>0xFFFFFFFFL)
      value = 0xFFFFFFFFL;
  }
  
  /**
   * Decreases this Gauge32 by 1; the value does not go below zero.
   */
  public void dec() {
    if(readOnly)
      throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
    // Decrementing at zero stays at zero instead of going to -1.
    value--;
    if(value<0)
      value = 0;
  }
  
  /**
   * Decrease the value of a Gauge32 object by some amount.
   * Note: the value does not go below zero.
   */
  public void dec(int amount) {
    if(readOnly)
      throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
    // A negative amount raises the value, and this branch has no upper clamp.
    value -= amount;
    if(value<0)
      value = 0;
  }
  
  /**
   * Sets the value.
   *@param value The new value.
   */
  public void setValue(long value) {
    if(readOnly)
      throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
    // Only the read-only check is added here; range handling is left to SnmpUInt.
    super.setValue(value);
  }
  
  /**
   * Returns a String representation of this data type.
   * @return the String representation.
   */
  public String toString() {
    return ""+getValue();
  }
  
  /**
   * Returns a copy of the SnmpGauge32 object.
   *@return a SnmpGauge32 object identical to the current object.
   */
  public SnmpDataType copy() {
    // The copy is a fresh object without the read-only flag, so copying MAX_VALUE gives a
    // modifiable gauge.
    return new SnmpGauge32(this);
  }
  
  /**
   * Encodes the SnmpGauge into a BER encoder.
   * @param encoder The BER encoder.
   * @return the result of the encoder.
   */
  public int encode(BerEncoder encoder) throws SnmpEncodingException {
    return encoder.encodeGauge32(this);
  }
}
