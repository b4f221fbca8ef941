/*
 * Tests how AppLogger2 swaps the output stream of a log level: a file that cannot be opened leaves
 * the current stream in place, and the name reported for a level follows the stream last set. Each
 * test restores the level's stream in finally, since the streams are set through static calls and
 * would otherwise reach other tests.
 */
package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppLogger2Test
{
    @TempDir
    Path dir;

    @Test
    void aLogFileThatCannotBeOpenedKeepsTheStreamOfTheLevel()
    {
        PrintStream old = AppLogger2.getOutputStream("FATAL");
        try
        {
            // The missing directory is never created, so the file cannot be opened.
            AppLogger2.setOutputStream("FATAL", dir.resolve("missing/fatal.log").toString());
            assertSame(old, AppLogger2.getOutputStream("FATAL"));
        }
        finally
        {
            AppLogger2.setOutputStream("FATAL", old);
        }
    }

    @Test
    void theStreamNameFollowsTheCurrentStreamOfTheLevel()
    {
        PrintStream old = AppLogger2.getOutputStream("INFO");
        try
        {
            AppLogger2.setOutputStream("INFO", System.err);
            assertEquals("stderr", AppLogger2.getOutputStreamAsString("INFO"));
            AppLogger2.setOutputStream("INFO", System.out);
            assertEquals("stdout", AppLogger2.getOutputStreamAsString("INFO"));
            assertDoesNotThrow(() -> AppLogger2.getOutputStreamAsString("NONE"));
        }
        finally
        {
            AppLogger2.setOutputStream("INFO", old);
        }
    }
}
