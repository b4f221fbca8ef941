package com.fenbetix.protocol.snmp;

import java.util.Random;

/**
  Keeps a separate Random object for each thread.
*/

class PerThreadRandom extends ThreadLocal           {
  @Override
  protected synchronized Object initialValue()  {
    // Each thread gets its own generator, seeded with the current time in milliseconds when the
    // thread first uses it.
    return new Random(System.currentTimeMillis());
  }
}
