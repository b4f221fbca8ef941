/*
 * Keeps one lazily built, shared eb and one o, each created on first request and reused
 * afterwards; both eb getters fill one field, so the first call fixes its key.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.eb;

import java.io.Serializable;

public class CryptoInstances implements Serializable {

    private static o _md5Encrypt = null;
    private static eb _aesCipher = null;

    public static eb getAesCipherInstance() {
        if (_aesCipher == null) {
            //we use square method to generate a number
            StringBuffer sb = new StringBuffer();
            // Each of the 48 passes appends a 0 or 1 from a fixed formula, giving the same
            // 48-digit binary key every time.
            for (int i = 0; i < 48; i++) {
                long num = 1231121818197l;
                int mod = (int) ((i * i + num) % 197) % 2;
                sb.append(mod);
            }
            _aesCipher = new eb(sb.toString());
        }
        return _aesCipher;
    }

    public static eb getAesCipherInstance(String aKey) {
        if (_aesCipher == null) {
            _aesCipher = new eb(aKey);
        }
        return _aesCipher;
    }

    public static o getMd5Instance() {
        if (_md5Encrypt == null) {
            _md5Encrypt = new o();
        }
        return _md5Encrypt;
    }
}
