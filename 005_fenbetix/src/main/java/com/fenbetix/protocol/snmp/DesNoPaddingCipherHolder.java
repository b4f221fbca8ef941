package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import javax.crypto.Cipher;

/**
 * Holds instances of a DES-NoPadding cipher for any one thread.
 */
final class DesNoPaddingCipherHolder extends ThreadLocal {
  /**
   * Creates and returns a new object to be put into the ThreadLocal. This
   * will only happen max once per thread
   */
  protected synchronized Object initialValue() {
    try {
      // Unpadded DES needs input that is a whole number of 8-byte blocks.
      Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");

      // The check flag is shared with the other holders, so only the first cipher created logs the
      // message.
      if (SnmpUtilJce.cipherCheckNeeded) {
        SnmpUtilJce.cipherCheckNeeded = false;
        Logger.info("Cipher initialized");
      }
      return cipher;
    } catch (Exception e) {
      // On failure this thread's value stays null.
      Logger.error(e);
    }

    return null;
  }
}
