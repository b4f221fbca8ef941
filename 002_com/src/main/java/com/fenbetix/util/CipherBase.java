package com.fenbetix.util;

/**
 * Root of the package's ciphers (KeyedCipher, BlockCipher, RijndaelCipher).
 */
abstract class CipherBase
{
}
