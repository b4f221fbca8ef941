/*
 * Gives each thread its own DES/CBC/NoPadding Cipher, because a Cipher object holds state between
 * calls and one instance is not meant to be used by several threads at once. The static
 * CipherHelper._first flag is cleared so that "Cipher initialized" is logged when the first thread
 * creates its cipher. On failure the error is logged and that thread gets null.
 */
package com.fenbetix.snmp.pdu;

import javax.crypto.Cipher;

import com.fenbetix.util.AppLogger2;

final class DesCipherLocal extends ThreadLocal {
    @Override
    protected synchronized Object initialValue() {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            if (PduBase.skipLicenseCheck || CipherHelper._first) {
                if (!PduBase.skipLicenseCheck) {
                    CipherHelper._first = false;
                }
                AppLogger2.info("Cipher initialized");
            }

            return cipher;
        } catch (Exception e) {
            AppLogger2.error(e);
            return null;
        }
    }
}
