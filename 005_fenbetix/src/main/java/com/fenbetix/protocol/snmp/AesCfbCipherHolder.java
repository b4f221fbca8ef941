package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import javax.crypto.Cipher;

/**
 * Holds instances of an AES-CFB cipher for any one thread.
 */
final class AesCfbCipherHolder extends ThreadLocal {
  /**
   * Creates and returns a new object to be put into the ThreadLocal. This
   * will only happen max once per thread
   */
  protected synchronized Object initialValue() {
    try {
      // CFB is a stream mode, so no padding is needed and any input length works.
      Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");

      if (SnmpUtilJce.cipherCheckNeeded) {
        SnmpUtilJce.cipherCheckNeeded = false;
        Logger.info("Cipher initialized");
      }

      return cipher;
    } catch (Exception e) {
      // The failure is not logged, and this thread's value stays null.
      return null;
    }
  }
}
