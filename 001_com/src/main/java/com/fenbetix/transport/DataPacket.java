package com.fenbetix.transport;

import javax.swing.JOptionPane;

/**
 * DataPacket is that structure that is used by the DataHandler. 
 * It simply has a buffer to hold data and a length indicators
 */
public class DataPacket implements java.io.Serializable {
  protected byte[] _data;

  /**
   * May differ from _data.length; setLength does not check it against the array, so readers should
   * trust this value over the array length.
   */
  protected int _length;

  private java.net.InetAddress _ipAddress;

  /**
   * 64 KiB, the array size and initial _length used by the no-argument constructor.
   */
  public final static int DEFAULT_BUF_SIZE = 65536;

  public static int checkState;

  public DataPacket() {
    this(DEFAULT_BUF_SIZE);
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    // 3888000000 ms is 45 × 86,400,000 ms per day. On this path the check runs twice, because the
    // chained constructor already ran it. System.exit ends the whole JVM.
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public DataPacket(int buf_size) {
    _data = new byte[buf_size];
    _length = buf_size;
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public DataPacket(byte[] buf, int buf_size) {
    // The caller's array is kept as is, not copied, so later writes to it show through this
    // packet.
    _data = buf;
    _length = buf_size;
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public DataPacket(byte[] buf) {
    this(buf, buf.length);
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public DataPacket(String str) {
    // getBytes uses the platform default charset, and the length is the byte count, so a non-ASCII
    // string can give more bytes than chars.
    this(str.getBytes(), str.getBytes().length);
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public void setLength(int length) {
    _length = length;

  }

  public int getLength() {
    return _length;

  }

  public void setData(byte[] data) {
    _data = data;

  }

  public byte[] getData() {
    return _data;

  }

  public java.net.InetAddress getIpAddress() {
    return _ipAddress;

  }

  public void setIpAddress(java.net.InetAddress ipAddress) {
    _ipAddress = ipAddress;

  }

}
