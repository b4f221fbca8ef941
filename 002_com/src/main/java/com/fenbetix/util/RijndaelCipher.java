package com.fenbetix.util;

/**
 * The Rijndael cipher with 32-byte blocks and a 32-byte key folded from a key text (see
 * KeyedCipher.makeKey). It holds the lookup tables and the round keys; subclasses run the rounds
 * over them: Ke and T1..T4 with S to encrypt, Kd and T5..T8 with Si to decrypt.
 */
public abstract class RijndaelCipher extends BlockCipher
{
    /** Rows 1..3 of the state move by shifts[sizeIndex][row][0] to encrypt, [1] to decrypt. */
    protected static final int[][][] shifts = {
        { {0, 0}, {1, 3}, {2, 2}, {3, 1} },
        { {0, 0}, {1, 5}, {2, 4}, {3, 3} },
        { {0, 0}, {1, 7}, {3, 5}, {4, 4} } };

    protected static final byte[] S = new byte[256];
    protected static final byte[] Si = new byte[256];
    protected static final int[] T1 = new int[256], T2 = new int[256], T3 = new int[256], T4 = new int[256];
    protected static final int[] T5 = new int[256], T6 = new int[256], T7 = new int[256], T8 = new int[256];

    static
    {
        for (int x = 0; x < 256; x++)
        {
            // S-box: the inverse in GF(2^8), then the affine map
            int b = x == 0 ? 0 : power(x, 254);
            // The affine step: b XOR its rotations by 1 to 4, then XOR 0x63, so S[0] is 0x63.
            int s = b ^ rotl8(b, 1) ^ rotl8(b, 2) ^ rotl8(b, 3) ^ rotl8(b, 4) ^ 0x63;
            S[x] = (byte) s;
            // S is a permutation, so Si can be filled as its inverse while S is built.
            Si[s] = (byte) x;
        }
        for (int x = 0; x < 256; x++)
        {
            // Masks off the sign that the byte array adds.
            int s = S[x] & 0xff;
            // T1..T4 fold SubBytes and MixColumns (coefficients 2, 1, 1, 3, rotated) into one
            // lookup per byte.
            T1[x] = word(mul(2, s), s, s, mul(3, s));
            T2[x] = word(mul(3, s), mul(2, s), s, s);
            T3[x] = word(s, mul(3, s), mul(2, s), s);
            T4[x] = word(s, s, mul(3, s), mul(2, s));
            int si = Si[x] & 0xff;
            // T5..T8 do the same for InvMixColumns, with coefficients 14, 9, 13 and 11.
            T5[x] = word(mul(14, si), mul(9, si), mul(13, si), mul(11, si));
            T6[x] = word(mul(11, si), mul(14, si), mul(9, si), mul(13, si));
            T7[x] = word(mul(13, si), mul(11, si), mul(14, si), mul(9, si));
            T8[x] = word(mul(9, si), mul(13, si), mul(11, si), mul(14, si));
        }
    }

    /** Number of 32-bit columns in a block. */
    protected int BC;
    protected int ROUNDS;
    /** Round keys, [round][column]: Ke to encrypt, Kd to decrypt. */
    protected int[][] Ke;
    protected int[][] Kd;

    public RijndaelCipher(String keyText)
    {
        // 32-byte blocks give BC 8 and therefore 14 rounds.
        super(32, 32);
        setKey(keyText);
    }

    /** Builds the round keys from a 16, 24 or 32 byte key. */
    public void setKey(byte[] key)
    {
        BC = blockSize / 4;
        int KC = key.length / 4;
        // With 8 columns the count is 14 whatever the key size: a 16-byte key gives max(4, 8) + 6.
        ROUNDS = Math.max(KC, BC) + 6;
        // 14 rounds of 8 columns need (14 + 1) * 8 = 120 round-key words.
        int total = (ROUNDS + 1) * BC;
        int[] w = new int[total];
        for (int i = 0; i < KC; i++)
        {
            w[i] = word(key[4 * i] & 0xff, key[4 * i + 1] & 0xff, key[4 * i + 2] & 0xff, key[4 * i + 3] & 0xff);
        }
        int rcon = 1;
        for (int i = KC; i < total; i++)
        {
            int t = w[i - 1];
            if (i % KC == 0)
            {
                // For every KC-th word: rotate left a byte, substitute, then XOR the round
                // constant into the top byte.
                t = subWord((t << 8) | (t >>> 24)) ^ (rcon << 24);
                // rcon doubles in GF(2^8): 1, 2, 4, ..., 0x80, then 0x1b.
                rcon = mul(2, rcon);
            }
            else if (KC > 6 && i % KC == 4)
            {
                t = subWord(t);
            }
            w[i] = w[i - KC] ^ t;
        }
        Ke = new int[ROUNDS + 1][BC];
        Kd = new int[ROUNDS + 1][BC];
        for (int i = 0; i < total; i++)
        {
            Ke[i / BC][i % BC] = w[i];
            // Kd holds the same words, with the rounds in reverse order.
            Kd[ROUNDS - i / BC][i % BC] = w[i];
        }
        // the inner decryption round keys go through InvMixColumns, as the rounds use T5..T8
        for (int r = 1; r < ROUNDS; r++)
        {
            for (int j = 0; j < BC; j++)
            {
                int t = Kd[r][j];
                // Going through S and then T5..T8 leaves InvMixColumns alone, because T5..T8 look
                // up through Si, which undoes S.
                Kd[r][j] = T5[S[t >>> 24] & 0xff] ^ T6[S[(t >>> 16) & 0xff] & 0xff]
                    ^ T7[S[(t >>> 8) & 0xff] & 0xff] ^ T8[S[t & 0xff] & 0xff];
            }
        }
    }

    /** The bytes of text, padded with zeros to at least one 32-byte block. */
    public static byte[] getBytes(String text)
    {
        // Uses the platform default charset, so the bytes can differ between systems; longer text
        // is kept whole, not cut to 32 bytes.
        byte[] b = text.getBytes();
        byte[] block = new byte[Math.max(32, b.length)];
        System.arraycopy(b, 0, block, 0, b.length);
        return block;
    }

    private static int subWord(int t)
    {
        return word(S[t >>> 24] & 0xff, S[(t >>> 16) & 0xff] & 0xff, S[(t >>> 8) & 0xff] & 0xff, S[t & 0xff] & 0xff);
    }

    private static int word(int b0, int b1, int b2, int b3)
    {
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }

    private static int rotl8(int b, int n)
    {
        // Masked to 8 bits; used here only with n from 1 to 4.
        return ((b << n) | (b >>> (8 - n))) & 0xff;
    }

    // product in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1
    private static int mul(int a, int b)
    {
        int p = 0;
        while (b != 0)
        {
            if ((b & 1) != 0)
                p ^= a;
            a <<= 1;
            // Reduces by the modulus 0x11b when the shift goes past 8 bits.
            if ((a & 0x100) != 0)
                a ^= 0x11b;
            b >>= 1;
        }
        return p;
    }

    private static int power(int a, int n)
    {
        int r = 1;
        // x^254 is the inverse of x, since x^255 = 1 for any nonzero x.
        for (int i = 0; i < n; i++)
            r = mul(r, a);
        return r;
    }
}
