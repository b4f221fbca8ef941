package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerTest
{
    @TempDir
    File dir;

    @Test
    void aLogFileThatCannotBeOpenedKeepsTheCurrentStream()
    {
        PrintStream before = Logger.getOutputStream("ERROR");
        // The parent folder does not exist, so setOutputStream cannot open the file and must keep
        // the current ERROR stream. The shared stream is restored afterwards.
        Logger.setOutputStream("ERROR", new File(dir, "missing/error.log").getPath());
        try
        {
            assertSame(before, Logger.getOutputStream("ERROR"));
        }
        finally
        {
            Logger.setOutputStream("ERROR", before);
        }
    }
}
