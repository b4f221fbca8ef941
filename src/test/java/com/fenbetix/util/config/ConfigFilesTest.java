package com.fenbetix.util.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both setConfigFile variants must create a missing file and write the text exactly as given,
 * adding nothing.
 */
class ConfigFilesTest
{
    @TempDir
    Path dir;

    @Test
    void setConfigFileCreatesAFileThatDoesNotExistYet() throws Exception
    {
        File f = dir.resolve("new.xml").toFile();
        ConfigFiles.setConfigFile(f.getAbsolutePath(), "<config/>");
        assertEquals("<config/>", Files.readString(f.toPath()));
    }

    @Test
    void managerBaseSetConfigFileCreatesAFileThatDoesNotExistYet() throws Exception
    {
        File f = dir.resolve("trapd.xml").toFile();
        ConfigFileManagerBase.setConfigFile(f.getAbsolutePath(), "<trapd/>");
        assertEquals("<trapd/>", Files.readString(f.toPath()));
    }
}
