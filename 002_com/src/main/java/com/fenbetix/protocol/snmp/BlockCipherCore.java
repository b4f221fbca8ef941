package com.fenbetix.protocol.snmp;

import com.fenbetix.util.RijndaelCipher;

/** Rijndael block encryption and decryption. */

class BlockCipherCore extends RijndaelCipher
{

	BlockCipherCore(String name)
	{
		super(name);
	}

	/** Encrypt exactly one block of plaintext. */
	void encrypt(byte[] in, byte[] out)
	{
		encryptBlock(in, 0, out, 0);
	}


	/** Decrypt exactly one block of ciphertext. */
	void decrypt(byte[] in, byte[] out)
	{
		decryptBlock(in, 0, out, 0);
	}


	/** Encrypt one block from in, at offset inOffset. */
	void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset)
	{
		// row of the shifts table for the block length
		int sizeIndex = (BC == 4) ? 0 : ((BC == 6) ? 1 : 2);
		// Column 0 of the shifts table holds the encryption offsets; decryptBlock reads column 1.
		int shift1 = shifts[sizeIndex][1][0];
		int shift2 = shifts[sizeIndex][2][0];
		int shift3 = shifts[sizeIndex][3][0];

		int[][] expandedKey = Ke;
		/* state and temporary work array */
		int[] a = new int[BC], tmp = new int[BC];

		int t = 0;
		/* plaintext to ciphertext */
		for (int i = 0; i < BC; i++)
		{
			// The first byte needs no 0xff mask because shifting it left by 24 drops its
			// sign-extension bits. Each 4 input bytes form one big-endian column.
			t = (((int) in[inOffset++]) << 24 | (((int) in[inOffset++]) & 0xff) << 16 | (((int) in[inOffset++]) & 0xff) << 8 | (((int) in[inOffset++]) & 0xff)) ^ expandedKey[0][i];
			a[i] = t;
		}


		/*
		 * apply round transforms
		 */
		for (int r = 1; r < ROUNDS; r++)
		{

			for (int i = 0; i < BC; i++)
			{

				tmp[i] = T1[(a[i] >>> 24) & 0xff] ^
						T2[(a[(i + shift1) % BC] >> 16) & 0xff] ^
						T3[(a[(i + shift2) % BC] >> 8) & 0xff] ^
						T4[a[(i + shift3) % BC] & 0xff] ^
						expandedKey[r][i];

			}

			// New columns go into tmp first because each column reads the old values of other
			// columns of a.
			System.arraycopy(tmp, 0, a, 0, BC);

		}


		/*
		 * last round is special
		 */
		for (int i = 0; i < BC; i++)
		{
			t = expandedKey[ROUNDS][i];
			// The last round has no mixing step: it uses the plain S-box bytes XORed with the
			// matching byte of the round key.
			out[outOffset++] = (byte) ((S[(a[i] >>> 24) & 0xff]) ^ (t >>> 24));
			out[outOffset++] = (byte) ((S[(a[(i + shift1) % BC] >> 16) & 0xff]) ^ (t >>> 16));
			out[outOffset++] = (byte) ((S[(a[(i + shift2) % BC] >> 8) & 0xff]) ^ (t >> 8));
			out[outOffset++] = (byte) ((S[a[(i + shift3) % BC] & 0xff]) ^ t);
		}

	}


	/** Decrypt one block from in at offset inOffset. */
	void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset)
	{
		// row of the shifts table for the block length
		int sizeIndex = (BC == 4) ? 0 : ((BC == 6) ? 1 : 2);
		int shift1 = shifts[sizeIndex][1][1];
		int shift2 = shifts[sizeIndex][2][1];
		int shift3 = shifts[sizeIndex][3][1];

		// Kd is the decryption key schedule, used with the inverse tables T5 to T8 and Si.
		int[][] expandedKey = Kd;
		/* state and temporary work array */
		int[] a = new int[BC], tmp = new int[BC];

		int t = 0;
		/* ciphertext to plaintext */
		for (int i = 0; i < BC; i++)
		{
			// Same big-endian packing of 4 bytes per column as in encryptBlock.
			t = (((int) in[inOffset++]) << 24 | (((int) in[inOffset++]) & 0xff) << 16 | (((int) in[inOffset++]) & 0xff) << 8 | (((int) in[inOffset++]) & 0xff)) ^ expandedKey[0][i];
			a[i] = t;
		}

		/*
		 * apply round transforms
		 */
		for (int r = 1; r < ROUNDS; r++)
		{
			for (int i = 0; i < BC; i++)
			{
				tmp[i] = T5[(a[i] >>> 24) & 0xff] ^
						T6[(a[(i + shift1) % BC] >> 16) & 0xff] ^
						T7[(a[(i + shift2) % BC] >> 8) & 0xff] ^
						T8[a[(i + shift3) % BC] & 0xff] ^
						expandedKey[r][i];

			}

			// Same as in encryptBlock: every column must read the old state before a is
			// overwritten.
			System.arraycopy(tmp, 0, a, 0, BC);

		}
		/*
		 * last round is special
		 */
		for (int i = 0; i < BC; i++)
		{
			t = expandedKey[ROUNDS][i];
			out[outOffset++] = (byte) ((Si[(a[i] >>> 24) & 0xff]) ^ (t >>> 24));
			out[outOffset++] = (byte) ((Si[(a[(i + shift1) % BC] >> 16) & 0xff]) ^ (t >>> 16));
			out[outOffset++] = (byte) ((Si[(a[(i + shift2) % BC] >> 8) & 0xff]) ^ (t >> 8));
			out[outOffset++] = (byte) ((Si[a[(i + shift3) % BC] & 0xff]) ^ t);
		}
	}
}
