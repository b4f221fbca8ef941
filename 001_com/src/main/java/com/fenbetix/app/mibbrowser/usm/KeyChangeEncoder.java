package com.fenbetix.app.mibbrowser.usm;

import com.fenbetix.protocol.snmp.SecurityLevels;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Builds the KeyChange value (RFC 3414, section 5) that changes a user's authentication or
 * privacy key from the one localized from the old password to the one localized from the new
 * password: random octets followed by the new key masked with digests of the old key.
 */
class KeyChangeEncoder {

    /**
     * @param authProtocol the user's authentication protocol as shown in the user table
     * @param length key length in octets: 16, 24 or 32 for a privacy key, Integer.MAX_VALUE for
     *        the full authentication key
     * @param priv the privacy protocol as PasswordDialog holds it (DES=0, AES128=1, AES192=2,
     *        AES256=3, 3DES-EDE=4), 0 for the authentication key
     */
    static byte[] encodeKeyChange(String authProtocol, String oldPassword, String newPassword,
            byte[] engineId, int length, int priv) throws NoSuchAlgorithmException {
        // generateKey and digestName both take the converted algorithm name, not the table's
        // protocol text.
        String algorithm = PasswordDialog.convertAuth(authProtocol);
        byte[] oldKey = SecurityLevels.generateKey(algorithm, oldPassword, engineId, priv, true);
        byte[] newKey = SecurityLevels.generateKey(algorithm, newPassword, engineId, priv, true);
        // Integer.MAX_VALUE is capped here to the localized key's length, for example 16 octets
        // for an MD5 key.
        int keyLength = Math.min(length, newKey.length);
        MessageDigest digest = MessageDigest.getInstance(digestName(algorithm));

        byte[] random = new byte[keyLength];
        new SecureRandom().nextBytes(random);
        // The result is twice the key length: random octets first, masked new key second. For
        // example, 16 gives 32.
        byte[] result = new byte[2 * keyLength];
        System.arraycopy(random, 0, result, 0, keyLength);

        byte[] temp = new byte[keyLength];
        // The first digest input is the old key, cut to keyLength or padded with zeros.
        System.arraycopy(oldKey, 0, temp, 0, Math.min(keyLength, oldKey.length));
        int done = 0;
        // Each round hashes the previous digest with the same random octets and masks the next
        // digest-length octets of the new key. A 32-octet key with MD5 takes two rounds.
        while (done < keyLength) {
            digest.update(temp);
            digest.update(random);
            temp = digest.digest();
            for (int i = 0; i < temp.length && done < keyLength; i++, done++) {
                result[keyLength + done] = (byte) (temp[i] ^ newKey[done]);
            }
        }
        return result;
    }

    /**
     * Other names pass through unchanged and must be known to MessageDigest, or getInstance throws
     * NoSuchAlgorithmException.
     */
    private static String digestName(String algorithm) {
        if (algorithm.equals("HMAC-MD5")) return "MD5";
        if (algorithm.equals("HMAC-SHA-1")) return "SHA-1";
        return algorithm;
    }
}
