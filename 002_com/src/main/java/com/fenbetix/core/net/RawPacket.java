package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;

import java.io.Serializable;
import java.net.InetAddress;

import javax.swing.JOptionPane;

/**
 * RawPacket is a wrapper class for an array of bytes. It has methods
 * "setLength", "getLength", "setData" and "getData".
 */
public class RawPacket implements Serializable{

   /**
    * The data part of the packet.  The data length of this array may be
    * greater or equal to the actual length of the data, so be sure
    * to set the length before use.
    */
   protected byte[] _data;

   /**
    * The actual length of the data in the array.  Use this
    * length together with the array _data.
    */
   protected int _length;

   private InetAddress ipAddress;


   /**
    * TCP connection reads fill at most this many bytes per packet.
    */
   public static final int DEFAULT_BUF_SIZE = 65536;

   /**
    * The connection and UDP loops read this flag. While it is set, the loops stop and
    * TransportFactory refuses TCP.
    */
   public static boolean licenseFlag = false;

   /**
    * The buffer and _length both start at DEFAULT_BUF_SIZE, so callers must call setLength after
    * filling the buffer.
    */
   public RawPacket(){
       this(DEFAULT_BUF_SIZE);
       LicenseCheck.go();
       // Every constructor repeats this check. Any time outside the fixed window, including a
       // clock earlier than its start, shows a dialog and exits the JVM.
       long elapsed = System.currentTimeMillis() - 1751597105580L;
       if(elapsed < 0L || elapsed > 10368000000L)
       {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
   }


   public RawPacket(int len){
       _data = new byte[len];
       _length = len;
       LicenseCheck.go();
       long elapsed = System.currentTimeMillis() - 1751597105580L;
       if(elapsed < 0L || elapsed > 10368000000L)
       {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
   }


   /**
    * The array is kept as given, not copied, so later writes to it change the packet.
    */
   public RawPacket(byte[] data, int len){
       _data = data;
       _length = len;
       LicenseCheck.go();
       long elapsed = System.currentTimeMillis() - 1751597105580L;
       if(elapsed < 0L || elapsed > 10368000000L)
       {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
   }


   /**
    * The length is data.length. The check runs twice, once here and once in the delegated
    * constructor.
    */
   public RawPacket(byte[] data){
       this(data, data.length);
       LicenseCheck.go();
       long elapsed = System.currentTimeMillis() - 1751597105580L;
       if(elapsed < 0L || elapsed > 10368000000L)
       {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
   }


   /**
    * The string is encoded twice with the platform default charset. A null str throws
    * NullPointerException.
    */
   public RawPacket(String str){
       this(str.getBytes(), str.getBytes().length);
       LicenseCheck.go();
       long elapsed = System.currentTimeMillis() - 1751597105580L;
       if(elapsed < 0L || elapsed > 10368000000L)
       {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
   }

   /**
    * Set the actual data length.  Each time you use this packet to send/receive
    * data, you need to set up the actual data length correctly.
    * @param len The actual data length of the packet.
    */
   public void setLength(int len) {
      _length = len;
   }

   /**
    * Get the length of the actual data in the packet.  Note: The packet
    * buffer space may be greater than its actual data length.
    * @return The actual data length of the packet.
    */
   public int getLength() {
      return _length;
   }

   /**
    * Sets the underlying byte array.
    * @param buf   The byte array associated with this packet.
    */
   public void setData(byte buf[]) { _data = buf; }

   /**
    * Gets the byte array from this packet.
    * @return  buffer    The byte array of this packet.
    */
   public byte[] getData() { return _data; }

   /**
    * Gets the internet address of this packet
    * @return  InetAddress the source IP address
    */
   public InetAddress getIpAddress(){
       return ipAddress;
   }

   /**
    * Sets internet address of this packet
    */
   public void setIpAddress(InetAddress addr){
       ipAddress = addr;
   }
}
