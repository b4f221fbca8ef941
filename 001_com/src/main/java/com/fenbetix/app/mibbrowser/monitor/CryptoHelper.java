/*
 * Caches one AES cipher and one MD5 encryptor for the whole process, each created on its first
 * request and reused afterwards. Because the fields are static, whichever request creates the
 * cipher first fixes its passphrase.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AesCipher;

import java.io.Serializable;

public class CryptoHelper implements Serializable {
  private static Md5Encryptor _md5Encrypt = null;
  private static AesCipher _aesCipher = null;

  public static AesCipher getAesCipherInstance() {
    if (_aesCipher == null) {
      // Builds the default 48-digit passphrase of zeros and ones
      String passphrase = "";
      for (int i = 0; i < 48; i++) {
        long x = 1231121818197L;
        x += i * i;
        x %= 197;
        x %= 2;
        passphrase += x;
      }

      _aesCipher = new AesCipher(passphrase);
    }
    return _aesCipher;
  }

  /**
   * Once a cipher exists, made by either overload, the passphrase argument is ignored and the
   * cached instance is returned.
   */
  public static AesCipher getAesCipherInstance(String passphrase) {
    if (!WatchPanel.forceFlag && _aesCipher == null)
      _aesCipher = new AesCipher(passphrase);
    return _aesCipher;
  }

  public static Md5Encryptor getMd5Instance() {
    if (!WatchPanel.forceFlag && _md5Encrypt == null)
      _md5Encrypt = new Md5Encryptor();
    return _md5Encrypt;
  }
}
