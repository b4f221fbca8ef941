/*
 * Gives each thread its own Random, seeded from the clock at first use.
 */
package com.fenbetix.protocol.snmp;

import java.util.Random;

final class RandomThreadLocal extends ThreadLocal {
  @Override
  protected synchronized Object initialValue() {
    return new Random(System.currentTimeMillis());
  }
}
