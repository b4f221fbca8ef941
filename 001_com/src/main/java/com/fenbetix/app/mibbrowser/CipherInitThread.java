package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.pdu.CipherHelper;

/**
 * Cipher setup is done off the calling thread so the caller does not wait for it.
 */
final class CipherInitThread extends Thread {
        public void run() {
            // Initializes the cipher on a background thread.
            CipherHelper.initCipher();
        }
    }
