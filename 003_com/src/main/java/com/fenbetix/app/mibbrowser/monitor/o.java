/*
 * Returns the MD5 digest of the UTF-8 bytes of the input as lowercase hex, for the n interface; on
 * any exception it prints the stack trace and returns an empty string.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.security.MessageDigest;

public class o
  implements n
{
  public String encrypt(String MD5str)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");

      md.reset();
      md.update(MD5str.getBytes("UTF-8"));
      byte[] result = md.digest();

      StringBuffer strBuffer = new StringBuffer();
      for (int i = 0; i < result.length; 
        i++) {
        // Each byte is masked to 0–255 and padded to two digits, so 0x0A gives "0a", and 16 bytes
        // give 32 characters.
        String temp = Integer.toHexString(0xFF & result[i]);
        if (temp.length() == 1) {
          strBuffer.append("0")
            .append(Integer.toHexString(0xFF & result[i]));
        }
        else
          strBuffer.append(Integer.toHexString(0xFF & result[i]));
      }
      return strBuffer.toString();
    } catch (Exception e) {
      e.printStackTrace(); }
    return "";
  }

  public String decrypt(String MD5str)
  {
    return null;
  }
}
