package com.fenbetix.util;

/**
 * A cipher whose block size is fixed when it is built and held next to the key size that the base class keeps.
 */
abstract class SizedBlock extends KeyedCipher
{
	public SizedBlock(int keySize, int size)
	{
		super(keySize);
		this.blockSize = size;
	}

	public int blockSize()
	{
		return blockSize;
	}

	public int blockSize;
}
