package com.fenbetix.util;

/**
 * A block whose size is fixed when it is built and held next to the key size that the base class keeps.
 */
abstract class SizedBlock extends KeyedCipher
{
	public SizedBlock(int id, int size)
	{
		super(id);
		this.blockSize = size;
	}

	public int blockSize()
	{
		return blockSize;
	}

	public int blockSize;
}
