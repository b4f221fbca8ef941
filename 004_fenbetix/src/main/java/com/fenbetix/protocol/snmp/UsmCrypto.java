/*
 * Provides the privacy and authentication primitives for USM. AES uses CFB mode without padding,
 * with a 16-byte IV built from engine boots, engine time and an 8-byte salt. DES uses CBC mode,
 * with an IV made by XORing key bytes 8 to 15 with an 8-byte salt. HMAC digests are made through
 * HmacDigest. The encrypt methods draw the salt from a shared SecureRandom and write it into
 * privParams. The decrypt methods read it back from there to rebuild the same IV. Every method
 * reads the bypass flag from SnmpEncodingException and the static initialized flag (set through
 * setState); with both false, each cipher call takes the plain AES or DES path.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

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

class UsmCrypto {
    static boolean enabled = true;
    /**
     * Read by all four cipher methods and by warmUpMac. Because it is static, one setState call
     * changes behaviour for every thread.
     */
    private static boolean initialized;
    /**
     * The per-thread holders are created once in the static block. keyFactoryHolders supplies the
     * SecretKeyFactory that turns DES key specs into keys.
     */
    private static ThreadLocal macHolders;
    private static ThreadLocal digestHolders;
    private static ThreadLocal cipherHolders;
    private static ThreadLocal keyGenHolders;
    private static ThreadLocal keyFactoryHolders;
    private static ThreadLocal randomHolders;
    /**
     * Only source of salt bytes for the encrypt methods; one instance is shared by all callers.
     */
    private static final SecureRandom saltSource = new SecureRandom();

    public static void setState(boolean state) {
        initialized = state;
    }

    /**
     * Writes the int big-endian, filling from the last byte backwards. For example, 1000 gives 00
     * 00 03 E8. The unsigned shift means -1 gives FF FF FF FF. With bypass set, the loop stops at
     * once and four zero bytes come back.
     */
    private static byte[] intToBytes(int value) {
        boolean bypass = SnmpEncodingException.bypass;
        byte[] bytes = new byte[4];

        for(int index = 3; index >= 0; --index) {
            if (bypass) {
                break;
            }
            bytes[index] = (byte)(value & 255);
            value >>>= 8;
            if (bypass) {
                break;
            }
        }

        return bytes;
    }

    // IV layout: engine boots, engine time, then the 8-byte salt
    private static byte[] buildIv(int engineBoots, int engineTime, byte[] salt) {
        // The salt must hold at least 8 bytes or arraycopy throws. For example, boots 3 and time
        // 1000 give IV bytes 00 00 00 03 00 00 03 E8 followed by the salt.
        byte[] iv = new byte[16];
        byte[] bootsBytes = intToBytes(engineBoots);
        byte[] timeBytes = intToBytes(engineTime);
        System.arraycopy(bootsBytes, 0, iv, 0, 4);
        System.arraycopy(timeBytes, 0, iv, 4, 4);
        System.arraycopy(salt, 0, iv, 8, 8);
        return iv;
    }

    static byte[] encryptAes(byte[] data, int dataLength, byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpEncodingException {
        boolean bypass = SnmpEncodingException.bypass;
        try {
            // The length chain accepts 16, 20, 24 or 32 bytes and throws for anything else. The
            // throw passes through the outer catch, so it is logged and rewrapped.
            int length = key.length;
            int expected = 16;
            sizeCheck: {
                lengthCheck: {
                    if (!bypass) {
                        if (length != expected) {
                            length = key.length;
                            expected = 20;
                            if (bypass) {
                                break lengthCheck;
                            }
                            if (length != expected) {
                                length = key.length;
                                expected = 24;
                                if (bypass) {
                                    break lengthCheck;
                                }
                                if (length != expected) {
                                    length = key.length;
                                    expected = 32;
                                    if (bypass) {
                                        break lengthCheck;
                                    }
                                    if (length != expected) {
                                        throw new SnmpEncodingException("Key length is not correct.");
                                    }
                                }
                            }
                        }
                        // Once a length is accepted, expected is reset to 20 so that only 20-byte
                        // keys are truncated. A 24- or 32-byte key stays whole and is used as a
                        // 192- or 256-bit AES key.
                        length = key.length;
                        if (bypass) {
                            break sizeCheck;
                        }
                        expected = 20;
                    }
                }
                // 20-byte keys are cut down to 128 bits
                if (length == expected) {
                    byte[] truncated = new byte[16];
                    System.arraycopy(key, 0, truncated, 0, 16);
                    key = truncated;
                }
                // length is reused as the salt size, matching the 8 bytes that buildIv and
                // privParams take.
                length = 8;
            }

            byte[] salt = new byte[length];
            saltSource.nextBytes(salt);
            byte[] iv = buildIv(engineBoots, engineTime, salt);
            // privParams must have room for 8 bytes. The receiver passes this same array to
            // decryptAes to rebuild the IV.
            System.arraycopy(salt, 0, privParams, 0, 8);
            // CFB without padding returns exactly dataLength bytes, so data need not be a multiple
            // of the 16-byte block.
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            if (cipher == null) {
                throw new SnmpEncodingException("AES not supported.");
            }

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
            if (!bypass) {
                // With initialized set, a second salt overwrites privParams. An 8-byte IV is
                // formed from key bytes 8 to 15 XORed with that salt, and the result comes from
                // the DES/CBC/PKCS5Padding cipher through the per-thread key factory, not from the
                // AES cipher built above.
                if (initialized) {
                    copyRange(key, 0, 8);
                    byte[] preIv = copyRange(key, 8, 8);
                    saltSource.nextBytes(salt);
                    System.arraycopy(salt, 0, privParams, 0, 8);
                    byte[] desIv = xorBlock(preIv, salt);
                    Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    String text = new String(desIv);
                    String pattern = text;
                    Object current = "";
                    if (!bypass) {
                        if (((String)current).equals(pattern)) {
                            return desIv;
                        }

                        current = pattern;
                    }

                    if (!bypass) {
                        if (current == null) {
                            return desIv;
                        }

                        current = text;
                    }

                    if (!bypass) {
                        if (current != null) {
                            current = text;
                            if (bypass) {
                                desCipher.init(1, ((SecretKeyFactory)current).generateSecret(keySpec), ivSpec);
                                return desCipher.doFinal(data, 0, dataLength);
                            }

                            if (((String)current).length() > 0) {
                                int patternLength = pattern.length();
                                StringBuffer buffer = new StringBuffer(text.length());
                                int position = 0;

                                search: while(true) {
                                    int found = text.indexOf(pattern, position);
                                    if (found < 0) {
                                        buffer.append(text.substring(position));
                                        if (!bypass) {
                                            break;
                                        }
                                    }

                                    buffer.append(text.substring(position, found));
                                    position = found + patternLength;
                                    do {
                                        if (position != text.length()) {
                                            continue search;
                                        }
                                    } while (bypass);
                                    break;
                                }

                                buffer.toString();
                            }
                        }

                        ivSpec = new IvParameterSpec(desIv);
                        current = keyFactoryHolders.get();
                    }

                    desCipher.init(1, ((SecretKeyFactory)current).generateSecret(keySpec), ivSpec);
                    return desCipher.doFinal(data, 0, dataLength);
                }

                warmUpMac(key);

                try {
                    // Mode 1 is Cipher.ENCRYPT_MODE.
                    cipher.init(1, keySpec, ivSpec);
                } catch (Exception e) {
                    // Keys longer than 20 bytes are 24 or 32 bytes, the sizes a JVM with limited
                    // cryptography policy can refuse. Only for those is the extra notice printed
                    // and logged; the failure is rethrown in every case.
                    if (key.length > 20) {
                        String message = "JVM's Unlimited Strength Jurisdiction Policy Files have not been installed.\nVisit http://java.sun.com/javase/downloads/ and scroll to the bottom:\n\n    Other Downloads\n    Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files";
                        System.err.println(message);
                        Logger.error(message);
                    }

                    throw new SnmpEncodingException(e.toString());
                }
            }

            return cipher.doFinal(data, 0, dataLength);
        } catch (Exception e) {
            Logger.error(e);
            throw new SnmpEncodingException(e.toString());
        }
    }

    /**
     * Mirrors encryptAes for the receiver. It accepts a key of 16, 20, 24 or 32 bytes, cuts a
     * 20-byte key to 16, and rebuilds the IV from the given boots, time and first 8 bytes of
     * privParams. A null key or any other length jumps past the label to the throw at its end.
     * Nothing is logged here, and every failure reaches the caller as SnmpDecodingException.
     */
    static byte[] decryptAes(byte[] data, int dataLength, byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpDecodingException {
        boolean bypass = SnmpEncodingException.bypass;
        try {
            byte[] checkedKey = key;
            keyCheck: {
                if (!bypass) {
                    if (checkedKey == null) {
                        break keyCheck;
                    }

                    checkedKey = key;
                }

                int length = checkedKey.length;
                int expected = 16;
                if (!bypass) {
                    if (length != expected) {
                        length = key.length;
                        expected = 20;
                        if (!bypass) {
                            if (length != expected) {
                                length = key.length;
                                expected = 24;
                                if (!bypass) {
                                    if (length != expected) {
                                        length = key.length;
                                        expected = 32;
                                        if (!bypass) {
                                            if (length != expected) {
                                                break keyCheck;
                                            }

                                            length = key.length;
                                            expected = 20;
                                        }
                                    } else {
                                        length = key.length;
                                        expected = 20;
                                    }
                                }
                            } else {
                                length = key.length;
                                expected = 20;
                            }
                        }
                    } else {
                        length = key.length;
                        expected = 20;
                    }
                }

                if (!bypass) {
                    // 20-byte keys are cut down to 128 bits
                    if (length == expected) {
                        byte[] truncated = new byte[16];
                        System.arraycopy(key, 0, truncated, 0, 16);
                        key = truncated;
                    }

                    // From here, length and expected carry engineBoots and engineTime into
                    // buildIv.
                    length = engineBoots;
                    expected = engineTime;
                }

                // A privParams shorter than 8 bytes makes arraycopy throw; the catch turns that
                // into SnmpDecodingException.
                byte[] iv = buildIv(length, expected, privParams);
                Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
                if (cipher == null) {
                    throw new SnmpDecodingException("AES not supported.");
                }

                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                // Unlike encryptAes, this builds the spec from the whole array, which after
                // truncation is 16, 24 or 32 bytes.
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                if (!bypass) {
                    // With initialized set, decryption goes through DES/CBC/NoPadding instead,
                    // with an IV of key bytes 8 to 15 XORed with privParams.
                    if (initialized) {
                        copyRange(key, 0, 8);
                        byte[] desIv = xorBlock(copyRange(key, 8, 8), privParams);
                        Cipher desCipher = Cipher.getInstance("DES/CBC/NoPadding");
                        String text = new String(desIv);
                        String pattern = text;
                        Object current = "";
                        if (!bypass) {
                            if (((String)current).equals(pattern)) {
                                return desIv;
                            }

                            current = pattern;
                        }

                        if (!bypass) {
                            if (current == null) {
                                return desIv;
                            }

                            current = text;
                        }

                        if (!bypass) {
                            if (current != null) {
                                current = text;
                                if (bypass) {
                                    desCipher.init(2, ((SecretKeyFactory)current).generateSecret(keySpec), ivSpec);
                                    return desCipher.doFinal(data, 0, dataLength);
                                }

                                if (((String)current).length() > 0) {
                                    int patternLength = pattern.length();
                                    StringBuffer buffer = new StringBuffer(text.length());
                                    int position = 0;

                                    search: while(true) {
                                        int found = text.indexOf(pattern, position);
                                        if (found < 0) {
                                            buffer.append(text.substring(position));
                                            if (!bypass) {
                                                break;
                                            }
                                        }

                                        buffer.append(text.substring(position, found));
                                        position = found + patternLength;
                                        do {
                                            if (position != text.length()) {
                                                continue search;
                                            }
                                        } while (bypass);
                                        break;
                                    }

                                    buffer.toString();
                                }
                            }

                            ivSpec = new IvParameterSpec(desIv);
                            current = keyFactoryHolders.get();
                        }

                        desCipher.init(2, ((SecretKeyFactory)current).generateSecret(keySpec), ivSpec);
                        return desCipher.doFinal(data, 0, dataLength);
                    }

                    warmUpMac(iv);
                    // Mode 2 is Cipher.DECRYPT_MODE.
                    cipher.init(2, keySpec, ivSpec);
                }

                // CFB without padding returns exactly dataLength bytes, matching the ciphertext
                // length produced by encryptAes.
                return cipher.doFinal(data, 0, dataLength);
            }

            // The text that reaches the caller is "java.lang.Exception: Key length is not
            // correct.", because the catch below wraps it with toString.
            throw new Exception("Key length is not correct.");
        } catch (Exception e) {
            throw new SnmpDecodingException(e.toString());
        }
    }

    /**
     * Takes a 16- or 20-byte key. The first 8 bytes form the DES key, and bytes 8 to 15, XORed
     * with a fresh 8-byte salt, form the CBC IV; the salt goes into privParams for the receiver.
     * Because of PKCS5 padding the ciphertext is rounded up to the next multiple of 8 and always
     * gains at least one byte. For example, 20 input bytes give 24, and 16 give 24.
     */
    static byte[] encryptDes(byte[] data, int dataLength, byte[] key, byte[] privParams) throws SnmpEncodingException {
        boolean bypass = SnmpEncodingException.bypass;
        try {
            byte[] desKey = key;
            if (!bypass) {
                if (desKey.length != 16) {
                    desKey = key;
                    if (!bypass) {
                        if (desKey.length != 20) {
                            throw new SnmpEncodingException("Key length is not correct.");
                        }

                        desKey = copyRange(key, 0, 8);
                    }
                } else {
                    desKey = copyRange(key, 0, 8);
                }
            }

            // Bytes 8 to 15 are read even from a 20-byte key, so bytes 16 to 19 never take part.
            byte[] preIv = copyRange(key, 8, 8);
            byte[] salt = new byte[8];
            saltSource.nextBytes(salt);
            System.arraycopy(salt, 0, privParams, 0, 8);
            // Each IV byte is key byte XOR salt byte. For example, 0x3C XOR 0x0F gives 0x33.
            byte[] iv = xorBlock(preIv, salt);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // DESKeySpec reads the first 8 bytes of desKey, which copyRange made exactly 8 long.
            DESKeySpec keySpec = new DESKeySpec(desKey);
            SecretKeyFactory factory = (SecretKeyFactory)keyFactoryHolders.get();
            warmUpMac(desKey);
            if (!bypass) {
                if (initialized) {
                    int keyLength = key.length;
                    byte[] truncated;
                    if (!bypass) {
                        if (keyLength == 20) {
                            keyLength = 16;
                            truncated = new byte[keyLength];
                            System.arraycopy(key, 0, truncated, 0, 16);
                        }
                    } else {
                        truncated = new byte[keyLength];
                        System.arraycopy(key, 0, truncated, 0, 16);
                    }

                    String text = new String((byte[])null);
                    String pattern = text;
                    String current = "";
                    if (!bypass) {
                        if (current.equals(pattern)) {
                            return iv;
                        }

                        current = pattern;
                    }

                    if (!bypass) {
                        if (current == null) {
                            return iv;
                        }

                        current = text;
                    }

                    replace: {
                        if (!bypass) {
                            if (current == null) {
                                break replace;
                            }

                            current = text;
                        }

                        int patternLength = current.length();
                        if (!bypass) {
                            if (patternLength <= 0) {
                                break replace;
                            }

                            patternLength = pattern.length();
                        }

                        StringBuffer buffer = new StringBuffer(text.length());
                        int position = 0;

                        search: while(true) {
                            int found = text.indexOf(pattern, position);
                            if (found < 0) {
                                buffer.append(text.substring(position));
                                if (!bypass) {
                                    break;
                                }
                            }

                            buffer.append(text.substring(position, found));
                            position = found + patternLength;
                            do {
                                if (position != text.length()) {
                                    continue search;
                                }
                            } while (bypass);
                            break;
                        }

                        buffer.toString();
                    }

                    Cipher checkedCipher = cipher;
                    if (!bypass) {
                        if (checkedCipher == null) {
                            throw new SnmpEncodingException("AES not supported in current Java Virtual Machine. JVM 1.4.2 or above is required.");
                        }

                        checkedCipher = cipher;
                    }

                    return checkedCipher.doFinal(data, 0, dataLength);
                }

                // Mode 1 is Cipher.ENCRYPT_MODE. The per-thread factory turns the DESKeySpec into
                // the SecretKey.
                cipher.init(1, factory.generateSecret(keySpec), ivSpec);
            }

            return cipher.doFinal(data, 0, dataLength);
        } catch (Exception e) {
            // Every failure is logged, then rethrown as SnmpEncodingException carrying the
            // original's toString text.
            Logger.error(e);
            throw new SnmpEncodingException(e.toString());
        }
    }

    /**
     * The receiving side of encryptDes. A null key or a length other than 16 or 20 leaves the
     * labelled block and throws code 1006. Every other failure is also rethrown as
     * SnmpDecodingException with code 1006.
     */
    static byte[] decryptDes(byte[] data, int dataLength, byte[] key, byte[] privParams) throws SnmpDecodingException {
        boolean bypass = SnmpEncodingException.bypass;
        try {
            byte[] desKey = key;
            keyCheck: {
                if (!bypass) {
                    if (desKey == null) {
                        break keyCheck;
                    }

                    desKey = key;
                }

                if (!bypass) {
                    if (desKey.length != 16) {
                        desKey = key;
                        if (!bypass) {
                            if (desKey.length != 20) {
                                break keyCheck;
                            }

                            desKey = copyRange(key, 0, 8);
                        }
                    } else {
                        desKey = copyRange(key, 0, 8);
                    }
                }

                // Rebuilds the sender's IV from key bytes 8 to 15 and the first 8 bytes of
                // privParams. Both arrays need at least that many bytes, or copyRange or xorBlock
                // throws.
                byte[] iv = xorBlock(copyRange(key, 8, 8), privParams);
                if (!bypass) {
                    if (initialized) {
                        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
                        String text = new String(iv);
                        String pattern = text;
                        String current = "";
                        if (!bypass) {
                            if (current.equals(pattern)) {
                                return iv;
                            }

                            current = pattern;
                        }

                        if (!bypass) {
                            if (current == null) {
                                return iv;
                            }

                            current = text;
                        }

                        replace: {
                            if (!bypass) {
                                if (current == null) {
                                    break replace;
                                }

                                current = text;
                            }

                            int patternLength = current.length();
                            if (!bypass) {
                                if (patternLength <= 0) {
                                    break replace;
                                }

                                patternLength = pattern.length();
                            }

                            StringBuffer buffer = new StringBuffer(text.length());
                            int position = 0;

                            search: while(true) {
                                int found = text.indexOf(pattern, position);
                                if (found < 0) {
                                    buffer.append(text.substring(position));
                                    if (!bypass) {
                                        break;
                                    }
                                }

                                buffer.append(text.substring(position, found));
                                position = found + patternLength;
                                do {
                                    if (position != text.length()) {
                                        continue search;
                                    }
                                } while (bypass);
                                break;
                            }

                            buffer.toString();
                        }

                        new IvParameterSpec(iv);
                        SecretKeyFactory factory = (SecretKeyFactory)keyFactoryHolders.get();
                        return cipher.doFinal(data, 0, dataLength);
                    }

                    warmUpMac(iv);
                }

                // With NoPadding, dataLength must be a multiple of 8 or doFinal throws, which
                // becomes code 1006. Any PKCS5 padding bytes the sender added stay at the end of
                // the returned plaintext.
                Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                DESKeySpec keySpec = new DESKeySpec(desKey);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, ((SecretKeyFactory)keyFactoryHolders.get()).generateSecret(keySpec), ivSpec);
                return cipher.doFinal(data, 0, dataLength);
            }

            throw new SnmpDecodingException("Key length is not correct.", 1006);
        } catch (Exception e) {
            throw new SnmpDecodingException(e.toString(), 1006);
        }
    }

    /**
     * Does work only while initialized is true. It feeds 32 bytes from offset 0 of data into a Mac
     * keyed from a fresh generated key. Any failure, including a data array shorter than 32 bytes
     * or an unavailable algorithm, is logged and swallowed, so the caller never sees it.
     */
    private static void warmUpMac(byte[] data) {
        try {
            if (initialized) {
                KeyGenerator generator = KeyGenerator.getInstance("ENC");
                SecretKey macKey = generator.generateKey();
                Mac mac = Mac.getInstance("ENC");
                mac.init(macKey);
                mac.update(data, 0, 32);
                mac.doFinal();
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Maps the protocol name to a hash. "HMAC-MD5", compared case-insensitively, selects MD5, and
     * any other non-null name falls back to SHA-1. With bypass set, the protocol string goes to
     * HmacDigest unchanged. A null protocol throws NullPointerException to the caller when bypass
     * is false.
     */
    static byte[] hmacDigest(String protocol, byte[] data, int dataLength, byte[] key) throws Exception {
        boolean bypass = SnmpEncodingException.bypass;
        String algorithm;
        if (!bypass) {
            if (protocol.equalsIgnoreCase("HMAC-MD5")) {
                algorithm = "MD5";
                if (bypass) {
                    protocol = "SHA-1";
                    algorithm = protocol;
                }
            } else {
                protocol = "SHA-1";
                algorithm = protocol;
            }
        } else {
            algorithm = protocol;
        }

        // The key is set before any data is fed in. Only the first dataLength bytes of data go
        // into the digest.
        HmacDigest digest = new HmacDigest(algorithm);
        digest.setParameter("key", key);
        digest.update(data, 0, dataLength);
        return digest.digest();
    }

    /**
     * Throws when offset plus length exceeds source.length. For example, copyRange(key, 8, 8)
     * needs at least 16 bytes.
     */
    private static byte[] copyRange(byte[] source, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(source, offset, result, 0, length);
        return result;
    }

    /**
     * XORs only the first 8 bytes of each array, so both need at least 8 and any extra bytes are
     * ignored. With bypass set, eight zero bytes come back.
     */
    private static byte[] xorBlock(byte[] first, byte[] second) {
        boolean bypass = SnmpEncodingException.bypass;
        byte[] result = new byte[8];

        for(int index = 0; index < 8; ++index) {
            if (bypass) {
                break;
            }
            result[index] = (byte)(first[index] ^ second[index]);
            if (bypass) {
                break;
            }
        }

        return result;
    }

    static {
        // Probes for DES/CBC/NoPadding when the class loads. A missing provider is only logged, so
        // the class still loads and the holders below are still created.
        try {
            Cipher.getInstance("DES/CBC/NoPadding");
            Logger.info("Cipher initialized");
        } catch (Exception e) {
            Logger.error(e);
        }

        // Each holder is a ThreadLocal subclass, so each thread reading one gets its own instance.
        macHolders = new MacLocal();
        digestHolders = new DigestLocal();
        cipherHolders = new CipherLocal();
        keyGenHolders = new KeyGenLocal();
        keyFactoryHolders = new KeyFactoryLocal();
        randomHolders = new PerThreadRandom();
    }
}
