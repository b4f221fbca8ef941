/*
 * Adds a public block size, set at construction, to a keyed cipher's key size.
 */
package com.fenbetix.util;

abstract class BlockCipher extends KeyedCipher
{
  public int blockSize;

  public BlockCipher(int keySize, int blockSize)
  {
    super(keySize);
    this.blockSize = blockSize;
  }

  public int blockSize() { return blockSize; }
}
