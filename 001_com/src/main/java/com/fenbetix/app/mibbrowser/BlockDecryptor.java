/*
 * Decrypts a single Rijndael block using the state RijndaelCipher sets up: the block width BC in
 * 32-bit words, the round count ROUNDS, the decryption round keys Kd, the tables T5 to T8 and Si,
 * and the shifts table. decrypt is decryptBlock with both offsets 0. The caller must supply
 * buffers that hold at least 4*BC bytes from those offsets.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.RijndaelCipher;

/**
 * Decrypts one block with the round keys Kd and inverse tables set up by RijndaelCipher from the info
 * string.
 */
class BlockDecryptor extends RijndaelCipher {
    BlockDecryptor(String info)
    {
        super(info);
    }

    void decrypt(byte[] in, byte[] out)
    {
        decryptBlock(in, 0, out, 0);
    }

    /**
     * Decrypt one block. in, out - the input and output buffers;
     * inOffset, outOffset - pointers to the input and output blocks.
     */
    void decryptBlock(byte in[], int inOffset, byte out[], int outOffset)
    {
        // j picks the row of shifts for the block width: 0 when BC is 4, 1 when BC is 6, and 2 for
        // any other width. s1 to s3 are the word offsets read in each round.
        int j = 0;
        for (int l = 1; l <= 3; l++)
        {
            if (BC == 4)
            {
                j = 0;
                break;
            }
            if (BC == 6)
            {
                j = 1;
            }
            else
            {
                j = 2;
            }
        }
        int s1 = shifts[j][1][1];
        int s2 = shifts[j][2][1];
        int s3 = shifts[j][3][1];
        int[] a = new int[BC];
        int[] t = new int[BC];
        // Loads the input big-endian, four bytes per word, and XORs in round key 0. For BC 4 this
        // consumes 16 bytes.
        for (int i = 0; i < BC; i++)
        {
            t[i] = ((in[inOffset++] & 0xff) << 24 |
                    (in[inOffset++] & 0xff) << 16 |
                    (in[inOffset++] & 0xff) << 8 |
                    (in[inOffset++] & 0xff))
                    ^ Kd[0][i];
        }
        // Rounds 1 to ROUNDS-1 each combine four table lookups, taken from the words at offsets 0,
        // s1, s2 and s3, and then XOR in that round's key. a is a scratch buffer because each new
        // word reads several old words, so t cannot be updated in place.
        for (int r = 1; r < ROUNDS; r++)
        {
            for (int i = 0; i < BC; i++)
            {
                a[i] = (T5[(t[i] >>> 24) & 0xff] ^
                        T6[(t[(i + s1) % BC] >>> 16) & 0xff] ^
                        T7[(t[(i + s2) % BC] >>> 8) & 0xff] ^
                        T8[t[(i + s3) % BC] & 0xff]) ^ Kd[r][i];
            }
            System.arraycopy(a, 0, t, 0, BC);
        }
        // The final round uses only Si and key Kd[ROUNDS] and writes the bytes big-endian. The
        // byte casts drop the upper bits of the shifted key word.
        for (int i = 0; i < BC; i++)
        {
            int tt = Kd[ROUNDS][i];
            out[outOffset++] = (byte) (Si[(t[i] >>> 24) & 0xff] ^ (tt >>> 24));
            out[outOffset++] = (byte) (Si[(t[(i + s1) % BC] >>>
                    16) & 0xff] ^ (tt >>> 16));
            out[outOffset++] = (byte) (Si[(t[(i + s2) % BC] >>>
                    8) & 0xff] ^ (tt >>> 8));
            out[outOffset++] = (byte) (Si[t[(i + s3) % BC] & 0xff] ^ tt);
        }
    }

}
