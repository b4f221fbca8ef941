/*
 * Hands out increasing long ids from one process-wide instance whose starting value is drawn at
 * random.
 */
package com.fenbetix.snmp.pdu;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

class RandomIdGenerator {
    private long _randomNumber;

    private static RandomIdGenerator _instance = null;

    private RandomIdGenerator() {
        byte[] buf = new byte[8];
        try {
            // Eight seed bytes come from SHA1PRNG, or from java.util.Random if that algorithm is
            // unavailable.
            SecureRandom seed = SecureRandom.getInstance("SHA1PRNG");
            seed.nextBytes(buf);
        } catch (NoSuchAlgorithmException e) {
            new Random().nextBytes(buf);
        }

        _randomNumber = buf[0];

        for (int i = 0; i < 7; i++) {
            // Each step shifts the total by one byte and adds the byte moved into 0..255 by the
            // +128; overflow wraps and only changes the start value.
            _randomNumber = _randomNumber * 256 + buf[i] + 128;
        }

    }

    public static RandomIdGenerator getInstance() {

        if (_instance == null) {
            _instance = new RandomIdGenerator();
        }
        return _instance;
    }

    public synchronized long getNext() {
        // Returns the current value and then increments it under the lock, so concurrent callers
        // get distinct ids.
        return _randomNumber++;
    }
}
