/*
 * Gives each thread its own Random, seeded with the clock time at the moment that thread first
 * asks for one.
 */
package com.fenbetix.protocol.snmp;

import java.util.Random;

final class RandomThreadLocal2 extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        return new Random(System.currentTimeMillis());
    }
}
