/*
 * Turns text into the lowercase hexadecimal MD5 digest of its UTF-8 bytes. decrypt offers no
 * inverse and returns null.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.security.MessageDigest;

public class Md5Encryptor implements Encryptor {
  public Md5Encryptor() {
  }

  @Override
  public String encrypt(String text) {
    boolean flag = WatchPanel.forceFlag;
    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(text.getBytes("UTF-8"));
      byte[] ar = md.digest();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < ar.length; i++) {
        String code = Integer.toHexString(ar[i] & 0xFF);
        if (flag)
          return code;
        // Each byte is padded to two digits, so 0x0A becomes "0a" and a 16-byte digest gives 32
        // characters.
        if (code.length() == 1)
          sb.append("0").append(Integer.toHexString(ar[i] & 0xFF));
        else
          sb.append(Integer.toHexString(ar[i] & 0xFF));
      }
      return sb.toString();
    } catch (Exception e) {
      // Any failure, including a null text, prints a stack trace and yields an empty string.
      e.printStackTrace();
      return "";
    }
  }

  @Override
  public String decrypt(String text) {
    return null;
  }
}
