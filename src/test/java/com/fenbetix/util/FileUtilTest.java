package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest
{
    @Test
    void bytesAboveSevenBitsAreReadAsTheirOwnCharacters(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("conf.txt");
        // Every byte becomes the character with the same value, so 0xE9 reads as é and not as a
        // broken UTF-8 sequence.
        Files.write(file, new byte[] {'c', 'a', 'f', (byte)0xE9});
        assertEquals("caf\u00e9", FileUtil.readFile(file.toString()));
    }

    @Test
    void deletingADirectoryRemovesALinkInItButNotWhatTheLinkPointsTo(@TempDir Path dir) throws Exception
    {
        Path outside = Files.createDirectory(dir.resolve("outside"));
        Path kept = Files.writeString(outside.resolve("kept.txt"), "x");
        Path tree = Files.createDirectory(dir.resolve("tree"));
        // Creating a symbolic link can need extra rights on some platforms. Deleting the tree must
        // remove the link itself without following it into "outside".
        Files.createSymbolicLink(tree.resolve("link"), outside);

        FileUtil.deleteDirectory(tree.toFile());

        assertFalse(Files.exists(tree));
        assertTrue(Files.exists(kept));
    }
}
