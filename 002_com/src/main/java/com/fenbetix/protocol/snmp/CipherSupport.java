/*
 * Provides the symmetric privacy and HMAC helpers for SNMP messages: AES in CFB mode, single DES
 * in CBC mode and triple DES (DESede) in CBC mode, each as an encrypt/decrypt pair, plus an HMAC
 * helper that maps algorithm names to a digest name and block size. Each encrypt method writes an
 * 8-byte salt into the first eight bytes of the caller's privacy-parameters array. The matching
 * decrypt method reads that salt back to rebuild the same IV, so the array must reach the receiver
 * unchanged. AES IVs combine engine boots, engine time and the salt, while DES and DESede IVs XOR
 * the salt with key bytes 8–15 or 24–31. Every method reads SnmpOID.flowFlag once at entry, and
 * the behaviour described in these comments is for that flag being false.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All members are static, so the class carries only shared class-level state and is never used
 * through instances.
 */
public class CipherSupport {
   /**
    * Starts true and is cleared only after initCipher manages to obtain a DES/CBC/NoPadding
    * cipher, so a failed probe is retried on the next call.
    */
   static boolean cipherChecked = true;
   /**
    * Written only through setState. The AES and DES-CBC methods test it before their main cipher
    * step, and computeMac does any work only while it is true.
    */
   private static boolean enabled;
   private static ThreadLocal ciphers;
   private static ThreadLocal digests;
   private static ThreadLocal macs;
   private static ThreadLocal buffers;
   private static ThreadLocal keyFactories;
   private static ThreadLocal randoms;
   /**
    * One generator shared by every thread for the AES and DES-CBC salts; SecureRandom instances
    * may be used concurrently.
    */
   private static final SecureRandom saltRandom = new SecureRandom();

   /**
    * Changes the switch for all threads at once, because the field is static.
    */
   public static void setState(boolean state) {
      enabled = state;
   }

   /**
    * Probes the JCE provider for single-DES CBC support. It is called from the static initializer,
    * and later calls are no-ops once a probe has succeeded.
    */
   public static void initCipher() {
      if (cipherChecked) {
         try {
            System.currentTimeMillis();
            // getInstance throws when no provider offers the transformation, which lands in the
            // catch, gets logged and leaves cipherChecked true.
            Cipher.getInstance("DES/CBC/NoPadding");
            cipherChecked = false;
         } catch (Exception e) {
            Logger2.error(e);
         }

      }
   }

   // Big-endian encoding of an int into four bytes
   private static byte[] intToBytes(int value) {
      boolean flowFlag = SnmpOID.flowFlag;
      byte[] bytes = new byte[4];

      int index;
      for(index = 3; index >= 0; --index) {
         if (flowFlag) {
            break;
         }

         // Fills from the last byte backwards, taking the low 8 bits each time: 258 (0x00000102)
         // gives 00 00 01 02.
         bytes[index] = (byte)(value & 255);
         value >>>= 8;
      }

      return bytes;
   }

   /**
    * Builds the 16-byte AES IV as engineBoots (4 bytes, big-endian), engineTime (4 bytes,
    * big-endian) and the first 8 salt bytes. The salt must therefore hold at least 8 bytes.
    * Example: boots 1, time 2 give 00 00 00 01 00 00 00 02 followed by the salt.
    */
   private static byte[] buildIv(int engineBoots, int engineTime, byte[] salt) {
      byte[] iv = new byte[16];
      byte[] bootsBytes = intToBytes(engineBoots);
      byte[] timeBytes = intToBytes(engineTime);
      System.arraycopy(bootsBytes, 0, iv, 0, 4);
      System.arraycopy(timeBytes, 0, iv, 4, 4);
      System.arraycopy(salt, 0, iv, 8, 8);
      return iv;
   }

