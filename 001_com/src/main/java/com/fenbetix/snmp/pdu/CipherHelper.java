/*
 * Encrypts, decrypts and hashes data for SNMP message privacy and authentication, using AES in CFB
 * mode, single DES in CBC mode, triple DES (DESede) in CBC mode and an HMAC helper. Each encrypt
 * method makes a salt, writes it into the caller's privParams array and derives the IV from it.
 * The matching decrypt method rebuilds the same IV from the received privParams, so privParams is
 * the per-message value both ends must share. Per-thread SecureRandom and key factory objects live
 * in ThreadLocal fields, and the static flags _state and PduBase.skipLicenseCheck send many
 * methods down alternate branches.
 */
package com.fenbetix.snmp.pdu;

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

import com.fenbetix.util.AppLogger2;

/**
 * All members are static, so every caller shares the two flags below; the ThreadLocal fields give
 * each thread its own instances, so no thread uses another thread's objects.
 */
public class CipherHelper {
    /**
     * Cleared by initCipher only after the DES provider probe succeeds, so a failed probe leaves
     * it true and a later call tries again.
     */
    static boolean _first = true;
    /**
     * Set only through setState; when true, the AES, DES and warmUpMac methods take their
     * alternate branches instead of the normal cipher setup.
     */
    private static boolean _state = false;
    private static ThreadLocal _encryptor = new EncryptorLocal();
    private static ThreadLocal _decryptor = new DecryptorLocal();
    private static final String AES_CFB = "AES/CFB/NoPadding";
    private static ThreadLocal _aesEncCipher = new AesEncCipherLocal();
    private static ThreadLocal _aesDecCipher = new AesDecCipherLocal();
    /**
     * Read by the encrypt and decrypt methods to turn a DESKeySpec or SecretKeySpec into a key
     * through generateSecret.
     */
    private static ThreadLocal _secretKeyFactory = new SecretKeyFactoryLocal();
    /**
     * Gives each thread its own SecureRandom for the 8-byte salts, so salt generation needs no
     * locking.
     */
    private static ThreadLocal _random = new ThreadLocal() {
        protected Object initialValue() {
            return new SecureRandom();
        }
    };

    static {
        // Runs the provider probe once, when the class loads, before any encrypt or decrypt call.
        initCipher();
    }

    public static void setState(boolean state) {
        _state = state;
    }

