/*
 * Turns a password into a key by XOR-folding its characters, then passes it to the abstract
 * byte-array setKey.
 */
package com.fenbetix.util;

abstract class KeyedCipher extends Cipher
{
  public int keySize;

  public KeyedCipher(int keySize)
  {
    this.keySize = keySize;
  }

  public int keySize() { return keySize; }
  public abstract void setKey(byte[] key);

  public void setKey(String password)
  {
    setKey(makeKey(password));
  }

  public byte[] makeKey(String password)
  {
    byte[] key;
    if (keySize == 0) {
      key = new byte[password.length()];
    } else {
      key = new byte[keySize];
    }
    for (int i = 0; i < key.length; i++)
      key[i] = 0;

    // Characters wrap around the key, so with key size 2, "abc" gives key[0] = 'a' ^ 'c' and
    // key[1] = 'b'.
    int j = 0;
    for (int i = 0; i < password.length(); i++)
    {
      key[j] ^= (byte)password.charAt(i);
      j = (j + 1) % key.length;
    }
    
    return key;
  }
}
