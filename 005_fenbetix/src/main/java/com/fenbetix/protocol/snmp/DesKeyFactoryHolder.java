package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import javax.crypto.SecretKeyFactory;

/**
 * Holds an instance of a DES key factory for any one thread.
 */
final class DesKeyFactoryHolder extends ThreadLocal {
  /**
   * Creates and returns a new object to be put into the ThreadLocal. This
   * will only happen max once per thread
   */
  protected synchronized Object initialValue() {
    try {
      // A key factory is kept per thread, so no locking is needed. On failure the value stays
      // null.
      return SecretKeyFactory.getInstance("DES");
    } catch (Exception e) {
      Logger.error(e);
    }
    return null;
  }
}
