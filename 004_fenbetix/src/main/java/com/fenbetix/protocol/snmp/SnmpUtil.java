/*
 * Sends each SNMP crypto operation (encryption, decryption, turning a password into a key) to
 * UsmCrypto or DefaultCrypto, chosen by one shared flag. The flag is set at class load from the
 * runtime and can be changed later; each method reads it on every call, so a change affects all
 * later calls.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.network.UdpTransportLayer;

class SnmpUtil {
    // Selects UsmCrypto over DefaultCrypto
    private static boolean useJce = false;

    static {
        // The property may be absent, so the null check comes before toUpperCase. Upper-casing
        // makes the match ignore case, so "j2me" also selects UsmCrypto.
        String specName = System.getProperty("java.specification.name");
        if (specName != null && specName.toUpperCase().indexOf("J2ME") >= 0)
            useJce = true;
        else if (UdpTransportLayer.isJDK14)
            useJce = true;
    }

    /**
     * Overrides the choice made at class load in either direction: false selects DefaultCrypto
     * even where the static checks chose UsmCrypto.
     */
    public static void setToUseJCE(boolean bVal) {
        useJce = bVal;
    }

    static void initialize() {
        //No initialization is currently required for this class.
    }

    /**
     * Both branches get the same arguments unchanged; any SnmpEncodingException from the chosen
     * implementation reaches the caller.
     */
    static byte[] encrypt(byte[] data, int privProt, byte[] primaryKey,
                          byte[] secondaryKey, int engineBoots, int engineTime) throws SnmpEncodingException {
        if (useJce) {
            return UsmCrypto.encryptAes(data, privProt, primaryKey, secondaryKey, engineBoots, engineTime);
        } else {
            return DefaultCrypto.encrypt(data, privProt, primaryKey, secondaryKey, engineBoots, engineTime);
        }
    }

    static byte[] decrypt(byte[] data, int privProt, byte[] primaryKey,
                          byte[] secondaryKey, int engineBoots, int engineTime) throws SnmpDecodingException {
        if (useJce) {
            return UsmCrypto.decryptAes(data, privProt, primaryKey, secondaryKey, engineBoots, engineTime);
        } else {
            return DefaultCrypto.decrypt(data, privProt, primaryKey, secondaryKey, engineBoots, engineTime);
        }
    }

    static byte[] encryptWithKey(byte[] data, int length, byte[] key, byte[] iv) throws SnmpEncodingException {
        if (useJce) {
            return UsmCrypto.encryptDes(data, length, key, iv);
        } else {
            return DefaultCrypto.encryptWithKey(data, length, key, iv);
        }
    }

    static byte[] decryptWithKey(byte[] data, int length, byte[] key, byte[] iv) throws SnmpDecodingException {
        if (useJce) {
            return UsmCrypto.decryptDes(data, length, key, iv);
        } else {
            return DefaultCrypto.decryptWithKey(data, length, key, iv);
        }
    }

    /**
     * The password bytes, plen and engine ID pass straight through, and any exception from the
     * chosen implementation propagates as declared.
     */
    static byte[] passwordToKey(String authProt, byte[] password,
                                int plen, byte[] engineID) throws Exception {
        if (useJce) {
            return UsmCrypto.hmacDigest(authProt, password, plen, engineID);
        } else {
            return DefaultCrypto.hmacDigest(authProt, password, plen, engineID);
        }
    }
}
