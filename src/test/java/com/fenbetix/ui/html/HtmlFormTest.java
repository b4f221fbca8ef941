package com.fenbetix.ui.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlFormTest
{
    @Test
    void aByteAbove127ReadsAsItsLatin1Character(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("form.html");
        // A lone 0xE9 byte is not valid UTF-8. Each byte is read as the character with the same
        // value, giving é.
        Files.write(file, new byte[] {'<', 'b', '>', (byte)0xE9, '<', '/', 'b', '>'});
        assertEquals("<b>\u00e9</b>", HtmlForm.getFileText(file.toFile()));
    }
}
