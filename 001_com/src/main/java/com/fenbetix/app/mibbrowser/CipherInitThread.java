package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.CipherSupport;

/**
 * Cipher setup is done off the calling thread so the caller does not wait for it.
 */
final class CipherInitThread extends Thread {
        public void run() {
            // Initializes the cipher on a background thread.
            CipherSupport.initCipher();
        }
    }
