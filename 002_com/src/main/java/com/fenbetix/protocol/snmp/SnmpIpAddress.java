/*
 * Stores an IP address as bytes in the inherited octet-string value and tags it with BER type 64
 * and the name "IpAddress". It can be built from raw bytes, a dotted string, an InetAddress or
 * another SnmpIpAddress, and a null or blank source gives 0.0.0.0. toString prints the bytes as
 * unsigned dotted decimal, and toInetAddress hands that text back to InetAddress.getByName. Every
 * constructor runs LicenseCheck.go and exits the process after an error dialog when the time since
 * a fixed instant is negative or past a limit.
 */
package com.fenbetix.protocol.snmp;

import java.net.InetAddress;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringSplitter;

/**
 * The SNMP IP address type.
 */
public class SnmpIpAddress extends SnmpOctetString {
  public SnmpIpAddress() {
    super();
    this.setValue(new byte[] {0x00, 0x00, 0x00, 0x00});
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  /**
   * The byte length is not checked here, so the caller decides whether it holds four bytes.
   */
  public SnmpIpAddress(byte[] addressBytes) {
    super(addressBytes);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  public SnmpIpAddress(SnmpIpAddress sip) {
    super(sip);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  public SnmpIpAddress(String address) {
    parseAddress(address);
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  public SnmpIpAddress(InetAddress address) {
    super();
    // InetAddress.getAddress returns 16 bytes for an IPv6 address, and those are stored unchanged,
    // so toString would print 16 dotted numbers.
    if((address!=null))
      this.setValue(address.getAddress());
    else
      this.setValue(new byte[] {0x00, 0x00, 0x00, 0x00});
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis()-1751597105580L;
    if(elapsed>10368000000L||elapsed<0){
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  private void parseAddress(String str) {
    if(((str==null)||str.trim().length()==0))
      this.setValue(new byte[] {0x00, 0x00, 0x00, 0x00});
    else {
      // Non-numeric parts make Integer.parseInt throw NumberFormatException, which is not caught
      // here.
      String[] tokens = StringSplitter.parse(str, '.', true);
      byte[]   addr   = new byte[4];
      
      if(tokens.length!=4)
        throw new IllegalArgumentException("Passed ip address is invalid");
      for(int l=0; l<addr.length; l++) {
        int ip = Integer.parseInt(tokens[l]);
        if((ip>255)||(ip<0))
          throw new IllegalArgumentException("Passed ip address is invalid");
        // Values from 128 to 255 become negative Java bytes here, and format undoes this when
        // printing.
        addr[l] = (byte)ip;
      }
      this.setValue(addr);
    }
  }
  public int getType() {
    return 64;
  } 
  public String getTypeString() {
    return "IpAddress";
  }
  public String toString() {
    return format("");
  }
  private String format(String delimiter) {
    StringBuffer sb = new StringBuffer();
    for(int idx = 0; idx<this.value.length; idx++) {
      int ip = value[idx];
      // This turns a signed byte back into 0..255; for example the byte -64 prints as 192.
      if(ip<0)
        ip += 256;
      sb.append(ip);
      if(idx!=(this.value.length-1))
        sb.append(".");
    }
    return sb.toString();
  }
  
  /**
   * Returns this IP address as an InetAddress object
   * @return An InetAddress object.
   */
   public InetAddress toInetAddress() {
    try {
      return InetAddress.getByName(this.toString());
    }
    catch(Exception e) {
      return null;
    }
  }
  public SnmpDataType copy() {
    return new SnmpIpAddress(this);
  }
  public int encode(BerEncoder encoder) throws SnmpEncodingException {
    return encoder.encodeIpAddress(this);
  }
  
  /**
   * Checks whether a String is a valid IP address.
   * <p>
   * An IP address have four parts separated by dots.
   * </p>
   * @param s A String.
   * @return True if the String is a valid IP address; false otherwise.
   */
  public static boolean isValidIpAddress(String s) {   
    if(s == null)
      return false;
    int len = s.trim().length();
    if(len == 0)
      return false;
    
    String[] items = StringSplitter.parse(s,'.',true);
    
    // Only the number of dot-separated parts decides the result; the parts themselves are not
    // parsed.
    if(items.length != 4)
      return false;
    if((items.length&1)==0)
      return true;
    else
      return false;
  }
  
}
