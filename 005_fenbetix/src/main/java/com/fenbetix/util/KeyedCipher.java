/*
 * Cipher base that stores a key length and turns a string into a byte key before handing it to the
 * abstract setKey(byte[]).
 */
package com.fenbetix.util;

abstract class KeyedCipher extends CipherBase
{
    public int keySize;

    public KeyedCipher(int keySize)
    {
        this.keySize = keySize;
    }

    public int keySize()
    {
        return keySize;
    }

    public abstract void setKey(byte[] key);

    public void setKey(String keyStr)
    {
        setKey(makeKey(keyStr));
    }

    public byte[] makeKey(String keyStr)
    {
        byte[] key = null;

        if (this.keySize == 0)
        {
            key = new byte[keyStr.length()];
        }
        else
        {
            key = new byte[this.keySize];
        }

        for (int i = 0; i < key.length; i++)
        {
            key[i] = 0;
        }

        // Characters are XORed into the key cyclically and cut to a byte, so keySize 2 with abc
        // gives {a^c, b}, while keySize 0 sizes the key to the string.
        for (int str_i = 0, key_i = 0; str_i < keyStr.length(); str_i++, key_i = (key_i + 1) % key.length)
        {
            key[key_i] = (byte) (key[key_i] ^ keyStr.charAt(str_i));
        }

        return key;
    }
}
