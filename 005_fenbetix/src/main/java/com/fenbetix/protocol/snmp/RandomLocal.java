/*
 * Gives each thread its own Random, seeded from the clock when that thread first calls get().
 */
package com.fenbetix.protocol.snmp;

import java.util.Random;

final class RandomLocal extends ThreadLocal {
    @Override
    protected synchronized Object initialValue() {
        return new Random(System.currentTimeMillis());
    }
}
