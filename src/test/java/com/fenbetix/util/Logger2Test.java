package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Logger2Test
{
    @Test
    void aLogFileThatCannotBeOpenedKeepsTheLevelsStream(@TempDir Path dir)
    {
        PrintStream before = Logger2.getOutputStream("ERROR");
        try
        {
            // The folder does not exist, so the ERROR stream is not replaced, and logging at that
            // level must still work afterwards. finally restores the stream because Logger2 state
            // is static.
            Logger2.setOutputStream("ERROR", dir.resolve("missing").resolve("x.log").toString());
            assertSame(before, Logger2.getOutputStream("ERROR"));
            assertDoesNotThrow(() -> Logger2.error("after a bad log file"));
        }
        finally
        {
            Logger2.setOutputStream("ERROR", before);
        }
    }
}
