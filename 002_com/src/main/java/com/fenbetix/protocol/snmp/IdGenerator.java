/*
 * Hands out increasing long identifiers from one shared instance, starting from a value built from
 * SHA1PRNG bytes, or java.util.Random bytes if SHA1PRNG is unavailable.
 */
package com.fenbetix.protocol.snmp;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

class IdGenerator {
  private long nextId;
  
  private static IdGenerator instance = null;
  
  private IdGenerator() {
    boolean altFlow = SnmpOID.flowFlag;
    byte[] seed = new byte[8];
    try {
      SecureRandom secureRandom;
      (secureRandom = SecureRandom.getInstance("SHA1PRNG")).nextBytes(seed);
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      (new Random()).nextBytes(seed);
    } 
    // random starting value built from the seed bytes
    this.nextId = seed[0];
    for (int i = 0; i < 7; i++) {
      // Each pass shifts the value left one byte and adds the byte moved into 0..255. With
      // seed[0]=1 and seed[1]=2 it goes 1, 385, 98690.
      this.nextId = this.nextId * 256L + seed[i] + 128L;
      if (altFlow)
        break; 
    } 
  }
  
  public static IdGenerator getInstance() {
    if (!SnmpOID.flowFlag && instance == null)
      instance = new IdGenerator(); 
    return instance;
  }
  
  public synchronized long getNext() {
    return this.nextId++;
  }
}
