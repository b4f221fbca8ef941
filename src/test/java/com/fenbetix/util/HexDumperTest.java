package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HexDumperTest
{
    /**
     * Turns line separators into \n so the expected text is the same on every platform.
     */
    private static String dump(byte[] data)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HexDumper.hexDump(data, new PrintStream(bytes, true));
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void hexAndCharacterColumnsDropTrailingZerosAndMaskNonPrintables()
    {
        // The trailing zero bytes are dropped. Three fields of "XX " are padded by 13 empty fields
        // of 3 spaces, then a 3-space gap, then the characters with non-printables shown as '.'.
        String out = dump(new byte[] {'A', (byte)0xAF, 0x05, 0, 0});
        assertEquals("41 AF 05 " + " ".repeat(3 * 13) + "   " + "A..\n", out);
    }

    @Test
    void longDataWrapsAtSixteenBytesALine()
    {
        // 17 bytes make one full line of 16 plus a line with one byte. The character column starts
        // at 16*3+3 = 51.
        byte[] data = new byte[17];
        java.util.Arrays.fill(data, (byte)'z');
        String[] lines = dump(data).split("\n");
        assertEquals(2, lines.length);
        assertEquals("z".repeat(16), lines[0].substring(16 * 3 + 3));
        assertEquals("7A" + " ".repeat(1 + 3 * 15) + "   z", lines[1]);
    }
}
