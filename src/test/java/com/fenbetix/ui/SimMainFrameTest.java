package com.fenbetix.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimMainFrameTest
{
    /**
     * Reads a file bundled on the classpath under /resources/. A missing resource gives a null
     * stream, and readAllBytes then throws.
     */
    private static byte[] resource(String name) throws Exception
    {
        try (InputStream in = SimMainFrameTest.class.getResourceAsStream("/resources/" + name))
        {
            return in.readAllBytes();
        }
    }

    @Test
    void newProjectGetsTheBundledAgentConfigAndTrapFile(@TempDir Path dir) throws Exception
    {
        // The .prj file itself is never created. Only its folder decides where config/ and data/
        // go.
        String prj = dir.resolve("lab.prj").toString();

        String config = SimMainFrame.createConfigFile(prj);
        String traps = SimMainFrame.createTrapFile(prj);

        // The agent config goes to config/SnmpSimulator.xml and the trap file to data/trap.dat,
        // beside the project file.
        assertEquals(dir.resolve("config").resolve("SnmpSimulator.xml").toString(), config);
        assertEquals(dir.resolve("data").resolve("trap.dat").toString(), traps);
        // Both sides are trimmed so that a trailing line break in either copy does not fail the
        // compare.
        assertEquals(new String(resource("SnmpSimulator.xml")).trim(), Files.readString(Path.of(config)).trim());
        assertEquals(new String(resource("trap.dat")).trim(), Files.readString(Path.of(traps)).trim());
    }

    @Test
    void filesAlreadyInTheProjectAreKept(@TempDir Path dir) throws Exception
    {
        // Files that already exist must survive byte for byte. The create calls return their paths
        // without copying the bundled files over them.
        Files.createDirectories(dir.resolve("config"));
        Files.createDirectories(dir.resolve("data"));
        Files.writeString(dir.resolve("config").resolve("SnmpSimulator.xml"), "<mine/>");
        Files.writeString(dir.resolve("data").resolve("trap.dat"), "<traps/>");
        String prj = dir.resolve("lab.prj").toString();

        assertArrayEquals("<mine/>".getBytes(), Files.readAllBytes(Path.of(SimMainFrame.createConfigFile(prj))));
        assertArrayEquals("<traps/>".getBytes(), Files.readAllBytes(Path.of(SimMainFrame.createTrapFile(prj))));
    }
}
