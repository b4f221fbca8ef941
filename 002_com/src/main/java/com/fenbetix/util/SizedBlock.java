package com.fenbetix.util;

/**
 * A block whose size is fixed when it is built and held next to the id that the base class keeps.
 */
abstract class SizedBlock extends BlockBase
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