   /**
    * Encrypts the first length bytes of data with AES-CFB. keyMode and the key length choose the
    * AES key size, a fresh random salt goes into privParams, and the IV comes from buildIv. The
    * protocol argument is not read. Any failure is logged and rethrown as SnmpEncodingException.
    */
   static byte[] encryptAes(String protocol, int keyMode, byte[] data, int length, byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpEncodingException {
      boolean flowFlag = SnmpOID.flowFlag;

      try {
         // Only key lengths accepted by isValidKeyLength (16, 20, 24, 28, 32, 48 or 64 bytes) get
         // past this point.
         int keyLength = isValidKeyLength(key.length) ? 1 : 0;
         if (!flowFlag) {
            if (keyLength == 0) {
               throw new SnmpEncodingException("Key length is not correct: " + key.length);
            }

            keyLength = key.length;
         }

         // Trim the localized key to the size the AES variant expects
         int current;
         sizeDone: {
            keyTrimmed: {
               int target;
               checkLength: {
                  notShort: {
                     if (!flowFlag) {
                        // A 20-byte key, or keyMode 1, always ends up as a 16-byte key. For
                        // example, a 20-byte key with keyMode 2 still becomes AES-128, because
                        // this test runs before the keyMode 2 check.
                        if (keyLength != 20) {
                           current = keyMode;
                           target = 1;
                           if (flowFlag) {
                              break checkLength;
                           }

                           if (current != target) {
                              break notShort;
                           }
                        }

                        keyLength = 16;
                     }

                     // Only the first 16 bytes are copied. With keyMode 1 and a 32-byte key, the
                     // tail 16 bytes are dropped.
                     byte[] trimmed = new byte[keyLength];
                     System.arraycopy(key, 0, trimmed, 0, 16);
                     key = trimmed;
                     if (!flowFlag) {
                        break keyTrimmed;
                     }
                  }

                  current = key.length;
                  target = 24;
               }

               if (!flowFlag) {
                  // keyMode 2 takes the first 24 bytes when the key has at least 24. With only 16
                  // bytes it falls through to the 32-byte test and keeps all 16.
                  if (keyMode == 2 && current >= target) {
                     byte[] trimmed = new byte[24];
                     System.arraycopy(key, 0, trimmed, 0, 24);
                     key = trimmed;
                     if (!flowFlag) {
                        break keyTrimmed;
                     }
                  }

                  current = key.length;
                  if (flowFlag) {
                     break sizeDone;
                  }

                  target = 32;
               }

               // All other modes cut a key of 32 or more bytes to its first 32 (48 → 32, 64 → 32),
               // while a 24- or 28-byte key is kept whole.
               if (current >= target) {
                  byte[] trimmed = new byte[32];
                  System.arraycopy(key, 0, trimmed, 0, 32);
                  key = trimmed;
               }
            }

            // The salt size is fixed at 8 bytes whichever key size was chosen.
            current = 8;
         }

         // Random salt, also handed back in the privacy parameters
         byte[] salt = new byte[current];
         saltRandom.nextBytes(salt);
         // The salt goes into the IV and also into privParams, so the receiver can rebuild the
         // same IV from the message.
         byte[] iv = buildIv(engineBoots, engineTime, salt);
         // privParams must hold at least 8 bytes, or arraycopy throws and the outer catch turns
         // this into an SnmpEncodingException.
         System.arraycopy(salt, 0, privParams, 0, 8);
         Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
         if (cipher == null) {
            throw new SnmpEncodingException("AES not supported.");
         }

         IvParameterSpec ivSpec = new IvParameterSpec(iv);
         // The key array now holds exactly the trimmed size, so the AES variant (128, 192 or 256)
         // follows from key.length.
         SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
         if (!flowFlag) {
            if (enabled) {
               copyRange(key, 0, 8);
               byte[] preIv = copyRange(key, 8, 8);
               saltRandom.nextBytes(salt);
               System.arraycopy(salt, 0, privParams, 0, 8);
               byte[] desIv = xorBytes(preIv, salt);
               Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
               String text = new String(desIv);
               String pattern = text;
               String unusedCopy = text;
               Object value = "";
               if (!flowFlag) {
                  if (((String)value).equals(pattern)) {
                     return desIv;
                  }

                  value = pattern;
               }

               if (!flowFlag) {
                  if (value == null) {
                     return desIv;
                  }

                  value = text;
               }

               if (!flowFlag) {
                  if (value != null) {
                     value = text;
                     if (flowFlag) {
                        desCipher.init(1, ((SecretKeyFactory)value).generateSecret(keySpec), ivSpec);
                        return desCipher.doFinal(data, 0, length);
                     }

                     if (((String)value).length() > 0) {
                        int patternLength = pattern.length();
                        StringBuffer buffer = new StringBuffer(text.length());
                        int position = 0;
                        scan:
                        while(true) {
                           int found = text.indexOf(pattern, position);
                           if (found < 0) {
                              buffer.append(text.substring(position));
                              if (!flowFlag) {
                                 break;
                              }
                           }

                           buffer.append(text.substring(position, found));
                           position = found + patternLength;

                           do {
                              if (position != text.length()) {
                                 continue scan;
                              }
                           } while(flowFlag);

                           break;
                        }

                        buffer.toString();
                     }
                  }

                  ivSpec = new IvParameterSpec(desIv);
                  value = keyFactories.get();
               }

               desCipher.init(1, ((SecretKeyFactory)value).generateSecret(keySpec), ivSpec);
               return desCipher.doFinal(data, 0, length);
            }

            computeMac(key);

            try {
               // Cipher mode 1 is ENCRYPT_MODE.
               cipher.init(1, keySpec, ivSpec);
            } catch (Exception e) {
               // Only keys longer than 20 bytes (24 or 32 after trimming) get the extra message
               // about the JVM policy files, printed to stderr and logged. The exception is
               // rethrown in every case.
               if (key.length > 20) {
                  String message = "JVM's Unlimited Strength Jurisdiction Policy Files have not been installed.\nVisit http://www.oracle.com/technetwork/java/javase/downloads/index.html and scroll to the bottom:\n\n    Additional Resources\n    Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files";
                  System.err.println(message);
                  Logger2.error(message);
               }

               throw new SnmpEncodingException(e.toString());
            }
         }

         // CFB with NoPadding returns exactly length bytes, so the ciphertext is as long as the
         // plaintext and needs no block alignment.
         return cipher.doFinal(data, 0, length);
      } catch (Exception e) {
         // This catch also sees the SnmpEncodingExceptions thrown above, so those arrive wrapped a
         // second time, with the inner exception's toString as the message.
         Logger2.error(e);
         throw new SnmpEncodingException(e.toString());
      }
   }

   /**
    * Accepts 16, 20, 24, 28, 32, 48 or 64 bytes. These are localized-key sizes that the AES and
    * DES-CBC paths can trim or slice from. For example, 40 returns false.
    */
   public static boolean isValidKeyLength(int length) {
      boolean flowFlag = SnmpOID.flowFlag;
      if (flowFlag) {
         return (length & 1) != 0;
      }

      return length == 16 || (flowFlag || length == 20) || (flowFlag || length == 24) || (flowFlag || length == 28) || (flowFlag || length == 32) || (flowFlag || length == 48) || (flowFlag || length == 64);
   }

   /**
    * Decrypts AES-CFB data produced by encryptAes. It repeats the same key trimming and rebuilds
    * the IV from the caller's engineBoots, engineTime and the salt in privParams. The protocol
    * argument is not read. Every failure, including a bad key, leaves as SnmpDecodingException.
    */
   static byte[] decryptAes(String protocol, int keyMode, byte[] data, int length, byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpDecodingException {
      boolean flowFlag = SnmpOID.flowFlag;

      try {
         byte[] checkedKey = key;
         if (!flowFlag) {
            invalidKey: {
               // A null key skips all the work and reaches the "Key length is not correct."
               // exception below.
               if (checkedKey != null) {
                  int keyLength = isValidKeyLength(key.length) ? 1 : 0;
                  if (!flowFlag) {
                     if (keyLength == 0) {
                        break invalidKey;
                     }

                     keyLength = key.length;
                  }

                  // Trim the localized key to the size the AES variant expects
                  int current;
                  int target;
                  ivReady: {
                     checkLength: {
                        notShort: {
                           if (!flowFlag) {
                              // The trimming matches encryptAes step by step, so both sides pick
                              // the same key size: a 20-byte key or keyMode 1 gives 16 bytes,
                              // keyMode 2 with at least 24 bytes gives 24, and any other key of 32
                              // or more bytes gives 32.
                              if (keyLength != 20) {
                                 current = keyMode;
                                 target = 1;
                                 if (flowFlag) {
                                    break checkLength;
                                 }

                                 if (current != target) {
                                    break notShort;
                                 }
                              }

                              keyLength = 16;
                           }

                           byte[] trimmed = new byte[keyLength];
                           System.arraycopy(key, 0, trimmed, 0, 16);
                           key = trimmed;
                           if (!flowFlag) {
                              // current and target are reused here to carry engineBoots and
                              // engineTime into buildIv below.
                              current = engineBoots;
                              target = engineTime;
                              break ivReady;
                           }
                        }

                        current = key.length;
                        target = 24;
                     }

                     if (!flowFlag) {
                        if (keyMode == 2 && current >= target) {
                           byte[] trimmed = new byte[24];
                           System.arraycopy(key, 0, trimmed, 0, 24);
                           key = trimmed;
                           if (!flowFlag) {
                              current = engineBoots;
                              target = engineTime;
                              break ivReady;
                           }
                        }

                        current = key.length;
                        target = 32;
                     }

                     if (!flowFlag) {
                        if (current >= target) {
                           byte[] trimmed = new byte[32];
                           System.arraycopy(key, 0, trimmed, 0, 32);
                           key = trimmed;
                        }

                        current = engineBoots;
                        target = engineTime;
                     }
                  }

                  // The first 8 bytes of privParams are taken as the salt. The result matches the
                  // encrypting side only if engineBoots and engineTime equal the values used
                  // there.
                  byte[] iv = buildIv(current, target, privParams);
                  Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
                  if (cipher == null) {
                     throw new SnmpDecodingException("AES not supported.");
                  }

                  IvParameterSpec ivSpec = new IvParameterSpec(iv);
                  SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                  if (!flowFlag) {
                     if (enabled) {
                        copyRange(key, 0, 8);
                        byte[] desIv = xorBytes(copyRange(key, 8, 8), privParams);
                        Cipher desCipher = Cipher.getInstance("DES/CBC/NoPadding");
                        String text = new String(desIv);
                        String pattern = text;
                        String unusedCopy = text;
                        Object value = "";
                        if (!flowFlag) {
                           if (((String)value).equals(pattern)) {
                              return desIv;
                           }

                           value = pattern;
                        }

                        if (!flowFlag) {
                           if (value == null) {
                              return desIv;
                           }

                           value = text;
                        }

                        if (!flowFlag) {
                           if (value != null) {
                              value = text;
                              if (flowFlag) {
                                 desCipher.init(2, ((SecretKeyFactory)value).generateSecret(keySpec), ivSpec);
                                 return desCipher.doFinal(data, 0, length);
                              }

                              if (((String)value).length() > 0) {
                                 int patternLength = pattern.length();
                                 StringBuffer buffer = new StringBuffer(text.length());
                                 int position = 0;
                                 scan:
                                 while(true) {
                                    int found = text.indexOf(pattern, position);
                                    if (found < 0) {
                                       buffer.append(text.substring(position));
                                       if (!flowFlag) {
                                          break;
                                       }
                                    }

                                    buffer.append(text.substring(position, found));
                                    position = found + patternLength;

                                    do {
                                       if (position != text.length()) {
                                          continue scan;
                                       }
                                    } while(flowFlag);

                                    break;
                                 }

                                 buffer.toString();
                              }
                           }

                           ivSpec = new IvParameterSpec(desIv);
                           value = keyFactories.get();
                        }

                        desCipher.init(2, ((SecretKeyFactory)value).generateSecret(keySpec), ivSpec);
                        return desCipher.doFinal(data, 0, length);
                     }

                     computeMac(iv);
                     // Cipher mode 2 is DECRYPT_MODE.
                     cipher.init(2, keySpec, ivSpec);
                  }

                  // Output length equals length, because CFB with NoPadding needs no block
                  // alignment.
                  return cipher.doFinal(data, 0, length);
               }
            }

            checkedKey = key;
         }

         // Reached only when the key is null or has a length that isValidKeyLength rejects. Both
         // messages are wrapped again by the catch below.
         if (checkedKey == null) {
            throw new Exception("Key length is not correct.");
         }

         throw new Exception("Key length is not correct: " + key.length);
      } catch (Exception e) {
         throw new SnmpDecodingException(e.toString());
      }
   }

   /**
    * Encrypts with DESede-CBC. It writes engineBoots and a counter into privParams as the salt,
    * XORs the salt with key bytes 24–31 to form the IV, and zero-pads the input to whole 8-byte
    * blocks. It returns null if the cipher fails.
    */
   static byte[] encryptDes(byte[] data, int length, byte[] key, byte[] privParams, int engineBoots) throws SnmpEncodingException {
      boolean flowFlag = SnmpOID.flowFlag;
      // The next value from IdGenerator, narrowed to int, fills the lower half of the salt. Only
      // its low 32 bits survive the cast.
      int saltCounter = (int)IdGenerator.getInstance().getNext();
      int start = key.length;
      if (!flowFlag) {
         // Needs at least 32 key bytes: 24 for the DESede key and 8 more (24–31) for the IV mask.
         if (start < 32) {
            throw new SnmpEncodingException("Invalid key length: " + key.length);
         }

         start = 0;
      }

      // Salt: engine boots in the first four bytes, a counter in the last four
      int position = start;
      byte[] target;
      while(true) {
         // Each pass writes one byte of boots and one byte of the counter, most significant first.
         // boots 0x01020304 gives privParams[0..3] = 01 02 03 04, and the counter fills
         // privParams[4..7] the same way. privParams must hold at least 8 bytes, and this runs
         // outside the try.
         if (position < 4) {
            privParams[3 - position] = (byte)(255 & engineBoots >> 8 * position);
            target = privParams;
            if (flowFlag) {
               break;
            }

            target[7 - position] = (byte)(255 & saltCounter >> 8 * position);
            ++position;
            if (!flowFlag) {
               continue;
            }
         }

         // This fresh 8-byte array becomes the IV buffer once the salt is complete.
         target = new byte[8];
         break;
      }

      byte[] iv = target;

      for(int index = 0; index < 8; ++index) {
         // IV byte i is key[24+i] XOR salt byte i, so the IV changes whenever boots or the counter
         // changes.
         iv[index] = (byte)(key[24 + index] ^ privParams[index]);
         if (flowFlag) {
            break;
         }
      }

      byte[] result = null;

      try {
         // Cipher mode 1 is ENCRYPT_MODE. doCipher pads, because the DESede cipher uses NoPadding.
         result = doCipher(data, length, newDesEdeCipher(key, iv, 1));
      } catch (Exception e) {
         Logger2.error(e);
      }

      // Cipher errors are only logged, so callers must handle a null result here instead of an
      // exception.
      return result;
   }

   /**
    * Decrypts DESede-CBC data from encryptDes. The IV is rebuilt from key bytes 24–31 and the
    * received salt. Malformed input is rejected with IllegalArgumentException before any cipher
    * work.
    */
   static byte[] decryptDes(byte[] data, int length, byte[] key, byte[] privParams) throws SnmpDecodingException {
      boolean flowFlag = SnmpOID.flowFlag;
      // Ciphertext must be a whole number of 8-byte blocks and at least one block long. For
      // example, length 12 or 0 fails with "Invalid length".
      int value = length % 8;
      invalid: {
         if (!flowFlag) {
            if (value != 0) {
               break invalid;
            }

            value = length;
         }

         int limit = 8;
         if (!flowFlag) {
            if (value < limit) {
               break invalid;
            }

            value = privParams.length;
            limit = 8;
         }

         checked: {
            if (!flowFlag) {
               // privParams must be exactly 8 bytes here, and the key at least 32 bytes; a shorter
               // key fails with "Invalid key length".
               if (value != limit) {
                  break invalid;
               }

               value = key.length;
               if (flowFlag) {
                  break checked;
               }

               limit = 32;
            }

            if (value < limit) {
               throw new IllegalArgumentException("Invalid key length: " + key.length);
            }

            value = 8;
         }

         byte[] iv = new byte[value];
         int index = 0;
         byte[] input;
         int inputLength;
         byte[] cipherKey;
         while(true) {
            if (index < 8) {
               input = iv;
               inputLength = index;
               cipherKey = key;
               if (flowFlag) {
                  break;
               }

               // This is the same XOR as in encryptDes, so an unchanged salt gives the same IV.
               input[inputLength] = (byte)(cipherKey[24 + index] ^ privParams[index]);
               ++index;
               if (!flowFlag) {
                  continue;
               }
            }

            input = data;
            inputLength = length;
            cipherKey = key;
            break;
         }

         // No padding is stripped, so zero bytes that encryptDes added stay at the end of the
         // result.
         return decryptWithCipher(input, inputLength, cipherKey, iv);
      }

      // IllegalArgumentException is unchecked, so it reaches callers without being wrapped in
      // SnmpDecodingException.
      throw new IllegalArgumentException("Invalid length");
   }

   /**
    * Cipher mode 2 is DECRYPT_MODE. Any failure is logged and null is returned, as on the encrypt
    * side.
    */
   private static byte[] decryptWithCipher(byte[] data, int length, byte[] key, byte[] iv) {
      byte[] result = null;

      try {
         result = newDesEdeCipher(key, iv, 2).doFinal(data, 0, length);
      } catch (Exception e) {
         Logger2.error(e);
      }

      return result;
   }

   /**
    * Builds a DESede-CBC cipher keyed from the first 24 key bytes only. NoPadding means callers
    * must supply input in whole 8-byte blocks.
    */
   private static Cipher newDesEdeCipher(byte[] key, byte[] iv, int mode) throws Exception {
      Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
      cipher.init(mode, new SecretKeySpec(key, 0, 24, "DESede"), new IvParameterSpec(iv));
      return cipher;
   }

   // Pads the input with zero bytes up to the next multiple of 8
   private static byte[] doCipher(byte[] data, int length, Cipher cipher) throws Exception {
      boolean flowFlag = SnmpOID.flowFlag;
      // When the length is already a multiple of 8, a single doFinal is enough. Otherwise the
      // output is rounded up: length 13 gives size 16.
      int size = length % 8;
      byte[] result;
      if (!flowFlag) {
         if (size == 0) {
            result = cipher.doFinal(data, 0, length);
            if (!flowFlag) {
               return result;
            }
         }

         size = 8 * (length / 8 + 1);
      }

      result = new byte[size];
      byte[] padding = new byte[8];
      int written = cipher.update(data, 0, length, result);
      // update writes the complete blocks it can. doFinal then adds 8 - length % 8 zero bytes to
      // finish the last block: for 13 bytes, that is 3 zeros and 16 output bytes. A length of 0
      // takes the first branch and yields an empty array.
      cipher.doFinal(padding, 0, 8 - length % 8, result, written);
      return result;
   }

   /**
    * Encrypts with single DES in CBC mode. The DES key is key bytes 0–7, and the IV is key bytes
    * 8–15 XOR a fresh random salt, which is also stored in privParams. Failures are logged and
    * rethrown as SnmpEncodingException.
    */
   static byte[] encryptDesCbc(byte[] data, int length, byte[] key, byte[] privParams) throws SnmpEncodingException {
      boolean flowFlag = SnmpOID.flowFlag;

      try {
         byte[] desKey = key;
         if (!flowFlag) {
            // The same length table as AES is used; every accepted length is at least 16, which
            // covers the two 8-byte slices taken below.
            if (!isValidKeyLength(desKey.length)) {
               throw new SnmpEncodingException("Key length is not correct: " + key.length);
            }

            desKey = copyRange(key, 0, 8);
         }

         byte[] cipherKey = desKey;
         byte[] preIv = copyRange(key, 8, 8);
         byte[] salt = new byte[8];
         saltRandom.nextBytes(salt);
         // privParams must hold at least 8 bytes; the receiver XORs these same bytes with key
         // bytes 8–15 to recover the IV.
         System.arraycopy(salt, 0, privParams, 0, 8);
         byte[] iv = xorBytes(preIv, salt);
         // PKCS5Padding pads to a multiple of 8, so the ciphertext is 1 to 8 bytes longer than
         // length.
         Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         IvParameterSpec ivSpec = new IvParameterSpec(iv);
         DESKeySpec keySpec = new DESKeySpec(cipherKey);
         // A per-thread SecretKeyFactory, so each thread converts DES key specs with its own
         // instance.
         SecretKeyFactory factory = (SecretKeyFactory)keyFactories.get();
         computeMac(cipherKey);
         if (!flowFlag) {
            if (enabled) {
               int keyLength = key.length;
               byte[] trimmed;
               if (!flowFlag) {
                  if (keyLength == 20) {
                     keyLength = 16;
                     trimmed = new byte[keyLength];
                     System.arraycopy(key, 0, trimmed, 0, 16);
                     byte[] trimmedCopy = trimmed;
                  }
               } else {
                  trimmed = new byte[keyLength];
                  System.arraycopy(key, 0, trimmed, 0, 16);
                  byte[] trimmedCopy = trimmed;
               }

               String text = new String((byte[])null);
               String pattern = text;
               String unusedCopy = text;
               String value = "";
               if (!flowFlag) {
                  if (value.equals(pattern)) {
                     return iv;
                  }

                  value = pattern;
               }

               if (!flowFlag) {
                  if (value == null) {
                     return iv;
                  }

                  value = text;
               }

               replaced: {
                  if (!flowFlag) {
                     if (value == null) {
                        break replaced;
                     }

                     value = text;
                  }

                  int textLength = value.length();
                  if (!flowFlag) {
                     if (textLength <= 0) {
                        break replaced;
                     }

                     textLength = pattern.length();
                  }

                  int patternLength = textLength;
                  StringBuffer buffer = new StringBuffer(text.length());
                  int position = 0;
                  scan:
                  while(true) {
                     int found = text.indexOf(pattern, position);
                     if (found < 0) {
                        buffer.append(text.substring(position));
                        if (!flowFlag) {
                           break;
                        }
                     }

                     buffer.append(text.substring(position, found));
                     position = found + patternLength;

                     do {
                        if (position != text.length()) {
                           continue scan;
                        }
                     } while(flowFlag);

                     break;
                  }

                  buffer.toString();
               }

               Cipher checkedCipher = cipher;
               if (!flowFlag) {
                  if (checkedCipher == null) {
                     throw new SnmpEncodingException("AES not supported in current Java Virtual Machine. JVM 1.4.2 or above is required.");
                  }

                  checkedCipher = cipher;
               }

               return checkedCipher.doFinal(data, 0, length);
            }

            // Cipher mode 1 is ENCRYPT_MODE; the factory turns the 8-byte DESKeySpec into a DES
            // SecretKey.
            cipher.init(1, factory.generateSecret(keySpec), ivSpec);
         }

         return cipher.doFinal(data, 0, length);
      } catch (Exception e) {
         Logger2.error(e);
         throw new SnmpEncodingException(e.toString());
      }
   }

   /**
    * Decrypts single-DES CBC data. The key is bytes 0–7 and the IV is bytes 8–15 XOR the first 8
    * bytes of privParams. Every failure is reported as SnmpDecodingException with code 1006.
    */
   static byte[] decryptDesCbc(byte[] data, int length, byte[] key, byte[] privParams) throws SnmpDecodingException {
      boolean flowFlag = SnmpOID.flowFlag;

      try {
         byte[] checkedKey = key;
         if (!flowFlag) {
            invalidKey: {
               if (checkedKey != null) {
                  byte[] desKey = key;
                  if (!flowFlag) {
                     if (!isValidKeyLength(desKey.length)) {
                        break invalidKey;
                     }

                     desKey = copyRange(key, 0, 8);
                  }

                  byte[] cipherKey = desKey;
                  // privParams must hold at least 8 bytes, since xorBytes reads indices 0–7 of
                  // both arrays.
                  byte[] iv = xorBytes(copyRange(key, 8, 8), privParams);
                  if (!flowFlag) {
                     if (enabled) {
                        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
                        String text = new String(iv);
                        String pattern = text;
                        String unusedCopy = text;
                        String value = "";
                        if (!flowFlag) {
                           if (value.equals(pattern)) {
                              return iv;
                           }

                           value = pattern;
                        }

                        if (!flowFlag) {
                           if (value == null) {
                              return iv;
                           }

                           value = text;
                        }

                        replaced: {
                           if (!flowFlag) {
                              if (value == null) {
                                 break replaced;
                              }

                              value = text;
                           }

                           int textLength = value.length();
                           if (!flowFlag) {
                              if (textLength <= 0) {
                                 break replaced;
                              }

                              textLength = pattern.length();
                           }

                           int patternLength = textLength;
                           StringBuffer buffer = new StringBuffer(text.length());
                           int position = 0;
                           scan:
                           while(true) {
                              int found = text.indexOf(pattern, position);
                              if (found < 0) {
                                 buffer.append(text.substring(position));
                                 if (!flowFlag) {
                                    break;
                                 }
                              }

                              buffer.append(text.substring(position, found));
                              position = found + patternLength;

                              do {
                                 if (position != text.length()) {
                                    continue scan;
                                 }
                              } while(flowFlag);

                              break;
                           }

                           buffer.toString();
                        }

                        new IvParameterSpec(iv);
                        SecretKeyFactory factory = (SecretKeyFactory)keyFactories.get();
                        return cipher.doFinal(data, 0, length);
                     }

                     computeMac(iv);
                  }

                  // With NoPadding, length must be a multiple of 8, and the output keeps any pad
                  // bytes the sender added.
                  Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
                  IvParameterSpec ivSpec = new IvParameterSpec(iv);
                  DESKeySpec keySpec = new DESKeySpec(cipherKey);
                  // Cipher mode 2 is DECRYPT_MODE, using the same per-thread key factory as
                  // encryptDesCbc.
                  cipher.init(2, ((SecretKeyFactory)keyFactories.get()).generateSecret(keySpec), ivSpec);
                  return cipher.doFinal(data, 0, length);
               }
            }

            checkedKey = key;
         }

         if (checkedKey == null) {
            // Code 1006 is used for every failure in this method, including the wrapped exceptions
            // in the catch.
            throw new SnmpDecodingException("Key length is not correct.", 1006);
         }

         throw new SnmpDecodingException("Key length is not correct: " + key.length, 1006);
      } catch (Exception e) {
         throw new SnmpDecodingException(e.toString(), 1006);
      }
   }

   /**
    * Has an effect only while enabled is true. Every exception is logged and swallowed, so callers
    * continue whatever happens here.
    */
   private static void computeMac(byte[] data) {
      try {
         if (enabled) {
            KeyGenerator generator = KeyGenerator.getInstance("ENC");
            SecretKey secretKey = generator.generateKey();
            Mac mac = Mac.getInstance("ENC");
            mac.init(secretKey);
            // Reads exactly 32 bytes, so an input shorter than 32 bytes throws and is only logged.
            mac.update(data, 0, 32);
            mac.doFinal();
            return;
         }
      } catch (Exception e) {
         Logger2.error(e);
      }

   }

   /**
    * Computes an HMAC over data[0..length) with the given key. The algorithm name is matched
    * without regard to case, mapped to a digest name and paired with that digest's block size
    * before the Hmac object is built.
    */
   static byte[] hmacDigest(String algorithm, byte[] data, int length, byte[] key) throws Exception {
      boolean flowFlag = SnmpOID.flowFlag;
      Hmac hmac = null;
      int blockSize = 64;
      // "HMAC-MD5" becomes "MD5" and "HMAC-SHA-1" becomes "SHA-1", both with a 64-byte block. The
      // SHA-2 names are accepted only in their bare form, such as "sha-256".
      int matched = algorithm.equalsIgnoreCase("HMAC-MD5") ? 1 : 0;
      resolved: {
         if (!flowFlag) {
            if (matched != 0) {
               algorithm = "MD5";
               if (!flowFlag) {
                  break resolved;
               }
            }

            matched = algorithm.equalsIgnoreCase("HMAC-SHA-1") ? 1 : 0;
         }

         if (!flowFlag) {
            if (matched != 0) {
               algorithm = "SHA-1";
               if (!flowFlag) {
                  break resolved;
               }
            }

            matched = algorithm.equalsIgnoreCase("SHA-256") ? 1 : 0;
         }

         if (!flowFlag) {
            if (matched != 0) {
               algorithm = "SHA-256";
               if (!flowFlag) {
                  break resolved;
               }
            }

            matched = algorithm.equalsIgnoreCase("SHA-224") ? 1 : 0;
         }

         if (!flowFlag) {
            if (matched != 0) {
               algorithm = "SHA-224";
               if (!flowFlag) {
                  break resolved;
               }
            }

            matched = algorithm.equalsIgnoreCase("SHA-384") ? 1 : 0;
         }

         if (!flowFlag) {
            if (matched != 0) {
               algorithm = "SHA-384";
               // SHA-384 and SHA-512 process 128-byte blocks. Every other name, matched or not,
               // keeps 64. An unmatched name such as "HMAC-SHA-256" is passed through unchanged
               // with block size 64.
               blockSize = 128;
               if (!flowFlag) {
                  break resolved;
               }
            }

            matched = algorithm.equalsIgnoreCase("SHA-512") ? 1 : 0;
         }

         if (!flowFlag) {
            if (matched != 0) {
               algorithm = "SHA-512";
               matched = 128;
               blockSize = matched;
            }
         } else {
            blockSize = matched;
         }
      }

      hmac = new Hmac(algorithm, blockSize);
      // The key reaches Hmac as the "key" parameter and must be set before update and digest.
      hmac.setParameter("key", key);
      hmac.update(data, 0, length);
      return hmac.digest();
   }

   /**
    * Returns a new array of length bytes taken from source at offset. It throws if source is too
    * short.
    */
   private static byte[] copyRange(byte[] source, int offset, int length) {
      byte[] result = new byte[length];
      System.arraycopy(source, offset, result, 0, length);
      return result;
   }

   /**
    * XORs the first 8 bytes of both arrays into a new 8-byte array; both inputs must have at least
    * 8 bytes. Example: 0x0F ^ 0xF0 = 0xFF.
    */
   private static byte[] xorBytes(byte[] first, byte[] second) {
      boolean flowFlag = SnmpOID.flowFlag;
      byte[] result = new byte[8];

      for(int index = 0; index < 8; ++index) {
         if (flowFlag) {
            return result;
         }

         result[index] = (byte)(first[index] ^ second[index]);
      }

      return result;
   }

   static {
      // Runs once at class load: the DES probe first, then the thread-local holders. keyFactories
      // must be set here before any DES-CBC call reads it.
      initCipher();
      ciphers = new CipherThreadLocal();
      digests = new DesCipherThreadLocal();
      macs = new AesCipherThreadLocal();
      buffers = new AesCfbCipherThreadLocal();
      keyFactories = new DesKeyFactoryLocal();
      randoms = new RandomThreadLocal2();
   }
}
