package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import javax.crypto.Cipher;

/**
 * Holds instances of a DES-PKCS5-Padding cipher for any one thread.
 */
final class DesPkcs5CipherHolder extends ThreadLocal {
  /**
   * Creates and returns a new object to be put into the ThreadLocal. This
   * will only happen max once per thread
   */
  protected synchronized Object initialValue() {
    try {
      // A Cipher object is not thread-safe, so each thread gets its own instance.
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

      // The check flag is shared with the other cipher holders, so only the first cipher created
      // logs the message.
      if (SnmpUtilJce.cipherCheckNeeded) {
        SnmpUtilJce.cipherCheckNeeded = false;
        Logger.info("Cipher initialized");
      }

      return cipher;
    } catch (Exception e) {
      // On failure the thread's value is null, and callers get null on every later get() in that
      // thread.
      Logger.error(e);
    }
    return null;
  }
}
