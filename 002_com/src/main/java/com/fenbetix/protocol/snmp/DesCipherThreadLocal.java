/*
 * Gives each thread its own DES cipher in CBC mode with no padding, created on that thread's first
 * get() and not yet initialized, so it needs a key and IV before use.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.Cipher;

import com.fenbetix.util.Logger2;

final class DesCipherThreadLocal extends ThreadLocal {
    @Override
    protected synchronized Object initialValue() {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            // The first creation that finds CipherSupport.cipherChecked set clears it and logs
            // once; later creations skip the log.
            boolean bool = CipherSupport.cipherChecked;
            if (!SnmpOID.flowFlag) {
                if (!bool) {
                    return cipher;
                }
                bool = false;
            }
            CipherSupport.cipherChecked = bool;
            Logger2.info("Cipher initialized");
            return cipher;
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }
}
