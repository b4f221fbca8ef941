package com.fenbetix.protocol.snmp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keyed hashing for message authentication (HMAC, RFC 2104) over a message digest.
 * The key is set with setParameter("key", bytes) before the data is fed in.
 */
class Hmac
{
	private final MessageDigest inner;
	private final MessageDigest outer;
	private final int blockSize;

	Hmac(String algorithm, int blockSize) throws NoSuchAlgorithmException
	{
		inner = MessageDigest.getInstance(algorithm);
		outer = MessageDigest.getInstance(algorithm);
		this.blockSize = blockSize;
	}

	void setParameter(String name, Object value)
	{
		if (!"key".equals(name))
			throw new IllegalArgumentException("Unknown parameter: " + name);
		byte[] key = (byte[]) value;
		// A key longer than the block is replaced by its digest.
		if (key.length > blockSize)
			key = inner.digest(key);
		byte[] ipad = new byte[blockSize];
		byte[] opad = new byte[blockSize];
		for (int i = 0; i < blockSize; i++)
		{
			// A key shorter than the block is padded with zeros up to the block size.
			byte k = i < key.length ? key[i] : 0;
			ipad[i] = (byte) (k ^ 0x36);
			opad[i] = (byte) (k ^ 0x5c);
		}
		// Resetting drops any data fed in under an earlier key.
		inner.reset();
		inner.update(ipad);
		outer.reset();
		outer.update(opad);
	}

	void update(byte[] data, int offset, int length)
	{
		inner.update(data, offset, length);
	}

	byte[] digest()
	{
		// Both digests reset their hashes and lose the pads, so each further message needs
		// setParameter again.
		return outer.digest(inner.digest());
	}
}
