/*
 * Gives each thread its own DES/CBC/PKCS5Padding Cipher, created on that thread's first get.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.Cipher;

import com.fenbetix.util.Logger2;

final class CipherThreadLocal extends ThreadLocal {

  @Override
  protected synchronized Object initialValue() {
    try {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      // after cipher is initialized, update cipherChecked flag
      if (!CipherSupport.cipherChecked)
        return cipher;
      CipherSupport.cipherChecked = false;
      Logger2.info("Cipher initialized");

      return cipher;
    } catch (Exception e) {
      // The null is cached as this thread's value, so later get calls on the same thread also
      // return null.
      Logger2.error(e);
      return null;
    }
  }
}
