package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import javax.crypto.Cipher;

/**
 * Second holder of AES-CFB cipher instances for any one thread.
 */

final class AesCfbCipherHolderAlt extends ThreadLocal {
  /**
   * Creates and returns a new object to be put into the ThreadLocal. This
   * will only happen max once per thread
   */
  protected synchronized Object initialValue() {
    try {
      // A separate holder, so two AES-CFB ciphers can be in use on one thread at once.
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
