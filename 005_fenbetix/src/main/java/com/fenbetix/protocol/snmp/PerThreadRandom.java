package com.fenbetix.protocol.snmp;

import java.security.SecureRandom;

/**
 * Gives each thread its own SecureRandom, so threads do not contend for one shared instance.
 */
final class PerThreadRandom extends ThreadLocal {
  /**
   * Creates and returns a new object to be put into the ThreadLocal. This
   * will only happen max once per thread
   */
  protected synchronized Object initialValue() {
    return new SecureRandom();
  }
}