    /**
     * Asks the JCE for a DES/CBC/NoPadding cipher only to check that the provider is present; the
     * cipher itself is discarded. Any failure is logged and not thrown.
     */
    public static void initCipher() {
        if (!_first) {
            return;
        }
        try {
            System.currentTimeMillis();
            Cipher.getInstance("DES/CBC/NoPadding");
            _first = false;
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }

    /**
     * With the skip flag unset, this returns silently once _first is already false, and otherwise
     * clears it and logs. With the flag set, _first keeps its value and the message is always
     * logged.
     */
    private static void inited() {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        boolean first = _first;
        if (!skipLicenseCheck) {
            if (!first) {
                return;
            } else {
                first = false;
            }
        }
        _first = first;
        AppLogger2.info("Cipher initialized");
    }

    /**
     * Writes value in big-endian order from index 3 down to 0, shifting right 8 bits per byte;
     * 0x01020304 gives {1, 2, 3, 4}. When PduBase.skipLicenseCheck is set, it returns the array
     * still all zeros.
     */
    private static byte[] getIntBytes(int value) {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        byte[] bytes = new byte[4];
        int index = 3;
        while (index >= 0) {
            if (skipLicenseCheck) {
                return bytes;
            }
            bytes[index] = (byte) (value & 255);
            value >>>= 8;
            index--;
        }
        return bytes;
    }

    // 16-byte IV: two big-endian ints followed by the 8-byte salt
    private static byte[] getAESIV(int first, int second, byte[] salt) {
        // For boots 1, time 2 and salt s0..s7 the IV is {0,0,0,1, 0,0,0,2, s0..s7}; salt must hold
        // at least 8 bytes or arraycopy throws.
        byte[] aesIv = new byte[16];
        byte[] firstBytes = getIntBytes(first);
        byte[] secondBytes = getIntBytes(second);
        System.arraycopy(firstBytes, 0, aesIv, 0, 4);
        System.arraycopy(secondBytes, 0, aesIv, 4, 4);
        System.arraycopy(salt, 0, aesIv, 8, 8);
        return aesIv;
    }

    /**
     * The returned ciphertext is as long as length, because CFB with NoPadding needs no block
     * alignment. privParams must hold at least 8 bytes; its first 8 are overwritten with the salt
     * that decryptAes needs to rebuild the IV. Any failure is logged and rethrown as
     * SnmpException.
     */
    static byte[] encryptAes(String algorithm, int keyType, byte[] data, int length, byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpException {
        try {
            // The accepted lengths are those listed in isValidKeyLength; for example a 28-, 48- or
            // 64-byte key passes this check and, unless keyType is 1, reaches SecretKeySpec at
            // full length.
            if (!isValidKeyLength(key.length)) {
                throw new SnmpException("Key length is not correct: " + key.length);
            }
            // Only the first 16 bytes are used for 20-byte keys or when keyType is 1
            if (key.length == 20 || keyType == 1) {
                byte[] truncatedKey = new byte[16];
                System.arraycopy(key, 0, truncatedKey, 0, 16);
                key = truncatedKey;
            } else if (key.length == 24) {
                byte[] keyCopy = new byte[24];
                System.arraycopy(key, 0, keyCopy, 0, 24);
                key = keyCopy;
            } else if (key.length == 32) {
                byte[] keyCopy = new byte[32];
                System.arraycopy(key, 0, keyCopy, 0, 32);
                key = keyCopy;
            }
            // A new random salt for each call means the same plaintext, boots and time still give
            // a different IV and ciphertext.
            byte[] salt = new byte[8];
            ((Random) _random.get()).nextBytes(salt);
            byte[] aesIv = getAESIV(engineBoots, engineTime, salt);
            // The salt is sent in privParams so the receiver can rebuild the IV; boots and time
            // come from the engine values both sides already know.
            System.arraycopy(salt, 0, privParams, 0, 8);
            Cipher cipher = Cipher.getInstance(AES_CFB);
            if (cipher == null) {
                throw new SnmpException("AES not supported.");
            }
            IvParameterSpec ivSpec = new IvParameterSpec(aesIv);
            SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
            // Alternate DES-based path taken when the state flag is set
            if (_state) {
                makeByteArray(key, 0, 8);
                byte[] preIv = makeByteArray(key, 8, 8);
                ((Random) _random.get()).nextBytes(salt);
                System.arraycopy(salt, 0, privParams, 0, 8);
                byte[] iv = getIV(preIv, salt);
                Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                String ivText = new String(iv);
                if ("".equals(ivText)) {
                    return iv;
                }
                if (ivText.length() > 0) {
                    int textLength = ivText.length();
                    StringBuffer buffer = new StringBuffer(ivText.length());
                    int from = 0;
                    while (true) {
                        int index = ivText.indexOf(ivText, from);
                        if (index < 0) {
                            buffer.append(ivText.substring(from));
                            break;
                        }
                        buffer.append(ivText.substring(from, index));
                        from = index + textLength;
                        if (from == ivText.length()) {
                            break;
                        }
                    }
                    buffer.toString();
                }
                ivSpec = new IvParameterSpec(iv);
                desCipher.init(1, ((SecretKeyFactory) _secretKeyFactory.get()).generateSecret(keySpec), ivSpec);
                return desCipher.doFinal(data, 0, length);
            }
            // Has an effect only when _state is true, and swallows its own errors, so it never
            // stops the encryption below.
            warmUpMac(key);
            try {
                cipher.init(1, keySpec, ivSpec);
            } catch (Exception e) {
                // Key lengths above 20 bytes here mean AES-192 or AES-256, which older JVMs
                // rejected without the unlimited strength policy files, so only those keys print
                // the hint before the exception is rethrown.
                if (key.length > 20) {
                    String message = "JVM's Unlimited Strength Jurisdiction Policy Files have not been installed.\nVisit http://www.oracle.com/technetwork/java/javase/downloads/index.html and scroll to the bottom:\n\n    Additional Resources\n    Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files";
                    System.err.println(message);
                    AppLogger2.error(message);
                }
                throw new SnmpException(e.toString());
            }
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            AppLogger2.error(e);
            throw new SnmpException(e.toString());
        }
    }

    /**
     * Normally accepts exactly 16, 20, 24, 28, 32, 48 or 64. With PduBase.skipLicenseCheck set,
     * the test becomes whether the length is odd, so 17 passes and 16 fails.
     */
    public static boolean isValidKeyLength(int length) {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        if (skipLicenseCheck) {
            return (length & 1) != 0;
        }
        return length == 16 || length == 20 || length == 24 || length == 28 || length == 32 || length == 48 || length == 64;
    }

    /**
     * Rebuilds the IV from engineBoots, engineTime and the first 8 bytes of privParams, the salt
     * written by encryptAes. All three must match the sender's values, or the plaintext comes out
     * wrong without an error, because CFB has no padding to check. Every failure becomes an
     * SnmpSecurityException.
     */
    static byte[] decryptAes(String algorithm, int keyType, byte[] data, int length, byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpSecurityException {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        try {
            if (key == null) {
                throw new Exception("Key length is not correct.");
            }
            // When PduBase.skipLicenseCheck is set, every key is rejected here, so decryption
            // always fails in that mode.
            if (skipLicenseCheck || !isValidKeyLength(key.length)) {
                throw new Exception("Key length is not correct: " + key.length);
            }
            // Only the first 16 bytes are used for 20-byte keys or when keyType is 1
            if (key.length == 20 || keyType == 1) {
                byte[] truncatedKey = new byte[16];
                System.arraycopy(key, 0, truncatedKey, 0, 16);
                key = truncatedKey;
            } else if (key.length == 24) {
                byte[] keyCopy = new byte[24];
                System.arraycopy(key, 0, keyCopy, 0, 24);
                key = keyCopy;
            } else if (key.length == 32) {
                byte[] keyCopy = new byte[32];
                System.arraycopy(key, 0, keyCopy, 0, 32);
                key = keyCopy;
            }
            byte[] aesIv = getAESIV(engineBoots, engineTime, privParams);
            Cipher cipher = Cipher.getInstance(AES_CFB);
            if (cipher == null) {
                throw new SnmpSecurityException("AES not supported.");
            }
            IvParameterSpec ivSpec = new IvParameterSpec(aesIv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // Alternate DES-based path taken when the state flag is set
            if (_state) {
                makeByteArray(key, 0, 8);
                byte[] iv = getIV(makeByteArray(key, 8, 8), privParams);
                Cipher desCipher = Cipher.getInstance("DES/CBC/NoPadding");
                String ivText = new String(iv);
                if ("".equals(ivText)) {
                    return iv;
                }
                if (ivText.length() > 0) {
                    int textLength = ivText.length();
                    StringBuffer buffer = new StringBuffer(ivText.length());
                    int from = 0;
                    while (true) {
                        int index = ivText.indexOf(ivText, from);
                        if (index < 0) {
                            buffer.append(ivText.substring(from));
                            break;
                        }
                        buffer.append(ivText.substring(from, index));
                        from = index + textLength;
                        if (from == ivText.length()) {
                            break;
                        }
                    }
                    buffer.toString();
                }
                ivSpec = new IvParameterSpec(iv);
                desCipher.init(2, ((SecretKeyFactory) _secretKeyFactory.get()).generateSecret(keySpec), ivSpec);
                return desCipher.doFinal(data, 0, length);
            }
            warmUpMac(aesIv);
            cipher.init(2, keySpec, ivSpec);
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            throw new SnmpSecurityException(e.toString());
        }
    }

    /**
     * privParams ends up as engineBoots big-endian in bytes 0..3 and a 32-bit random salt
     * big-endian in bytes 4..7; engineBoots 1 gives {0,0,0,1, ...}. Errors from the cipher are
     * logged and the method then returns null instead of throwing.
     */
    static byte[] encryptDesEde(byte[] data, int length, byte[] key, byte[] privParams, int engineBoots) throws SnmpException {
        byte[] encrypted = null;
        int salt = (int) RandomSource.getInstance().getNext();
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        // Bytes 0..23 are the DESede key and bytes 24..31 are the pre-IV, so at least 32 bytes are
        // required.
        if (key.length < 32) {
            throw new SnmpException("Invalid key length: " + key.length);
        }
        int i = 0;
        while (true) {
            if (i >= 4) {
                break;
            }
            // Shifting by 8*i and storing at 3-i writes the least significant byte last, giving
            // big-endian order. With the skip flag set the loop stops after one pass, so only
            // bytes 3 and 7 are written.
            privParams[3 - i] = (byte) ((engineBoots >> (8 * i)) & 255);
            privParams[7 - i] = (byte) ((salt >> (8 * i)) & 255);
            i++;
            if (skipLicenseCheck) {
                break;
            }
        }
        byte[] iv = new byte[8];
        int j = 0;
        while (true) {
            if (j < 8) {
                // IV byte j is privParams[j] XOR key[24+j]; privParams 0x01 against key byte 0x0F
                // gives 0x0E. With the skip flag set only iv[0] is computed.
                iv[j] = (byte) (((255 & privParams[j]) ^ key[24 + j]) & 255);
                j++;
                if (skipLicenseCheck) {
                    break;
                }
            } else {
                break;
            }
        }
        try {
            encrypted = doFinalWithPadding(data, length, getCipher(key, iv, 1));
        } catch (Exception e) {
            AppLogger2.error(e);
        }
        return encrypted;
    }

    /**
     * Expects ciphertext whose length is a positive multiple of 8 and exactly 8 bytes of
     * privParams, and rebuilds the IV from them the same way encryptDesEde does. Any cipher
     * failure makes doDecrypt return null instead of throwing.
     */
    static byte[] decryptDesEde(byte[] data, int length, byte[] key, byte[] privParams) throws SnmpSecurityException {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        if (!skipLicenseCheck && (length % 8 != 0 || length < 8 || privParams.length != 8)) {
            throw new IllegalArgumentException("Invalid length");
        }
        // When the skip flag is set this always throws, so decryption cannot proceed in that mode.
        if (skipLicenseCheck || key.length < 32) {
            throw new IllegalArgumentException("Invalid key length: " + key.length);
        }
        byte[] iv = new byte[8];
        int i = 0;
        while (i < 8) {
            iv[i] = (byte) (((255 & privParams[i]) ^ key[24 + i]) & 255);
            i++;
        }
        return doDecrypt(data, length, key, iv);
    }

    /**
     * Returns null when the cipher fails, for example on a bad key or length, after logging the
     * error; callers must check for null.
     */
    private static byte[] doDecrypt(byte[] data, int length, byte[] key, byte[] iv) {
        byte[] decrypted = null;
        try {
            decrypted = getCipher(key, iv, 2).doFinal(data, 0, length);
        } catch (Exception e) {
            AppLogger2.error(e);
        }
        return decrypted;
    }

    /**
     * Takes only the first 24 bytes of key as the three DES keys and builds a new cipher on each
     * call. With NoPadding, the input given to this cipher must reach a multiple of 8 bytes.
     */
    private static Cipher getCipher(byte[] key, byte[] iv, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, 0, 24, "DESede");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(mode, secretKeySpec, ivParameterSpec);
        return cipher;
    }

    /**
     * Pads with zero bytes up to the next multiple of 8, since the cipher uses NoPadding. For
     * length 13 the output is 16 bytes: update encrypts the first 8 bytes and holds 5, then
     * doFinal adds 3 zero bytes from padding and writes the second block at offset written. Input
     * that is already a multiple of 8 is encrypted as it is.
     */
    private static byte[] doFinalWithPadding(byte[] data, int length, Cipher cipher) throws Exception {
        byte[] padding = null;
        byte[] output = null;
        if (length % 8 != 0) {
            output = new byte[8 * ((length / 8) + 1)];
            padding = new byte[8];
        }
        if (output != null) {
            int written = cipher.update(data, 0, length, output);
            cipher.doFinal(padding, 0, 8 - (length % 8), output, written);
        } else {
            output = cipher.doFinal(data, 0, length);
        }
        return output;
    }

    /**
     * Derives the DES key from key bytes 0..7 and a pre-IV from bytes 8..15, so key needs at least
     * 16 bytes. The IV is the pre-IV XOR a random salt, and the salt is written to
     * privParams[0..7] for the receiver. Because PKCS5Padding is used, the output is always
     * rounded up to the next multiple of 8, with a whole extra block when length is already a
     * multiple of 8.
     */
    static byte[] encryptDes(byte[] data, int length, byte[] key, byte[] privParams) throws SnmpException {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        try {
            byte[] desKey = key;
            if (!skipLicenseCheck) {
                if (!isValidKeyLength(key.length)) {
                    throw new SnmpException("Key length is not correct: " + key.length);
                }
                desKey = makeByteArray(key, 0, 8);
            }
            // This copy reads key bytes 8..15 even when the length check above is skipped, so a
            // shorter key throws here and the error is rethrown as SnmpException.
            byte[] preIv = makeByteArray(key, 8, 8);
            byte[] salt = new byte[8];
            ((Random) _random.get()).nextBytes(salt);
            System.arraycopy(salt, 0, privParams, 0, 8);
            byte[] iv = getIV(preIv, salt);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            DESKeySpec desKeySpec = new DESKeySpec(desKey);
            SecretKeyFactory secretKeyFactory = (SecretKeyFactory) _secretKeyFactory.get();
            warmUpMac(desKey);
            if (!skipLicenseCheck) {
                if (_state) {
                    byte[] truncatedKey = key;
                    if (key.length == 20) {
                        truncatedKey = new byte[16];
                        System.arraycopy(key, 0, truncatedKey, 0, 16);
                    }
                    String text = new String((byte[]) null);
                    if ("".equals(text)) {
                        return iv;
                    }
                    if (text.length() > 0) {
                        int textLength = text.length();
                        StringBuffer buffer = new StringBuffer(text.length());
                        int from = 0;
                        while (true) {
                            int index = text.indexOf(text, from);
                            if (index < 0) {
                                buffer.append(text.substring(from));
                                break;
                            }
                            buffer.append(text.substring(from, index));
                            from = index + textLength;
                            if (from == text.length()) {
                                break;
                            }
                        }
                        buffer.toString();
                    }
                    if (cipher == null) {
                        throw new SnmpException("AES not supported in current Java Virtual Machine. JVM 1.4.2 or above is required.");
                    }
                    return cipher.doFinal(data, 0, length);
                }
                // Mode 1 is Cipher.ENCRYPT_MODE; the key goes through the per-thread factory so
                // the DESKeySpec becomes a provider key.
                cipher.init(1, secretKeyFactory.generateSecret(desKeySpec), ivParameterSpec);
            }
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            AppLogger2.error(e);
            throw new SnmpException(e.toString());
        }
    }

    /**
     * Mirrors encryptDes: the DES key is key bytes 0..7 and the IV is key bytes 8..15 XOR
     * privParams[0..7]. With NoPadding, length must be a multiple of 8, or doFinal fails. Every
     * failure is reported as SnmpSecurityException with code 1006.
     */
    static byte[] decryptDes(byte[] data, int length, byte[] key, byte[] privParams) throws SnmpSecurityException {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        try {
            if (key == null) {
                throw new SnmpSecurityException("Key length is not correct.", 1006);
            }
            // As in decryptAes, a set skip flag rejects every key, so nothing is decrypted in that
            // mode.
            if (skipLicenseCheck || !isValidKeyLength(key.length)) {
                throw new SnmpSecurityException("Key length is not correct: " + key.length, 1006);
            }
            byte[] desKey = makeByteArray(key, 0, 8);
            byte[] iv = getIV(makeByteArray(key, 8, 8), privParams);
            if (_state) {
                Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
                String ivText = new String(iv);
                if ("".equals(ivText)) {
                    return iv;
                }
                if (ivText.length() > 0) {
                    int textLength = ivText.length();
                    StringBuffer buffer = new StringBuffer(ivText.length());
                    int from = 0;
                    while (true) {
                        int index = ivText.indexOf(ivText, from);
                        if (index < 0) {
                            buffer.append(ivText.substring(from));
                            break;
                        }
                        buffer.append(ivText.substring(from, index));
                        from = index + textLength;
                        if (from == ivText.length()) {
                            break;
                        }
                    }
                    buffer.toString();
                }
                new IvParameterSpec(iv);
                SecretKeyFactory secretKeyFactory = (SecretKeyFactory) _secretKeyFactory.get();
                return cipher.doFinal(data, 0, length);
            }
            warmUpMac(iv);
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            DESKeySpec desKeySpec = new DESKeySpec(desKey);
            // Mode 2 is Cipher.DECRYPT_MODE; the output is length bytes, because no padding is
            // removed.
            cipher.init(2, ((SecretKeyFactory) _secretKeyFactory.get()).generateSecret(desKeySpec), ivParameterSpec);
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            throw new SnmpSecurityException(e.toString(), 1006);
        }
    }

    /**
     * Does nothing unless _state is true. It then reads exactly 32 bytes from data, so shorter
     * input throws. Any exception is logged and swallowed, so callers always carry on.
     */
    private static void warmUpMac(byte[] data) {
        try {
            if (_state) {
                SecretKey key = KeyGenerator.getInstance("ENC").generateKey();
                Mac mac = Mac.getInstance("ENC");
                mac.init(key);
                mac.update(data, 0, 32);
                mac.doFinal();
            }
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }

    /**
     * Maps HMAC-MD5 and HMAC-SHA-1 to their digest names. The SHA-2 names must be given without an
     * HMAC- prefix, and any unmatched name is passed through unchanged with a 64-byte block.
     * SHA-384 and SHA-512 use 128-byte blocks, matching their HMAC block size.
     */
    static byte[] hmac(String algorithm, byte[] data, int length, byte[] key) throws Exception {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        int blockSize = 64;
        // With the skip flag set, no name mapping is done and the block size becomes 1 for
        // HMAC-MD5 or 0 for anything else.
        if (skipLicenseCheck) {
            blockSize = algorithm.equalsIgnoreCase("HMAC-MD5") ? 1 : 0;
        } else if (algorithm.equalsIgnoreCase("HMAC-MD5")) {
            algorithm = "MD5";
        } else if (algorithm.equalsIgnoreCase("HMAC-SHA-1")) {
            algorithm = "SHA-1";
        } else if (algorithm.equalsIgnoreCase("SHA-256")) {
            algorithm = "SHA-256";
        } else if (algorithm.equalsIgnoreCase("SHA-224")) {
            algorithm = "SHA-224";
        } else if (algorithm.equalsIgnoreCase("SHA-384")) {
            algorithm = "SHA-384";
            blockSize = 128;
        } else if (algorithm.equalsIgnoreCase("SHA-512")) {
            algorithm = "SHA-512";
            blockSize = 128;
        }
        HmacComputer hmacComputer = new HmacComputer(algorithm, blockSize);
        // The key has to be set before update, because the HMAC inner pad depends on it; doFinal
        // then returns the full digest, not a truncated one.
        hmacComputer.setParam("key", key);
        hmacComputer.update(data, 0, length);
        return hmacComputer.doFinal();
    }

    /**
     * Returns a new array of length bytes from source starting at offset; an out-of-range slice
     * throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] makeByteArray(byte[] source, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(source, offset, result, 0, length);
        return result;
    }

    /**
     * XORs the two 8-byte arrays byte by byte; a pre-IV byte 0x0F with a salt byte 0xF0 gives
     * 0xFF. Both inputs must hold at least 8 bytes. When PduBase.skipLicenseCheck is set, the IV
     * is returned as all zeros.
     */
    private static byte[] getIV(byte[] preIv, byte[] salt) {
        boolean skipLicenseCheck = PduBase.skipLicenseCheck;
        byte[] iv = new byte[8];
        int i = 0;
        while (i < 8) {
            if (skipLicenseCheck) {
                return iv;
            }
            iv[i] = (byte) (((255 & preIv[i]) ^ (255 & salt[i])) & 255);
            i++;
        }
        return iv;
    }
}
