package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.fenbetix.util.StringUtil;

class BlockCipherCoreTest
{
    private static final String KEY = "010101100110011001100101010111000110100111011001";

    @Test
    void aStoredCommunityDecryptsToItself()
    {
        BlockCipherCore cipher = new BlockCipherCore(KEY);
        byte[] clear = BlockCipherCore.getBytes("private-community");
        // The buffers are 32 bytes, longer than the 17-byte input, so the decrypted text ends in
        // zero bytes, which removeTrailingNull strips.
        byte[] stored = new byte[32];
        cipher.encrypt(clear, stored);
        assertFalse(Arrays.equals(clear, stored));

        byte[] back = new byte[32];
        // A fresh instance with the same key decrypts, so no state from encrypting carries over.
        new BlockCipherCore(KEY).decrypt(stored, back);
        assertEquals("private-community", StringUtil.removeTrailingNull(back));
    }

    @Test
    void anotherKeyGivesAnotherCiphertext()
    {
        byte[] clear = BlockCipherCore.getBytes("public");
        byte[] a = new byte[32];
        byte[] b = new byte[32];
        new BlockCipherCore(KEY).encrypt(clear, a);
        // Replacing every 0 makes a different key, and the ciphertext must differ.
        new BlockCipherCore(KEY.replace('0', '2')).encrypt(clear, b);
        assertFalse(Arrays.equals(a, b));
    }
}
