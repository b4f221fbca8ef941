package com.fenbetix.protocol.snmp;

import java.util.Random;

/**
 * Provides a Random instance per thread, seeded with the current time.
 */
class RandomThreadLocal extends ThreadLocal
{
    /**
     * ThreadLocal calls this once per thread, on that thread's first get(). Threads whose first
     * get() falls in the same millisecond receive the same seed and so the same sequence.
     */
    protected synchronized Object initialValue()
    {
        return new Random(System.currentTimeMillis());
    }
}
