package com.fenbetix.util.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyFileUtilTest
{
    @Test
    void binaryDataAndKeysSurviveTheBase64File(@TempDir Path dir) throws Exception
    {
        // All 256 byte values, so every byte the file encoding could alter is covered.
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        String file = dir.resolve("data.bin").toString();
        KeyFileUtil.saveBinFile(file, data);
        // The whole file is Base64 characters, with no raw bytes and no line breaks.
        assertTrue(new String(Files.readAllBytes(Path.of(file)), "ISO-8859-1").matches("[A-Za-z0-9+/=]+"));
        assertArrayEquals(data, KeyFileUtil.loadBinFile(file));

        KeyPair keys = KeyFileUtil.generateKeys();
        String pub = dir.resolve("public.key").toString();
        KeyFileUtil.saveKey(keys.getPublic(), pub);
        assertEquals(keys.getPublic(), KeyFileUtil.loadKey(pub, true));
    }
}
