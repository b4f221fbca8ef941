package com.fenbetix.app.mibbrowser.monitor;

/**
 * Turns a stored password into its stored form and, where the form allows it, back.
 */
public interface Encryptor {
  public String encrypt(String text);

  /**
   * Only meaningful for text that the same implementation's encrypt produced.
   */
  public String decrypt(String text);
}
