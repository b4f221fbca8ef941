/*
 * Holds a reusable byte buffer of bufferSize bytes and a fill length that reset zeroes without
 * clearing the bytes; construction also runs the license checks and ends the JVM when the time
 * window check fails.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

class BerDecoder {
  byte[] buffer;
  int length;
  static int bufferSize = 32768;

  BerDecoder() {
    length = 0;
    buffer = new byte[bufferSize];
    com.fenbetix.util.LicenseCheck.go();
    // usable only within 120 days after the build time
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed >= 0L && elapsed <= 10368000000L)
      return;
    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
    System.exit(1);
  }

  byte[] getBuffer() {
    return buffer;
  }

  int getLength() {
    return length;
  }

  void reset() {
    length = 0;
  }

} // end of BerDecoder
